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

public class Utility
{
   public static String EQUAL_SIZE_FONT = "Courier New";
   public static String itsExistingSeqsStr = "";
   public static NumberFormat itsNumFormat = NumberFormat.getInstance();
   public static boolean isSLEEClient = false;
   public static boolean isSLDesktopClient = false;
   private static RandomAccessFile itsProfileDetailsRaf = null;
   private static RandomAccessFile itsProfileDetailsOtherDataRaf = null;
   private static RandomAccessFile itsLCMSProfileDetailsRaf = null;
   private static RandomAccessFile itsAlignedPeaklistRaf = null;
   private static RandomAccessFile itsDataPointsRaf = null;
   public static Map<Integer, ScanDetails> scanDetailsMap = new HashMap<Integer, ScanDetails>();
   private static Map<Integer, ScanDetails> lcmsScanDetailsMap = new HashMap<Integer, ScanDetails>();
   private static Map<Integer, ScanDetails> alignedPeaklistScanDetailsMap = new HashMap<Integer, ScanDetails>();
   private static String itsMSandMSMSProfileDetailsFolderPath = "";
   private static String itsParentFileFolderPath = "";
   private static String itsLipidQuantitationProfileDetailsFolderPath = "";
   private static String itsLCMSProfileDetailsFolderPath = "";
   private static String itsLCMSParentFolderPath = "";
   private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
   private static String itsAlignedPeaklistFileFolderPath = "";
   private static String itsLCMSPeaklistDetectionBaseFileName = null;
   private static String FILE_SEP = System.getProperty("file.separator");
   private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
   private static String itsPreviousParentFileFolderPath = "";
   private static String itsDatapointFileFolderPath;
   private static String itsRandomFileName = "";
   private static String READ_MODE = FileBundle.getValue("READ_MODE");
   private static final int AGILENT_CEF = 15;
   private static final int WATERS_PKL = 16;
   private static final int LIPID_QUANTITATION = 10;
   private static final int PROCESSED_DATA_PROFILE = 11;
   private static final int LCMS_PEAK_LIST = 17;
   private static File itsLCMSPeakBaseFileNameFile = null;
   public static boolean itsIsPeaklistAlignment = false;

   public static ChromatogramInformation chromatogramInformation = new ChromatogramInformation();
   public static boolean isProfileScanDetailsMapEmpty = false;
   public static boolean isHeaderClicked = false;
   private static FileOutputStream itsFileOutputStream = null;
   public static ByteBuffer itsProfileDetailsBuffer = ByteBuffer.allocate(128);


   public static String lipidQuantitationResponseOption = MenuBundle.getValue("SUM");
   /**
    * Removes from the second list, in place, every item also found in the first list, and returns
    * that same list. The removed items are joined into itsExistingSeqsStr, so matching items must
    * be Strings or the cast fails. The field is cleared on every call.
    */
   public static List filter(List theFirstList, List theSecondList)
   {
      itsExistingSeqsStr = "";
      Iterator aIt = theSecondList.iterator();
      while (aIt.hasNext()) {
         Object aObj = aIt.next();
         if (theFirstList.contains(aObj))
         {
            itsExistingSeqsStr += ((String) aObj) + ", ";
            aIt.remove();
         }
      }
      // Cuts the text at the last comma, which drops the trailing ", ". For example, "a, b, "
      // becomes "a, b". If nothing matched, the string stays empty.
      if (itsExistingSeqsStr.lastIndexOf(",") != -1)
      {
         itsExistingSeqsStr = itsExistingSeqsStr.substring(0,itsExistingSeqsStr.lastIndexOf(","));
      }
      return theSecondList;
   }
   public static void writeToFile(String theString, String theFile)
   throws IOException
   {
      File aFile = new File(theFile);
      // Missing parent folders are created first. A path with no parent component writes relative
      // to the working directory.
      if (aFile.getParentFile() != null && !aFile.getParentFile().exists())
      {
         aFile.getParentFile().mkdirs();
      }
      // The file is overwritten, not appended, using the platform default charset. If write
      // throws, the writer is not closed.
      BufferedWriter aWriter = new BufferedWriter(new FileWriter(aFile));
      aWriter.write(theString );
      aWriter.close();
   }


