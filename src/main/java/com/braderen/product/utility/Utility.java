/*
 * Static helpers for parsing, fragment m/z arithmetic, server downloads and, mostly, a binary
 * cache of profile data in one folder per parent profile. Each folder has an append-only data file
 * behind a static RandomAccessFile and a serialized map from profile number to ScanDetails
 * (offset, point count, byte count). open methods switch the static folder, file and map; write
 * methods append a record and index it; read methods seek by that index and decode the same
 * layout; close methods save the map and delete folders whose data file stayed empty. LC-MS peak
 * lists and data point files keep similar static state, so calls run open, then write or read,
 * then close.
 */
package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.LipidMoleculesInfo;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.drawing.gui.LipidDrawingPanel;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MSGBundle;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.simlipid.utility.URLZipFileCreater;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.utility.Debug;
import java.io.FileReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;
import javax.net.ssl.HttpsURLConnection;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.product.data.IAppParameters;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import java.util.LinkedHashMap;
import com.braderen.ms.lcms.data.LcmsDisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakList;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.simlipid.data.ChromatogramChartDetails;
import com.braderen.simlipid.data.ChromatogramChartInformation;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.util.Comparator;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.simlipid.data.FattyAcylsHeadGroupsInfo;
import java.io.FilenameFilter;
import java.nio.channels.FileLock;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.SonarExtendedDataPoint;
import com.braderen.ms.lcms.utility.CollectionUtils;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import java.util.LinkedHashSet;
import java.util.Set;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.simlipid.control.MonoisotopicDataPreprocessing;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ScanData;

public class Utility
{
   public static String EQUAL_SIZE_FONT = "Courier New";
   /**
    * Filled by filter with the elements it removed, joined by ", "; reset at the start of each
    * filter call, so it only describes the latest call.
    */
   public static String itsExistingSeqsStr = "";
   public static NumberFormat itsNumFormat = NumberFormat.getInstance();
   /**
    * Client-kind flags set through the setter methods further down; both start false.
    */
   public static boolean isSLEEClient = false;
   public static boolean isSLDesktopClient = false;
   /**
    * Data file of the MS/MS folder, or the m/z file of a lipid quantitation folder, named by
    * itsParentFileFolderPath; null when no such folder is open. The open methods replace it, the
    * write methods append to it and the close methods set it to null.
    */
   private static RandomAccessFile itsProfileDetailsRaf = null;
   /**
    * Intensity and charge-state file of an open lipid quantitation folder; opening an MS/MS folder
    * closes it.
    */
   private static RandomAccessFile itsProfileDetailsOtherDataRaf = null;
   /**
    * LC-MS profile details file of the open non-aligned peak list folder, itsLCMSParentFolderPath.
    */
   private static RandomAccessFile itsLCMSProfileDetailsRaf = null;
   /**
    * LC-MS profile details file of the open aligned peak list folder,
    * itsAlignedPeaklistFileFolderPath; used instead of itsLCMSProfileDetailsRaf whenever
    * itsIsPeaklistAlignment is true.
    */
   private static RandomAccessFile itsAlignedPeaklistRaf = null;
   /**
    * Read-only handle on the peak data point file named by itsRandomFileName, used by
    * readScanDataPointMap and readScanDataPointMapForUpdateDatabase.
    */
   private static RandomAccessFile itsDataPointsRaf = null;
   /**
    * Index of the open MS/MS or lipid quantitation folder: profile number to the ScanDetails
    * giving the record's offset, point count and byte count. Replaced from disk when a folder is
    * opened and serialized into the folder by the close and update methods.
    */
   public static Map<Integer, ScanDetails> scanDetailsMap = new HashMap<Integer, ScanDetails>();
   /**
    * Indexes of the open non-aligned and aligned LC-MS folders; each has its own file and path, so
    * one folder of each kind can be open at once.
    */
   private static Map<Integer, ScanDetails> lcmsScanDetailsMap = new HashMap<Integer, ScanDetails>();
   private static Map<Integer, ScanDetails> alignedPeaklistScanDetailsMap = new HashMap<Integer, ScanDetails>();
   /**
    * Roots set by setProfileDetailsFolderPath; the per-profile folders are created beneath them.
    */
   private static String itsMSandMSMSProfileDetailsFolderPath = "";
   /**
    * Folder whose data file and index are currently open; "" when none. The open methods compare
    * against it case-insensitively, so reopening the same folder does nothing.
    */
   private static String itsParentFileFolderPath = "";
   private static String itsLipidQuantitationProfileDetailsFolderPath = "";
   private static String itsLCMSProfileDetailsFolderPath = "";
   /**
    * Open non-aligned LC-MS folder; "" when none.
    */
   private static String itsLCMSParentFolderPath = "";
   /**
    * Mode strings for RandomAccessFile, taken from the resource bundle.
    */
   private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
   /**
    * Open aligned LC-MS folder; "" when none.
    */
   private static String itsAlignedPeaklistFileFolderPath = "";
   /**
    * Base file name shared by every record of a non-aligned LC-MS peak list: taken from the first
    * MS level 1 record written, or from the folder's peak base file; null when not known and for
    * aligned lists.
    */
   private static String itsLCMSPeaklistDetectionBaseFileName = null;
   private static String FILE_SEP = System.getProperty("file.separator");
   /**
    * Extension appended to the no-of-hits file names.
    */
   private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
   /**
    * Folder whose index became empty in deleteMSProfileNodeProfileDetails;
    * updateProfileScanDetailsMapFile deletes it.
    */
   private static String itsPreviousParentFileFolderPath = "";

	/**
	 * Folder holding the peak data point files; null until setProfileDetailsFolderPath runs.
	 */
	private static String itsDatapointFileFolderPath = null;
   /**
    * Name of the data point file itsDataPointsRaf has open, so openDataPointStreamInReadMode can
    * skip reopening it; "" after closing.
    */
   private static String itsRandomFileName = "";
   private static String READ_MODE = FileBundle.getValue("READ_MODE");
   /**
    * Profile type codes the readers and writers branch on; the bare numbers 22 and 23 used below
    * are profile types as well, both carrying drift time data.
    */
   private static final int AGILENT_CEF = 15;
   private static final int WATERS_PKL = 16;
   private static final int LIPID_QUANTITATION = 10;
   private static final int PROCESSED_DATA_PROFILE = 11;
   private static final int LCMS_PEAK_LIST = 17;
   /**
    * Text file in an LC-MS folder recording whether the folder holds an aligned peak list and, if
    * not, its base file name; written by writeLCMSPeakbaseFileNameFile.
    */
   private static File itsLCMSPeakBaseFileNameFile = null;
   /**
    * Selects between the aligned and non-aligned LC-MS file, index and folder in every LC-MS read
    * and write; set by the open methods and reset to false by closeLCMSProfileDetailsStream.
    */
   public static boolean itsIsPeaklistAlignment = false;

   /**
    * Chromatogram summary of the open MS/MS folder: loaded by openProfileDetailsStream, saved by
    * closeProfileDetailsStream, which then sets it to null.
    */
   public static ChromatogramInformation chromatogramInformation = new ChromatogramInformation();
   /**
    * Set when deleteMSProfileNodeProfileDetails empties an index; cleared once
    * updateProfileScanDetailsMapFile deletes that folder.
    */
   public static boolean isProfileScanDetailsMapEmpty = false;
   public static boolean isHeaderClicked = false;
   /**
    * Write stream of the data point file being created; opened by openDataPointStream and fed
    * 28-byte records by writeDataPointStream.
    */
   private static FileOutputStream itsFileOutputStream = null;
   /**
    * Buffer reallocated by each readMzIntensiityRAWDataProfileDetails call to twice the record
    * size.
    */
   public static ByteBuffer itsProfileDetailsBuffer = ByteBuffer.allocate(128);


   /**
    * Default response option for lipid quantitation, the bundle's SUM label.
    */
   public static String lipidQuantitationResponseOption = MenuBundle.getValue("SUM");
   /**
    * Removes from theSecondList, in place, every element theFirstList also contains, and returns
    * that same list object. Each removed element is cast to String, so elements found in both
    * lists must be Strings. Example: first [a, b] and second [b, c, a] leave [c] and set
    * itsExistingSeqsStr to "b, a".
    */
   public static List filter(List theFirstList, List theSecondList)
   {
      itsExistingSeqsStr = "";
      // Removal goes through the iterator, which is what allows removing while this loop walks the
      // list without ConcurrentModificationException.
      Iterator aIt = theSecondList.iterator();
      while (aIt.hasNext()) {
         Object aObj = aIt.next();
         if (theFirstList.contains(aObj))
         {
            // Each match is appended with a trailing ", ", giving "b, a, " in the example.
            itsExistingSeqsStr += ((String) aObj) + ", ";
            aIt.remove();
         }
      }
      // Cutting at the last comma drops the trailing separator; with no match the string stays ""
      // and the cut is skipped.
      if (itsExistingSeqsStr.lastIndexOf(",") != -1)
      {
         itsExistingSeqsStr = itsExistingSeqsStr.substring(0,itsExistingSeqsStr.lastIndexOf(","));
      }
      return theSecondList;
   }
   /**
    * Writes theString to theFile with FileWriter, which replaces any existing content and uses the
    * platform default charset.
    */
   public static void writeToFile(String theString, String theFile)
   throws IOException
   {
      File aFile = new File(theFile);
      // Missing parent folders are created first; a bare file name has no parent and is written in
      // the working directory.
      if (aFile.getParentFile() != null && !aFile.getParentFile().exists())
      {
         aFile.getParentFile().mkdirs();
      }
      BufferedWriter aWriter = new BufferedWriter(new FileWriter(aFile));
      aWriter.write(theString );
      aWriter.close();
   }


   /**
    * Clears mnemonics across a whole dialog by passing each direct child of the content pane to
    * removeMNemonics.
    */
   public static void removeAllMNemonics(JDialog theDlg)
   {
      int aCompCount = theDlg.getContentPane().getComponentCount();
      for (int i = 0; i < aCompCount; i++)
      {
         // Every direct child is cast to JComponent, so a plain AWT child in the content pane
         // would throw ClassCastException here.
         JComponent aComp = (JComponent)theDlg.getContentPane().getComponent(i);
         removeMNemonics(aComp);
      }
   }


   public static void removeMNemonics(JComponent theComp)
   {
      Component[] aComp = theComp.getComponents();

      // replace the mnemonic of every label and button, descending into nested components
      for (int i = 0; i < aComp.length; i++)
      {
         if (aComp[i] instanceof JLabel)
         {
            ((JLabel)aComp[i]).setDisplayedMnemonic( 150 );
         }
         else if (aComp[i] instanceof AbstractButton)
         {
            ((AbstractButton)aComp[i]).setMnemonic( 150 );
         }
         // Labels and buttons are JComponents too, so the recursion also descends into them after
         // their own mnemonic has been set.
         if (aComp[i] instanceof JComponent)
         {
            removeMNemonics( (JComponent)aComp[i] );
         }
      }
   }

   /**
    * Parses theValue as an int, returning 0 for null, blank, non-numeric or out-of-range text, so
    * a real "0" and a failure look the same. Integer.parseInt does not trim, so " 5" also gives 0.
    */
   public static int getIntFromString(String theValue)
   {
      int aVal = 0;
      try
      {
         aVal = Integer.parseInt(theValue);
      }
      catch( Exception e )
      {
         //do not print any thing
      }
      return aVal;
   }

   /**
    * Parses theValue as a double, 0.0 on any failure. Double.parseDouble trims surrounding
    * whitespace, so " 2.5 " gives 2.5, while null or "abc" gives 0.0.
    */
   public static double getDoubleFromString(String theValue)
   {
      double aVal = 0.0;
      try
      {
         aVal = Double.parseDouble(theValue);
      }
      catch( Exception e )
      {
         //do not print any thing
      }
      return aVal;
   }
   /**
    * Works out a glycerolipid fragment's m/z from its mass. The two special fragment names are
    * checked first, then the fragment type codes, and any other type uses the general hydrogen and
    * adduct formula at the end. theFragmentName is trimmed, so it must not be null.
    */
   public static double calculateFragmentMZForGL(String theFragmentName, double theFragmentMass,double theAdductMass,double theHydrogenMass,
         int theOxygenNegativeCount, int theNitrogenPositiveCount, int theSulphurPositiveCount, int theOxygenIncludedCount,
         boolean theIsPositiveAmmoniumAdduct, boolean theIsPositiveHydrogenAdduct,int theFragmentType)
   {
      double aFragmentMZ = 0.0;
      // Names are compared with bundle labels after trimming, so a name match wins over whatever
      // type code is passed.
      if (theFragmentName.trim().equals(MenuBundle.getValue("MASS_ABBREVIATION")))
      {
         aFragmentMZ = theFragmentMass + theAdductMass;
      }
      else if (theFragmentName.trim().equals(MenuBundle.getValue("MASS_ABBREVIATION_WITH_WATERLOSS")))
      {
         aFragmentMZ = theFragmentMass + theHydrogenMass;
      }
      else  if( theFragmentType == 7 ||
               theFragmentType == 5)
      {
         // Types 7 and 5, like type 6 below, keep the bare fragment mass.
         aFragmentMZ = theFragmentMass;
      }
      else  if( theFragmentType == 4 )
      {
         // Types 4 and 15 add the adduct and take off one hydrogen; type 33 further down computes
         // the same sum in another order.
         aFragmentMZ = theFragmentMass + theAdductMass - theHydrogenMass;
      }
      else if( theFragmentType == 6)
      {
         aFragmentMZ = theFragmentMass;
      }
      else if( theFragmentType == 14)
      {
         // Type 14 takes off one hydrogen and adds no adduct; types 30 and 31 further down add
         // only the adduct.
         aFragmentMZ = theFragmentMass - theHydrogenMass;
      }
      else if( theFragmentType == 15 )
      {
         aFragmentMZ = theFragmentMass + theAdductMass - theHydrogenMass;
      }
      else if( theFragmentType == 33)
      {
         aFragmentMZ = theFragmentMass - theHydrogenMass + theAdductMass;
      }
      else if( theFragmentType == 30 ||
               theFragmentType == 31)
      {
         aFragmentMZ = theFragmentMass + theAdductMass;
      }
      else
      {
         // General rule: aD1 says whether the adduct mass is added, aD2 whether one hydrogen is
         // taken off.
         int aD1 = 1;
         int aD2 = 0;

         // A positive hydrogen adduct on a fragment with a positive nitrogen or sulphur adds no
         // adduct mass.
         if(theIsPositiveHydrogenAdduct && (theNitrogenPositiveCount > 0 || theSulphurPositiveCount > 0) )
         {
            aD1 = 0;
         }

         // A positive ammonium adduct on a fragment with a negative oxygen takes one hydrogen off.
         if(theIsPositiveAmmoniumAdduct && theOxygenNegativeCount > 0 )
         {
            aD2 = 1;
         }

         // Example: mass 500, hydrogen 1, adduct 18, one negative oxygen, no included oxygen,
         // ammonium adduct, so aD1 = 1 and aD2 = 1: 500 + 1*1 + 0*1 + 18 - 1 = 518.
         aFragmentMZ = theFragmentMass + theOxygenNegativeCount *  theHydrogenMass  +  theOxygenIncludedCount *  theHydrogenMass  + ( aD1 * theAdductMass) - ( aD2 * theHydrogenMass);
      }
      return aFragmentMZ;
   }

   /**
    * Works out a fatty-acyl fragment's m/z: type 18 keeps the bare mass, types 1 to 3 add
    * theAdductMass and every other type adds theFAAdductMass. Example: type 2, mass 280 and adduct
    * 1 give 281; type 9, mass 280 and FA adduct 35 give 315.
    */
   public static double calculateFragmentMZForFA( int theFragmentType, double theFragmentMass,double theAdductMass,double theFAAdductMass)
   {
      double aFragmentMZ = 0.0;


      if( theFragmentType == 18 )
      {
         aFragmentMZ = theFragmentMass ;
      }
      else if( theFragmentType == 1 ||
               theFragmentType == 2 ||
               theFragmentType == 3 )
      {
         aFragmentMZ = theFragmentMass +theAdductMass  ;
      }
      else
      {
         aFragmentMZ = theFragmentMass + theFAAdductMass ;
      }
      return aFragmentMZ;
   }

   /**
    * Works out a sterol fragment's m/z. Types 23, 24 and 25 depend on the adduct flags; all other
    * types add theAdductMass. With both flags true the ammonium flag wins, since it is tested
    * first.
    */
   public static double calculateFragmentMZForST(int theFragmentType, double theFragMass, double theAdductMass, double theHydrogenMass, boolean theIsPositiveNH4Adduct, boolean theIsNegativeHAdduct)
   {
      double aFragmentMZ = 0.0;

      if(theFragmentType == 23
         || theFragmentType == 24
         || theFragmentType == 25)
      {
         // Example for type 24, mass 369 and hydrogen 1: a positive ammonium adduct gives 370, a
         // negative hydrogen adduct gives 369, any other adduct adds theAdductMass.
         if(theIsPositiveNH4Adduct)
         {
            aFragmentMZ = theFragMass + theHydrogenMass;
         }
         else if(theIsNegativeHAdduct)
         {
            aFragmentMZ = theFragMass;
         }
         else
         {
            aFragmentMZ = theFragMass+theAdductMass;
         }
      }
      else
      {
         aFragmentMZ = theFragMass + theAdductMass;
      }
      return aFragmentMZ;
   }

   /**
    * Turns a comma-separated string of integers into a list of Integer. StringTokenizer skips
    * empty tokens, so "1,,2" gives [1, 2]; a token that is blank after trimming or not an integer,
    * as in "1, ,2", throws NumberFormatException, and null throws NullPointerException.
    */
   public static List parseStringToList(String theMoleculeListString)
   {
      List aMoleculeList = new ArrayList();
      StringTokenizer aStrTok = new StringTokenizer(theMoleculeListString, ",");
      while(aStrTok.hasMoreTokens())
      {
         String aTemp = aStrTok.nextToken();
         aMoleculeList.add(new Integer(aTemp.trim()));
      }
      return aMoleculeList;
   }


   /**
    * Lists the names in a folder that contain the DAT extension, each cut before that extension's
    * last occurrence. The match may be anywhere in the name, so "a.dat.bak" gives "a" and
    * "a.dat.dat" gives "a.dat". A plain file or a missing path gives an empty list.
    */
   public static List getFileNamesList(File theFile)
   {
      String[] aFileNameArray;
      List aTemplateNamesList = new ArrayList();

      // If file is a directory!
      if (theFile.isDirectory())
      {
         // File.list returns bare names, so the results carry no folder path.
         aFileNameArray = theFile.list();
         for (int i = 0; i < aFileNameArray.length; i++)
         {
            int aLastIndex  = aFileNameArray[i].lastIndexOf(MenuBundle.getValue("DAT_EXTENTION"));
            if(aLastIndex > -1)
            {
               aTemplateNamesList.add(aFileNameArray[i].substring(0, aLastIndex));
            }
         }
         return aTemplateNamesList;
      }
      else
      {

         return aTemplateNamesList;
      }
   }
   /***********************************************************************************
    * <p>
    * This method fetches the ProgramFiles folder location from Windows Environment
    * </P>
    * @return String:
    *
    */
      public static String getWindows_Default_ProgramFiles_Location()
      {
         // Looks up the Program Files folder, first in the JVM's environment and then through the
         // command shell.
         String aWindowsEnvVariable_Name = "programfiles";
         String aProgramFilesLocation = System.getenv ( aWindowsEnvVariable_Name );

         // Fall back to asking the command shell for the variable
         if(aProgramFilesLocation == null || (aProgramFilesLocation.trim().length() == 0 ) )
         {
            aProgramFilesLocation = getWindows_Environment_Var_Value(aWindowsEnvVariable_Name);
         }
         // A result without the platform file separator, such as the unexpanded variable text the
         // shell echoes for an unset name, is not taken as a path.
         if( aProgramFilesLocation == null || !(aProgramFilesLocation.contains(System.getProperty ( "file.separator" ))))
         {
            // The fixed default covers both a missing value and one that did not look like a path.
            aProgramFilesLocation = "C://Program Files"; //This should be Default Location
         }
         return aProgramFilesLocation;
      }

   /**********************************************************************
    * <p>
    * This method fetches Environment variable's value from Windows
    * </P>
    * @param theWindowsEnvVariable_Name
    *
    */
      public static String getWindows_Environment_Var_Value(String theWindowsEnvVariable_Name)
      {
         // Asks cmd.exe to echo %name% and returns the last line it prints, or null when it prints
         // nothing or anything throws. Each output line is also printed to the console, and the
         // method only works where cmd.exe exists.
         String aWindowsEnvVariable_Value = null;
         try
         {
            Process aProcess = null;
            Runtime aRunTime = Runtime.getRuntime();
            String aCommand = "cmd.exe /c echo ON && echo %"+theWindowsEnvVariable_Name+"%";
            aProcess = aRunTime.exec(aCommand);
            BufferedReader aBufferReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            String aOutputLine;
            // Reading to the end of the output keeps only the last line, so the value is whatever
            // the shell printed last.
            while ((aOutputLine = aBufferReader.readLine()) != null)
            {
               System.out.println(theWindowsEnvVariable_Name+" >>> "+aOutputLine);
               aWindowsEnvVariable_Value = aOutputLine;
            }
            return aWindowsEnvVariable_Value;
         }
         catch (Exception theException)
         {
            theException.printStackTrace();
         }
         return aWindowsEnvVariable_Value;
      }
      /**********************************************************************
       * <p>
       * This method detects whether the host system is 32-bit or 64-bit
       * </P>
       * @return boolean: is64bit
       *
       */
         public static boolean is64bitSystem()
         {
            // On Windows the ProgramFiles(x86) variable exists only on 64-bit systems, so its
            // presence decides. Elsewhere os.arch is searched for "64": "amd64" and "aarch64"
            // count, "x86" does not. Any exception leaves the answer false.
            boolean is64bit = false;
            try {

               if ( System.getProperty("os.name").contains( "Windows" ))
               {
                  is64bit = (System.getenv("ProgramFiles(x86)") != null);
                  System.out.println("System.getenv(\"ProgramFiles(x86)\")  : "+System.getenv("ProgramFiles(x86)"));
               }
               else
               {
                  is64bit = (System.getProperty("os.arch" ).indexOf( "64" ) != -1 );
                  System.out.println( "System.getProperty(\"os.arch\") : "+System.getProperty("os.arch" ));
               }
            }
            catch( Exception theException )
            {
               System.out.println("Exception occurs during fetching OS Architecture" );
            }
            return is64bit;

         }