   public static void removeAllMNemonics(JDialog theDlg)
   {
      // Every direct child of the content pane must be a JComponent, or the cast throws.
      int aCompCount = theDlg.getContentPane().getComponentCount();
      for (int i = 0; i < aCompCount; i++)
      {
         JComponent aComp = (JComponent)theDlg.getContentPane().getComponent(i);
         removeMNemonics(aComp);
      }
   }


   /**
    * Walks the whole component tree. A label or button is updated and then also descended into,
    * since it is a JComponent too. Every mnemonic is set to the same fixed key code, 150.
    */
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
         if (aComp[i] instanceof JComponent)
         {
            removeMNemonics( (JComponent)aComp[i] );
         }
      }
   }

   /**
    * Any parse failure, including null or blank input, returns 0. So a 0 result cannot tell an
    * invalid string from a real "0".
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
    * As with the integer version, failure silently yields 0.0.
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
   public static double calculateFragmentMZForGL(String theFragmentName, double theFragmentMass,double theAdductMass,double theHydrogenMass,
         int theOxygenNegativeCount, int theNitrogenPositiveCount, int theSulphurPositiveCount, int theOxygenIncludedCount,
         boolean theIsPositiveAmmoniumAdduct, boolean theIsPositiveHydrogenAdduct,int theFragmentType)
   {
      double aFragmentMZ = 0.0;
      // The two mass-abbreviation names are compared with the fragment name after trimming. They
      // are checked before the fragment type, so they take priority over any type code.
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
         aFragmentMZ = theFragmentMass;
      }
      else  if( theFragmentType == 4 )
      {
         aFragmentMZ = theFragmentMass + theAdductMass - theHydrogenMass;
      }
      else if( theFragmentType == 6)
      {
         aFragmentMZ = theFragmentMass;
      }
      else if( theFragmentType == 14)
      {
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
         // This is the default path for every fragment type not handled above. aD1 drops the
         // adduct mass for a positive hydrogen adduct on a fragment with positive nitrogen or
         // sulphur. aD2 subtracts one hydrogen for a positive ammonium adduct when any negative
         // oxygen is present. For example, with fragment 100, hydrogen 1, adduct 18, 2 negative
         // oxygens, 0 included, an ammonium adduct and no charged N or S: 100 + 2 + 0 + 18 - 1 =
         // 119.
         int aD1 = 1;
         int aD2 = 0;

         if(theIsPositiveHydrogenAdduct && (theNitrogenPositiveCount > 0 || theSulphurPositiveCount > 0) )
         {
            aD1 = 0;
         }

         if(theIsPositiveAmmoniumAdduct && theOxygenNegativeCount > 0 )
         {
            aD2 = 1;
         }

         aFragmentMZ = theFragmentMass + theOxygenNegativeCount *  theHydrogenMass  +  theOxygenIncludedCount *  theHydrogenMass  + ( aD1 * theAdductMass) - ( aD2 * theHydrogenMass);
      }
      return aFragmentMZ;
   }

   public static double calculateFragmentMZForFA( int theFragmentType, double theFragmentMass,double theAdductMass,double theFAAdductMass)
   {
      double aFragmentMZ = 0.0;


      // Type 18 takes the bare fragment mass. Types 1 to 3 add the general adduct mass. Every
      // other type adds the fatty-acid-specific adduct mass instead.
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

   public static double calculateFragmentMZForST(int theFragmentType, double theFragMass, double theAdductMass, double theHydrogenMass, boolean theIsPositiveNH4Adduct, boolean theIsNegativeHAdduct)
   {
      double aFragmentMZ = 0.0;

      // For these three fragment types the adduct handling depends on the adduct kind. A positive
      // NH4 adduct adds only a hydrogen mass, and a negative H adduct adds nothing. If both flags
      // are set, the NH4 branch wins.
      if(theFragmentType == 23
         || theFragmentType == 24
         || theFragmentType == 25)
      {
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
    * Tokens are trimmed before parsing. Empty tokens between adjacent commas are skipped by
    * StringTokenizer, but a non-numeric token throws NumberFormatException. A null string throws.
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
    * Returns file names that contain the .dat extension setting, with the text from its last
    * occurrence onward removed. A path that is not a directory yields an empty list.
    */
   public static List getFileNamesList(File theFile)
   {
      String[] aFileNameArray;
      List aTemplateNamesList = new ArrayList();

      // If file is a directory!
      if (theFile.isDirectory())
      {
         // list() can return null, for example on an I/O error, even when isDirectory() was true.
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
         String aWindowsEnvVariable_Name = "programfiles";
         String aProgramFilesLocation = System.getenv ( aWindowsEnvVariable_Name );

         // Fall back to asking the command shell for the variable
         if(aProgramFilesLocation == null || (aProgramFilesLocation.trim().length() == 0 ) )
         {
            aProgramFilesLocation = getWindows_Environment_Var_Value(aWindowsEnvVariable_Name);
         }
         // A value without the platform file separator, such as an unexpanded "%programfiles%"
         // echoed by the shell, is replaced by the fixed default.
         if( aProgramFilesLocation == null || !(aProgramFilesLocation.contains(System.getProperty ( "file.separator" ))))
         {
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
         String aWindowsEnvVariable_Value = null;
         try
         {
            Process aProcess = null;
            Runtime aRunTime = Runtime.getRuntime();
            // Only the last line the shell prints is kept as the value. Every line is also printed
            // to standard output.
            String aCommand = "cmd.exe /c echo ON && echo %"+theWindowsEnvVariable_Name+"%";
            aProcess = aRunTime.exec(aCommand);
            BufferedReader aBufferReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            String aOutputLine;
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
            boolean is64bit = false;
            try {

               // On Windows, the presence of the ProgramFiles(x86) variable marks a 64-bit OS,
               // even under a 32-bit JVM. Elsewhere the JVM's os.arch is used, which reflects the
               // JVM rather than the OS. Any exception leaves the result false.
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
            // Rewrites the abbreviation of each non-carbon molecule in place, using its bond count
            // and charge. Molecule numbers are 1-based: entry i is molecule i+1 in the bond list
            // and in the charge map.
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
                  int aMoleculeNo = i+1;
                  LipidBondsInfo aTempInfo = null;
                  // A bond counts toward a molecule whether it is listed as molecule1 or
                  // molecule2, and each bond adds its bond order. If both ends name the same
                  // molecule, the bond is counted only once.
                  while( aIter.hasNext())
                  {
                     aTempInfo = (LipidBondsInfo)aIter.next();
                     if(aMoleculeNo == aTempInfo.getMolecule1())
                     {
                        aBondCount += aTempInfo.getNoOfBondsValue();
                     }
                     else if(aMoleculeNo == aTempInfo.getMolecule2())
                     {
                        aBondCount += aTempInfo.getNoOfBondsValue();
                     }
                  }
                  // A singly bonded oxygen with a charge entry whose molecule number matches takes
                  // the charge as a suffix. Without a matching charge it becomes the hydroxyl
                  // notation.
                  if(aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")) && aBondCount == 1)
                  {
                     aChargeInfo = (LipidChargeInfo) theChargeInfoMap.get(new Integer(aMoleculeNo));
                     if(aChargeInfo != null && aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo())
                     {
                        if(aChargeInfo.getChargeValue() > 0)
                        {
                           // A positive charge needs an explicit "+". A zero or negative value is
                           // appended as is, so its own "-" sign, or a bare 0, shows.
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+ "+" + aChargeInfo.getChargeValue());
                        }
                        else
                        {
                           aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+ aChargeInfo.getChargeValue());
                        }
                        // Removing and re-adding the same object at index i keeps the vector's
                        // size and order. The loop index therefore stays valid.
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i, aMoleculesInfo);
                     }
                     else
                     {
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
                     // A charge on an unbonded nitrogen is ignored. That case falls through to the
                     // zero-bond notation below. A bonded nitrogen with a charge never reaches the
                     // hydrogen-count branches.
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
            // Collections.max throws if the coordinate set is empty.
            int aMaxXCoord = (Integer) Collections.max(theLipidDrawingPanel.getXSet());
            int aMaxYCoord = (Integer) Collections.max(theLipidDrawingPanel.getYSet());
            // This default, width +30 and height -10, is kept unless one of the branches below
            // applies. When the frame is smaller than the drawing in both directions, the height
            // grows instead. When only the height exceeds, the extra width is dropped.
            theLipidDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord+30, aMaxYCoord - 10));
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
            if(theMoleculeCleavagePosStr != null && ! theMoleculeCleavagePosStr.trim().isEmpty())
            {
               List aMoleculeCleavageList = new ArrayList();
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

}