	      /**
          * This method processes the interpretation of Molecule.
          * Oxygen and nitrogen abbreviations are replaced by their charged or
          * hydrogenated notation, depending on the bond count and the charge.
          * @param theMoleculeVector
          *
          */
         @SuppressWarnings("unchecked")
         public static void interpretMolecules(Vector theMoleculeVector, List theBondInfoList, Map theChargeInfoMap)
         {
            // For every molecule that is not carbon, counts the bonds touching it and rewrites its
            // abbreviation: singly bonded oxygen becomes charged or hydroxyl, oxygen with more
            // than two bonds becomes charged when a charge is known, nitrogen becomes charged or
            // NH2, NH or NH4 by bond count. Oxygen with two bonds, and uncharged nitrogen with
            // three or more, keep their abbreviation.
            LipidMoleculesInfo aMoleculesInfo = null;
            Iterator aIter = null;
            LipidChargeInfo aChargeInfo = null;
            int aBondCount = 0;
            for( int i = 0; i < theMoleculeVector.size(); i++ )
            {
               aMoleculesInfo = ((LipidMoleculesInfo)theMoleculeVector.get(i));
               if(!aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("CARBON_MOLECULE_NOTATION")))
               {
                  aBondCount = 0;
                  aIter = theBondInfoList.iterator();
                  // Bonds and the charge map refer to molecules by 1-based position, so list index
                  // 0 is molecule 1.
                  int aMoleculeNo = i+1;
                  LipidBondsInfo aTempInfo = null;
                  while( aIter.hasNext())
                  {
                     aTempInfo = (LipidBondsInfo)aIter.next();
                     // A bond adds its count once, from whichever end matches; a bond whose two
                     // ends name the same molecule is still counted once.
                     if(aMoleculeNo == aTempInfo.getMolecule1())
                     {
                        aBondCount += aTempInfo.getNoOfBondsValue();
                     }
                     else if(aMoleculeNo == aTempInfo.getMolecule2())
                     {
                        aBondCount += aTempInfo.getNoOfBondsValue();
                     }
                  }
                  if(aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")) && aBondCount == 1)
                  {
                     aChargeInfo = (LipidChargeInfo) theChargeInfoMap.get(new Integer(aMoleculeNo));
                     // A charge entry applies only when the entry's own molecule number equals
                     // this molecule's number, not merely its map key.
                     if(aChargeInfo != null && aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo())
                     {
                        // Positive charges get an explicit plus; a negative int already prints its
                        // minus, so charge 1 gives the oxygen label followed by "+1" and charge -1
                        // the label followed by "-1".
                        if(aChargeInfo.getChargeValue() > 0)
                        {
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+ "+" + aChargeInfo.getChargeValue());
                        }
                        else
                        {
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+ aChargeInfo.getChargeValue());
                        }
                        // The object was already changed in place; removing and re-adding it at
                        // index i keeps its position.
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                     else
                     {
                        // An uncharged singly bonded oxygen becomes the hydroxyl notation.
                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("O_H_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                  }
                  else if(aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")) && aBondCount > 2)
                  {
                     aChargeInfo = (LipidChargeInfo) theChargeInfoMap.get(new Integer(aMoleculeNo));
                     if(aChargeInfo != null && aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo())
                     {
                        if(aChargeInfo.getChargeValue() > 0)
                        {
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+ "+" + aChargeInfo.getChargeValue());
                        }
                        else
                        {
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+ aChargeInfo.getChargeValue());
                        }
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                  }
                  else if(aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION")))
                  {
                     aChargeInfo = (LipidChargeInfo) theChargeInfoMap.get(new Integer(aMoleculeNo));
                     // Nitrogen takes the charged form only when it has at least one bond; an
                     // unbonded nitrogen falls through to the NH4 notation even when a charge
                     // entry exists.
                     if(aChargeInfo != null && aBondCount != 0 &&  aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo())
                     {
                        if(aChargeInfo.getChargeValue() > 0)
                        {
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION")+ "+" +aChargeInfo.getChargeValue());
                        }
                        else
                        {
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION")+ aChargeInfo.getChargeValue());
                        }
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                     else if(aBondCount == 1)
                     {
                        // Uncharged nitrogen by bond count: one bond gives NH2, two give NH, none
                        // gives NH4.
                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NH2_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                     else if(aBondCount == 2)
                     {
                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NH_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                     else if(aBondCount == 0)
                     {
                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NH4_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                  }
               }
            }

         }
         /**
          * This method sets the preferred size of the LipidDrawingPanel from its largest coordinates
          *
          */
         public static void updateLipidDrawingPanel(LipidDrawingPanel theLipidDrawingPanel,int theTopFrameWidth, int theTopFrameHeight)
         {
            // Sizes the drawing panel from the largest x and y coordinates it holds; an empty
            // coordinate set makes Collections.max throw NoSuchElementException.
            int aMaxXCoord = (Integer) Collections.max(theLipidDrawingPanel.getXSet());
            int aMaxYCoord = (Integer) Collections.max(theLipidDrawingPanel.getYSet());
            // Default size: 30 pixels wider and 10 pixels shorter than the largest coordinates.
            theLipidDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord+30, aMaxYCoord - 10));
            // When the frame is smaller than the drawing both ways the height grows by 10 instead;
            // when it is wider but shorter, the extra width is also dropped. Example: maxima 400
            // by 300 in an 800 by 200 frame give 400 by 310. A frame equal to a maximum in either
            // direction keeps the default.
            if(theTopFrameWidth < aMaxXCoord && theTopFrameHeight < aMaxYCoord)
            {
               theLipidDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord+30, aMaxYCoord + 10));
            }
            else if(theTopFrameWidth > aMaxXCoord && theTopFrameHeight < aMaxYCoord)
            {
               theLipidDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord, aMaxYCoord + 10));
            }
         }

         /**
          *
          * This method is used to parse strings separated by the Hash (#) symbol into list of list of molecules.
          * @param theMoleculeCleavagePosStr
          * @return List
          */
         public static List parseStringIntoListOfList(String theMoleculeCleavagePosStr)
         {
            // Splits on '#' into groups and parses each group with parseStringToList, so "1,2#3"
            // gives [[1, 2], [3]]; null or blank input gives null, not an empty list.
            if(theMoleculeCleavagePosStr != null && ! theMoleculeCleavagePosStr.trim().isEmpty())
            {
               List aMoleculeCleavageList = new ArrayList();
               // StringTokenizer skips empty groups, so "1##2" gives two groups, not three.
               StringTokenizer aStrTok = new StringTokenizer(theMoleculeCleavagePosStr, "#");
               while(aStrTok.hasMoreTokens())
               {
                  String aTemp = aStrTok.nextToken();
                  aMoleculeCleavageList.add(parseStringToList(aTemp));
               }
               return aMoleculeCleavageList;
            }
            else
            {
               return null;
            }
         }
	
	/**
	 * @param theURLString
	 * @return
	 */
	public static String updateSubscriptionDateOnLocalServer(String theURLString) {
		// Reports the product's subscription expiry to theURLString. Returns null when there is no
		// registration key, when a date part is zero, and on success; returns the ERROR_MESSAGE
		// label when the expiry lookup or the report fails.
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
			// Keys with this prefix fetch their expiry from the expiry-date servlet; other keys
			// report the fixed date set in the else branch.
			if (aProdInfo.getProdRegKey().startsWith("BR")) {
				URL aUrl = new URL(MSGBundle.getValue("GET_EXPIRY_DATE_SERVLET_PATH")+aProdInfo.getProdRegKey());
				com.braderen.toolkit300.utility.Debug.println(MSGBundle.getValue("GET_EXPIRY_DATE_SERVLET_PATH")+aProdInfo.getProdRegKey());
				BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aUrl.openStream()));
				String anInputLine = null;
				String aLine = null;
				// Only the last line of the servlet's answer is kept; it must hold three
				// dash-separated integers, year first.
				while((anInputLine = aBufferedReader.readLine()) != null) {
					aLine = anInputLine;
				}
				aBufferedReader.close();
				String[] aDateStrArray = null;
				try {
					// An empty answer leaves aLine null, so the split throws and the error label
					// is returned, just as for text that is not three integers.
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
				// Keys without the prefix report the fixed date held in these three assignments.
				aDate = 31;
				aMonth = 12;
				aYear = 2030;
			}
			// A parsed zero in any part counts as no date: null is returned and theURLString is
			// never called.
			if (aDate==0 || aYear==0 || aMonth==0) {
				return null;
			}
			// Operation=0, the key and the three date parts form the report request; its answer is
			// drained below and otherwise ignored.
			URL aUrl = new URL(theURLString+"?RegNo="+aProdInfo.getProdRegKey()+"&Date="+aDate+"&Month="+aMonth+"&Year="+aYear+"&Operation=0");
			HttpURLConnection aConnection = null;
			// ServerInfo.SECURE_CONNECTION picks HTTPS with CustomHostnameVerifier over plain
			// HTTP; the same choice recurs in every server call in this class.
			if(ServerInfo.SECURE_CONNECTION) {
				aConnection = (HttpsURLConnection) aUrl.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aUrl.openConnection();
			}
			BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
			String anInputLine = null;
			// The body is read only so the request completes; its content is discarded.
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
	
	/**
	 * Setter and getter pairs for the two client-kind flags.
	 */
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
	
	/**
	 * Reads the database names file written by getServerDataBaseNamesLipidCount into a map from
	 * name to lipid count text, sorted by name since it is a TreeMap. A missing file gives an
	 * empty map, a repeated name keeps its last count, and a final name without a count line is
	 * dropped.
	 */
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
				// On a read error the entries read so far are still returned, through the final
				// return.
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
		// Copies the server's database version response, line by line, into the DBVERSION file of
		// the data files folder. Nothing is returned, and exceptions reach the caller.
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
		// The old file is removed before the new one is written, so a failure while reading leaves
		// a partial or missing version file.
		if(aFile.exists()) {
			aFile.delete();
		}
		BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
		while((anInputLine = aBufferedReader.readLine()) != null) {
			// Lines are rewritten with the platform line separator, whatever the server sent.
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
	    
		// Downloads the database names and lipid counts into the file getDataBaseNamesLipidCount
		// reads, two lines per database. Errors are printed, not thrown, and the connection is
		// closed in finally.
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
			// FileWriter writes in the platform default charset.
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
		// Downloads the category/class XML into the data files folder, parking the previous copy
		// as a _temp file until the download is known to have produced a file, and putting it back
		// otherwise.
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		File aTempFile = null;
		File aOrgFile = null;
		String aOutputFilePath = "";
		try {
			aOutputFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") 
			+ FileBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("CATEGORY_CLASS_FILE");
			// The temp name is the target path up to its last '.', plus "_temp" and the XML
			// extension, so CategoryClass.xml is parked as CategoryClass_temp with that extension.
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
			// The request settings must be made before getInputStream, which sends the request.
			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");
			aConnection.setUseCaches(false);
			aConnection.setRequestMethod("GET");
			aInputStream = aConnection.getInputStream();
			URLZipFileCreater aZipper = new URLZipFileCreater();
			// URLZipFileCreater.getFileFromStream turns the response into the file at
			// aOutputFilePath; afterwards only the file's existence is checked.
			aZipper.getFileFromStream(aInputStream, aOutputFilePath);
			
			aOrgFile = new File(aOutputFilePath);
			// A new file means the backup can go; no new file means the backup is renamed back
			// into place.
			if (aTempFile.exists() && aOrgFile.exists()) {
				aTempFile.delete();
			} else if (aTempFile.exists()) {
				aTempFile.renameTo(aOrgFile);
			}
			System.out.println("CategoryClass.xml file is downloaded successfully from server.");
		} catch (Exception theException) {
			try {
				// On any failure the backup, when there is one, is moved back to the original
				// name.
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
		// Same backup, download and restore sequence as getCategoryClassXMLFile, for the
		// category/class/subclass XML file and its own servlet.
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
		// Saves the server's maximum number of profiles to load into the data files folder. When
		// the server cannot be reached or read, the file gets the default value instead, so the
		// file exists after the call unless that write fails too.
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
			// Each response line is copied with the platform line separator.
			aBufferedWriter = new BufferedWriter(new FileWriter(aFilePath));
			while((anInputLine = aBufferedReader.readLine()) != null) {
				aBufferedWriter.write(anInputLine+System.getProperty("line.separator"));
			}
			aBufferedWriter.close();
			aBufferedReader.close();
		} catch(Exception theException) {
			theException.printStackTrace();
			// The partly written file is removed before the default is written.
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
		// Makes the MS/MS cache folder of theParentProfileName current: creates it if needed,
		// loads its index into scanDetailsMap, reopens itsProfileDetailsRaf on its data file and
		// loads its chromatogram information. Does nothing for a null name or when that folder is
		// already current.
		try {
			String aFileSep = System.getProperty("file.separator");
			String aCurrentProfileDetailsFolderPath = "";
			if(theParentProfileName == null) {
				return;
			}
			aCurrentProfileDetailsFolderPath = itsMSandMSMSProfileDetailsFolderPath + aFileSep + theParentProfileName;
			// Reopening the current folder is a no-op, so readers can call this before every read
			// at little cost.
			if(aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsParentFileFolderPath))
				return;
			itsParentFileFolderPath = aCurrentProfileDetailsFolderPath;
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			if(!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory())
				aParentProfileFolderFile.mkdirs();
			// The previous folder's index is replaced without being saved; a caller that wrote
			// into it must close it first, or switch with openProfileDetailsStreamForUpdate, which
			// saves it.
			scanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
			if(itsProfileDetailsRaf != null)
				itsProfileDetailsRaf.close();
			itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep
												+ FileBundle.getValue("PROFILE_DETAILS_SCAN_FILE"), Utility.READ_WRITE_MODE);
			chromatogramInformation = readChromatogramInfoObj(theParentProfileName);
			// The intensity/charge-state file belongs to lipid quantitation folders, so it is
			// closed when an MS/MS folder becomes current.
			if(itsProfileDetailsOtherDataRaf != null)
				itsProfileDetailsOtherDataRaf.close();
		} catch(IOException theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Opens the profile details files of the given profile for writing.
	 * Creates the profile folder if it does not exist yet.
	 * 
	 */

	public static void openProfileDetailsStreamForLipidQuantitaion(String theParentProfileName, int theProfileType, String theSampleName,
			String theExperimentName)
	{
		try
		{
			String aFileSep = System.getProperty("file.separator");
			String aCurrentProfileDetailsFolderPath = "";
			if (theParentProfileName == null)
			{
				return;
			}
			else
			{
				aCurrentProfileDetailsFolderPath = itsLipidQuantitationProfileDetailsFolderPath + aFileSep + theExperimentName + aFileSep
						+ theSampleName + aFileSep + theParentProfileName;
				if (aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsParentFileFolderPath))
				{
					return;
				}
				itsParentFileFolderPath = aCurrentProfileDetailsFolderPath;
			}
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory())
			{
				aParentProfileFolderFile.mkdirs();
			}

			scanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
			if (itsProfileDetailsRaf != null)
			{
				itsProfileDetailsRaf.close();
			}

			itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep
					+ FileBundle.getValue("MZ_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
			// For data other than MZ and intensity, we are storing it in another file for each profile.
			if (itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
			}

			itsProfileDetailsOtherDataRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep
					+ FileBundle.getValue("INTENSITY_CS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);

		}
		catch (IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	public static void writeMSandMSMSProfileDetails(int theProfileNo, ProfileDetailsData theProfileDetails,
						int theProfileType,	int theChargeStateCount, int theExtraBytes)
	{
		List aMByZList = null;
		List aIntensityList = null;
		List aRetentionTimeList = null;
		List aDriftTimeList = null;
		List aCEFAdductList = null;
		List aIonTypeList = null;
		List<ArrayList<Integer>> aChargeList = null;
		List<Integer> aSubList=null;
		
		ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);

		String aAdduct = "";
		String aIonType = "";
		
		ScanDetails scanDetailsL = null;

		try
		{
			// Get the MZList, intensity list and the charge state list. 
			aMByZList = theProfileDetails.getMzList();
			aIntensityList = theProfileDetails.getIntensityList();
			aRetentionTimeList = theProfileDetails.getRetentionTimeList();
			
			if(theProfileType == 22
					|| theProfileType == 23
					||theProfileType == WATERS_PKL){
				aDriftTimeList = theProfileDetails.getDriftTimeList();	
			}
						
			aCEFAdductList = theProfileDetails.getCefAdductList();
			aIonTypeList = theProfileDetails.getIonTypeList();
			aChargeList = theProfileDetails.getChargeList();
			
			boolean isAgilentCEFAdductAvailable = false;
			boolean isRetentionTimeAvailable = false;
			boolean isDriftTimeAvailable = false;
			
			if(aCEFAdductList!=null && !aCEFAdductList.isEmpty()){
				isAgilentCEFAdductAvailable = true;
			}
			
			if(aRetentionTimeList!=null && !aRetentionTimeList.isEmpty()){
				isRetentionTimeAvailable = true;
			}
			
			if(aDriftTimeList!=null && !aDriftTimeList.isEmpty()){
				isDriftTimeAvailable = true;
			}
			
			long aProfileDetailsOffSet = itsProfileDetailsRaf.length();
			
			// Core data: 8 bytes for mz and 8 bytes for intensity per point,
			// plus 1 byte per charge state and 1 byte per charge list size.
			int aTotalMZCount = aMByZList.size(); 
			int aProfileDetailsNoOfBytes = aTotalMZCount*16 + (theChargeStateCount + aTotalMZCount);	
			if(isRetentionTimeAvailable){
				aProfileDetailsNoOfBytes+=aTotalMZCount*8;	
			}
			
			if(isDriftTimeAvailable){
				aProfileDetailsNoOfBytes+=aTotalMZCount*8;
			}
			
			if(theExtraBytes > 0)
			{
				if(isAgilentCEFAdductAvailable){
					aProfileDetailsNoOfBytes = aProfileDetailsNoOfBytes + theExtraBytes + 2*aTotalMZCount + 2;	
				}
				else{
					aProfileDetailsNoOfBytes = aProfileDetailsNoOfBytes + theExtraBytes + aTotalMZCount + 2;
				}
			}

			byte aAdductLen = 0; 
			byte aChargeListSize = 0;
			byte aIonTypeLength = 0;
			
			if(aProfileDetailsBuffer.capacity() < aProfileDetailsNoOfBytes) //if memory is less than required
			{							
				aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsNoOfBytes);
			}
			else{
				aProfileDetailsBuffer.clear();
			}			
						
			if(theProfileType==WATERS_PKL && isRetentionTimeAvailable && isDriftTimeAvailable){
				for(int i=0;i<aTotalMZCount;i++){
	    		   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
	    	       aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());

	    	       aSubList = aChargeList.get(i);
	    	       
	    	       aChargeListSize = (byte)aSubList.size(); 

	    	       aProfileDetailsBuffer.put(aChargeListSize); //1byte
		    		  	       
	   	       	for (int aCharge : aSubList) {
	   	       		aProfileDetailsBuffer.put((byte)aCharge);	
	   	       }
	   	       
	   	       	aProfileDetailsBuffer.putDouble(((Double)aRetentionTimeList.get(i)).doubleValue());
	   	    	aProfileDetailsBuffer.putDouble(((Double)aDriftTimeList.get(i)).doubleValue());	   	       
				}			
			}	
		    else if(theProfileType==AGILENT_CEF){				
		    	if(isAgilentCEFAdductAvailable){
		    		aProfileDetailsBuffer.put((byte)1); //1byte
		    		
		    		for(int i=0;i<aTotalMZCount;i++){
		    		   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aRetentionTimeList.get(i)).doubleValue());
		    	     
		    	       aSubList = aChargeList.get(i);
		    	       aChargeListSize = (byte)aSubList.size(); 

		    	       aProfileDetailsBuffer.put(aChargeListSize); //1byte
			    		  	       
		   	       	for (int aCharge : aSubList) {
		   	       		aProfileDetailsBuffer.put((byte)aCharge);	
		   	       }
		    		   
		    	    aIonType = (String)aIonTypeList.get(i);
	   	  		    aIonTypeLength = (byte)aIonType.length();
	   	  		   
	   	  		    aProfileDetailsBuffer.put(aIonTypeLength);
	   	  		    
	   	  		if(aIonTypeLength > 0)
	   	  			aProfileDetailsBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
	   			    
				   	aAdduct = (String)aCEFAdductList.get(i);
				   	aAdductLen = (byte)aAdduct.length();
				   	
				   	aProfileDetailsBuffer.put(aAdductLen);
				   	
				   	if(aAdductLen > 0)
				   		aProfileDetailsBuffer.put(aAdduct.getBytes(), 0, aAdductLen);		    		   
		    		}
		    	}
		    	else{
		    		aProfileDetailsBuffer.put((byte)2); //1byte
		    		
		    		for(int i=0;i<aTotalMZCount;i++){
		    		   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
		    	       aProfileDetailsBuffer.putDouble(((Double)aRetentionTimeList.get(i)).doubleValue());
		    	   
		    	       aSubList = aChargeList.get(i);
		    	       aChargeListSize = (byte)aSubList.size(); 

		    	       aProfileDetailsBuffer.put(aChargeListSize); //1byte
			    		  	       
		   	       	for (int aCharge : aSubList) {
		   	       		aProfileDetailsBuffer.put((byte)aCharge);	
		   	       }
		    		   
			    	aIonType = (String)aIonTypeList.get(i);
	   	  		    aIonTypeLength = (byte)aIonType.length();
	   	  		   
	   	  		    aProfileDetailsBuffer.put(aIonTypeLength);
	   	  		    
	   	  		if(aIonTypeLength > 0)
	   	  			aProfileDetailsBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
	   	  
		    		}
		    	}		    	   	  
			}	    	
		    else if(theProfileType == 22 
		    					|| theProfileType==23){
		    	
		    	for(int i=0;i<aTotalMZCount;i++){
		    	   aProfileDetailsBuffer.putDouble(((Double)aDriftTimeList.get(i)).doubleValue());
		    	   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
		    	   aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
		    	     
		    	   aSubList = aChargeList.get(i);
		    	   aChargeListSize = (byte)aSubList.size(); 

		    	   aProfileDetailsBuffer.put(aChargeListSize);

		   	       	for (int aCharge : aSubList) {
		   	       		aProfileDetailsBuffer.put((byte)aCharge);	
		   	       }
		     	}	    			    				    		
		    }	    
		    else{
				for(int i=0;i<aTotalMZCount;i++){
				   aProfileDetailsBuffer.putDouble(((Double)aMByZList.get(i)).doubleValue());
				   aProfileDetailsBuffer.putDouble(((Double)aIntensityList.get(i)).doubleValue());
				     
				   aSubList = aChargeList.get(i);
				   aChargeListSize = (byte)aSubList.size();
				   
				   aProfileDetailsBuffer.put(aChargeListSize);

				   for (int aCharge : aSubList) {
					   aProfileDetailsBuffer.put((byte)aCharge);	
				  }
				}
			}
		    
		    scanDetailsL = new ScanDetails();
		    scanDetailsL.setSize(aTotalMZCount);
		    
		    byte[] aProfileDetailsBufferArray = aProfileDetailsBuffer.array();	
		    itsProfileDetailsRaf.seek(aProfileDetailsOffSet);
		    itsProfileDetailsRaf.write(aProfileDetailsBufferArray);
		    
		    scanDetailsL.setProfileDetailsOffSet(aProfileDetailsOffSet);
			scanDetailsL.setProfileDetailsBytesToRead(aProfileDetailsNoOfBytes);
						
			aProfileDetailsBuffer.clear();
			
			scanDetailsMap.put(theProfileNo, scanDetailsL);	
							
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}					
	}
	
	public static ProfileDetailsData readMSandMSMSProfileDetails(int theProfileNo, String theParentName, int theProfileType)
	{
		ProfileDetailsData aProfileDetailsObj = null;
		int aTotalMZCount = 0, aNoOfHitsFileSize =0, aMSLevel = -1;
		List<Double> aIntensityList = null, aMByZList = null, aDriftTimeList = null, aRetentionTimeList = null;
		List<String> aIonTypeList = null, aCEFAdductList = null;
		ByteBuffer aProfileDetailsBuffer = null;
		List<ArrayList<Integer>> aChargeList = null;
		ArrayList<Integer> aSubChargeList = null, aNoOfHitsList = null;
		byte byteIndex = 0;
		int LIST_INITIAL_SIZE = 128;
		boolean isAgilent = false, isWaters = false, isMSLevelOne = false;
		byte aCEFAdductLength = 0, aChargeListSize = 0, aIonTypeLength = 0;
		byte[] aCEFAdductByteArray = null, aIonTypeByteArray = null;
		String aCEFAdduct = "", aIonType = "";
		int aProfileDetailsBytesToRead = 0;
		RandomAccessFile aNoOfHitsRAF = null;
		ScanDetails scanDetailsL = null;
		try
		{
			Utility.openProfileDetailsStream(theParentName,theProfileType);
			if(scanDetailsMap.get(theProfileNo) == null)
					return null;			
			scanDetailsL = scanDetailsMap.get(theProfileNo);
			aProfileDetailsObj = new ProfileDetailsData();
			aMByZList = new ArrayList<Double>(LIST_INITIAL_SIZE);
			aIntensityList = new ArrayList<Double>(LIST_INITIAL_SIZE);
			aChargeList = new ArrayList<ArrayList<Integer>>(LIST_INITIAL_SIZE);
			aNoOfHitsList = new ArrayList<Integer>(LIST_INITIAL_SIZE);
			aTotalMZCount = scanDetailsL.getSize();
			aProfileDetailsBytesToRead = scanDetailsL.getProfileDetailsBytesToRead();
			aProfileDetailsBuffer = ByteBuffer.allocate(LIST_INITIAL_SIZE);
			if(aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead)
				aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
			else
				aProfileDetailsBuffer.clear();
			itsProfileDetailsRaf.seek(scanDetailsL.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
			File aNoOfHitsFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") +  
							             theProfileNo + "_" + FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN );
			if(aNoOfHitsFile.exists() == true)
			{
				aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile,READ_WRITE_MODE);
				aNoOfHitsFileSize = (int)aNoOfHitsRAF.length();
				ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsFileSize);
				aNoOfHitsRAF.seek(0);
				aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsFileSize);
				if(theProfileType == WATERS_PKL) // Waters Profile
				{
					isWaters =true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aDriftTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
					}
				}
				else if(theProfileType == AGILENT_CEF) // Agilent Profile
				{
					isAgilent = true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aIonTypeList = new ArrayList<String>(LIST_INITIAL_SIZE);
					aMSLevel = aProfileDetailsBuffer.get();
					if(aMSLevel == 1) // MS LEVEL ONE
					{
						isMSLevelOne = true;
						aCEFAdductList = new ArrayList<String>(LIST_INITIAL_SIZE);
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength;byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							aIonType = "";
							aCEFAdductLength = aProfileDetailsBuffer.get();
							if(aCEFAdductLength > 0)
							{
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								for(byteIndex = 0; byteIndex < aCEFAdductLength; byteIndex++)
									aCEFAdductByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct = "";
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
					}
					else // other MS levels
					{
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength;byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							aIonType = "";
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
					}
				}
				else if(theProfileType == 22 || theProfileType == 23) // profiles with drift time
				{
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					double aMZTemp = 0;
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;;
					for(int i=0;i<aTotalMZCount;i++)
					{
						aDriftTimeList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aMZTemp = Double.parseDouble(decimalFormatL.format(aProfileDetailsBuffer.getDouble()));
						aMByZList.add(new Double(aMZTemp));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
					}
				}
				else
				{
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
					}
				}
				if(aNoOfHitsRAF != null)
				{
					aNoOfHitsRAF.close();
					aNoOfHitsRAF = null;
				}
				aNoOfHitsBuffer.clear();
			}
			else
			{
				if(theProfileType == WATERS_PKL) // Waters Profile
				{
					isWaters =true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aDriftTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aNoOfHitsList.add(0);
					}
				}
				else if(theProfileType == AGILENT_CEF) // Agilent Profile
				{
					isAgilent =true;
					aRetentionTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					aIonTypeList = new ArrayList<String>(LIST_INITIAL_SIZE);
					aMSLevel = aProfileDetailsBuffer.get();
					if(aMSLevel == 1) // MS LEVEL ONE
					{
						isMSLevelOne = true;
						aCEFAdductList = new ArrayList<String>(LIST_INITIAL_SIZE);
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength;byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							aIonType = "";
							aCEFAdductLength = aProfileDetailsBuffer.get();
							if(aCEFAdductLength > 0)
							{
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								for(byteIndex = 0; byteIndex < aCEFAdductLength; byteIndex++)
									aCEFAdductByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct = "";
							aNoOfHitsList.add(0);
						}
					}
					else // other MS levels
					{
						for(int i=0;i<aTotalMZCount;i++)
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aRetentionTimeList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
								aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
							aChargeList.add(aSubChargeList);
							aIonTypeLength = aProfileDetailsBuffer.get();
							if(aIonTypeLength > 0)
							{
								aIonTypeByteArray = new byte[aIonTypeLength];
								for(byteIndex =0; byteIndex < aIonTypeLength; byteIndex++)
									aIonTypeByteArray[byteIndex] = aProfileDetailsBuffer.get();
								aIonType = new String(aIonTypeByteArray);
							}
							aIonTypeList.add(aIonType);
							aIonType = "";
							aNoOfHitsList.add(0);
						}
					}
				}
				else if(theProfileType == 22 || theProfileType == 23) // profiles with drift time
				{
					aDriftTimeList = new ArrayList<Double>(LIST_INITIAL_SIZE);
					double aMZTemp = 0;
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;;
					for(int i=0;i<aTotalMZCount;i++)
					{
						aDriftTimeList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aMZTemp = Double.parseDouble(decimalFormatL.format(aProfileDetailsBuffer.getDouble()));
						aMByZList.add(new Double(aMZTemp));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(0);
					}
				}
				else
				{
					for(int i=0;i<aTotalMZCount;i++)
					{
						aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						for(byteIndex = 0; byteIndex < aChargeListSize; byteIndex++)
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));
						aChargeList.add(aSubChargeList);
						aNoOfHitsList.add(0);
					}
				}		
			}
			File aChargeStateScanFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") + theProfileNo + "_"+
												FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));
			if(aChargeStateScanFile.exists())
			{
				aChargeList = getChargeStateListFromFile(aChargeStateScanFile,aTotalMZCount);
			}
			aProfileDetailsObj.setMzList(aMByZList);
			aProfileDetailsObj.setIntensityList(aIntensityList);
			aProfileDetailsObj.setChargeList(aChargeList);
			aProfileDetailsObj.setNumberOfHitsList(aNoOfHitsList);
			if(isWaters)
			{
				aProfileDetailsObj.setRetentionTimeList(aRetentionTimeList);
				aProfileDetailsObj.setDriftTimeList(aDriftTimeList);
			}
			else if(isAgilent)
			{
				aProfileDetailsObj.setRetentionTimeList(aRetentionTimeList);
				if(isMSLevelOne)
					aProfileDetailsObj.setCefAdductList(aCEFAdductList);
				aProfileDetailsObj.setIonTypeList(aIonTypeList);
			}
			else if(theProfileType == 22 || theProfileType == 23)
			{
				aProfileDetailsObj.setDriftTimeList(aDriftTimeList);
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aProfileDetailsObj;	 	 
	}
	
	public static void closeProfileDetailsStream()
	{
		writeProfileScanDetailsMapFile(scanDetailsMap, itsParentFileFolderPath);
		writeChromatogramInfoFile(chromatogramInformation, itsParentFileFolderPath);				
		long aMZFileLength = 0;
		try
		{
			if(itsProfileDetailsRaf != null)
			{
				aMZFileLength = itsProfileDetailsRaf.length();
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
			}	
			if(itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
				itsProfileDetailsOtherDataRaf = null;
			}
			if(itsParentFileFolderPath.equals("") == false && aMZFileLength == 0)
				deleteProfileDetailsFolder(itsParentFileFolderPath);
			itsParentFileFolderPath = "";
			chromatogramInformation = null;
		}
		catch(IOException theEx)
		{
			theEx.printStackTrace();
		}
	}		
	
	public static void closeLipidQuantitationProfileDetailsStream()
	{
		writeProfileScanDetailsMapFile(scanDetailsMap, itsParentFileFolderPath);
		long aMZFileLength = 0;
		try
		{
			if(itsProfileDetailsRaf != null)
			{
				aMZFileLength = itsProfileDetailsRaf.length();
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
			}	
			if(itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
				itsProfileDetailsOtherDataRaf = null;
			}
			if(itsParentFileFolderPath.equals("") == false && aMZFileLength == 0)
				deleteProfileDetailsFolder(itsParentFileFolderPath);
			itsParentFileFolderPath = "";
			chromatogramInformation = null;
		}
		catch(IOException theEx)
		{
			theEx.printStackTrace();
		}
	}	
	
	public static void setProfileDetailsFolderPath(String theDatabaseFolderPath)
	{
		String aProfileDetailsFolderPath = FileBundle.getValue("PROFILE_DETAILS_FOLDER") + System.getProperty("file.separator");
		itsMSandMSMSProfileDetailsFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath + FileBundle.getValue("MS_AND_MSMS_FOLDER");	
		itsLipidQuantitationProfileDetailsFolderPath=theDatabaseFolderPath+aProfileDetailsFolderPath+FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER");
		itsLCMSProfileDetailsFolderPath=theDatabaseFolderPath+aProfileDetailsFolderPath+FileBundle.getValue("LCMS_FOLDER");	
		itsDatapointFileFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath+FileBundle.getValue("DATAPOINT_FOLDER");
	}

	private static void writeProfileScanDetailsMapFile(Map<Integer,ScanDetails> theProfileScanDetailsMap, String theParentFolderPath)
	{
		try
		{
			if(theParentFolderPath.equals("") || theProfileScanDetailsMap.isEmpty() == true)
				return;
			File aFile = new File(theParentFolderPath 
								  + System.getProperty("file.separator") + FileBundle.getValue("SCAN_DETAILS_FILE"));
			FileOutputStream aOutputStream = new FileOutputStream(aFile);
			ObjectOutputStream aOOS = new ObjectOutputStream(aOutputStream);
			aOOS.writeObject(theProfileScanDetailsMap);
			aOOS.flush();
			aOutputStream.close();
			aOOS.close();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}

	/**
	 * This method is used to fetch the <code>ScanDetails</code> objects 
	 * stored in the folder specified by the parameter.
	 * 
	 * @param		theParentFolderPath	<code>String</code> that specifies the folder path of the parent.
	 * @return		<code>Map</code> contains the key value pair, where the key
	 * 				is the profileNo and value is the <code>ScanDetails</code>.
	 * */
	private static Map<Integer,ScanDetails> getCurrentFileProfileScanDetailsMap (String theParentFolderPath)
	{
		Map<Integer,ScanDetails> aProfileScanDetailsMap = new HashMap<Integer, ScanDetails>();
		RandomAccessFile aRaf = null ;
		ObjectInputStream aOIS = null ;
		FileInputStream aInputStream = null ;
		File aCurrentFile = new File(theParentFolderPath + System.getProperty("file.separator") + FileBundle.getValue("SCAN_DETAILS_FILE"));
		
		if (!aCurrentFile.exists())
			return aProfileScanDetailsMap ;
		try
		{
			aRaf = new RandomAccessFile (aCurrentFile,FileBundle.getValue("READ_MODE"));
			aInputStream = new FileInputStream(aRaf.getFD());
			aOIS = new ObjectInputStream (aInputStream);
			aProfileScanDetailsMap = (Map <Integer, ScanDetails>)aOIS.readObject() ;
			aInputStream.close();
			aRaf.close();
			aOIS.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aProfileScanDetailsMap;
	}
	
	/** This method writes the profile details to the relevant file path of the
	 * Quantitation profile.
	 * 
	 * @param	theProfileNo				<code>int</code> specifies the profile no.
	 * @param	theProfileDetails			<code>ProfileDetailsData</code> specifies the profile
	 * 										details of the particular profile no.
	 * @param	theProfileType				<code>int</code> specifies the type of profile details.
	 */
	public static void writeLipidQuantitationProfileDetails(int theProfileNo, ProfileDetailsData theProfileDetails, int theProfileType)
	{		
		List aIntensityList = null;
		List aChargeStateList = null;
		List aSubList = null;
		Map aMZChargeStateMap = null;
		ByteBuffer aMZBuffer  = null ;
		ByteBuffer aIntensityChargeStateBuffer = ByteBuffer.allocate(128) ;
		int aTotalSize = 0;
		int aMZNumberOfBytes = 0 ;
		int aChargeStateNumberOfBytes = 0 ;
		int aIntensityChargeStateNumberOfBytes = 0 ;
		long aMZOffSet = -1 ;
		long aIntensityChargeStateOffSet = -1 ;
		
		try
		{
			if (theProfileType == LIPID_QUANTITATION)
			{
				aMZBuffer = ByteBuffer.allocate(128);
				aMZChargeStateMap = theProfileDetails.getMzChargeStateMap();
				aTotalSize	= aMZChargeStateMap.size() ;
				aChargeStateNumberOfBytes = aTotalSize  ; // 1 byte for each charge state size of array
				aMZNumberOfBytes = aTotalSize * 8 ; // 8 bytes for each double to store mz.
				
				if(aMZBuffer.capacity() < aMZNumberOfBytes) 
					aMZBuffer = ByteBuffer.allocate(aMZNumberOfBytes);
				else
					aMZBuffer.clear();

				if(aIntensityChargeStateBuffer.capacity() < aChargeStateNumberOfBytes) 
					aIntensityChargeStateBuffer = ByteBuffer.allocate(aChargeStateNumberOfBytes);
				else
					aIntensityChargeStateBuffer.clear();
				aMZOffSet = itsProfileDetailsRaf.length();
			}
			else
			{
				if (theProfileType != PROCESSED_DATA_PROFILE)
					return ;
				aChargeStateList   = theProfileDetails.getChargeList();
				aIntensityList  = theProfileDetails.getIntensityList();
				aTotalSize	= aIntensityList.size() ;
				aChargeStateNumberOfBytes = aTotalSize  ; // 1 byte for each charge state size of array
				aIntensityChargeStateNumberOfBytes = aTotalSize * 8 + aChargeStateNumberOfBytes ; // 8 bytes for each intensity double, 1 byte for each charge state
				if(aIntensityChargeStateBuffer.capacity() < aIntensityChargeStateNumberOfBytes) 
					aIntensityChargeStateBuffer = ByteBuffer.allocate(aIntensityChargeStateNumberOfBytes);
				else
					aIntensityChargeStateBuffer.clear();
			}
			
			aIntensityChargeStateOffSet = itsProfileDetailsOtherDataRaf.length();
			ScanDetails aProfileScanDetails = new ScanDetails();
			if (theProfileType == LIPID_QUANTITATION)
			{
				Iterator aMZchargeIT = aMZChargeStateMap.keySet().iterator();
				double aCurrentMZ = 0;
				int aChargeState = 0;
				while(aMZchargeIT.hasNext())
				{
					aCurrentMZ = (Double) aMZchargeIT.next();
					aChargeState = (Integer) aMZChargeStateMap.get(aCurrentMZ);
					aMZBuffer.putDouble(aCurrentMZ);
					aIntensityChargeStateBuffer.put((byte)aChargeState);
				}
				byte [] aMZbyteArray = aMZBuffer.array();
				itsProfileDetailsRaf.seek(aMZOffSet);
				itsProfileDetailsRaf.write(aMZbyteArray,0,aMZNumberOfBytes);
				
				aProfileScanDetails.setSize(aTotalSize);
				
				byte [] aChargeStatebyteArray = aIntensityChargeStateBuffer.array();
				itsProfileDetailsOtherDataRaf.seek(aIntensityChargeStateOffSet);
				itsProfileDetailsOtherDataRaf.write(aChargeStatebyteArray,0,aChargeStateNumberOfBytes);
				
				aProfileScanDetails.setProfileDetailsBytesToRead(aChargeStatebyteArray.length);				
				aProfileScanDetails.setProfileDetailsOffSet(aIntensityChargeStateOffSet);
			}
			else
			{
				int aCharge = -1 ;
				for (int i = 0 ; i<aTotalSize ;i++)
				{
					aIntensityChargeStateBuffer.putDouble((Double)aIntensityList.get(i));
					aSubList = (List)aChargeStateList.get(i);
					aCharge = (Integer)aSubList.get(0);
					aIntensityChargeStateBuffer.put((byte)aCharge);
				}
				
				aProfileScanDetails.setSize(aTotalSize);
				
				byte [] aIntensityChargeStateByteArray = aIntensityChargeStateBuffer.array();
				itsProfileDetailsOtherDataRaf.seek(aIntensityChargeStateOffSet);
				itsProfileDetailsOtherDataRaf.write(aIntensityChargeStateByteArray,0,aIntensityChargeStateNumberOfBytes);
				
				aProfileScanDetails.setProfileDetailsBytesToRead(aIntensityChargeStateByteArray.length);				
				aProfileScanDetails.setProfileDetailsOffSet(aIntensityChargeStateOffSet);
			}
			
			scanDetailsMap.put(theProfileNo, aProfileScanDetails);
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	/** This method reads the profile details to the relevant file path of the
	 * Quantitation profile 
	 * 
	 * @param	theProfileNo		<code>int</code> specifies the profile no.
	 * @param	theParentProfileNo	<code>int</code> specifies the parent profile no.
	 * @param	theProfileType		<code>int</code> specifies the type of profile details.
	 */
	public static ProfileDetailsData readLipidQuantitationProfileDetails(int theProfileNo, int theParentProfileNo, 
			int theProfileType, String theSampleName, String theExperimentName)
	{
		ProfileDetailsData aProfileDetails = null;
		ScanDetails aProfileScanDetails = null;
		
		try
		{
			openProfileDetailsStreamForLipidQuantitaion(String.valueOf(theParentProfileNo), theProfileType, theSampleName, 
					theExperimentName);
			if (scanDetailsMap.get(theProfileNo) != null)
			{
				aProfileScanDetails = scanDetailsMap.get(theProfileNo);
				aProfileDetails = new ProfileDetailsData();
				List<Double> aIntensityList = null;
				List<Double> aMByZList = null;
				List<List<Integer>> aChargeStateList = null;
				Map<Double,Integer> aMZChargeStateMap = null;
				int aTotalMZCount = aProfileScanDetails.getSize() ;
				int aChargeStateBytesToRead = -1 ;
				int aMZBytesToRead = -1 ;
				int aIntensityChargeStateBytesToRead = -1 ;
				ByteBuffer aMZBuffer = ByteBuffer.allocate(128);
				ByteBuffer aIntensityChargeStateBuffer = ByteBuffer.allocate(128);
				
				aMZBytesToRead = aTotalMZCount * 8 ; // 8 bytes each mz value;
				
				if(aMZBuffer.capacity() < aMZBytesToRead) 
					aMZBuffer = ByteBuffer.allocate(2 * aMZBytesToRead);
				else
					aMZBuffer.clear();
				
				itsProfileDetailsRaf.seek(0);
				itsProfileDetailsRaf.read(aMZBuffer.array(),0,aMZBytesToRead);
				
				if (theProfileType == LIPID_QUANTITATION)
				{
					double aMZ = 0 ;
					int aChargeState = 0 ;
					aMZChargeStateMap = new TreeMap<Double, Integer>();
					
					aChargeStateBytesToRead = aTotalMZCount  ;  // one byte for a charge state;
					
					if(aIntensityChargeStateBuffer.capacity() < aChargeStateBytesToRead) 
						aIntensityChargeStateBuffer = ByteBuffer.allocate(2 * aChargeStateBytesToRead);
					else
						aIntensityChargeStateBuffer.clear();

					itsProfileDetailsOtherDataRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
					itsProfileDetailsOtherDataRaf.read(aIntensityChargeStateBuffer.array(),0,aChargeStateBytesToRead); 
					
					for (int i =0 ; i<aTotalMZCount ; i++)
					{
						aMZ = new Double (aMZBuffer.getDouble());
						aChargeState = aIntensityChargeStateBuffer.get();
						aMZChargeStateMap.put(aMZ, aChargeState);
					}	
					aProfileDetails.setMzChargeStateMap(aMZChargeStateMap);
				}
				else
				{
					aMByZList = new ArrayList<Double>();
					aIntensityList = new ArrayList<Double>();
					aChargeStateList = new ArrayList<List<Integer>>();
					List<Integer> aSubList = null;
					aIntensityChargeStateBuffer = ByteBuffer.allocate(128);
					aIntensityChargeStateBytesToRead = aTotalMZCount * 8 + aTotalMZCount  ; // one byte for a charge state and 8 bytes for each intensity;
					
					if(aIntensityChargeStateBuffer.capacity() < aIntensityChargeStateBytesToRead) 
						aIntensityChargeStateBuffer = ByteBuffer.allocate(2 * aIntensityChargeStateBytesToRead);
					else
						aIntensityChargeStateBuffer.clear();

					itsProfileDetailsOtherDataRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
					itsProfileDetailsOtherDataRaf.read(aIntensityChargeStateBuffer.array(),0,aIntensityChargeStateBytesToRead); 
					for (int i =0 ; i<aTotalMZCount ; i++)
					{
						aMByZList.add(new Double (aMZBuffer.getDouble()));
						aIntensityList.add(new Double (aIntensityChargeStateBuffer.getDouble()));
						aSubList = new ArrayList<Integer>();
						aSubList.add((int)aIntensityChargeStateBuffer.get());
						aChargeStateList.add(aSubList);
					}
					
					
					aProfileDetails.setMzList(aMByZList);
					aProfileDetails.setIntensityList(aIntensityList);
					aProfileDetails.setChargeList(aChargeStateList);	
				}
			}
			else
				return null;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aProfileDetails;
	}
	
	/** 
	* This method creates the NoOfHitsList file for ProfileDetails based on the profile type passed.
	* 
	* @param	theNoOfHitsList	<code>List</code> contains no of hits for the corresponding m/z values.
	* @param	theProfileNo	<code>int</code> contains the profile no of particular profile for which No of Hits file is created.
	* @param	theProfileType	<code>int</code> specifies the profile type (i.e LCMS Profile or TreeProfile).
	*/
	public static void writeNoOfHitsListFile(List<Integer> theNoOfHitsList,int theProfileNo,int theProfileType)
	{
		List<Integer> aNoOfHitsList = null ;
		ByteBuffer aBuffer = ByteBuffer.allocate(128) ;
		RandomAccessFile aRAF = null ;
		File aScanFile = null ;
		String aParentFolderPath = "";
		int aTotalSize = 0 ;
		int aNumberOfBytesToWrite = 0 ;
		
		try
		{
			if (theProfileType == LCMS_PEAK_LIST)
			{
				if(itsIsPeaklistAlignment)
					aParentFolderPath = itsAlignedPeaklistFileFolderPath ;
				else
					aParentFolderPath = itsLCMSParentFolderPath ;
			}
			else
				aParentFolderPath = itsParentFileFolderPath ;
			
			aScanFile = new File(aParentFolderPath + System.getProperty("file.separator") + theProfileNo + "_"+ FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
			
			if(aScanFile.exists())
				aScanFile.delete() ;
			
			aNoOfHitsList = theNoOfHitsList ;
			aTotalSize = aNoOfHitsList.size() ;
			aNumberOfBytesToWrite = aTotalSize * 4 ;
			aRAF = new RandomAccessFile(aScanFile,READ_WRITE_MODE);
			
			if(aBuffer.capacity() < aNumberOfBytesToWrite) 
				aBuffer = ByteBuffer.allocate( aNumberOfBytesToWrite);
			else
				aBuffer.clear();
			
			for( int i = 0 ; i < aTotalSize; i++)
			{
				aBuffer.putInt( aNoOfHitsList.get(i)); 
			}
			aRAF.seek(0);
			aRAF.write(aBuffer.array(),0,aNumberOfBytesToWrite);
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		try
		{	if(aRAF != null)
				aRAF.close();
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	/** This method is used to create Charge State file of
	 * the profile.
	 * 
	 * @param	theChargeStateList		<code>List</code> that contains the charge state
	 * 									of all profile.
	 * @param		theProfileNo				<code>int</code> specifies the profile no
	 * 									for which charge state is calculated.
	 */
	public static void writeChargeStateListFile(List<List<Integer>> theChargeStateList,int theProfileNo)
	{
		List<Integer> aSubList = null ;
		ByteBuffer aBuffer = ByteBuffer.allocate(16) ;
		RandomAccessFile aRAF = null ;
		try
		{
			File aScanFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") + theProfileNo + "_"+ FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));
			
			if(aScanFile.exists())
				aScanFile.delete() ;
			int aTotalSize = theChargeStateList.size() ;
			int aNumberOfBytesToWrite = 0 ;
			int aCharge = 0 ;
			byte aChargeListSize = 0 ;
			aRAF = new RandomAccessFile(aScanFile,READ_WRITE_MODE);
			aRAF.seek(0);
			for( int i = 0 ; i < aTotalSize; i++)
			{
				aSubList = theChargeStateList.get(i) ;
				aChargeListSize = (byte)aSubList.size();
				aBuffer.put( aChargeListSize); 
				for (int aChargeState : aSubList)
				{
					aCharge = aChargeState ;
					aBuffer.put( (byte)aCharge);
				}
				aNumberOfBytesToWrite = aChargeListSize + 1 ;
				aRAF.write(aBuffer.array(),0,aNumberOfBytesToWrite);
				aBuffer.clear();
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		try
		{	
			if(aRAF != null)
				aRAF.close();
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	/** This method fetches the charge list from the charge state profile
	 * details file for the particular profile no. which are shown in the 
	 * lipid quantitation tree file.
	 * 
	 * @param	theChargeStateScanFile 		<code>File</code> contains details of charge states for profile nos
	 * 												with profile details
	 * @param	theTotalMZCount			<code>int</code> specifies the total m/z values of the profile.
	 */
	private static List<ArrayList<Integer>> getChargeStateListFromFile (File theChargeStateScanFile, int theTotalMZCount)
	{
		RandomAccessFile aRAF = null;
		List<ArrayList<Integer>> aChargeList = new ArrayList<ArrayList<Integer>>() ;
		ArrayList<Integer> aSubChargeList = null ;
		try
		{
			if(!theChargeStateScanFile.exists())
			{
				return null;
			}
			aRAF = new RandomAccessFile(theChargeStateScanFile,READ_WRITE_MODE);
			int aNumberOfBytesToRead = (int)aRAF.length();
			ByteBuffer aBuffer = ByteBuffer.allocate(aNumberOfBytesToRead);
			aRAF.seek(0);
			aRAF.read(aBuffer.array(),0,aNumberOfBytesToRead);
			byte aChargeListSize = 0 ;
			for(int i = 0 ; i < theTotalMZCount ; i++)
			{
				aChargeListSize = aBuffer.get() ;
				aSubChargeList = new ArrayList<Integer>();
				for(byte j = 0 ; j < aChargeListSize ; j++)
				{
					aSubChargeList.add((int)aBuffer.get());
				}
				aChargeList.add(aSubChargeList);
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
			return null;
		}
		try
		{
			if(aRAF != null)
				aRAF.close();
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
		return aChargeList;
	}
	
	/** 
	 * This method removes the LCMS profile details for the particular profile no. passed.
	 * 
	 * @param	theProfileNo	<code>int</code> specifies the profile no.
	 */
	public static void deleteLCMSProfileDetails(int theProfileNo)
	{
		try
		{
			String aParentFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theProfileNo;
			itsLCMSPeakBaseFileNameFile = new File( aParentFolderPath + FILE_SEP + FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			readLCMSPeakBaseFileNameFile();
			if(itsIsPeaklistAlignment)
			{
				if(itsAlignedPeaklistRaf != null)
				{
					itsAlignedPeaklistRaf.close() ;
					itsAlignedPeaklistRaf = null ;
				}
				itsAlignedPeaklistFileFolderPath = "" ;
			}
			else
			{
				if(itsLCMSProfileDetailsRaf != null)
				{
					itsLCMSProfileDetailsRaf.close() ;
					itsLCMSProfileDetailsRaf = null ;
				}
				itsLCMSParentFolderPath = "" ;
			}
			deleteProfileDetailsFolder (aParentFolderPath);
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}

	/** 
	 * This method removes all profile details and charge state file list details related to a 
	 * particular profile no. 
	 * 
	 * @param	theProfileNo	<code>int</code> specifies the profile no.
	 * @param	theParentName	<code>String</code> specifies the parent name.
	 */
	public static void deleteMSProfileNodeProfileDetails(int theProfileNo, String theParentName)
	{
		String aParentFolderPath = "" ;
		if(theParentName == null || theParentName.equals(""))
			return ;
		aParentFolderPath = itsMSandMSMSProfileDetailsFolderPath + FILE_SEP + theParentName ;

		if(!aParentFolderPath.equals(itsParentFileFolderPath) )
		{
			itsParentFileFolderPath = aParentFolderPath ;
			scanDetailsMap = getCurrentFileProfileScanDetailsMap(itsParentFileFolderPath);
		}
		scanDetailsMap.remove(theProfileNo);
		
		if(scanDetailsMap.size() == 0)
		{
			itsPreviousParentFileFolderPath = itsParentFileFolderPath;
			isProfileScanDetailsMapEmpty = true;
		}
		deleteNoOfHitsAndChargeStateFile(theProfileNo);
	}

	/** 
	 * This method removes profile details of the parent node, if the children of parent node and parent node itself is deleted.
	 *  
	 */
	public static void updateProfileScanDetailsMapFile()
	{
		try
		{
			if(scanDetailsMap.isEmpty() || isProfileScanDetailsMapEmpty)
			{
				if (itsProfileDetailsRaf != null)
				{
					itsProfileDetailsRaf.close();
					itsProfileDetailsRaf = null ;
				}
				if(!itsPreviousParentFileFolderPath.equals(""))
				{
					deleteProfileDetailsFolder(itsPreviousParentFileFolderPath);
					isProfileScanDetailsMapEmpty = false;
				}
			}
			else
			{
				writeProfileScanDetailsMapFile(scanDetailsMap,itsParentFileFolderPath);
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
		itsParentFileFolderPath = "" ;
	}

	/** 
	 * This method removes the lipid quantitation profile details for the particular profile no. passed.
	 * 
	 * @param	theProfileNo	<code>int</code> specifies the profile no.
	 */
	public static void deleteLipidQuantitationProfileDetails(int theProfileNo)
	{
		String aParentFolderPath = itsLipidQuantitationProfileDetailsFolderPath + FILE_SEP + theProfileNo ;
		try
		{
			if (itsProfileDetailsRaf != null) 
			{
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
			}
			if (itsProfileDetailsOtherDataRaf != null)
			{
				itsProfileDetailsOtherDataRaf.close();
				itsProfileDetailsOtherDataRaf = null;
			}
			deleteProfileDetailsFolder(aParentFolderPath);
			itsParentFileFolderPath = "" ;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
	}

	/** 
	 * This method removes the profile details folder passed as parameter.
	 * 
	 * @param	theParentFolderPath	<code>String</code> specifies the path of profile details folder to be deleted.
	 */
	public static void deleteProfileDetailsFolder(String theParentFolderPath)
	{
		File aParentFolder = new File (theParentFolderPath) ;
		
		try
		{
			if (aParentFolder.isDirectory())
			{
				for (File aCurrentFile : aParentFolder.listFiles())
				{
					deleteProfileDetailsFolder (aCurrentFile.getAbsolutePath());
				}
			}
			try 
			{
				if ( aParentFolder.exists() && !aParentFolder.delete())
				{
					throw new IOException ("Utility.deleteProfileDetailsFolder " + ": Cannot delete File " + aParentFolder.getAbsolutePath());
				}
			}	
			catch (IOException theEx) 
			{
				System.err.println(theEx.getMessage());
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
	}
	
	public static void openLCMSProfileDetailsStream(String theParentProfileName, boolean theIsRANSANAligner) {

		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theParentProfileName;

		try {
			
			itsLCMSPeakBaseFileNameFile = new File(aCurrentProfileDetailsFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE")); 
			
			if(itsLCMSPeakBaseFileNameFile.exists() && (!itsIsPeaklistAlignment) && itsLCMSPeaklistDetectionBaseFileName == null) {
				readLCMSPeakBaseFileNameFile();
			} else {
				itsIsPeaklistAlignment = theIsRANSANAligner;
			}

			if (theParentProfileName == null)
				return;
			 
			// The requested folder's stream is already open
			if ((!itsIsPeaklistAlignment && aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsLCMSParentFolderPath))
					|| (itsIsPeaklistAlignment && aCurrentProfileDetailsFolderPath
					.equalsIgnoreCase(itsAlignedPeaklistFileFolderPath))) {
				return;
			}
			
			if(itsLCMSPeakBaseFileNameFile.exists())
				readLCMSPeakBaseFileNameFile();
			else
				itsLCMSPeaklistDetectionBaseFileName = null;

			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);

			if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory()) {
				aParentProfileFolderFile.mkdirs();
			}
			
			if (itsIsPeaklistAlignment) {
				
				itsAlignedPeaklistFileFolderPath = aCurrentProfileDetailsFolderPath;
				alignedPeaklistScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				
				if(itsAlignedPeaklistRaf != null) {
					itsAlignedPeaklistRaf.close();
				}
				
				itsAlignedPeaklistRaf =  new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"),READ_WRITE_MODE);
				
				itsLCMSPeaklistDetectionBaseFileName = null;

			} else {
				
				itsLCMSParentFolderPath = aCurrentProfileDetailsFolderPath;
				lcmsScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				
				if(itsLCMSProfileDetailsRaf != null) {
					itsLCMSProfileDetailsRaf.close();
				}
				
				itsLCMSProfileDetailsRaf =  new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"),READ_WRITE_MODE);
				
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

	}

	

	public static void closeLCMSProfileDetailsStream(boolean theIsAlignedPeaklist) {
		
		long aLCMSFileLength = 0;
		
		try {
			if(theIsAlignedPeaklist) {
				writeProfileScanDetailsMapFile(alignedPeaklistScanDetailsMap, itsAlignedPeaklistFileFolderPath);
				itsIsPeaklistAlignment = true;
				itsLCMSPeakBaseFileNameFile = new File(itsAlignedPeaklistFileFolderPath + FILE_SEP + com.braderen.product.data.FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE")); 
			} else {
				writeProfileScanDetailsMapFile(lcmsScanDetailsMap, itsLCMSParentFolderPath);
			}
			
			if(!itsLCMSPeakBaseFileNameFile.exists())
				writeLCMSPeakbaseFileNameFile();
			
			if (itsLCMSProfileDetailsRaf != null) {
				aLCMSFileLength = itsLCMSProfileDetailsRaf.length();
				itsLCMSProfileDetailsRaf.close();
				itsLCMSProfileDetailsRaf = null;
				if(!itsLCMSParentFolderPath.equals("") && aLCMSFileLength == 0)
					Utility.deleteProfileDetailsFolder(itsLCMSParentFolderPath);
				itsLCMSParentFolderPath = "";
			}
			if(itsAlignedPeaklistRaf != null) {
				aLCMSFileLength = itsAlignedPeaklistRaf.length();
				itsAlignedPeaklistRaf.close();
				itsAlignedPeaklistRaf = null;
				if(!itsAlignedPeaklistFileFolderPath.equals("") && aLCMSFileLength == 0)
					Utility.deleteProfileDetailsFolder(itsAlignedPeaklistFileFolderPath);
				itsAlignedPeaklistFileFolderPath = "";
			}
			itsLCMSPeakBaseFileNameFile = null;
			itsIsPeaklistAlignment = false;
			itsLCMSPeaklistDetectionBaseFileName = null;
		} catch (IOException theException) {
			theException.printStackTrace();
		}
	}

	public static void writeLCMSProfileDetailsFile(	int theProfileNo , 
													ProfileDetailsData theProfileDetails, 
													int theMSLevel, 
													int theExtraBytes, 
													int profileType) {
		List<Double> aMByZList 				= null;
		List<Double> aIntensityList 		= null;
		List<Double> aRetentionTimeList 	= null;
		List<Integer> aRowIndexList 		= null;
		List<Integer> aMatchedMSMSDataFileCountList = null;
		List<Integer> aSubChargeList 		= null;
		List<Integer> aProductIonChargeList = null;
		List<List<Integer>> aChargeStateList = null;
		List<String> aBaseFileNameList 		= null;
		List<String> aCEFAdductList 		= null;  
		List<String> aIonTypeList 			= null;
		List<String> aIsotopicLevelList 	= null;

		ByteBuffer aBuffer = ByteBuffer.allocate(128);

		String aIonType 		= "";
		String aCEFAdduct 		= "";
		String aBaseFileName 	= "";
		String aIsotopicLevel 	= "";
		
		ScanDetails aProfileScanDetails = null;
		
		List driftTimeListL = null;
		List similarityScoreListL = null;  
		
		// Profile types 22 and 23 carry drift time data
		if(profileType == 22 || profileType == 23)
		{
			driftTimeListL = theProfileDetails.getDriftTimeList();
			similarityScoreListL = theProfileDetails.getSimilarityScoreListL();
		 }

		try {
			
			aMByZList 		= theProfileDetails.getMzList();
			aIntensityList 	= theProfileDetails.getIntensityList();
			aChargeStateList = theProfileDetails.getChargeList();
			int aTotalSize 	= aMByZList.size();
			
			int aNumOfBytes = 0;
			byte aChargeListSize = 0;
			byte aIonTypeLength = 0;
			byte aCEFAdductLength = 0;
			byte aIsotopicLevelLength = 0;
			short aBaseFileNameLength = 0;

			if (theMSLevel == 1 || theMSLevel == 0) {

				aNumOfBytes = aNumOfBytes + ((aTotalSize * 8 * 2) + (aTotalSize)+ 2) + theExtraBytes;
				if(profileType == 22 || profileType == 23)
				{
				 aNumOfBytes = aNumOfBytes + (aTotalSize*8);
				 aNumOfBytes = aNumOfBytes + (aTotalSize*8);
				}
				aRetentionTimeList 	= theProfileDetails.getRetentionTimeList();
				aCEFAdductList 		= theProfileDetails.getCefAdductList();
				aIonTypeList 		= theProfileDetails.getIonTypeList();
				aBaseFileNameList 	= theProfileDetails.getBaseFileNameList();
				aIsotopicLevelList 	= theProfileDetails.getIsotopeLabelList();
				aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMsmsDataFileCountList();
				aRowIndexList 		= theProfileDetails.getRowIndexList();

				// RT list | ion type, adduct and isotopic label lengths | row index list
				aNumOfBytes = aNumOfBytes + (aTotalSize * 8) 
										  + (aTotalSize * 3)
										  + (aTotalSize * 4);

			} else {
				aNumOfBytes = aNumOfBytes + theExtraBytes;
			}
			aNumOfBytes += 2;

			long aOffSet = 0;
			if (itsIsPeaklistAlignment) {
				aOffSet = itsAlignedPeaklistRaf.length();
			} else {
				aOffSet = itsLCMSProfileDetailsRaf.length();
			}

			// write MZ/Z List here
			if (theMSLevel == 0) {
				if (itsIsPeaklistAlignment) {
					aNumOfBytes += (aTotalSize*2);
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 0);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							aBuffer.put((byte) -1);
						}
						
						aBaseFileName = aBaseFileNameList.get(i);
						if(aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if(aBaseFileNameLength > 0)
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
						} else {
							aBuffer.putShort((short) -1);
						}
					}

				} else {
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 0);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							aBuffer.put((byte) -1);
						}
					}
				}

			} else if (theMSLevel == 1) {
				aNumOfBytes += (aTotalSize * 2);
				if (itsIsPeaklistAlignment) {
					aNumOfBytes += (aTotalSize * 2);
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							aBuffer.put((byte) -1);
						}
						
						aBaseFileName = aBaseFileNameList.get(i);
						if(aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if(aBaseFileNameLength > 0)
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
						} else {
							aBuffer.putShort((short) -1);
						}
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
					}

				} else {
					if(itsLCMSPeaklistDetectionBaseFileName == null)
						itsLCMSPeaklistDetectionBaseFileName = aBaseFileNameList.get(0);
					
					if (aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						
						if(profileType == 22 || profileType == 23)
						{
						
						 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
					     aBuffer.putDouble(aVal);
						
						 aVal = 0;
						
						aBuffer.putDouble(aVal);
						}
						// MZList
						aBuffer.putDouble(aMByZList.get(i));

						// Intensity
						aBuffer.putDouble(aIntensityList.get(i));

						// Charge
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) (aSubChargeList.size());
						aBuffer.put(aChargeListSize);
						for (int aCharge: aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						

						// RetentionTime
						aBuffer.putDouble(aRetentionTimeList.get(i));
						
						// RowIndex
						aBuffer.putInt(aRowIndexList.get(i));

						// Ion Type
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0)
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0)
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);

						// Isotopic Label
						aIsotopicLevel = aIsotopicLevelList.get(i);
						
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0)
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						} else {
							aBuffer.put((byte) -1);
						}
						
						if(aMatchedMSMSDataFileCountList != null && aMatchedMSMSDataFileCountList.size() == aMByZList.size())
							aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						else
							aBuffer.putShort((short) 0);

					}

				}
			} else {
				if (aBuffer.capacity() < aNumOfBytes) {
					aBuffer = ByteBuffer.allocate(aNumOfBytes);
				} else {
					aBuffer.clear();
				}
				aBuffer.put((byte) 2);
				for (int i = 0; i < aTotalSize; i++) {
					
					if(profileType == 22 || profileType == 23)
					{
					
					 double aVal = ((Double)driftTimeListL.get(i)).doubleValue();
				     aBuffer.putDouble(aVal);
					
					aVal = ((Double)similarityScoreListL.get(i)).doubleValue();
					
					aBuffer.putDouble(aVal);
					}
					// MZList
					aBuffer.putDouble(aMByZList.get(i));

					// Intensity
					aBuffer.putDouble(aIntensityList.get(i));

					// Charge
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) (aSubChargeList.size());
					aBuffer.put(aChargeListSize);
					for (int aCharge: aSubChargeList) {
						aBuffer.put((byte) aCharge);
					}
				}
			}

			byte[] aLCMSDataArray = aBuffer.array();
			
			aProfileScanDetails = new ScanDetails();
			aProfileScanDetails.setSize(aTotalSize);
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			aProfileScanDetails.setProfileDetailsBytesToRead(aLCMSDataArray.length);

			if(itsIsPeaklistAlignment) {
				
				itsAlignedPeaklistRaf.seek(aOffSet);
				itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aNumOfBytes);
				alignedPeaklistScanDetailsMap.put(theProfileNo, aProfileScanDetails);
			}
			else
			{
				itsLCMSProfileDetailsRaf.seek(aOffSet);
				itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aNumOfBytes);
				lcmsScanDetailsMap.put(theProfileNo, aProfileScanDetails);
				
			}
			aBuffer.clear();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

	}

	
	public static ProfileDetailsData readLCMSProfileDetails(int theProfileNo, String theParentProfileName , int profileType, boolean isCompleteDataNeeded, Map<Double, ArrayList<Double>> productIonMzIntensityDtMap){
		
		ProfileDetailsData aProfileDetails =null;
		ScanDetails aProfileScanDetails = null;
		
		try {
			
			//Open RAF stream
			openLCMSProfileDetailsStream(theParentProfileName.trim() , itsIsPeaklistAlignment);
			
			if(itsIsPeaklistAlignment){
				aProfileScanDetails = alignedPeaklistScanDetailsMap.get(theProfileNo);
			}else{
				aProfileScanDetails = lcmsScanDetailsMap.get(theProfileNo);
			}
			
			if(aProfileScanDetails == null){
				return null;
			}
			//Create list elements
			List<Double> aMByZList = new ArrayList<Double>();
			List<Double> driftTimeListL = null;
			List similarityScoreListL  = null;
			driftTimeListL = new ArrayList<Double>();
			similarityScoreListL = new ArrayList<Double>();
			List<Double> aIntensityList = new ArrayList<Double>();
			List<List<Integer>> aChargeStateList = new ArrayList<List<Integer>>();
			List<Integer> aMatchMSMSCountList = null;
			List<Integer> aRowIndexList = null;
			List<Integer> aSubChargeList = new ArrayList<Integer>();
			List<Integer> aNoOfHitsList = new ArrayList<Integer>();
			List<String> aCEFAdductList = null;
			List<String> aIonTypeList = null;
			List<String> aIsotopicLevelList = null;
			List<String> aBaseFileNameList = null;
			List<Double> aRetentionTimeList = null;
			
			int aTotalMZCount = aProfileScanDetails.getSize();
			int aNumOfBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			int j=0, aCEFAdductLength = 0, aChargeListSize = 0, aIonTypeLength = 0 , aIsotopicLevelLength = 0;
			short aBaseFileNameLength = 0;
			byte aMSLevel = 0;
			
			String aCEFAdduct ="";
			String aIonType ="";
			String aBaseFileName ="";
			String aIsotopicLevel = "";
			
			
			ByteBuffer aBuffer = ByteBuffer.allocate(128);
			
			File aNoOfHitsFile = null;
			
			if(aBuffer.capacity() < aNumOfBytesToRead){
				aBuffer = ByteBuffer.allocate(aNumOfBytesToRead * 2);
			}else{
				aBuffer.clear();
			}
			
			if(itsIsPeaklistAlignment){
				itsAlignedPeaklistRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
				itsAlignedPeaklistRaf.read(aBuffer.array(), 0, aNumOfBytesToRead);	
				aNoOfHitsFile = new File( itsAlignedPeaklistFileFolderPath + System.getProperty("file.separator")+ theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+ DOT_SCAN);
				
			}else{
				itsLCMSProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
				itsLCMSProfileDetailsRaf.read(aBuffer.array(), 0, aNumOfBytesToRead);	
				aNoOfHitsFile = new File(itsLCMSParentFolderPath+ System.getProperty("file.separator")+ theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+ DOT_SCAN);	
			}
			
			byte aIonTypeByteArray[] =null;
			byte aCEFAdductByteArray[] = null;
			byte aIsotopicLevelArray[] =null;
			byte aBaseFileNameByteArray[] = null;
			
			aProfileDetails = new ProfileDetailsData(); 
			
			//The first byte of the record holds the MS level
			aMSLevel = aBuffer.get(); 
			
			if(aMSLevel == 1){
				
				driftTimeListL = new ArrayList<Double>();
				aRetentionTimeList = new ArrayList<Double>();
				aIonTypeList = new ArrayList<String>();
				aCEFAdductList = new ArrayList<String>();
				aIsotopicLevelList  = new ArrayList<String>();
				aRowIndexList = new ArrayList<Integer>();
				aBaseFileNameList = new ArrayList<String>();
				aMatchMSMSCountList = new ArrayList<Integer>();
				
				if(!aNoOfHitsFile.exists()){
					
					if(itsIsPeaklistAlignment){
						
							
						for (int i = 0; i < aTotalMZCount; i++) {
							
							if(profileType == 22|| profileType == 23){
					        	driftTimeListL.add(new Double(aBuffer.getDouble()));
					        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
					        }else{
					        	driftTimeListL.add(new Double(-1));
								similarityScoreListL.add(new Double(0));
					        }
							
							aMByZList.add(new Double(aBuffer.getDouble()));
							aIntensityList.add(new Double(aBuffer.getDouble()));
							
							aChargeListSize = (int)aBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int)aBuffer.get());
							}

							aChargeStateList.add(aSubChargeList);
							aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
							aRowIndexList.add(new Integer(aBuffer.getInt()));
							
							aIonTypeLength = aBuffer.get();
								
							if(aIonTypeLength>0){
									
								aIonTypeByteArray = new byte[aIonTypeLength];
								
								for(j=0;j<aIonTypeLength;j++){
									
									aIonTypeByteArray[j] = aBuffer.get();
								}
									
								aIonType = new String(aIonTypeByteArray);
								
							}
							
							aIonTypeList.add(aIonType);
							aIonType ="";
						
							
						
							aCEFAdductLength = aBuffer.get();
									
							if(aCEFAdductLength >0){
								
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								
								for(j=0;j<aCEFAdductLength;j++){
									
									aCEFAdductByteArray[j] = aBuffer.get();
								}
								
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct="";
								
							
							aIsotopicLevelLength = aBuffer.get();
							
							if(aIsotopicLevelLength >0){
							
								aIsotopicLevelArray = new byte[aIsotopicLevelLength];
							
								for(j =0; j< aIsotopicLevelLength ; j++){
									
									aIsotopicLevelArray[j] = aBuffer.get();
								}
								
								aIsotopicLevel = new String(aIsotopicLevelArray);
							}else if(aIsotopicLevelLength == -1){
								
								aIsotopicLevel = null;
							}
							
							aIsotopicLevelList.add(aIsotopicLevel);
							aIsotopicLevel ="";

							aNoOfHitsList.add(new Integer(0));
					
							//Read Base File Names For Data-Sets
							aBaseFileNameLength = aBuffer.getShort();
								
							aBaseFileNameByteArray = new byte[Math.max(aBaseFileNameLength, 0)];
								
								for(short k=0;k<aBaseFileNameLength;k++){
									
									aBaseFileNameByteArray[k] = aBuffer.get();
								}
								
								aBaseFileName = new String(aBaseFileNameByteArray);
								
							aBaseFileNameList.add(aBaseFileName);
							aBaseFileName = "";
							//Read matched MS/MS Count
							aMatchMSMSCountList.add((int)aBuffer.getShort());
						}
						
					}else{
						aBaseFileName = itsLCMSPeaklistDetectionBaseFileName;
						for (int i = 0; i < aTotalMZCount; i++) {
							if(profileType == 22|| profileType == 23){
					        	driftTimeListL.add(new Double(aBuffer.getDouble()));
					        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
					        }else{
					        	driftTimeListL.add(new Double(-1));
								similarityScoreListL.add(new Double(0));
					        }
							aMByZList.add(new Double(aBuffer.getDouble()));
							aIntensityList.add(new Double(aBuffer.getDouble()));
							
							aChargeListSize = (int)aBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int)aBuffer.get());
							}

							aChargeStateList.add(aSubChargeList);
							aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
							aRowIndexList.add(new Integer(aBuffer.getInt()));
							
							aIonTypeLength = aBuffer.get();
								
							if(aIonTypeLength>0){
									
								aIonTypeByteArray = new byte[aIonTypeLength];
								
								for(j=0;j<aIonTypeLength;j++){
									
									aIonTypeByteArray[j] = aBuffer.get();
								}
									
								aIonType = new String(aIonTypeByteArray);
								
							}
							
							aIonTypeList.add(aIonType);
							aIonType ="";
						
							
						
							aCEFAdductLength = aBuffer.get();
									
							if(aCEFAdductLength >0){
								
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								
								for(j=0;j<aCEFAdductLength;j++){
									
									aCEFAdductByteArray[j] = aBuffer.get();
								}
								
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct="";
								
							
							aIsotopicLevelLength = aBuffer.get();
							
							if(aIsotopicLevelLength >0){
							
								aIsotopicLevelArray = new byte[aIsotopicLevelLength];
							
								for(j =0; j< aIsotopicLevelLength ; j++){
									
									aIsotopicLevelArray[j] = aBuffer.get();
								}
								
								aIsotopicLevel = new String(aIsotopicLevelArray);
							}
							
							aIsotopicLevelList.add(aIsotopicLevel);
							aIsotopicLevel ="";

							//Read matched MS/MS Count
							aMatchMSMSCountList.add((int)aBuffer.getShort());
							aNoOfHitsList.add(new Integer(0));
							aBaseFileNameList.add(aBaseFileName);
						}
					}
					
				}else{
					//If File Exists
					
					 RandomAccessFile aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile,READ_WRITE_MODE);
				     int aNoOfHitsBytes = (int)aNoOfHitsRAF.length();
				     
					 ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
				      
				     aNoOfHitsRAF.seek(0);
				     aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);	
				     
				     if(itsIsPeaklistAlignment){
				    	 
				    	 for (int i = 0; i < aTotalMZCount; i++) {
				    		 
				    		 if(profileType == 22|| profileType == 23){
				    			 driftTimeListL.add(new Double(aBuffer.getDouble()));
				    			 similarityScoreListL.add(new Double(aBuffer.getDouble()));
						        }else{
						        	driftTimeListL.add(new Double(-1));
									similarityScoreListL.add(new Double(0));
						        }
				    		 
				    		 aMByZList.add(new Double(aBuffer.getDouble()));
							 aIntensityList.add(new Double(aBuffer.getDouble()));
							 
							 aChargeListSize = (int)aBuffer.get();
							 aSubChargeList = new ArrayList<Integer>();
								
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int)aBuffer.get());
							}

							aChargeStateList.add(aSubChargeList);
							aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
							aRowIndexList.add(new Integer(aBuffer.getInt()));
								
							aIonTypeLength = aBuffer.get();
									
							if(aIonTypeLength>0){
										
								aIonTypeByteArray = new byte[aIonTypeLength];
									
								for(j=0;j<aIonTypeLength;j++){
										
									aIonTypeByteArray[j] = aBuffer.get();
								}
										
								aIonType = new String(aIonTypeByteArray);
								
							}
								
							aIonTypeList.add(aIonType);
							aIonType ="";
							
							
							aCEFAdductLength = aBuffer.get();
									
							if(aCEFAdductLength >0){
								
								aCEFAdductByteArray = new byte[aCEFAdductLength];
								
								for(j=0;j<aCEFAdductLength;j++){
									
									aCEFAdductByteArray[j] = aBuffer.get();
								}
								
								aCEFAdduct = new String(aCEFAdductByteArray);
							}
							
							aCEFAdductList.add(aCEFAdduct);
							aCEFAdduct="";
								
							
							aIsotopicLevelLength = aBuffer.get();
							
							if(aIsotopicLevelLength >0){
							
								aIsotopicLevelArray = new byte[aIsotopicLevelLength];
							
								for(j =0; j< aIsotopicLevelLength ; j++){
									
									aIsotopicLevelArray[j] = aBuffer.get();
								}
								
								aIsotopicLevel = new String(aIsotopicLevelArray);
							}else if(aIsotopicLevelLength == -1){
								
								aIsotopicLevel = null;
							}
							
							aIsotopicLevelList.add(aIsotopicLevel);
							aIsotopicLevel ="";
							
							
								
							//Read Base File Names For Data-Sets
							aBaseFileNameLength = aBuffer.getShort();
								
								aBaseFileNameByteArray = new byte[Math.max(aBaseFileNameLength, 0)];
								
									for(short k=0;k<aBaseFileNameLength;k++){
										
										aBaseFileNameByteArray[k] = aBuffer.get();
									}
									
									aBaseFileName = new String(aBaseFileNameByteArray);
								
							aBaseFileNameList.add(aBaseFileName);
							aBaseFileName = "";
							//Read matched MS/MS Count
							aMatchMSMSCountList.add((int)aBuffer.getShort());
							aNoOfHitsList.add(new Integer(aNoOfHitsBuffer.getInt()));
							
				         }
				      }else{
				    	  
				    	  aBaseFileName = itsLCMSPeaklistDetectionBaseFileName;
							for (int i = 0; i < aTotalMZCount; i++) {
								
								if(profileType == 22|| profileType == 23){
					        		driftTimeListL.add(new Double(aBuffer.getDouble()));
					        		similarityScoreListL.add(new Double(aBuffer.getDouble()));
					        	}else{
					        		driftTimeListL.add(new Double(-1));
									similarityScoreListL.add(new Double(0));
					        	}
								aMByZList.add(new Double(aBuffer.getDouble()));
								aIntensityList.add(new Double(aBuffer.getDouble()));
								
								aChargeListSize = (int)aBuffer.get();
								aSubChargeList = new ArrayList<Integer>();
								
								for (j = 0; j < aChargeListSize; j++) {
									aSubChargeList.add((int)aBuffer.get());
								}

								aChargeStateList.add(aSubChargeList);
								aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
								aRowIndexList.add(new Integer(aBuffer.getInt()));
								
								aIonTypeLength = aBuffer.get();
									
								if(aIonTypeLength>0){
										
									aIonTypeByteArray = new byte[aIonTypeLength];
									
									for(j=0;j<aIonTypeLength;j++){
										
										aIonTypeByteArray[j] = aBuffer.get();
									}
										
									aIonType = new String(aIonTypeByteArray);
									
								}
								
								aIonTypeList.add(aIonType);
								aIonType ="";
							
								
							
								aCEFAdductLength = aBuffer.get();
										
								if(aCEFAdductLength >0){
									
									aCEFAdductByteArray = new byte[aCEFAdductLength];
									
									for(j=0;j<aCEFAdductLength;j++){
										
										aCEFAdductByteArray[j] = aBuffer.get();
									}
									
									aCEFAdduct = new String(aCEFAdductByteArray);
								}
								
								aCEFAdductList.add(aCEFAdduct);
								aCEFAdduct="";
									
								
								aIsotopicLevelLength = aBuffer.get();
								
								if(aIsotopicLevelLength >0){
								
									aIsotopicLevelArray = new byte[aIsotopicLevelLength];
								
									for(j =0; j< aIsotopicLevelLength ; j++){
										
										aIsotopicLevelArray[j] = aBuffer.get();
									}
									
									aIsotopicLevel = new String(aIsotopicLevelArray);
								}
								
								aIsotopicLevelList.add(aIsotopicLevel);
								aIsotopicLevel ="";
								
								//Read matched MS/MS Count
								aMatchMSMSCountList.add((int)aBuffer.getShort());
								aNoOfHitsList.add(new Integer(aNoOfHitsBuffer.getInt()));
								aBaseFileNameList.add(aBaseFileName);
							}
				      }
				  	
				      if(aNoOfHitsRAF != null){
				    	  aNoOfHitsRAF.close();
				    	  aNoOfHitsRAF = null;
				      }
				      
				      aNoOfHitsBuffer.clear();
				}
			}else if(aMSLevel == 0){
				
				aMatchMSMSCountList = null;
				aRetentionTimeList = new ArrayList<Double>();
				aIonTypeList = new ArrayList<String>();
				aCEFAdductList = new ArrayList<String>();
				aIsotopicLevelList  = new ArrayList<String>();
				aRowIndexList = new ArrayList<Integer>();
				aBaseFileNameList = new ArrayList<String>();
				
				if(itsIsPeaklistAlignment){

					for (int i = 0; i < aTotalMZCount; i++) {
						
						
						if(profileType == 22|| profileType == 23){
				        	driftTimeListL.add(new Double(aBuffer.getDouble()));
				        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
				        }else{
				        	driftTimeListL.add(new Double(-1));
				        	similarityScoreListL.add(new Double(0));
				        }
						aMByZList.add(new Double(aBuffer.getDouble()));
						aIntensityList.add(new Double(aBuffer.getDouble()));
						
						aChargeListSize = (int)aBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						
						for (j = 0; j < aChargeListSize; j++) {
							aSubChargeList.add((int)aBuffer.get());
						}

						aChargeStateList.add(aSubChargeList);
						aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
						aRowIndexList.add(new Integer(aBuffer.getInt()));

						aIonTypeLength = aBuffer.get();
							
						if(aIonTypeLength>0){
								
							aIonTypeByteArray = new byte[aIonTypeLength];
							
							for(j=0;j<aIonTypeLength;j++){
								
								aIonTypeByteArray[j] = aBuffer.get();
							}
								
							aIonType = new String(aIonTypeByteArray);
							
						}
						
						aIonTypeList.add(aIonType);
						aIonType ="";
						
						aCEFAdductLength = aBuffer.get();
								
						if(aCEFAdductLength >0){
							
							aCEFAdductByteArray = new byte[aCEFAdductLength];
							
							for(j=0;j<aCEFAdductLength;j++){
								
								aCEFAdductByteArray[j] = aBuffer.get();
							}
							
							aCEFAdduct = new String(aCEFAdductByteArray);
						}
						
						aCEFAdductList.add(aCEFAdduct);
						aCEFAdduct="";
							
						
						aIsotopicLevelLength = aBuffer.get();
						
						if(aIsotopicLevelLength >0){
						
							aIsotopicLevelArray = new byte[aIsotopicLevelLength];
						
							for(j =0; j< aIsotopicLevelLength ; j++){
								
								aIsotopicLevelArray[j] = aBuffer.get();
							}
							
							aIsotopicLevel = new String(aIsotopicLevelArray);
						}
						
						aIsotopicLevelList.add(aIsotopicLevel);
						aIsotopicLevel ="";
						aNoOfHitsList.add(new Integer(0));

						//Read Base File Names For Data-Sets
						aBaseFileNameLength = aBuffer.getShort();
							
						
						if(aBaseFileNameLength >0){
							
							aBaseFileNameByteArray = new byte[aBaseFileNameLength];
							
								for(j=0;j<aBaseFileNameLength;j++){
									
									aBaseFileNameByteArray[j] = aBuffer.get();
								}
								
								aBaseFileName = new String(aBaseFileNameByteArray);
						}
							
						aBaseFileNameList.add(aBaseFileName);
						aBaseFileName = "";
					}
				} else {
					for (int i = 0; i < aTotalMZCount; i++) {
						if(profileType == 22 || profileType == 23){
				        	driftTimeListL.add(new Double(aBuffer.getDouble()));
				        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
				        }else{
				        	driftTimeListL.add(new Double(-1));
				        	similarityScoreListL.add(new Double(0));
				        }
						aMByZList.add(new Double(aBuffer.getDouble()));
						aIntensityList.add(new Double(aBuffer.getDouble()));
						
						aChargeListSize = (int)aBuffer.get();
						aSubChargeList = new ArrayList<Integer>();
						
						for (j = 0; j < aChargeListSize; j++) {
							aSubChargeList.add((int)aBuffer.get());
						}

						aChargeStateList.add(aSubChargeList);
						aRetentionTimeList.add(new  Double(aBuffer.getDouble()));
						aRowIndexList.add(new Integer(aBuffer.getInt()));

						aIonTypeLength = aBuffer.get();
							
						if(aIonTypeLength>0){
								
							aIonTypeByteArray = new byte[aIonTypeLength];
							
							for(j=0;j<aIonTypeLength;j++){
								
								aIonTypeByteArray[j] = aBuffer.get();
							}
								
							aIonType = new String(aIonTypeByteArray);
							
						}
						
						aIonTypeList.add(aIonType);
						aIonType ="";
						
						aCEFAdductLength = aBuffer.get();
								
						if(aCEFAdductLength >0){
							
							aCEFAdductByteArray = new byte[aCEFAdductLength];
							
							for(j=0;j<aCEFAdductLength;j++){
								
								aCEFAdductByteArray[j] = aBuffer.get();
							}
							
							aCEFAdduct = new String(aCEFAdductByteArray);
						}
						
						aCEFAdductList.add(aCEFAdduct);
						aCEFAdduct="";
							
						
						aIsotopicLevelLength = aBuffer.get();
						
						if(aIsotopicLevelLength >0){
						
							aIsotopicLevelArray = new byte[aIsotopicLevelLength];
						
							for(j =0; j< aIsotopicLevelLength ; j++){
								
								aIsotopicLevelArray[j] = aBuffer.get();
							}
							
							aIsotopicLevel = new String(aIsotopicLevelArray);
						}
						
						aIsotopicLevelList.add(aIsotopicLevel);
						aIsotopicLevel ="";
						aNoOfHitsList.add(new Integer(0));
						aBaseFileNameList.add(null);
					}
				}
			} else {
				for (int i = 0; i < aTotalMZCount; i++) {
					if(profileType == 22|| profileType == 23){
			        	driftTimeListL.add(new Double(aBuffer.getDouble()));
			        	similarityScoreListL.add(new Double(aBuffer.getDouble()));
			        }else{
			        	driftTimeListL.add(new Double(-1));
			        	similarityScoreListL.add(new Double(0));
			        }
					aMByZList.add(new Double(aBuffer.getDouble()));
					aIntensityList.add(new Double(aBuffer.getDouble()));
					
					aChargeListSize = (int)aBuffer.get();
					aSubChargeList = new ArrayList<Integer>();
					
					for (j = 0; j < aChargeListSize; j++) {
						aSubChargeList.add((int)aBuffer.get());
					}
					aChargeStateList.add(aSubChargeList);
					aNoOfHitsList.add(new Integer(0));
				}
			}
			
			aProfileDetails.setMzList(aMByZList);
			aProfileDetails.setDriftTimeList(driftTimeListL);
			aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
			aProfileDetails.setIntensityList(aIntensityList);
			aProfileDetails.setChargeList(aChargeStateList);
			aProfileDetails.setNumberOfHitsList(aNoOfHitsList);
		
			if((profileType == 22|| profileType== 23) && aMSLevel > 1 && !isCompleteDataNeeded && productIonMzIntensityDtMap!=null && productIonMzIntensityDtMap.size()>0){
				
				/*Convert the ion mobility MS/MS data into the profile details format used for rendering*/
				
				getDataVectorCorrespondingToMzFromMsMsData(aProfileDetails,productIonMzIntensityDtMap,null);
				
			}
			
			if(aMSLevel==0 || aMSLevel==1){
				aProfileDetails.setRowIndexList(aRowIndexList);
				aProfileDetails.setIonTypeList(aIonTypeList);
				aProfileDetails.setCefAdductList(aCEFAdductList);
				aProfileDetails.setBaseFileNameList(aBaseFileNameList);
				aProfileDetails.setIsotopeLabelList(aIsotopicLevelList);
				aProfileDetails.setRetentionTimeList(aRetentionTimeList);
			
				if(aMSLevel==1){
					aProfileDetails.setMatchedMsmsDataFileCountList(aMatchMSMSCountList);
				}
			}
			
		} catch (Exception theException) {
			theException.printStackTrace();

		}
		
		return aProfileDetails;
	}

    public static ProfileDetailsData readLCMSProfileDetails(int theProfileNo, String theParentProfileName, int profileType) {
        boolean isCompleteDataNeededL = false;
        Map<Double, ArrayList<Double>> productIonMzIntensityDtMapL = null;
        return readLCMSProfileDetails(theProfileNo, theParentProfileName, profileType, isCompleteDataNeededL, productIonMzIntensityDtMapL);
    }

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

    private static void readLCMSPeakBaseFileNameFile() {
        BufferedReader aBufferedReader = null;
        try {
            aBufferedReader = new BufferedReader(new FileReader(itsLCMSPeakBaseFileNameFile));
            String isAlignedString = aBufferedReader.readLine().trim();
            String aBaseFileName = "";
            isAlignedString = isAlignedString.substring(isAlignedString.indexOf('=') + 1, isAlignedString.length());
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
            if (theParentProfileName == null) {
                return;
            }
            if (theProfileType == LIPID_QUANTITATION || theProfileType == PROCESSED_DATA_PROFILE) {
                aCurrentProfileDetailsFolderPath = itsLipidQuantitationProfileDetailsFolderPath + aFileSep + theParentProfileName;
            } else {
                aCurrentProfileDetailsFolderPath = itsMSandMSMSProfileDetailsFolderPath + aFileSep + theParentProfileName;
            }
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
            if (theProfileType == LIPID_QUANTITATION || theProfileType == PROCESSED_DATA_PROFILE) {
                itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep + FileBundle.getValue("MZ_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
            } else {
                itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + aFileSep + FileBundle.getValue("PROFILE_DETAILS_SCAN_FILE"), READ_WRITE_MODE);
            }
            if (itsProfileDetailsOtherDataRaf != null) {
                itsProfileDetailsOtherDataRaf.close();
            }
            if (theProfileType == LIPID_QUANTITATION || theProfileType == PROCESSED_DATA_PROFILE) { // these types also keep the intensity/charge-state file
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

            long aProfileDetailsOffSet = itsProfileDetailsRaf.length();
            int aTotalMZCount = aMByZList.size();
            int aMZIntensityPairNoOfBytes = 0;
            int aProfileDetailsTotalBytesWritten = 0;

            byte aAdductLen = 0;
            byte aChargeListSize = 0;
            byte aIonTypeLength = 0;
            byte[] aProfileDetailsBufferArray = null;
            itsProfileDetailsRaf.seek(aProfileDetailsOffSet);

            if (theProfileType == WATERS_PKL && isRetentionTimeAvailable && isDriftTimeAvailable) {// with retention time and drift time
                aProfileDetailsBuffer = ByteBuffer.allocate(64);
                for (int i = 0; i < aTotalMZCount; i++) {
                    aProfileDetailsBuffer.putDouble(((Double) aMByZList.get(i)));
                    aProfileDetailsBuffer.putDouble(((Double) aIntensityList.get(i)));
                    aSubList = aChargeList.get(i);
                    aChargeListSize = (byte) aSubList.size();
                    aProfileDetailsBuffer.put(aChargeListSize);
                    for (int aCharge : aSubList) {
                        aProfileDetailsBuffer.put((byte) aCharge);
                    }

                    aProfileDetailsBuffer.putDouble(((Double) aRetentionTimeList.get(i)));
                    aProfileDetailsBuffer.putDouble(((Double) aDriftTimeList.get(i)));
                    aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
                    aMZIntensityPairNoOfBytes += (8 * 2) + (8 * 2) + 1 + aChargeListSize;
                    itsProfileDetailsRaf.write(aProfileDetailsBufferArray, 0, aMZIntensityPairNoOfBytes);
                    aProfileDetailsBuffer.clear();
                    aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
                    aMZIntensityPairNoOfBytes = 0;
                }
            } else if (theProfileType == AGILENT_CEF) {
                aProfileDetailsBuffer = ByteBuffer.allocate(128);
                if (isAgilentCEFAdductAvailable) {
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
                        aMZIntensityPairNoOfBytes += 8 * 3 + aChargeListSize + aIonTypeLength + aAdductLen + 3;
                        itsProfileDetailsRaf.write(aProfileDetailsBufferArray, 0, aMZIntensityPairNoOfBytes);
                        aProfileDetailsBuffer.clear();
                        aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
                        aMZIntensityPairNoOfBytes = 0;
                    }
                } else {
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
                        aMZIntensityPairNoOfBytes += 8 * 3 + aChargeListSize + aIonTypeLength + 2;
                        itsProfileDetailsRaf.write(aProfileDetailsBufferArray, 0, aMZIntensityPairNoOfBytes);
                        aProfileDetailsBuffer.clear();
                        aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
                        aMZIntensityPairNoOfBytes = 0;
                    }
                }
            } else {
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
            aProfileScanDetails = new ScanDetails();
            aProfileScanDetails.setSize(aTotalMZCount);
            aProfileScanDetails.setProfileDetailsOffSet(aProfileDetailsOffSet);
            aProfileScanDetails.setProfileDetailsBytesToRead(aProfileDetailsTotalBytesWritten);
            aProfileDetailsBuffer.clear();
            scanDetailsMap.put(theProfileNo, aProfileScanDetails);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }// It is Alignment or not?

	/****************************************************************************************************************************
	 * Description......: Opens the profile details file of the given parent profile for update. Before switching,
	 * the scan details map and the peak base file name file of the previously opened profile are written.
	 * 
	 * @param theParentProfileName Name of the parent profile folder
	 * @param theIsRANSANAligner   true if the aligned peaklist file is to be opened
	 ******************************************************************************************************************************/
	public static void openLCMSProfileDetailsStreamForUpdate(String theParentProfileName, boolean theIsRANSANAligner) {
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theParentProfileName;
		try {
			boolean itsIsPreviousPeaklistAlignmentValue = itsIsPeaklistAlignment;
			itsIsPeaklistAlignment = theIsRANSANAligner;
			// Nothing to do if the requested profile folder is already open
			if (theParentProfileName == null || !itsIsPeaklistAlignment
					&& aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsLCMSParentFolderPath)
					|| itsIsPeaklistAlignment
					&& aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsAlignedPeaklistFileFolderPath)) {
				return;
			}
			// Save the scan details of the previously opened profile
			if (itsIsPreviousPeaklistAlignmentValue) {
				writeProfileScanDetailsMapFile(alignedPeaklistScanDetailsMap, itsAlignedPeaklistFileFolderPath);
				itsLCMSPeakBaseFileNameFile = new File(itsAlignedPeaklistFileFolderPath + FILE_SEP
						+ FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			} else {
				writeProfileScanDetailsMapFile(lcmsScanDetailsMap, itsLCMSParentFolderPath);
				itsLCMSPeakBaseFileNameFile = new File(itsLCMSParentFolderPath + FILE_SEP
						+ FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			}
			BufferedWriter aWriter = null;
			try {
				if (itsIsPreviousPeaklistAlignmentValue && !itsAlignedPeaklistFileFolderPath.equals("")) {
					aWriter = new BufferedWriter(new FileWriter(itsLCMSPeakBaseFileNameFile));
					aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY") + Boolean.toString(true));
					aWriter.flush();
					aWriter.close();
				} else if (!itsLCMSParentFolderPath.equals("")) {
					aWriter = new BufferedWriter(new FileWriter(itsLCMSPeakBaseFileNameFile));
					aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY") + Boolean.toString(false) + "\n");
					aWriter.write(MenuBundle.getValue("BASE_FILE_NAME_KEY") + itsLCMSPeaklistDetectionBaseFileName);
					aWriter.flush();
					aWriter.close();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			itsLCMSPeakBaseFileNameFile = new File(aCurrentProfileDetailsFolderPath + FILE_SEP
					+ FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			itsLCMSPeaklistDetectionBaseFileName = null;
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory()) {
				aParentProfileFolderFile.mkdirs();
			}
			// Open the profile details file of the requested profile
			if (itsIsPeaklistAlignment) {
				itsAlignedPeaklistFileFolderPath = aCurrentProfileDetailsFolderPath;
				alignedPeaklistScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				if (itsAlignedPeaklistRaf != null) {
					itsAlignedPeaklistRaf.close();
				}
				itsAlignedPeaklistRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP
						+ FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
				itsLCMSPeaklistDetectionBaseFileName = null;
			} else {
				itsLCMSParentFolderPath = aCurrentProfileDetailsFolderPath;
				lcmsScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				if (itsLCMSProfileDetailsRaf != null) {
					itsLCMSProfileDetailsRaf.close();
				}
				itsLCMSProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP
						+ FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/****************************************************************************************************************************
	 * Description......: Writes the LCMS profile details for Align data.
	 * 
	 * @param theProfileNo      Profile no. of the scan in the profile cache file
	 * @param theProfileDetails Profile details object to be written in the cache
	 *                          file
	 * @param theMSLevel        MS level of the scan
	 ******************************************************************************************************************************/
	public static void writeLCMSProfileDetailsFileForUpdate(int theProfileNo, ProfileDetailsData theProfileDetails,
			int theMSLevel) {
		List<Double> aMByZList = null;// Stores Mz List List
		List<Double> aIntensityList = null;// Stores Intensities List
		List<Double> aRetentionTimeList = null;// Stores RetentionTime List
		List<Integer> aRowIndexList = null;// Stores RowIndexes List
		List<Integer> aMatchedMSMSDataFileCountList = null;// Stores matchedMSMSDataFileCount List
		List<Integer> aSubChargeList = null;// Store's SubList of ChargeList
		List<List<Integer>> aChargeStateList = null;// Stores ChargeState List
		List<String> aBaseFileNameList = null;// Stores BaseFileName List
		List<String> aCEFAdductList = null;// Stores cefAdduct List
		List<String> aIonTypeList = null;// Stores IonList
		List<String> aIsotopicLevelList = null;// Stores Levels List
		ByteBuffer aBuffer = ByteBuffer.allocate(512);
		String aIonType = ""; // Stores ION type.
		String aCEFAdduct = "";// Stores CEFADDUCT.
		String aBaseFileName = "";// Stores Base File Name.
		String aIsotopicLevel = "";// Stores Isotopic Level.
		ScanDetails aProfileScanDetails = null;// Store's ProfileDataPoint. i.e OffSet & BytetoRead.
		try {

			aMByZList = theProfileDetails.getMzList();// Get's The MzList
			aIntensityList = theProfileDetails.getIntensityList();// Get's The IntensityList
			aChargeStateList = theProfileDetails.getChargeList();// Get's The Chargestate list
			int aTotalSize = aMByZList.size();
			int aMZIntensityPairNoOfBytes = 0;// It stores No of bytes required
			int aProfileDetailsTotalBytesWritten = 0;// It stores total no of Bytes written.
			byte aChargeListSize = 0;// It stores Size of the ChargeList.
			byte aIonTypeLength = 0;// It stores Ion Length.
			byte aCEFAdductLength = 0;// It stores cefAdduct Length.
			byte aIsotopicLevelLength = 0;// It stores IsotopicLevel Length.
			short aBaseFileNameLength = 0;// It stores BaseFileName Length.
			if (theMSLevel == 1 || theMSLevel == 0) {
				aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				aCEFAdductList = theProfileDetails.getCefAdductList();
				aIonTypeList = theProfileDetails.getIonTypeList();
				aBaseFileNameList = theProfileDetails.getBaseFileNameList();
				aIsotopicLevelList = theProfileDetails.getIsotopeLabelList();
				aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMsmsDataFileCountList();
				aRowIndexList = theProfileDetails.getRowIndexList();
			}
			long aOffSet = 0;

			if (itsIsPeaklistAlignment) {
				aOffSet = itsAlignedPeaklistRaf.length();
				itsAlignedPeaklistRaf.seek(aOffSet);
			} else {
				aOffSet = itsLCMSProfileDetailsRaf.length();
				itsLCMSProfileDetailsRaf.seek(aOffSet);
			}

			byte[] aLCMSDataArray = null;
			if (theMSLevel == 0) {

				aMZIntensityPairNoOfBytes++;
				aBuffer.put((byte) 0);
				for (int i = 0; i < aTotalSize; i++) {
					aBuffer.putDouble(aMByZList.get(i));
					aBuffer.putDouble(aIntensityList.get(i));
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();
					aBuffer.put(aChargeListSize);
					for (int aCharge : aSubChargeList) {
						aBuffer.put((byte) aCharge);
					}
					aBuffer.putDouble(aRetentionTimeList.get(i));
					aBuffer.putInt(aRowIndexList.get(i));
					aIonType = aIonTypeList.get(i);
					aIonTypeLength = (byte) aIonType.length();
					aBuffer.put(aIonTypeLength);
					if (aIonTypeLength > 0) {
						aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
					}
					aCEFAdduct = aCEFAdductList.get(i);
					aCEFAdductLength = (byte) aCEFAdduct.length();
					aBuffer.put(aCEFAdductLength);
					if (aCEFAdductLength > 0) {
						aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
					}
					aIsotopicLevel = aIsotopicLevelList.get(i);
					if (aIsotopicLevel != null) {
						aIsotopicLevelLength = (byte) aIsotopicLevel.length();
						aBuffer.put(aIsotopicLevelLength);
						if (aIsotopicLevelLength > 0) {
							aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						}
					} else {
						aIsotopicLevelLength = 0;
						aBuffer.put((byte) -1);
					}

					// An aligned level 0 record also stores a base file name per chunk, as level 1
					// does, with a two-byte length where -1 means null.
					if (itsIsPeaklistAlignment) {
						aBaseFileName = aBaseFileNameList.get(i);
						if (aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if (aBaseFileNameLength > 0) {
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
							}
						} else {
							aBaseFileNameLength = 0;
							aBuffer.putShort((short) -1);
						}
						aMZIntensityPairNoOfBytes += 2 + aBaseFileNameLength;
					}
					aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 24 + 4 + aChargeListSize + aIonTypeLength
							+ aCEFAdductLength + aIsotopicLevelLength + 4;

					aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
					aLCMSDataArray = aBuffer.array();
					if (itsIsPeaklistAlignment) {
						itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					} else {
						itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					}
					aMZIntensityPairNoOfBytes = 0;
					aBuffer.clear();
				}
			} else if (theMSLevel == 1) {
				if (itsIsPeaklistAlignment) {
					aMZIntensityPairNoOfBytes++;
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						aBuffer.putDouble(aMByZList.get(i));
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge : aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if (aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if (aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if (aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if (aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							aIsotopicLevelLength = 0;
							aBuffer.put((byte) -1);
						}
						aBaseFileName = aBaseFileNameList.get(i);
						if (aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if (aBaseFileNameLength > 0) {
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
							}
						} else {
							aBaseFileNameLength = 0;
							aBuffer.putShort((short) -1);
						}
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 24 + 4 + 2 + aChargeListSize
								+ aIonTypeLength + aBaseFileNameLength + aCEFAdductLength + aIsotopicLevelLength + 6;

						aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
						aLCMSDataArray = aBuffer.array();
						itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
						aMZIntensityPairNoOfBytes = 0;
						aBuffer.clear();
					}
				} else {
					if (itsLCMSPeaklistDetectionBaseFileName == null) {
						itsLCMSPeaklistDetectionBaseFileName = aBaseFileNameList.get(0);
					}
					aMZIntensityPairNoOfBytes++;
					aBuffer.put((byte) 1);
					for (int i = 0; i < aTotalSize; i++) {
						aBuffer.putDouble(aMByZList.get(i));
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();
						aBuffer.put(aChargeListSize);
						for (int aCharge : aSubChargeList) {
							aBuffer.put((byte) aCharge);
						}
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if (aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if (aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if (aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if (aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							aIsotopicLevelLength = 0;
							aBuffer.put((byte) -1);
						}
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 24 + 4 + 2 + aChargeListSize
								+ aIonTypeLength + aCEFAdductLength + aIsotopicLevelLength + 4;

						aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
						aLCMSDataArray = aBuffer.array();
						itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
						aMZIntensityPairNoOfBytes = 0;
						aBuffer.clear();
					}
				}
			} else {
				aMZIntensityPairNoOfBytes++;// 1
				aBuffer.put((byte) 2);// 1
				for (int i = 0; i < aTotalSize; i++) {
					aBuffer.putDouble(aMByZList.get(i));// 8+8=16
					aBuffer.putDouble(aIntensityList.get(i));
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();
					aBuffer.put(aChargeListSize);// 1
					for (int aCharge : aSubChargeList) {
						aBuffer.put((byte) aCharge);// 1*(size)
					}
					aMZIntensityPairNoOfBytes = aMZIntensityPairNoOfBytes + 16 + aChargeListSize + 1;
					aProfileDetailsTotalBytesWritten += aMZIntensityPairNoOfBytes;
					aLCMSDataArray = aBuffer.array();
					if (itsIsPeaklistAlignment) {
						itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					} else {
						itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aMZIntensityPairNoOfBytes);
					}
					aMZIntensityPairNoOfBytes = 0;
					aBuffer.clear();
				}
			}

			aProfileScanDetails = new ScanDetails();
			aProfileScanDetails.setSize(aTotalSize);
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			aProfileScanDetails.setProfileDetailsBytesToRead(aProfileDetailsTotalBytesWritten);
			if (itsIsPeaklistAlignment) {
				alignedPeaklistScanDetailsMap.put(theProfileNo, aProfileScanDetails);
			} else {
				lcmsScanDetailsMap.put(theProfileNo, aProfileScanDetails);
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/*****************************************************************************************************************************
	 * Description......: Recursive function, copies the content of source directory to destination directory.
	 * 
	 * @param theInputDir  Source location
	 * @param theOutputDir Destination location
	 ****************************************************************************************************************************/

	public static void copyDirectory(File theInputDir, File theOutputDir) {
		try {
			if (theInputDir.isDirectory()) {
				if (!theOutputDir.exists()) {
					theOutputDir.mkdir();
				}
				String[] aFileList = theInputDir.list();
				for (String aFile : aFileList) {
					copyDirectory(new File(theInputDir, aFile), new File(theOutputDir, aFile));
				}
			} else {
				CopyFile(theInputDir, theOutputDir);
			}
		} catch (IOException theIOException) {
			theIOException.printStackTrace();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/*****************************************************************************************************************************
	 * Description......: Copies a file from source file location to destination
	 * 
	 * @param theInputFile   Input file object
	 * @param theOutputFile  Output file object
	 * 
	 ******************************************************************************************************************************/

	public static void CopyFile(File theInputFile, File theOutputFile) throws Exception {
		FileInputStream aInputStream = new FileInputStream(theInputFile);
		FileOutputStream aOutputStream = new FileOutputStream(theOutputFile);
		byte[] aBuf = new byte[1024];
		int i = 0;
		while ((i = aInputStream.read(aBuf)) != -1) {
			aOutputStream.write(aBuf, 0, i);
		}
		aInputStream.close();
		aOutputStream.close();

	}

	/*****************************************************************************************************************************
	 * Description......: Writes the ChromatogramInformation object details in a cache file
	 * 
	 * @param chromatogramInformation Chromatogram information object
	 * @param theParentFolderPath     Parent folder path of the profile cache file
	 * 
	 ******************************************************************************************************************************/

	public static void writeChromatogramInfoFile(ChromatogramInformation chromatogramInformation,
			String theParentFolderPath) {

		try {
			if (theParentFolderPath.equals("") || chromatogramInformation == null
					|| chromatogramInformation.getMaxBasePeakIntensity() < 0
					|| chromatogramInformation.getMaxTotalIonCurrent() < 0) {
				return;
			}
			// Get the file object of the cache file to be written
			File aFile = new File(theParentFolderPath + System.getProperty("file.separator")
					+ FileBundle.getValue("CHROMATOGRAM_INFORMATION_FILE"));

			// Writing the object details in the file
			FileOutputStream aOutputStream = new FileOutputStream(aFile);
			ObjectOutputStream aOOS = new ObjectOutputStream(aOutputStream);
			aOOS.writeObject(chromatogramInformation);
			aOOS.flush();

			// Close stream
			aOutputStream.close();
			aOOS.close();

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	public static ChromatogramInformation readChromatogramInfoObj(
			String theParentFolderName) {
		ChromatogramInformation chromatogramInformationL = new ChromatogramInformation();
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
					double aIntensity = (new Double(aTempStr.substring(aTempStr
							.lastIndexOf("(") + 1, aTempStr.length() - 1)))
							.doubleValue();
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
					READ_MODE);
			long aAverageObservedIntensityDetailsRafLength = aAverageObservedIntensityDetailsRaf
					.length();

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
			if (!aFile.getParentFile().exists()) {
				aFile.getParentFile().mkdirs();
			}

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
		closeDataPointStreamForReadOnly();
		openDataPointStreamInReadMode(
				thePeakListID
						+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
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
		
		closeDataPointStreamForReadOnly();
	}

	public static void writeDataPointStream(int theScanNo, List theProfileDetails) {
		ByteBuffer aProfileDetailsBuffer = null;
		try {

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
			itsDataPointsRaf.seek(theOffset); // move to the offset position in
			// the file
			itsDataPointsRaf.read(aBuffer.array(), 0, aNumOfBytesToRead);
			for (int i = 0; i < theScanCount; i++) {
				int aScanNumber = aBuffer.getInt();
				double aMz = aBuffer.getDouble();
				double aIntensity = aBuffer.getDouble();
				double driftTimeL = aBuffer.getDouble();
				LcmsSimpleDataPoint point;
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
	
	public static LcmsDisplaySimplePeakList getDisplaySimplePeakList(
			PeakListDetails theSimplePeakList)
	{
		long currentTimeMillis = System.currentTimeMillis();
		PeakListRowDetails[] aPeakListRows = theSimplePeakList.getRows();
		LcmsDisplaySimplePeakList aDisplaySimplePeakList= new LcmsDisplaySimplePeakList(theSimplePeakList.getName(), theSimplePeakList.getRawDataFiles());
		for(int i=0;i<aPeakListRows.length ;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			LcmsDisplaySimplePeakListRow aDisplayPeakListRow = new LcmsDisplaySimplePeakListRow(peakListRow.getId());
			aDisplayPeakListRow.setHightlightColor(peakListRow.getHightlightColor());
			aDisplayPeakListRow.setCidValue(peakListRow.getCidValue());
			aDisplayPeakListRow.setMaxFoldChangeCorrespondsToMaxIntensity(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity());
			aDisplayPeakListRow.setMzRange(((LcmsPeakListRowDetails)peakListRow).getMzRange());
			aDisplayPeakListRow.setRtRange(((LcmsPeakListRowDetails)peakListRow).getRtRange());
			aDisplayPeakListRow.setPvalue(((LcmsPeakListRowDetails)peakListRow).getPvalue());
			aDisplayPeakListRow.setLcmsRawDataNormalizedResponseMap(((LcmsPeakListRowDetails)peakListRow).getLcmsRawDataNormalizedResponseMap());
			
			for(int k=0; k<theSimplePeakList.getRawDataFiles().length; k++)
			{
				LcmsChromatographicPeak aPeak = peakListRow.getPeak(theSimplePeakList.getRawDataFiles()[k]);
				if(aPeak != null){
					LcmsDisplaySimpleChromatographicPeak aDisplaySimpleChromatographicPeak = new LcmsDisplaySimpleChromatographicPeak(aPeak);
					aDisplaySimpleChromatographicPeak.setCidValue(aPeak.getCidValue());
					aDisplaySimpleChromatographicPeak.setCharge(aPeak.getCharge());
					aDisplaySimpleChromatographicPeak.setIsotopeLevel(aPeak.getIsotopeLevel());
					aDisplaySimpleChromatographicPeak.setLcmsPeakIdentity(aPeak.getLcmsPeakIdentity());
					aDisplaySimpleChromatographicPeak.setMatchedMsmsDataFileCount(aPeak.getMatchedMsmsDataFileCount());
					aDisplaySimpleChromatographicPeak.setNoOfHits(aPeak.getNoOfHits());
					aDisplaySimpleChromatographicPeak.setScanCount(aPeak.getScanCount());
					aDisplaySimpleChromatographicPeak.setOffset(aPeak.getOffset());
					aDisplaySimpleChromatographicPeak.setLcmsNormalizationResultInfo(aPeak.getLcmsNormalizationResultInfo());
					aDisplaySimpleChromatographicPeak.setChildProfileNoList(aPeak.getChildProfileNoList());
					aDisplaySimpleChromatographicPeak.setMaxRtRange(aPeak.getRawDataPointsRtRange().getMaximum());
					aDisplaySimpleChromatographicPeak.setMinRtRange(aPeak.getRawDataPointsRtRange().getMinimum());
					aDisplaySimpleChromatographicPeak.setPeakDetectedType(aPeak.getPeakDetectedType());
					aDisplayPeakListRow.addPeak(theSimplePeakList.getRawDataFiles()[k], aDisplaySimpleChromatographicPeak);
				}
			}
			aDisplaySimplePeakList.addRow(aDisplayPeakListRow);
		}
		currentTimeMillis=System.currentTimeMillis();
		return aDisplaySimplePeakList;
	}
	
	public static LcmsDataPoint readMzIntensiityRAWDataProfileDetails(int theProfileNo,int theProfileType,LcmsRange theMzRange) {

		ScanDetails aProfileScanDetails = null;
		double aFinalMz = -1;
		double aFinalIntensity = -1;
		double aRetentionTime=0.0d;
		int aStartIndex=-1;
		int aEndIndex =-1;
		byte j=0;
		byte aChargeListSize = 0;
		double aMz=0.0d;
		double aIntensity =0.0d;
		LcmsSimpleDataPoint point=null;
		try {
			if(scanDetailsMap.get(theProfileNo) == null)
				return null;
			aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			int aTotalMZCount = aProfileScanDetails.getSize();
			int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			itsProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead *2);
			itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(itsProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
				
				File aNoOfHitsFile = new File(itsParentFileFolderPath+FILE_SEP+theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
				if(aNoOfHitsFile.exists()){
					RandomAccessFile aNoOfHitsRAF  = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
					int aNoOfHitsBytes = (int)aNoOfHitsRAF.length();
					ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
					aNoOfHitsRAF.seek(0);
					aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);
					for (int i = 0; i < aTotalMZCount; i++) 
					{
						aMz = new Double(itsProfileDetailsBuffer.getDouble());
						aIntensity = new Double(itsProfileDetailsBuffer.getDouble());
						aChargeListSize = itsProfileDetailsBuffer.get();
						for (j = 0; j < aChargeListSize; j++) {
							itsProfileDetailsBuffer.get();
						}
						if(aMz>theMzRange.getMaximum())
						{
							break;
						}
						if(aStartIndex==-1 && (theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()))
						{
							aStartIndex=i;
							aEndIndex=i;
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
								
							}
							
						}
						
						if((theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()) && aEndIndex!=-1)
						{
							aEndIndex=i;
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
							}
						}

					}
					
					if (aNoOfHitsRAF != null) {
					
						aNoOfHitsRAF.close();
						aNoOfHitsRAF = null;
					}
					aNoOfHitsBuffer.clear();
				}else{
					for (int i = 0; i < aTotalMZCount; i++) 
					{
						aMz = new Double(itsProfileDetailsBuffer.getDouble());
						aIntensity = new Double(itsProfileDetailsBuffer.getDouble());
						aChargeListSize = itsProfileDetailsBuffer.get();
						for (j = 0; j < aChargeListSize; j++) {
							itsProfileDetailsBuffer.get();
						}
						if(aMz>theMzRange.getMaximum())
						{
							break;
						}
						if(aStartIndex==-1 && (theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()))
						{
							aStartIndex=i;
							aEndIndex=i;
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
								
							}
							
						}
						
						if((theMzRange.getMinimum() <= aMz && aMz < theMzRange.getMaximum()) && aEndIndex!=-1)
						{
							aEndIndex=i;
							if(aIntensity >= aFinalIntensity)
							{
								aFinalMz=aMz;
								aFinalIntensity = aIntensity;
							}
						}
						
					}
				}
				
			
			if(aFinalIntensity > -1) 
			{
				point = new LcmsSimpleDataPoint(aFinalMz, aFinalIntensity);
			}
			
			itsProfileDetailsBuffer.clear();
			
		}
		catch (Exception theException) {
			theException.printStackTrace();
		}
		
		return point;
	}
	
	/**
	 * This function is used to read a file using java serialization api
	 *
	 * @throws IOException
	 */
	public static PeakListDetails readPeakListObjectFromFile(int thePeakListID,String theLCMSFolderName) throws IOException
	{
		String aCurrentProfileDetailsFolderPath= itsLCMSProfileDetailsFolderPath +FILE_SEP+ theLCMSFolderName+FILE_SEP+thePeakListID+FileBundle.getValue("LCMS_PEAKLIST_OBJECT_DETAILS_FILE");
		File aFile= new File(aCurrentProfileDetailsFolderPath);
		PeakListDetails aPeakList=null;
		if(aFile.exists()){
			try
			{
				FileInputStream aFileInputStream = new FileInputStream(aCurrentProfileDetailsFolderPath);
				ObjectInputStream aObjectInputStream = new ObjectInputStream(aFileInputStream);
				aPeakList = (PeakListDetails) aObjectInputStream.readObject();
				aFileInputStream.close();
				aObjectInputStream.close();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return aPeakList;
	}
	
	/**
	 * This function is used to read display simple peaklist object
	 *
	 * @param thePeakListID
	 * @param theLCMSFolderName
	 * @throws IOException
	 */
	
	public static PeakListDetails readPeakListObjectForPCAFromFile(int thePeakListID,String theLCMSFolderName) throws IOException
	{
		String aCurrentProfileDetailsFolderPath= itsLCMSProfileDetailsFolderPath +FILE_SEP+ theLCMSFolderName+FILE_SEP+thePeakListID+FileBundle.getValue("LCMS_PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE");
		File aFile= new File(aCurrentProfileDetailsFolderPath);
		PeakListDetails aPeakList = null;
		if(aFile.exists()){
			try
			{
				FileInputStream aFileInputStream = new FileInputStream(aCurrentProfileDetailsFolderPath);
				ObjectInputStream aObjectInputStream = new ObjectInputStream(aFileInputStream);
				aPeakList = (PeakListDetails) aObjectInputStream.readObject();
				aFileInputStream.close();
				aObjectInputStream.close();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return aPeakList;
	 }
	
	public static double getLog2Value(double theValue) 
	{
		double aLog2Value=0;
		
		try 
		{
			if (theValue > 0)
				aLog2Value = Math.log(theValue) / Math.log(2);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return aLog2Value;
	}
	
	
	public static double getSquareRootValue(double theValue) 
	{
		double aSquareRootValue = 0;

		try 
		{
			if (theValue > 0)
				aSquareRootValue = Math.sqrt(theValue);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return aSquareRootValue;
	}
	
	public static double getMedianValue(List<Double> theList)
	{
		Collections.sort(theList);
		double aMedianValue = 0;
		int aMiddle = theList.size() / 2;

		try
		{
			if (theList.size() % 2 == 0)
			{
				double aMedian1 = theList.get(aMiddle);
				double aMedian2 = theList.get(aMiddle - 1);
				aMedianValue = (aMedian1 + aMedian2) / 2d;
			}
			else
			{
				aMedianValue = theList.get(aMiddle);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return aMedianValue;
	}
	
	public static ProfileDetailsData readRAWDataProfileDetails(int theProfileNo,String theFolderName,int theProfileType) {
			
			ProfileDetailsData aProfileDetailsObj = null;
			ScanDetails aProfileScanDetails= null;
			List<Double> aMByZList = null;
			List<Double> driftTimeListL = null;
			List<Double> aIntensityList = null;
			List<ArrayList<Integer>> aChargeList = null;
			ArrayList<Integer> aSubChargeList = null;
			ArrayList<Integer> aNoOfHitsList = null;
		try {
			openProfileDetailsStream(theFolderName, theProfileType);
			if(scanDetailsMap.get(theProfileNo) == null)
				return null;
			aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			aProfileDetailsObj = new ProfileDetailsData();
			aMByZList = new ArrayList<Double>();
			aIntensityList = new ArrayList<Double>();
			aChargeList = new ArrayList<ArrayList<Integer>>();
			aSubChargeList = null;
			aNoOfHitsList = new ArrayList<Integer>();
			
			int aTotalMZCount = aProfileScanDetails.getSize();
			int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			byte j=0;
			byte aChargeListSize = 0;
			
			ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);
				if (aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead) {
					aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
				} else {
					aProfileDetailsBuffer.clear();
				}
			itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
				
				File aNoOfHitsFile = new File(itsParentFileFolderPath+FILE_SEP+theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
				if(aNoOfHitsFile.exists()) {
					RandomAccessFile aNoOfHitsRAF  = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
					int aNoOfHitsBytes = (int)aNoOfHitsRAF.length();
					ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
					aNoOfHitsRAF.seek(0);
					aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);
					// profile types 22 and 23 store a drift time before each m/z value
					if(theProfileType != 22 && theProfileType != 23){
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
						
					} else {
						driftTimeListL = new ArrayList<Double>();
						DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							driftTimeListL.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							aNoOfHitsList.add(aNoOfHitsBuffer.getInt());
						}
					}
					if (aNoOfHitsRAF != null) {
					
						aNoOfHitsRAF.close();
						aNoOfHitsRAF = null;
					}
					aNoOfHitsBuffer.clear();
				}else{
					if(theProfileType != 22 && theProfileType != 23){
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							aNoOfHitsList.add(new Integer(0));
						}
					} else {
						driftTimeListL = new ArrayList<Double>();
						DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
						
						for (int i = 0; i < aTotalMZCount; i++) 
						{
							driftTimeListL.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
							aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
							aChargeListSize = aProfileDetailsBuffer.get();
							aSubChargeList = new ArrayList<Integer>();
							for (j = 0; j < aChargeListSize; j++) {
								aSubChargeList.add((int) aProfileDetailsBuffer.get());
							}
							aChargeList.add(aSubChargeList);
							aNoOfHitsList.add(new Integer(0));
						}
					}
						
				}
			
				File aChargeStateScanFile = new File(itsParentFileFolderPath +System.getProperty("file.separator") + theProfileNo + "_" + FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));
			
			if(aChargeStateScanFile.exists()) {
				aChargeList = getChargeStateListFromFile(aChargeStateScanFile, aTotalMZCount);
			}
			
			aProfileDetailsObj.setMzList(aMByZList);
			if(theProfileType == 22 || theProfileType == 23){
				aProfileDetailsObj.setDriftTimeList(driftTimeListL);
			}
			aProfileDetailsObj.setIntensityList(aIntensityList);
			aProfileDetailsObj.setChargeList(aChargeList);
			aProfileDetailsObj.setNumberOfHitsList(aNoOfHitsList);
		}
		catch (Exception theException) {
			theException.printStackTrace();
		}
		
		aMByZList = null;
		aIntensityList = null;
		aChargeList = null;
		aNoOfHitsList = null;
		driftTimeListL = null;
		
		return aProfileDetailsObj;
	}

	/**
	 * @param theProfileNo
	 * @param theFolderName
	 * @param theProfileType
	 * @return
	 */
	public static ProfileDetailsData readOnlyMzIntensiityRAWDataProfileDetails(int theProfileNo, String theFolderName,
			int theProfileType)
	{
		ProfileDetailsData aProfileDetailsObj = null;
		ScanDetails aProfileScanDetails = null;
		List<Double> aMByZList = null;
		List<Double> aIntensityList = null;
		List<Double> driftTimeListL = null;
		ArrayList<Integer> aSubChargeList = null;
		ArrayList<Integer> aNoOfHitsList = null;
		try
		{
			openProfileDetailsStream(theFolderName, theProfileType);
			if (scanDetailsMap.get(theProfileNo) == null)
			{
				return null;
			}
			aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			aProfileDetailsObj = new ProfileDetailsData();
			aMByZList = new ArrayList<Double>();
			aIntensityList = new ArrayList<Double>();
			aSubChargeList = null;
			int aTotalMZCount = aProfileScanDetails.getSize();

			int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			byte j = 0, aChargeListSize = 0;
			ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);
			if (aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead)
			{
				aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
			}
			else
			{
				aProfileDetailsBuffer.clear();
			}

			itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
			File aNoOfHitsFile = new File(itsParentFileFolderPath + FILE_SEP + theProfileNo + "_"
					+ FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
			if (!aNoOfHitsFile.exists())
			{
				if (theProfileType == 22 || theProfileType == 23)
				{
					driftTimeListL = new ArrayList<Double>();
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
					for (int i = 0; i < aTotalMZCount; i++)
					{
						driftTimeListL.add(new Double(decimalFormatL.format((aProfileDetailsBuffer.getDouble()))));
						aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}
				else
				{
					for (int i = 0; i < aTotalMZCount; i++)
					{
						aMByZList.add(new Double((aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}

			}
			else
			{

				RandomAccessFile aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
				int aNoOfHitsBytes = (int) aNoOfHitsRAF.length();
				ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
				aNoOfHitsRAF.seek(0);
				aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);

				if (theProfileType == 22 || theProfileType == 23)
				{
					driftTimeListL = new ArrayList<Double>();
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
					for (int i = 0; i < aTotalMZCount; i++)
					{
						driftTimeListL.add(new Double(decimalFormatL.format((aProfileDetailsBuffer.getDouble()))));
						aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}
				else
				{
					for (int i = 0; i < aTotalMZCount; i++)
					{
						aMByZList.add(new Double((aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}
				if (aNoOfHitsRAF != null)
				{
					aNoOfHitsRAF.close();
					aNoOfHitsRAF = null;
				}
				aNoOfHitsBuffer.clear();
			}

			aProfileDetailsObj.setMzList(aMByZList);
			aProfileDetailsObj.setIntensityList(aIntensityList);

			if (theProfileType == 22 || theProfileType == 23)
			{
				aProfileDetailsObj.setDriftTimeList(driftTimeListL);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		aMByZList = null;
		aIntensityList = null;
		return aProfileDetailsObj;
	}

	/**
	 * @param theProfileNo
	 * @param isPeaklistAlignment
	 * @param isForFilterPeakList
	 * @return
	 */
	public static ScanDetails getProfileScanDetailsObj(int theProfileNo, boolean isPeaklistAlignment,
			boolean isForFilterPeakList)
	{
		ScanDetails aProfileScanDetails = null;
		if (!isForFilterPeakList)
		{
			if (isPeaklistAlignment)
			{
				aProfileScanDetails = lcmsScanDetailsMap.get(theProfileNo);
			}
			else
			{
				aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			}
		}
		else
		{
			if (isPeaklistAlignment)
			{
				aProfileScanDetails = alignedPeaklistScanDetailsMap.get(theProfileNo);
			}
			else
			{
				aProfileScanDetails = lcmsScanDetailsMap.get(theProfileNo);
			}
		}

		return aProfileScanDetails;

	}


	/**
	 * @param theFormattedChemicalTaxonomyList
	 * @param theChemicalTaxonomyType
	 * @return
	 */
	public static List getActualChemicalTaxonomyNameList(List theFormattedChemicalTaxonomyList,
			String theChemicalTaxonomyType)
	{
		List aActualNameList = new ArrayList();

		return aActualNameList;

	}

	/**
	 * @param thePeakList
	 * @param theFilePath
	 * @param theMSProfileModule
	 * @param thePeakListType
	 * @return
	 */
	public static ChromatogramChartInformation readChromatogramChartInfo(PeakListDetails thePeakList,
			String theFilePath, MSProfileModule theMSProfileModule, String thePeakListType)
	{

		ChromatogramChartInformation chromatogramChartInformationL = null;
		Object aObj = readObjectFromFile(theFilePath);
		double aRetentiontime = 0;
		if (aObj == null)
		{
			Map<String, ChromatogramChartDetails> aFileName_ChartData_Map = new LinkedHashMap<String, ChromatogramChartDetails>();
			for (int k = 0; k < thePeakList.getRawDataFiles().length; k++)
			{
				String aPeakListName = thePeakList.getRawDataFiles()[k].getDataFileName();
				String aRawDataFileName;

				if (thePeakList.getRawDataFiles().length > 1)
				{

					aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
				}
				else
				{

					if (thePeakListType.equals("PeakListType"))
					{
						aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
					}
					else
					{
						aRawDataFileName = thePeakList.getRawDataFiles()[k].getDataFileName();
					}
					aPeakListName = thePeakList.getName();
				}

				List<Integer> aProfileNoList = new ArrayList<Integer>();
				List<Integer> aMSLevelList = new ArrayList<Integer>();
				List<Double> aRetentionTimeList = new ArrayList<Double>();
				List<Double> aTICList = new ArrayList<Double>();
				List<Double> aBPCList = new ArrayList<Double>();

				ChromatogramChartDetails chromatogramChartDetailsL = new ChromatogramChartDetails();
				ResultSet aRS = theMSProfileModule.getAllRawDataProfileNo(aRawDataFileName);

				try
				{
					if (aRS != null)
					{
						while (aRS.next())
						{
							int aProfileNo = aRS.getInt(1);
							aProfileNoList.add(Integer.valueOf(aProfileNo));
							ProfileParameters aDefaultParameter = (ProfileParameters) aRS.getObject("DEFAULTPARAM");
							aMSLevelList.add(Integer.valueOf(aDefaultParameter.getMsLevel()));
							aTICList.add(Double.valueOf(aDefaultParameter.getTotalIonCurrent()));
							aBPCList.add(Double.valueOf(aDefaultParameter.getBasePeakIntensity()));
							if (aDefaultParameter.getRetentionTime().length() > 0)
							{
								aRetentiontime = Double.parseDouble(aDefaultParameter.getRetentionTime());
							}
							aRetentionTimeList.add(Double.valueOf(aRetentiontime));

							if ((chromatogramChartDetailsL.getRtStartValue() <= 0)
									|| (chromatogramChartDetailsL.getRtStartValue() > aRetentiontime))
							{
								chromatogramChartDetailsL.setRtStartValue(aRetentiontime);
							}
							if (chromatogramChartDetailsL.getRtEndValue() < aRetentiontime)
							{
								chromatogramChartDetailsL.setRtEndValue(aRetentiontime);
							}

						}

						chromatogramChartDetailsL.setProfileNoList(aProfileNoList);
						chromatogramChartDetailsL.setMsLevelList(aMSLevelList);
						chromatogramChartDetailsL.setRetentionTimeList(aRetentionTimeList);
						chromatogramChartDetailsL.setTicList(aTICList);
						chromatogramChartDetailsL.setBpcList(aBPCList);
						chromatogramChartDetailsL.setRawDataFileName(aRawDataFileName);
						aFileName_ChartData_Map.put(aPeakListName, chromatogramChartDetailsL);
						aRS.close();
					}
				}
				catch (Exception theException)
				{
					theException.printStackTrace();
				}

			}

			PeakListRowDetails[] aPeakListRows = thePeakList.getRows();
			int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;

			double aSumAvarageResponse = 0;
			double aResponse = 0;

			Map<String, List<Integer>> aPeak_Quant_Data_Map = new LinkedHashMap<String, List<Integer>>();
			Map<String, List<Float>> aFloatPeak_Quant_Data_Map = new LinkedHashMap<String, List<Float>>();

			for (int i = 0; i < aPeakListRows.length; i++)
			{
				PeakListRowDetails peakListRow = aPeakListRows[i];

				for (int k = 0; k < thePeakList.getRawDataFiles().length; k++)
				{
					LcmsChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);

					if (aPeak != null)
					{

						String aPeakListName = thePeakList.getRawDataFiles()[k].getDataFileName();
						if (thePeakList.getRawDataFiles().length == 1)
						{
							aPeakListName = thePeakList.getName();
						}

						ChromatogramChartDetails chromatogramChartDetailsL = aFileName_ChartData_Map
								.get(aPeakListName);
						if ((chromatogramChartDetailsL.getMzStartValue() <= 0)
								|| (chromatogramChartDetailsL.getMzStartValue() > aPeak.getMz()))
						{
							chromatogramChartDetailsL.setMzStartValue(aPeak.getMz());
						}
						if (chromatogramChartDetailsL.getMzEndValue() < aPeak.getMz())
						{
							chromatogramChartDetailsL.setMzEndValue(aPeak.getMz());
						}
						aFileName_ChartData_Map.put(aPeakListName, chromatogramChartDetailsL);
					}
				}

			}
			chromatogramChartInformationL = new ChromatogramChartInformation();
			chromatogramChartInformationL.setFileNameChartDataMap(aFileName_ChartData_Map);
			writeObjectToFile(chromatogramChartInformationL, theFilePath);
		}
		else
		{
			chromatogramChartInformationL = (ChromatogramChartInformation) aObj;
		}

		return chromatogramChartInformationL;
	}

	/**
	 * @param theFilePath
	 * @return
	 */
	public static Object readObjectFromFile(String theFilePath)
	{

		try
		{
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject = aIn.readObject();
			aIn.close();
			return aReadObject;
		}
		catch (Exception theEx)
		{
			return null;
		}

	}

	/**
	 * @param theObject
	 * @param theFilePath
	 * @return
	 */
	public static boolean writeObjectToFile(Object theObject, String theFilePath)
	{
		try
		{
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Sorts the rows in ascending order of the integer values in theSortColumnIndex
	 * 
	 * @param theRowDataVector
	 * @return
	 */
	public static Vector sortRowDataVector(Vector theRowDataVector, int theSortColumnIndex)
	{
		final Vector aSortedRowDataVector = new Vector();
		aSortedRowDataVector.addAll(theRowDataVector);

		try
		{
			final int aColIndex = theSortColumnIndex;

			Collections.sort(aSortedRowDataVector, new Comparator()
			{
				@Override
				public int compare(final Object o1, final Object o2)
				{
					int aFirstVectorIndex = new Integer(((Vector) o1).get(aColIndex).toString()).intValue();
					int aSecondVectorIndex = new Integer(((Vector) o2).get(aColIndex).toString()).intValue();

					if (aFirstVectorIndex > aSecondVectorIndex)
					{
						return 1;
					}
					else if (aFirstVectorIndex < aSecondVectorIndex)
					{
						return -1;
					}
					return 0;
				}
			});
		}
		catch (Exception e)
		{
			aSortedRowDataVector.clear();
			aSortedRowDataVector.addAll(theRowDataVector);
		}
		return aSortedRowDataVector;

	}

	/**
	 * Sorts the rows on the numeric values of the first sort column, then of the second one, in the given order
	 * 
	 * @param theRowDataVector
	 * @return
	 */
	public static Vector sortRowDataVector(Vector theRowDataVector, int theFirstSortColumnIndex,
			int theSecondSortColumnIndex, String theSortOrder)
	{
		final Vector aSortedRowDataVector = new Vector();
		aSortedRowDataVector.addAll(theRowDataVector);

		try
		{
			final int aFirstSortColumnIndex = theFirstSortColumnIndex;
			final int aSecondSortColumnIndex = theSecondSortColumnIndex;
			final String aSortOrder = theSortOrder;

			Collections.sort(aSortedRowDataVector, new Comparator()
			{
				@Override
				public int compare(final Object o1, final Object o2)
				{
					String aFirstSortFirstStr = ((Vector) o1).get(aFirstSortColumnIndex).toString().trim();
					String aFirstSortSecondStr = ((Vector) o2).get(aFirstSortColumnIndex).toString().trim();

					boolean isToSortOnSecondColumn = false;

					double aFirstSortFirstValue = 0d;
					double aFirstSortSecondValue = 0d;

					if (aFirstSortFirstStr.length() > 0)
					{
						aFirstSortFirstValue = new Double(aFirstSortFirstStr).doubleValue();
					}
					if (aFirstSortSecondStr.length() > 0)
					{
						aFirstSortSecondValue = new Double(aFirstSortSecondStr).doubleValue();
					}

					if (aFirstSortFirstValue > aFirstSortSecondValue)
					{
						if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
						{
							return 1;
						}
						else
						{
							return -1;
						}
					}
					else if (aFirstSortFirstValue < aFirstSortSecondValue)
					{
						if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
						{
							return -1;
						}
						else
						{
							return 1;
						}
					}
					else
					{
						isToSortOnSecondColumn = true;
					}
					if (isToSortOnSecondColumn)
					{
						if (aSecondSortColumnIndex != -1)
						{
							String aSecondSortFirstStr = ((Vector) o1).get(aSecondSortColumnIndex).toString().trim();
							String aSecondSortSecondStr = ((Vector) o2).get(aSecondSortColumnIndex).toString().trim();

							double aSecondSortFirstValue = 0d;
							double aSecondSortSecondValue = 0d;

							if (aSecondSortFirstStr.length() > 0)
							{
								aSecondSortFirstValue = new Double(aSecondSortFirstStr).doubleValue();
							}
							if (aSecondSortSecondStr.length() > 0)
							{
								aSecondSortSecondValue = new Double(aSecondSortSecondStr).doubleValue();
							}

							if (aSecondSortFirstValue > aSecondSortSecondValue)
							{
								if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
								{
									return 1;
								}
								else
								{
									return -1;
								}
							}
							else if (aSecondSortFirstValue < aSecondSortSecondValue)
							{
								if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
								{
									return -1;
								}
								else
								{
									return 1;
								}
							}
							return 0;
						}
						return 0;
					}
					return 0;
				}
			});
		}
		catch (Exception e)
		{
			aSortedRowDataVector.clear();
			aSortedRowDataVector.addAll(theRowDataVector);
		}

		return aSortedRowDataVector;

	}

	/**
	 * @param theParentFolderPath
	 */
	public static void deleteNoOFHitsFile(String theParentFolderPath)
	{
		File aParentFolder = new File(itsLCMSProfileDetailsFolderPath + FILE_SEP + theParentFolderPath);
		try
		{
			if (aParentFolder.isDirectory())
			{
				// Delete the no-of-hits files in the directory
				File aCurrentFile;
				for (File file : aParentFolder.listFiles())
				{
					aCurrentFile = file;
					deleteNoOFHitsFile(theParentFolderPath + FILE_SEP + aCurrentFile.getName());
				}
			}
			try
			{
				String aFileName = aParentFolder.getName();
				if (aFileName.endsWith(FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN))
				{
					// Delete the node itself when it is a no-of-hits file
					if (!aParentFolder.delete())
					{
						throw new java.io.IOException(
								"deleteNoOFHitsFile : Cannot delete File " + aParentFolder.getAbsolutePath());
					}
				}
			}
			catch (IOException theEx)
			{
				System.err.println(theEx.getMessage());
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	public static boolean isServerRunning()
	{
		String aLine = "";
		try
		{
			ServerInfo aServerInfo = new ServerInfo();
			String aServerURL = aServerInfo.getSLServerURL();
			String aDbVersion = "";
			URL aUrl = new URL(aServerURL + MSGBundle.getValue("DB_VERSION_URL"));
			Debug.println(aServerURL + MSGBundle.getValue("DB_VERSION_URL"));
			// reading the database version from url
			BufferedReader aBufferedReader = null;
			if (ServerInfo.SECURE_CONNECTION)
			{
				// make appropriate connection and read url
				HttpsURLConnection aCon = (HttpsURLConnection) aUrl.openConnection();
				aCon.setHostnameVerifier(new CustomHostnameVerifier());
				aBufferedReader = new BufferedReader(new InputStreamReader(aCon.getInputStream()));
			}
			else
			{
				aBufferedReader = new BufferedReader(new InputStreamReader(aUrl.openStream()));
			}
			while ((aLine = aBufferedReader.readLine()) != null)
			{
				aDbVersion = aLine;
			}
			if (!aDbVersion.equals(""))
			{
				if (Double.parseDouble(aDbVersion) > 0)
					return true;
			}
			return false;
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return false;
	}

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
	
	/**
     * Compares the fatty acyl and head group database versions of the client with the server
     * and builds the update message.
     * @param serverConfigURLStr URL of the server configuration
     * @return update message, empty if no update is needed
     */
    public static String checkUpdateForFattyAcylAndHeadgroupTargetMasses(String serverConfigURLStr) {
        
        // A missing or unreadable client info file counts as the starting versions. A failed
        // server lookup makes the comparisons below fail with an exception if null comes back.
        FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoClientObjL = (FattyAcylsHeadGroupsInfo) readObjectFromFile(System.getProperty("user.dir") + System.getProperty("file.separator")
                + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME"));
        if (fattyAcylsHeadGroupsInfoClientObjL == null)
            fattyAcylsHeadGroupsInfoClientObjL = new FattyAcylsHeadGroupsInfo();
        FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoServerObjL = getFattyAcylsHeadGroupsInfo(serverConfigURLStr);
        boolean isFattyAcylsUpdateL = false;
        boolean isHeadGroupUpdateL = false;
        String messageL="";
        if (fattyAcylsHeadGroupsInfoClientObjL.getFattyAcylsAddVersion() != fattyAcylsHeadGroupsInfoServerObjL.getFattyAcylsAddVersion()
                || fattyAcylsHeadGroupsInfoClientObjL.getFattyAcylsRemoveVersion() != fattyAcylsHeadGroupsInfoServerObjL.getFattyAcylsRemoveVersion()) {
            isFattyAcylsUpdateL = true;
        }
        if (fattyAcylsHeadGroupsInfoClientObjL.getHeadGroupAddVersion() != fattyAcylsHeadGroupsInfoServerObjL.getHeadGroupAddVersion()
                || fattyAcylsHeadGroupsInfoClientObjL.getHeadGroupRemoveVersion() != fattyAcylsHeadGroupsInfoServerObjL.getHeadGroupRemoveVersion()) {
            isHeadGroupUpdateL = true;
                
        }
        if (isFattyAcylsUpdateL && isHeadGroupUpdateL) {
           messageL = MSGBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_UPDATION_MESSAGE") + "\n\n"+MSGBundle.getValue("TO_UPDATE_THE_CLIENT_GO_TO")+"\n\n"+
                    		"1. "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_HEADGROUP_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_HEAD_GROUP_TAGRET_MASSES")+
                    		"\n\n"+"2. "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_FATTY_ACYL_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_FATTY_ACYL_TAGRET_MASSES");
        	
            
        } else if (isFattyAcylsUpdateL) {
        	messageL = MSGBundle.getValue("FATTYACYL_DATABASE_UPDATION_MESSAGE") + "\n\n"+MSGBundle.getValue("TO_UPDATE_THE_CLIENT_GO_TO")+"\n\n"+
        			   "1.  "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_FATTY_ACYL_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_FATTY_ACYL_TAGRET_MASSES");
        } else if (isHeadGroupUpdateL) {
        	messageL = MSGBundle.getValue("HEADGROUP_DATABASE_UPDATION_MESSAGE") +"\n\n"+MSGBundle.getValue("TO_UPDATE_THE_CLIENT_GO_TO")+"\n\n"+
        			   "1.  "+MSGBundle.getValue("TOOLS")+MenuBundle.getValue("SYNCHRONIZE_HEADGROUP_TARGET_MASS_DATABASE")+MSGBundle.getValue("FOR_UPDATING_HEAD_GROUP_TAGRET_MASSES");
           
        }
		return messageL;
    }

	/**
     * This function returns the double value which is formatted upto three decimal places.
     *
     * @param value The double value which is to be formatted.
     * @return returns the double value which is formatted upto three decimal places.
     */
    public static double formatNumberToThreeDecimal(double value) {
        DecimalFormat decimalFormatL = new DecimalFormat("0.###");
        return (Double.parseDouble(decimalFormatL.format(value)));
    }
    
    /**
     * This function returns the double value which is formatted upto four decimal places.
     *
     * @param value The double value which is to be formatted.
     * @return returns the double value which is formatted upto four decimal places.
     */
    public static double formatNumberToFourDecimal(double value) {
        DecimalFormat decimalFormatL = new DecimalFormat("0.####");
        return (Double.parseDouble(decimalFormatL.format(value)));
    }

    /**
     * This method formats the value with up to five digits after decimal.
     *
     * @param theValue Number which is to be formatted.
     * @return Double value after formatting.
     */
    public static double formatNumberOfDoubleType(double theValue) {
        DecimalFormat decimalFormatL = new DecimalFormat("0.0####");
        return Double.parseDouble(decimalFormatL.format(theValue));
    }

    public static Integer formatNumberToRemoveDecimal(double theValue) {
        DecimalFormat decimalFormatL = new DecimalFormat("0");
        return Integer.parseInt(decimalFormatL.format(theValue));
    }

    
    /**
     * This method makes the moving average based chromatographic peak
     *
     * @param lcmsChromatographicPeak selected LcmsChromatographicPeak
     * @param pointValue number of points used for the moving average
     * @return LcmsChromatographicPeak after applying movinf average.
     */
    public static LcmsChromatographicPeak getChromatogramAfterMovingAverage(LcmsChromatographicPeak lcmsChromatographicPeak, int pointValue) {
        LcmsChromatographicPeak resultPeak = null;
        try {
            
            int[] scanNumbersL = lcmsChromatographicPeak.getScanNumbers();                
            LcmsDataPoint lcmsDataPointL=null;
            int toatlNoOfScansL=scanNumbersL.length;                // total no of scan numbers is calculated
            double[] intensityL = new double[toatlNoOfScansL];                        // an empty double array is initialized
            for (int i = 0; i < toatlNoOfScansL; i++) {                
                
                lcmsDataPointL = lcmsChromatographicPeak.getDataPoint(scanNumbersL[i]);                
                intensityL[i] = lcmsDataPointL == null ? 0 : lcmsDataPointL.getIntensity();        //intensity is getting of of scan count wise
            }   
            if (intensityL.length > 0) {
                double[] updatedIntensityL = new double[toatlNoOfScansL];
                LcmsRawData dataFileL = lcmsChromatographicPeak.getDataFile();
                LcmsDataPoint[] newDataPointsL = new LcmsDataPoint[toatlNoOfScansL];
                double maxIntensityL = 0;
                int maxScanNumberL = -1;
                LcmsSimpleDataPoint maxPoint = null;                
                LcmsRange intensityRangeL = null;
                LcmsRange dtRange = null;
                double areaL = 0;
                LcmsDataPoint dataPointL = null;
                LcmsDataPoint newDataPointL = null;                
                updatedIntensityL = calculateMovingAverage(intensityL, pointValue);                //  applying moving average with point value
                
                for (int i = 0; i < toatlNoOfScansL; i++) {                    
                    int scanNumberL = scanNumbersL[i];
                    dataPointL = lcmsChromatographicPeak.getDataPoint(scanNumberL);         //get the datapoints
                    double newIntensityL = updatedIntensityL[i];
                    if (dataPointL == null || newIntensityL <= 0) {
                        continue;
                    }
                    LcmsSimpleDataPoint newPoint = new LcmsSimpleDataPoint(dataPointL.getMz(), newIntensityL, dataPointL.getDriftTime());                    
                    newDataPointsL[i] = newPoint;                    
                    if (newIntensityL > maxIntensityL) {
                        maxIntensityL = newIntensityL;
                        maxScanNumberL = scanNumberL;
                        maxPoint = newPoint;
                    }
                    if (intensityRangeL == null) {
                        intensityRangeL = new LcmsRange(newIntensityL);
                    } else {
                        intensityRangeL.extendRange(newIntensityL);
                    }
                    areaL += newIntensityL;
                }
                if (maxPoint != null) {        
                    resultPeak = new LcmsSimpleChromatographicPeak(dataFileL, maxPoint.getMz(), lcmsChromatographicPeak.getRt(), maxIntensityL, areaL, scanNumbersL, newDataPointsL,
                            maxScanNumberL, lcmsChromatographicPeak.getMostIntenseFragmentScanNumber(), new LcmsRange(lcmsChromatographicPeak.getRawDataPointsRtRange()),
                            new LcmsRange(lcmsChromatographicPeak.getRawDataPointsMzRange()), intensityRangeL, new LcmsRange(lcmsChromatographicPeak.getRawDataPointsDtRange()), 
                            lcmsChromatographicPeak.getDriftTime(), lcmsChromatographicPeak.getParentRTPeakID(), lcmsChromatographicPeak.getSimilarityScore());
                }
            } else {
                resultPeak = lcmsChromatographicPeak;
            }        
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resultPeak;
    }

    /**
     * This Method is used to calculate the move average.
     * 
     * @param intensity
     * @param pointValue
     * @return 
     */
    public static double[] calculateMovingAverage(double[] intensity, int pointValue){
        double[] updatedIntensityL = intensity.clone();
        
        if (intensity.length >= pointValue && pointValue > 0) {
            int counterL = -1,nextItreationValueL = -1;
            double sumValueL = 0.0d;
            // The window intensity[i..i+pointValue-1] is centred on index i+pointValue/2, which
            // takes its average. For example, with length 5 and pointValue 3, indexes 1, 2 and 3
            // are averaged; the ends, with no full window around them, keep their raw values.
            int loopCounterL = intensity.length - pointValue;

            for (int i = 0; i <= loopCounterL; i++) {
                counterL=0;
                nextItreationValueL=i;
                sumValueL=0.0d;
                for (; counterL < pointValue; counterL++) {
                    sumValueL += intensity[nextItreationValueL];
                    nextItreationValueL++;
                }
                updatedIntensityL[i + pointValue / 2] = sumValueL / pointValue;						// updating intensity value applying point value
            }
        } else {
            updatedIntensityL = intensity;
        }
        return updatedIntensityL;
    }
    
    /**
     * Populates data vector corresponding to mz, vector contains MinMax drift
     * time, max intensity object and all data points having same mz with diff
     * drift time.
     * 
     * @param profileDetailsData
     * @param productIonMzIntensityDtMap
     * @param peaksDriftTimeList
     */
    public static Map<Double, Vector<Object>> getDataVectorCorrespondingToMzFromMsMsData(ProfileDetailsData profileDetailsData,
            Map<Double, ArrayList<Double>> productIonMzIntensityDtMap, List<Double> peaksDriftTimeList) {
        Map<Double, Vector<Object>> mzDriftTimeRangeMapL = new LinkedHashMap<Double, Vector<Object>>();
        List<Double> mzListL = profileDetailsData.getMzList();
        List<Double> driftTimeListL = profileDetailsData.getDriftTimeList();
        List<Double> intensityListL = profileDetailsData.getIntensityList();
        List<List<Integer>> chargeStateListL = profileDetailsData.getChargeList();
        List<Double> similarityScoreListL = profileDetailsData.getSimilarityScoreListL();

        List<SonarExtendedDataPoint> sonarExtendedDataPointListL = new ArrayList<SonarExtendedDataPoint>();
        SonarExtendedDataPoint sonarExtendedDataPointL = null;
        List<SonarExtendedDataPoint> lcmsDataPointListWithUniqueMzL = new ArrayList<SonarExtendedDataPoint>();
        
        if(peaksDriftTimeList==null) {
            for (int i = 0; i < mzListL.size(); i++) {
                sonarExtendedDataPointL = new SonarExtendedDataPoint(mzListL.get(i), intensityListL.get(i), driftTimeListL.get(i), chargeStateListL.get(i), similarityScoreListL.get(i));
                sonarExtendedDataPointListL.add(sonarExtendedDataPointL);
            }
        } else {
            sonarExtendedDataPointListL = prepareDataForProductIon(profileDetailsData,peaksDriftTimeList);
        }
            
        Collections.sort(sonarExtendedDataPointListL, new DataPointSorter(SortingProperty.MZ, SortingDirection.Ascending));

        for (int outerIndexL = 0; outerIndexL < sonarExtendedDataPointListL.size(); outerIndexL++) {
            sonarExtendedDataPointL = sonarExtendedDataPointListL.get(outerIndexL);
            double mzL = sonarExtendedDataPointL.getMz();
            List<Double> intensityDriftTimeListL = productIonMzIntensityDtMap.get(mzL);
            double driftTimeL = intensityDriftTimeListL.get(0);
            Set<Double> driftTimeListSetL = new LinkedHashSet<>();            
            List<LcmsDataPoint> lcmsDataPointsListL = new ArrayList<>();
            boolean isBreakedL = false;
            int innerIndexL;
            for (innerIndexL = outerIndexL; innerIndexL < sonarExtendedDataPointListL.size(); innerIndexL++) {
                if (mzL == sonarExtendedDataPointListL.get(innerIndexL).getMz()) {
                    driftTimeListSetL.add(sonarExtendedDataPointListL.get(innerIndexL).getDriftTime());
                    lcmsDataPointsListL.add(new LcmsSimpleDataPoint(sonarExtendedDataPointListL.get(innerIndexL).getMz(), sonarExtendedDataPointListL.get(innerIndexL).getIntensity(), sonarExtendedDataPointListL.get(innerIndexL).getDriftTime()));                    
                    if (sonarExtendedDataPointListL.get(innerIndexL).getDriftTime() == (driftTimeL)) {
                        sonarExtendedDataPointL = sonarExtendedDataPointListL.get(innerIndexL);
                    }
                } else {
                    isBreakedL = true;
                    break;
                }
            }
            outerIndexL = innerIndexL - 1;
            if (outerIndexL == (sonarExtendedDataPointListL.size() - 1) || isBreakedL) {
                if (driftTimeListSetL.size() > 0) {
                    Vector minMaxDriftTimeVectorL = new Vector();
                    minMaxDriftTimeVectorL.add(Collections.min(driftTimeListSetL));
                    minMaxDriftTimeVectorL.add(Collections.max(driftTimeListSetL));                
                    Collections.sort(lcmsDataPointsListL,new DataPointSorter(SortingProperty.DT,SortingDirection.Ascending));
                    minMaxDriftTimeVectorL.add(lcmsDataPointsListL);
                    mzDriftTimeRangeMapL.put(mzL, minMaxDriftTimeVectorL);
                }
                lcmsDataPointListWithUniqueMzL.add(sonarExtendedDataPointL);
            }
        }

        mzListL = new ArrayList<Double>();
        driftTimeListL = new ArrayList<Double>();
        intensityListL = new ArrayList<Double>();
        chargeStateListL = new ArrayList<List<Integer>>();
        similarityScoreListL = new ArrayList<Double>();
        
        for (int i = 0; i < lcmsDataPointListWithUniqueMzL.size(); i++) {
            sonarExtendedDataPointL = lcmsDataPointListWithUniqueMzL.get(i);
            mzListL.add(sonarExtendedDataPointL.getMz());
            driftTimeListL.add(sonarExtendedDataPointL.getDriftTime());
            intensityListL.add(sonarExtendedDataPointL.getIntensity());
            chargeStateListL.add(sonarExtendedDataPointL.getChargeState());
            similarityScoreListL.add(sonarExtendedDataPointL.getSimilarityScore());
        }
        profileDetailsData.setMzList(mzListL);
        profileDetailsData.setDriftTimeList(driftTimeListL);
        profileDetailsData.setIntensityList(intensityListL);
        profileDetailsData.setChargeList(chargeStateListL);
        profileDetailsData.setSimilarityScoreListL(similarityScoreListL);

        return mzDriftTimeRangeMapL;
    }

    private static List<SonarExtendedDataPoint>  prepareDataForProductIon(ProfileDetailsData profileDetailsData, List<Double> peaksDriftTimeList) {
        List<Double> mzListL = profileDetailsData.getMzList();
        List<Double> driftTimeListL = profileDetailsData.getDriftTimeList();
        List<Double> intensityListL = profileDetailsData.getIntensityList();
        List<List<Integer>> chargeStateListL = profileDetailsData.getChargeList();
		List<Double> similarityScoreListL = profileDetailsData.getSimilarityScoreListL();
        
        double[] driftTimeArrayL = CollectionUtils.toDoubleArray(peaksDriftTimeList);
        double[] intensityArrayL=null;
        double[] similarityScoreArrayL=null;

        int mzIndexL, driftTimeIndexL;
        
        DynamicOneDimDoubleArray dynamicMzArrayL = new DynamicOneDimDoubleArray();
        DynamicTwoDimDoubleArray dynamicIntensityArrayL = new DynamicTwoDimDoubleArray();
		DynamicTwoDimDoubleArray dynamicSimilarityScoreArrayL = new DynamicTwoDimDoubleArray();		
		
        for (int i = 0; i < mzListL.size(); i++) {
            double mzL = mzListL.get(i);
            mzIndexL = dynamicMzArrayL.getIndex(mzListL.get(i));
            driftTimeIndexL = CollectionUtils.getIndex(driftTimeArrayL, driftTimeListL.get(i));
            if(mzIndexL>=0) {
                dynamicIntensityArrayL.setValueAt(mzIndexL, driftTimeIndexL, intensityListL.get(i));
				dynamicSimilarityScoreArrayL.setValueAt(mzIndexL, driftTimeIndexL, similarityScoreListL.get(i));				
            }else{
                dynamicMzArrayL.addElementToArray(mzL);
                intensityArrayL = new double[driftTimeArrayL.length]; 
                dynamicIntensityArrayL.addElementToRow(intensityArrayL);
                dynamicIntensityArrayL.setValueAt(dynamicMzArrayL.getArrayLength()-1, driftTimeIndexL, intensityListL.get(i));
				
				similarityScoreArrayL = new double[driftTimeArrayL.length]; 
                dynamicSimilarityScoreArrayL.addElementToRow(similarityScoreArrayL);
                dynamicSimilarityScoreArrayL.setValueAt(dynamicMzArrayL.getArrayLength()-1, driftTimeIndexL, similarityScoreListL.get(i));					
            }
        }
        
        List<SonarExtendedDataPoint> sonarExtendedDataPointListL = new ArrayList<SonarExtendedDataPoint>();
        SonarExtendedDataPoint sonarExtendedDataPointL=null;
        double[] mzArrayL = dynamicMzArrayL.getArrayData();         
        List<Integer> csListL;
		for(int i=0; i<mzArrayL.length; i++) {
			double mzL = mzArrayL[i];
            intensityArrayL = dynamicIntensityArrayL.getColumnData(i);
			similarityScoreArrayL = dynamicSimilarityScoreArrayL.getColumnData(i);			
			for(int j=0; j<driftTimeArrayL.length; j++) {
                csListL = new ArrayList<>(1);
                csListL.add(1);
				sonarExtendedDataPointL = new SonarExtendedDataPoint(mzL, intensityArrayL[j], driftTimeArrayL[j], csListL, similarityScoreArrayL[j]);
				sonarExtendedDataPointListL.add(sonarExtendedDataPointL);
			}
		}
        
        mzListL = null;
        driftTimeListL = null;
        intensityListL=null;
        chargeStateListL=null;
        similarityScoreListL=null;
        driftTimeArrayL=null;
        mzArrayL=null;
        similarityScoreArrayL=null;
        dynamicMzArrayL=null;
        dynamicIntensityArrayL=null;
        dynamicSimilarityScoreArrayL=null;
        sonarExtendedDataPointL=null;
        
        return sonarExtendedDataPointListL;
    }

    /**
     * Gets the scan data point map.
     * 
     * @param scanCount
     * @param offset
     * @return
     */
    public static LinkedHashMap readScanDataPointMapForUpdateDatabase(int scanCount, long offset) {
        RandomAccessFile dataPointsRafL = null;
        LinkedHashMap<Integer, LcmsDataPoint> scanDataPointMapL = null;
        LcmsDataPoint dataPointL = null;
        ByteBuffer bufferL = null;

        try {
            scanDataPointMapL = new LinkedHashMap<>();

            // Number of bytes to be read: scan number (int), mz and intensity (doubles) per scan.
            int numOfBytesToReadL = scanCount * 20;
            bufferL = ByteBuffer.allocate(numOfBytesToReadL);
            itsDataPointsRaf.seek(offset);
            itsDataPointsRaf.read(bufferL.array(), 0, numOfBytesToReadL);

            for (int i = 0; i < scanCount; i++) {
                int scanNumberL = bufferL.getInt();
                double mzL = bufferL.getDouble();
                double intensityL = bufferL.getDouble();
                LcmsSimpleDataPoint point = null;
                if (mzL != -1) {
                    point = new LcmsSimpleDataPoint(mzL, intensityL,-1);
                }
                scanDataPointMapL.put(scanNumberL, point);
            }
       
            return scanDataPointMapL;

        } catch (Exception exception) {
            exception.printStackTrace();
        }
       
        return scanDataPointMapL;
    }

    /**
     * Delete old data point file with temp.
     * @param oldFileName
     * @param newFileName
     */
    public static void deleteOldDataPointFile(String oldFileName, String newFileName) {
        oldFileName = itsDatapointFileFolderPath + FILE_SEP + oldFileName;
        newFileName = itsDatapointFileFolderPath + FILE_SEP + newFileName;
        File oldFileL = new File(oldFileName);
        File newFileL = new File(newFileName);
        oldFileL.delete();
        newFileL.renameTo(oldFileL);        
    }
    /**
     * Tells whether the text is a number.
     */
    public static boolean isNumeric(String theText) {
        try {
            Double.parseDouble(theText.trim());
            return true;
        } catch (Exception theException) {
            return false;
        }
    }

    /**
     * Returns the polarity (the POSITIVE or NEGATIVE label) of the adduct from the positive and
     * negative adduct lists of the lipid parameters, with or without its brackets; "" when
     * neither list holds it.
     */
    public static String getPolarityByAdduct(List thePositiveAdductList, List theNegativeAdductList, String theAdduct) {
        String adductL = theAdduct == null ? "" : theAdduct.trim();
        if (adductL.startsWith("[") && adductL.endsWith("]"))
            adductL = adductL.substring(1, adductL.length() - 1);
        if (thePositiveAdductList.contains(adductL))
            return MenuBundle.getValue("POSITIVE");
        if (theNegativeAdductList.contains(adductL))
            return MenuBundle.getValue("NEGATIVE");
        return "";
    }

    /**
     * Returns the path of the sub-folder of theFolderPath, creating it when missing.
     */
    public static String getFolderPath(String theFolderPath, String theSubFolderName) {
        File folderL = new File(theFolderPath, theSubFolderName);
        folderL.mkdirs();
        return folderL.getPath();
    }
    /**
     * The form the fragment callers use. The sterol subclass flags (cholesterol and derivatives,
     * steryl esters) decide which fragments the callers keep and how they name them; the m/z
     * follows the rule above.
     */
    public static double calculateFragmentMZForST(int theFragmentType, double theFragMass, double theAdductMass, double theHydrogenMass,
            boolean theIsPositiveNH4Adduct, boolean theIsNegativeHAdduct, boolean theIsCholesterolAndDerivativesSubClass, boolean theIsSterylEstersSubClass) {
        return calculateFragmentMZForST(theFragmentType, theFragMass, theAdductMass, theHydrogenMass, theIsPositiveNH4Adduct, theIsNegativeHAdduct);
    }

    /**
     * True for the file types of the lipid profiles made from DIA peak lists (RT + quadrupole m/z
     * and RT + drift time).
     */
    public static boolean getIsDiaLipidProfile(String theFileType) {
        return MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(theFileType)
                || MenuBundle.getValue("LCMS_DIA_RT_PLUS_DT_TYPE").equals(theFileType);
    }

    /**
     * True for the file types of the averages of SONAR and HDMSE raw files.
     */
    public static boolean getIsDiaAverageType(String theFileType) {
        return MenuBundle.getValue("AVERAGE_SONAR_RAW_FILE").equals(theFileType)
                || MenuBundle.getValue("AVERAGE_HDMSE_RAW_FILE").equals(theFileType);
    }

    /**
     * The scans profile type the LC-MS profile details files are written and read with: 22 for
     * RT + quadrupole m/z profiles, 23 for RT + drift time profiles, else 0.
     */
    public static int getIsLcmsQuadDtProfiles(String theFileType) {
        if (MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(theFileType))
            return 22;
        if (MenuBundle.getValue("LCMS_DIA_RT_PLUS_DT_TYPE").equals(theFileType))
            return 23;
        return 0;
    }

    /**
     * The file type of the lipid profiles made from a peak list of the given peak detection type
     * (2 RT + quadrupole m/z, 3 RT + drift time, any other an LC-MS peak list).
     */
    public static String getFileTypeByPeakDetectionType(int thePeakDetectionType) {
        if (thePeakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR)
            return MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE");
        if (thePeakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_FOR_HDMSE)
            return MenuBundle.getValue("LCMS_DIA_RT_PLUS_DT_TYPE");
        return MenuBundle.getValue("LCMS_PEAK_LIST");
    }

    /**
     * The number of profiles an HTP search handles in one query, read from the data files folder.
     */
    public static int getHtpSearchProfilesChunkSize() {
        return readSettingFile(FileBundle.getValue("HTP_SEARCH_PROFILES_CHUNK_SIZE_FILE_NAME"), 500);
    }

    /**
     * The number of values an HTP results query takes at a time, read from the data files folder.
     */
    public static int getHtpFetchResultsInQueryChunkSize() {
        return readSettingFile(FileBundle.getValue("HTP_FETCH_RESULTS_IN_QUERY_CHUNK_SIZE_FILE_NAME"), 1000);
    }

    /**
     * The number of rows an Excel report writes on one sheet before it starts the next, read from
     * the data files folder.
     */
    public static int getNumberOfRowsPerSheetInXlsReport() {
        return readSettingFile(FileBundle.getValue("XLS_PER_SHEET_ROWS_COUNT_FILE_NAME"), 500000);
    }

    /**
     * Reads the positive whole number on the first line of a settings file in the data files
     * folder; theDefault when the file is missing or holds no such number.
     */
    private static int readSettingFile(String theFileName, int theDefault) {
        File fileL = new File(System.getProperty("user.dir") + System.getProperty("file.separator")
                + MenuBundle.getValue("DATA_FILES_FOLDER"), theFileName);
        try (BufferedReader readerL = new BufferedReader(new FileReader(fileL))) {
            String lineL = readerL.readLine();
            int valueL = lineL == null ? 0 : Integer.parseInt(lineL.trim());
            return valueL > 0 ? valueL : theDefault;
        } catch (Exception exception) {
            return theDefault;
        }
    }

    /**
     * Finds the monoisotopic peak of a child scan's precursor in its parent scans and corrects
     * theScanData; see MonoisotopicDataPreprocessing.
     */
    public static MonoisotopeCorrectionInfo prepareMonoisotopeCorrectionInfoObject(Map<Integer, List<Integer>> theChildAndParentScanNoListMap,
            Map<Integer, LoadScanMZIntensityData> theParentScanNoDataObjectMap, IsotopeGroupingParameters theIsotopeGroupingParameters,
            ScanData theScanData, int theScanNo) {
        return MonoisotopicDataPreprocessing.prepareMonoisotopeCorrectionInfoObject(theChildAndParentScanNoListMap,
                theParentScanNoDataObjectMap, theIsotopeGroupingParameters, theScanData, theScanNo);
    }

    /**
     * Writes the data points of every peak, across all raw data files, into the file named by the
     * given number plus the data point suffix, one 28-byte record per scan of a peak, and gives each
     * peak its scan count and the offset of its first record.
     */
    public static void createDataPointFile(int theDataPointFile, PeakListDetails theProcessedPeakList) {
        long offsetL = 0L;
        closeDataPointStreamForReadOnly();
        openDataPointStream(theDataPointFile + FileBundle.getValue("PEAK_DATA_POINT_FILE"));
        for (int k = 0; k < theProcessedPeakList.getRawDataFiles().length; k++) {
            LcmsChromatographicPeak[] chromatographicPeaksL = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
            for (int j = 0; j < chromatographicPeaksL.length; j++) {
                LcmsChromatographicPeak peakL = chromatographicPeaksL[j];
                if (peakL != null) {
                    peakL.setScanCount(peakL.getScanNumbers().length);
                    for (int i = 0; i < peakL.getScanNumbers().length; i++) {
                        List mzIntensityListL = new ArrayList();
                        LcmsDataPoint dataPointL = peakL.getDataPoint(peakL.getScanNumbers()[i]);
                        // A scan with no data point still writes a record of three -1.0 values.
                        mzIntensityListL.add(dataPointL == null ? -1.0 : dataPointL.getMz());
                        mzIntensityListL.add(dataPointL == null ? -1.0 : dataPointL.getIntensity());
                        mzIntensityListL.add(dataPointL == null ? -1.0 : dataPointL.getDriftTime());
                        writeDataPointStream(peakL.getScanNumbers()[i], mzIntensityListL);
                    }
                    peakL.setOffset(offsetL);
                    offsetL += (long) (peakL.getScanNumbers().length * 28);
                }
            }
        }
        closeDataPointStreamForReadOnly();
        closeDataPointStream();
    }

	/**
	 * This method reads default parameter
	 * 
	 * @param profileParametersByteInfo
	 * @return
	 */
	public static ProfileParameters readDefaultParameter(byte[] profileParametersByteInfo) {

		ProfileParameters profileParameters = new ProfileParameters();

		try {
			ByteBuffer profileParametersBuffer = ByteBuffer.wrap(profileParametersByteInfo);
			
			// read charge state list
			int chargeStateListSize = profileParametersBuffer.getInt();
			if (chargeStateListSize > 0) {
				
				List chargeStateList = new ArrayList();
				for (int i = 0; i < chargeStateListSize; i++) {
					chargeStateList.add(profileParametersBuffer.get());
				}
				profileParameters.setChargeStateList(chargeStateList);
			}
			profileParameters.setIonMode(profileParametersBuffer.getInt());
			profileParameters.setSpectrumId(profileParametersBuffer.getInt());
			profileParameters.setMsLevel(profileParametersBuffer.getInt());
			profileParameters.setPeakCount(profileParametersBuffer.getInt());
			profileParameters.setChargeState(profileParametersBuffer.getInt());
			profileParameters.setSpectrumType(profileParametersBuffer.getInt());
			profileParameters.setPrecursorMbyZ(profileParametersBuffer.getFloat());
			profileParameters.setPrecursorIntensity(profileParametersBuffer.getFloat());
			profileParameters.setRetentionTime(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setRetentionTimeUnit(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setDriftTime(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setDriftTimeUnit(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setProfileName(getStringDataByShortCount(profileParametersBuffer));
			profileParameters.setWatersXlsFuncValue(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setCefMsmsIonType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setBasePeakIntensity(profileParametersBuffer.getDouble());
			profileParameters.setBasePeakMbyZ(profileParametersBuffer.getDouble());
			profileParameters.setTotalIonCurrent(profileParametersBuffer.getDouble());
			profileParameters.setExperimentNo(profileParametersBuffer.getInt());
			profileParameters.setCycleNo(profileParametersBuffer.getInt());
			profileParameters.setPolarity(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setInstrumentType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setIsCentroidedData((profileParametersBuffer.get() == 1) ? true : false);
			profileParameters.setRawDataFileName(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setSegmentNo(profileParametersBuffer.getInt());
			profileParameters.setEventNo(profileParametersBuffer.getInt());
			profileParameters.setLcdScanType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setFunctionNo(profileParametersBuffer.getInt());
			profileParameters.setWaterQqQFilesFunctionType(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setCollisionEnergyValue(profileParametersBuffer.getFloat());
			profileParameters.setScansProfileType(profileParametersBuffer.getInt());
			profileParameters.setRetentionTimeStringForToolTip(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setDriftTimeStringForToolTip(getStringDataByByteCount(profileParametersBuffer));
			profileParameters.setScanNumberStringForToolTip(getStringDataByIntCount(profileParametersBuffer));
			profileParameters.setSimilarityScore(profileParametersBuffer.getDouble());

			int productIonMzIntensityDtMapSize = profileParametersBuffer.getInt();
			if (productIonMzIntensityDtMapSize > 0) {
				
				Map<Double, ArrayList<Double>> productIonMzIntensityDtMap = new HashMap<Double, ArrayList<Double>>();
				double mzValue;
				double intensityListSize;
				ArrayList<Double> intensityList = new ArrayList<Double>();
				
				for (int i = 0; i < productIonMzIntensityDtMapSize; i++) {
					
					 mzValue = profileParametersBuffer.getDouble();
					 intensityListSize = profileParametersBuffer.getInt();
					 intensityList = new ArrayList<Double>();
					 
					 for (int j =0; j < intensityListSize; j++) {
						 
						 intensityList.add(profileParametersBuffer.getDouble());
					 }
					 productIonMzIntensityDtMap.put(mzValue, intensityList);
				}
				profileParameters.setProductIonMzIntensityDtMap(productIonMzIntensityDtMap);
			}
			
			profileParameters.setCidMinimumIsotopeLabelInetnsity(profileParametersBuffer.getDouble());
			
			int monoisotopeSize = profileParametersBuffer.getInt();
			if (monoisotopeSize > 0) {
				
				MonoisotopeCorrectionInfo monoisotopeCorrectionInfo = new MonoisotopeCorrectionInfo();
				List<Double> monoisotopeMzList = new ArrayList<Double>();
				List<Double> monoisotopeIntensityList = new ArrayList<Double>();
				
				for (int i = 0; i < monoisotopeSize; i = i + 2) {
					
					monoisotopeMzList.add(profileParametersBuffer.getDouble());
					monoisotopeIntensityList.add(profileParametersBuffer.getDouble());
				}
				
				monoisotopeCorrectionInfo.setMzList(monoisotopeMzList);
				monoisotopeCorrectionInfo.setIntensityList(monoisotopeIntensityList);
				monoisotopeCorrectionInfo.setChargeState(profileParametersBuffer.get());
				monoisotopeCorrectionInfo.setTotalIntensityOfIsotopicCluster(profileParametersBuffer.getDouble());
				
				profileParameters.setMonoisotopeCorrectionInfo(monoisotopeCorrectionInfo);
			}
			
			profileParametersBuffer.clear();
			profileParametersBuffer = null;
			
			return profileParameters;
		} catch (Exception exception) {
			
			exception.printStackTrace();
		}
		return null;
	}
	
	/**
	 * This method gets String data 
	 * @param profileParametersBuffer
	 * @return String
	 */
	private static String getStringDataByByteCount(ByteBuffer profileParametersBuffer){
		
		String data = "";
		byte[] byteArray;
		byte length = profileParametersBuffer.get();
		
		if (length > 0) {			
			byteArray = new byte[length];
			profileParametersBuffer.get(byteArray);
			data = new String(byteArray);
		}		
		return data;
	}
	
	/**
	 * This method gets String data 
	 * @param profileParametersBuffer
	 * @return String
	 */
	private static String getStringDataByIntCount(ByteBuffer profileParametersBuffer){
		
		String data = "";
		byte[] byteArray;
		int length = profileParametersBuffer.getInt();
		
		if (length > 0) {			
			byteArray = new byte[length];
			profileParametersBuffer.get(byteArray);
			data = new String(byteArray);
		}		
		return data;
	}
	
	/**
	 * This method gets String data 
	 * @param profileParametersBuffer
	 * @return String
	 */
	private static String getStringDataByShortCount(ByteBuffer profileParametersBuffer){
		
		String data = "";
		byte[] byteArray;
		int length = profileParametersBuffer.getShort();
		
		if (length > 0) {			
			byteArray = new byte[length];
			profileParametersBuffer.get(byteArray);
			data = new String(byteArray);
		}		
		return data;
	}

    /**
     * Writes the profile parameters in the form readDefaultParameter reads, field by field in the
     * same order. A string longer than its length prefix can count (127 bytes for a byte prefix,
     * 32767 for a short one) is cut to that length.
     */
    public static byte[] getDefaultParametersBytes(ProfileParameters theProfileParameters) {
        try {
            ByteArrayOutputStream bytesL = new ByteArrayOutputStream();
            DataOutputStream outL = new DataOutputStream(bytesL);
            List chargeStateListL = theProfileParameters.getChargeStateList();
            outL.writeInt(chargeStateListL == null ? 0 : chargeStateListL.size());
            for (int i = 0; chargeStateListL != null && i < chargeStateListL.size(); i++) {
                outL.writeByte(((Number) chargeStateListL.get(i)).intValue());
            }
            outL.writeInt(theProfileParameters.getIonMode());
            outL.writeInt(theProfileParameters.getSpectrumId());
            outL.writeInt(theProfileParameters.getMsLevel());
            outL.writeInt(theProfileParameters.getPeakCount());
            outL.writeInt(theProfileParameters.getChargeState());
            outL.writeInt(theProfileParameters.getSpectrumType());
            outL.writeFloat(theProfileParameters.getPrecursorMbyZ());
            outL.writeFloat(theProfileParameters.getPrecursorIntensity());
            writeStringData(outL, theProfileParameters.getRetentionTime(), 1);
            writeStringData(outL, theProfileParameters.getRetentionTimeUnit(), 1);
            writeStringData(outL, theProfileParameters.getDriftTime(), 1);
            writeStringData(outL, theProfileParameters.getDriftTimeUnit(), 1);
            writeStringData(outL, theProfileParameters.getProfileName(), 2);
            writeStringData(outL, theProfileParameters.getWatersXlsFuncValue(), 1);
            writeStringData(outL, theProfileParameters.getCefMsmsIonType(), 1);
            outL.writeDouble(theProfileParameters.getBasePeakIntensity());
            outL.writeDouble(theProfileParameters.getBasePeakMbyZ());
            outL.writeDouble(theProfileParameters.getTotalIonCurrent());
            outL.writeInt(theProfileParameters.getExperimentNo());
            outL.writeInt(theProfileParameters.getCycleNo());
            writeStringData(outL, theProfileParameters.getPolarity(), 1);
            writeStringData(outL, theProfileParameters.getInstrumentType(), 1);
            outL.writeByte(theProfileParameters.getIsCentroidedData() ? 1 : 0);
            writeStringData(outL, theProfileParameters.getRawDataFileName(), 1);
            outL.writeInt(theProfileParameters.getSegmentNo());
            outL.writeInt(theProfileParameters.getEventNo());
            writeStringData(outL, theProfileParameters.getLcdScanType(), 1);
            outL.writeInt(theProfileParameters.getFunctionNo());
            writeStringData(outL, theProfileParameters.getWaterQqQFilesFunctionType(), 1);
            outL.writeFloat(theProfileParameters.getCollisionEnergyValue());
            outL.writeInt(theProfileParameters.getScansProfileType());
            writeStringData(outL, theProfileParameters.getRetentionTimeStringForToolTip(), 1);
            writeStringData(outL, theProfileParameters.getDriftTimeStringForToolTip(), 1);
            writeStringData(outL, theProfileParameters.getScanNumberStringForToolTip(), 4);
            outL.writeDouble(theProfileParameters.getSimilarityScore());
            Map<Double, ArrayList<Double>> productIonMapL = theProfileParameters.getProductIonMzIntensityDtMap();
            outL.writeInt(productIonMapL == null ? 0 : productIonMapL.size());
            if (productIonMapL != null) {
                for (Map.Entry<Double, ArrayList<Double>> entryL : productIonMapL.entrySet()) {
                    outL.writeDouble(entryL.getKey());
                    outL.writeInt(entryL.getValue().size());
                    for (Double valueL : entryL.getValue()) {
                        outL.writeDouble(valueL);
                    }
                }
            }
            outL.writeDouble(theProfileParameters.getCidMinimumIsotopeLabelInetnsity());
            MonoisotopeCorrectionInfo correctionInfoL = theProfileParameters.getMonoisotopeCorrectionInfo();
            int pairCountL = correctionInfoL == null || correctionInfoL.getMzList() == null ? 0 : correctionInfoL.getMzList().size();
            outL.writeInt(pairCountL * 2);
            if (pairCountL > 0) {
                for (int i = 0; i < pairCountL; i++) {
                    outL.writeDouble(correctionInfoL.getMzList().get(i));
                    outL.writeDouble(correctionInfoL.getIntensityList().get(i));
                }
                outL.writeByte(correctionInfoL.getChargeState());
                outL.writeDouble(correctionInfoL.getTotalIntensityOfIsotopicCluster());
            }
            outL.flush();
            return bytesL.toByteArray();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a string with a length prefix of theCountBytes bytes (1, 2 or 4), in the platform
     * default charset as readDefaultParameter decodes it.
     */
    private static void writeStringData(DataOutputStream theOut, String theData, int theCountBytes) throws IOException {
        byte[] bytesL = theData == null ? new byte[0] : theData.getBytes();
        int maxLengthL = theCountBytes == 1 ? Byte.MAX_VALUE : theCountBytes == 2 ? Short.MAX_VALUE : Integer.MAX_VALUE;
        int lengthL = Math.min(bytesL.length, maxLengthL);
        if (theCountBytes == 1) {
            theOut.writeByte(lengthL);
        } else if (theCountBytes == 2) {
            theOut.writeShort(lengthL);
        } else {
            theOut.writeInt(lengthL);
        }
        theOut.write(bytesL, 0, lengthL);
    }
}
