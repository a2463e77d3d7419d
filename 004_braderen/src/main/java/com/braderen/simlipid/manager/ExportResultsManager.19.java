package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Drawing;

/**
 * Builds the spreadsheet exports of search results, using the top frame to reach the lipid and
 * profile modules.
 */
public class ExportResultsManager
{

    private TopFrame       itsTopFrame;

    /**
     * Thread implementation for Exporting RT Aligned MSMS Search Results
     */
     private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
    {

        File                  itsImageOutputFolder;

        boolean itsIsLipidMass, itsIsChemicalComposition, itsIsMByZ, itsIsIntensity, itsIsDeltaMass, itsIsLipidRank, itsIsLipidScore, itsIsCarbonDoubleBondCount, itsIsLipidStructure, itsIsMatchedFragments, itsIsDoubleBonds, itsIsTripleBonds, itsIsMainClass, itsIsSubClass, itsIsCategory, itsIsAbbreviation, itsIsCarbonCarbonDoubleBond, itsIsKEGGID;

        boolean               itsIsIncludeOnlyTopRankStructure;

        String                itsFileOneName = "", itsFileTwoName = "";

        int                   itsIntensityType;

        HSSFWorkbook          itsWorkbook  = null;

        HSSFSheet             itsSheet     = null;

        /**
         * Index of the next row to create. It keeps counting when writing switches to itsSheet, so
         * whatever isRowLimitExceed checks is expected to work with this running count.
         */
        private int           itsRowCount  = 0;

        /**
         * This function will write the RT aligned MSMS search results of two profiles into the XLS sheet
         */
        private void writeRTAlignedMSMSSearchResultsXLSReport(final ResultSet theResultSet, final Float theRetentionTime,
                final ProfileParameters theProfileOneDefaultParameter, final ProfileParameters theProfileTwoDefaultParameter,
                HSSFSheet theHssfSheet, final MsmsSearchParameters theProfileOneMSMSDataSearchParams, final MsmsSearchParameters theProfileTwoMSMSDataSearchParams,
                final int theProfileOneProfileNo, final int theProfileTwoProfileNo, final Map theIONMassMap, final double theHydrogenMass,
                final FragmentParamXMLParser theFragmentParamXMLParser, final boolean theIsMZXMLProfile)
        {
            String aProfileOneAdductName = "", aProfileTwoAdductName = "", aProfileOneMSMSErrorErrorToleranceUnit = "", aProfileTwoMSMSErrorErrorToleranceUnit = "";

            final String aFileSep = System.getProperty("file.separator");

            float aProfileOneMSMSErrorTolerance = 0, aProfileTwoMSMSErrorTolerance = 0;

            boolean aIsProfileOnePositiveIonMode = false,
                    aIsProfileTwoPositiveIonMode = false,
                    aIsProfileOnePositiveHydrogenAdduct = false,
                    aIsProfileOnePositiveAmmoniumAdduct = false,
                    aIsProfileTwoPositiveHydrogenAdduct = false,
                    aIsProfileTwoPositiveAmmoniumAdduct = false,
                    aIsProfileOneNegativeHydrogenAdduct = false,
                    aIsProfileTwoNegativeHydrogenAdduct = false;

            double aProfileOneAdductMass = 0d, aProfileTwoAdductMass = 0d, aMethylMass = 0D;

            int aProfileOneChargeState = -1, aProfileTwoChargeState = -1;

            HSSFRow aRow = null;
            HSSFCell aCell = null;

            int aColCount = 0;

            // The adduct, charge and tolerance values set up here are only read when matched
            // fragments are exported. When that flag is on, both MSMS parameter objects must be
            // non-null. Each adduct name must also be a key in theIONMassMap, or the lookup below
            // throws before the try block can catch it.
            if (itsIsMatchedFragments)
            {
                // getting ready for experimental fragment and precursor
                // calculation

                // the below code is added for Profile One
                aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMsmsErrTolValue();
                if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                {
                    aIsProfileOnePositiveIonMode = true;
                    aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
                }

                else
                {
                    aIsProfileOnePositiveIonMode = false;
                    aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
                }

                // The map value is read through toString and parsed, so it may be held as a String
                // or as a Number.
                aProfileOneAdductMass = Double.parseDouble(theIONMassMap.get(aProfileOneAdductName).toString());
                // The charge state is stored as text and must parse as an int. For example, "2"
                // gives 2, while an empty string throws NumberFormatException.
                aProfileOneChargeState = Integer.parseInt(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState());

                aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMsmsErrTolUnit();

                // Each adduct is matched against both its plain and its bracketed label, so either
                // spelling sets the same flag. At most one of the three flags is set per profile,
                // and an adduct that matches none leaves all of them false.
                if (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileOnePositiveHydrogenAdduct = true;
                }
                else if (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileOnePositiveAmmoniumAdduct = true;
                }
                else if (aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                    aIsProfileOneNegativeHydrogenAdduct = true;

                // the below code is added for Profile Two
                aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMsmsErrTolValue();
                if (theProfileTwoMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                {
                    aIsProfileTwoPositiveIonMode = true;
                    aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
                }
                else
                {
                    aIsProfileTwoPositiveIonMode = false;
                    aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
                }

                aProfileTwoAdductMass = Double.parseDouble(theIONMassMap.get(aProfileTwoAdductName).toString());
                aProfileTwoChargeState = Integer.parseInt(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState());

                aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMsmsErrTolUnit();

                if (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileTwoPositiveHydrogenAdduct = true;
                }
                else if (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                {
                    aIsProfileTwoPositiveAmmoniumAdduct = true;
                }
                else if (aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                    aIsProfileTwoNegativeHydrogenAdduct = true;

                // The methyl mass is stored as an absolute value, so a negative entry in the map
                // gives the same result as a positive one.
                aMethylMass = Math.abs(new Double(theIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
            }

            try
            {
                final String aTabSeparator = new String("\t");

                String aProfileOneName = "", aProfileTwoName = "";

                final DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                boolean aIsFileNameWritten = false;

                aProfileOneName = itsFileOneName;
                aProfileTwoName = itsFileTwoName;

                // If the limit is already reached on entry, the title row goes to the overflow
                // sheet instead of the sheet that was passed in.
                if (isRowLimitExceed())
                {
                    theHssfSheet = itsSheet;
                }
                // Title row: the profile names sit above their own column groups. Every other
                // column gets an empty cell so that the names line up with the label row below.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue("");

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue("");

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue("");

                if (itsIsKEGGID)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsAbbreviation)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsLipidMass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsDoubleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsCarbonCarbonDoubleBond)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsCarbonDoubleBondCount)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsTripleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsMainClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsSubClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsCategory)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsChemicalComposition)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                // Profile one's name goes into the first selected column among m/z, intensity,
                // delta mass, rank, score and matched fragments, and the rest stay empty. If none
                // of these is selected, profile one's name is not written at all.
                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aProfileOneName);

                    aIsFileNameWritten = true;
                }
                if (itsIsIntensity)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsDeltaMass)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsLipidRank)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsLipidScore)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                if (itsIsMatchedFragments)
                {
                    if (!aIsFileNameWritten)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileOneName);

                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");
                    }
                }

                // Profile two's name is always written. It sits above profile two's scan name
                // column, which is always present.
                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(aProfileTwoName);

                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsIntensity)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsDeltaMass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsLipidRank)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsLipidScore)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }
                if (itsIsMatchedFragments)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (itsIsLipidStructure)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue("");
                }

                if (isRowLimitExceed())
                {
                    theHssfSheet = itsSheet;
                }

                // Label row. Its column order must match the data row written in the loop exactly.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                if (itsIsKEGGID)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                }

                if (itsIsAbbreviation)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("ABBR"));
                }

                if (itsIsLipidMass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                }

                if (itsIsDoubleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                }

                if (itsIsCarbonCarbonDoubleBond)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                }

                if (itsIsCarbonDoubleBondCount)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                }

                if (itsIsTripleBonds)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                }

                if (itsIsMainClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                }

                if (itsIsSubClass)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                }

                if (itsIsCategory)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                }

                if (itsIsChemicalComposition)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                }

                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }

                if (itsIsIntensity)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    // This intensity label, and its counterpart in the repeated header, ends with
                    // a tab character. Profile two's intensity label does not.
                    aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }

                if (itsIsDeltaMass)
                {
                    // The delta mass label shows the precursor ion unit in brackets when
                    // parameters are available, for example "Delta Mass(ppm)". It falls back to
                    // the bare label when they are not.
                    if (theProfileOneMSMSDataSearchParams != null)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }

                }

                if (itsIsLipidRank)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("RANK"));
                }

                if (itsIsLipidScore)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("SCORE"));
                }

                if (itsIsMatchedFragments)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                aCell = aRow.createCell((short) aColCount++);
                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                if (itsIsMByZ)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                }

                if (itsIsIntensity)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                }

                if (itsIsDeltaMass)
                {
                    if (theProfileTwoMSMSDataSearchParams != null)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                    }
                }

                if (itsIsLipidRank)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("RANK"));
                }

                if (itsIsLipidScore)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("SCORE"));
                }

                if (itsIsMatchedFragments)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                }

                if (itsIsLipidStructure)
                {
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                }

                // The first data row is created before the loop. Each pass fills aRow and then
                // creates the row for the next pass, so one empty row is always left behind.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                int aCounter = 1;

                int aMIndex = -1;
                String aModestr = "", aAdductStr = "", aTempString = "";

                String aComposition = "";
                StringBuffer aStringBuffer = null;
                int aPreviousRank = -1;

                BufferedImage aBufferedImage = null;
                ByteArrayOutputStream aArrayOutputStream = null;
                HSSFClientAnchor aClientAnchor = null;

                // One shared style is used for all data cells. This keeps the workbook's style
                // count from growing with each row, and top alignment keeps text at the top of
                // rows that a structure image has made taller.
                final HSSFCellStyle aCellStyle = itsWorkbook.createCellStyle();
                aCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

                // the first pass uses the row the result set is already positioned on
                while ((aCounter == 1) || theResultSet.next())
                {
                    // With top-rank-only on, a row is skipped when its RANK1 equals the previous
                    // row's RANK1. This only removes duplicates if rows with the same rank come
                    // next to each other in the result set. Skipped rows do not touch aRow, so the
                    // next kept row reuses it.
                    if (itsIsIncludeOnlyTopRankStructure)
                    {
                        final int aCurrentRank = theResultSet.getInt("RANK1");

                        if (aPreviousRank == aCurrentRank)
                        {
                            continue;
                        }
                        else
                        {
                            aPreviousRank = aCurrentRank;
                        }
                    }

                    // Incrementing the counter means that later passes advance the cursor through
                    // next() instead of reusing the current row.
                    ++aCounter;
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    aCell.setCellValue(theProfileOneDefaultParameter.getProfileName());

                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    // All numbers go through "0.0###", which keeps at least one and at most four
                    // decimals. For example, 12 becomes "12.0", 12.3 stays "12.3" and 1.234567
                    // becomes "1.2346".
                    aCell.setCellValue(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())));

                    // lipid id goes here
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    aCell.setCellValue(theResultSet.getString("LIPIDID"));

                    // KEGG ID Goes here
                    if (itsIsKEGGID)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("KEGG_ID"));
                    }

                    // abbreviation goes here
                    if (itsIsAbbreviation)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("ABBREVIATION"));
                    }

                    if (itsIsLipidMass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        // The mass is rounded to four decimals through the format and then parsed
                        // back, so the cell holds a number rather than text. For example,
                        // 760.58512 is stored as 760.5851.
                        aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))));
                    }

                    if (itsIsDoubleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
                    }

                    if (itsIsCarbonCarbonDoubleBond)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }

                    if (itsIsCarbonDoubleBondCount)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        String aCellString = "";
                        // A count of -1 means the value is unknown. For example, 18 and 2 give
                        // "18:2", 18 and -1 give "18:", -1 and 2 give ":2", and both -1 leave the
                        // cell empty.
                        if ((theResultSet.getInt("CARBON_COUNT") > -1) || (theResultSet.getInt("DOUBLEBOND_COUNT") > -1))
                        {
                            if (theResultSet.getInt("CARBON_COUNT") > -1)
                            {
                                aCellString = (new StringBuilder().append(theResultSet.getInt("CARBON_COUNT")).toString());
                            }
                            aCellString += ":";
                            if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                            {
                                aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
                            }
                        }
                        aCell.setCellValue(aCellString);
                    }

                    if (itsIsTripleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
                    }

                    if (itsIsMainClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("MAIN_CLASS"));
                    }

                    if (itsIsSubClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("SUB_CLASS"));
                    }

                    if (itsIsCategory)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getString("CATEGORY"));
                    }

                    // The composition is only decorated when profile one's parameters exist.
                    // Otherwise the raw COMPOSITION value is written.
                    if (itsIsChemicalComposition)
                    {
                        aComposition = theResultSet.getString("COMPOSITION");
                        if (theProfileOneMSMSDataSearchParams != null)
                        {
                            if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                            {
                                aModestr = "+";
                                aAdductStr = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
                            }
                            else
                            {
                                aModestr = "-";
                                aAdductStr = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
                            }

                            // Put the lipid composition in place of the M in the adduct notation
                            if (aAdductStr.length() > 0)
                            {
                                aMIndex = aAdductStr.indexOf('M');
                                if (aMIndex != -1)
                                {
                                    aStringBuffer = new StringBuffer(aAdductStr);
                                    aTempString = aStringBuffer.substring(0, aMIndex) + aComposition + aStringBuffer.substring(aMIndex + 1, aStringBuffer.length());
                                }
                                else
                                {
                                    aTempString = aComposition;
                                }
                            }
                            else
                            {
                                aTempString = aComposition;
                            }

                            aComposition = aTempString + " " + theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() + aModestr;
                        }
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aComposition);

                    }

                    if (itsIsMByZ)
                    {
                        // An m/z of zero or less is written as an empty cell. The cell is still
                        // created so that the columns stay aligned.
                        if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsIntensity)
                    {
                        if (theProfileOneDefaultParameter.getPrecursorIntensity() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsDeltaMass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")));
                    }

                    if (itsIsLipidRank)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getInt("RANK1"));
                    }

                    if (itsIsLipidScore)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("SCORE1")));
                    }
                    // applying itsIntensityType for Relative and Absolute
                    if (itsIsMatchedFragments)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo,
                                theResultSet.getInt("LIPIDNO"));

                        // When the intensity type is 1, matched ion intensities are scaled so that
                        // the profile's highest intensity becomes 100. For example, a maximum of
                        // 2000 gives a factor of 0.05, so 500 is written as 25. Element 1 of the
                        // profile info list must be a non-empty list of Double values. An empty
                        // list makes Collections.max throw, and a maximum of 0 makes the factor
                        // infinite.
                        if (itsIntensityType == 1)
                        {
                            final List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
                            final List aProfileIntensityList = (List) aMSProfileDataList.get(1);

                            final double aMaxIntensity = ((Double) Collections.max(aProfileIntensityList)).doubleValue();
                            final double aMultiplyerForIntensity = (100.0 / aMaxIntensity);
                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }
                        aCell.setCellValue(aMatchedIonsString);
                    }

                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellStyle(aCellStyle);

                    aCell.setCellValue(theProfileTwoDefaultParameter.getProfileName());

                    // An empty retention time for profile two gives an empty cell. Any other value
                    // must parse as a double.
                    if (theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())));
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue("");
                    }

                    if (itsIsMByZ)
                    {
                        if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsIntensity)
                    {
                        if (theProfileTwoDefaultParameter.getPrecursorIntensity() > 0)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()));
                        }
                        else
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellStyle(aCellStyle);
                            aCell.setCellValue("");
                        }
                    }

                    if (itsIsDeltaMass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
                    }
                    if (itsIsLipidRank)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(theResultSet.getDouble("RANK"));
                    }
                    if (itsIsLipidScore)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aDecimalFormat.format(theResultSet.getDouble("SCORE")));
                    }

                    if (itsIsMatchedFragments)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo,
                                theResultSet.getInt("LIPIDNO"));

                        // Same relative scaling as for profile one, but using profile two's own
                        // maximum intensity.
                        if (itsIntensityType == 1)
                        {
                            final List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
                            final List aProfileIntensityList = (List) aMSProfileDataList.get(1);

                            final double aMaxIntensity = ((Double) Collections.max(aProfileIntensityList)).doubleValue();

                            final double aMultiplyerForIntensity = (100.0 / aMaxIntensity);
                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }

                        // Profile two's matched fragments cell ends with a tab character, while
                        // profile one's does not.
                        aCell.setCellValue(aMatchedIonsString + aTabSeparator);
                    }

                    // The cell only holds a "." placeholder, and the structure image is drawn over
                    // it. The JPEG is read from the image output folder using the name LIPID label
                    // + LIPIDNO + extension. If the file cannot be read, the outer catch ends the
                    // whole export.
                    if (itsIsLipidStructure)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(".");

                        aBufferedImage = ImageIO.read(new File(itsImageOutputFolder + aFileSep + MenuBundle.getValue("LIPID") + theResultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT")));
                        aArrayOutputStream = new ByteArrayOutputStream();

                        // The row height is the image height in pixels times 15. For example, a
                        // 100 px image gives a height of 1500, which must stay within the short
                        // range. A 2185 px or taller image wraps negative when cast to short.
                        final int aImageHeight = aBufferedImage.getHeight() * 15;
                        aRow.setHeight((short) aImageHeight);

                        try
                        {
                            // The image is re-encoded as JPEG into memory because addPicture takes
                            // a byte array. A failure here only prints the error, and the row
                            // keeps its enlarged height without a picture.
                            ImageIO.write(aBufferedImage, "jpg", aArrayOutputStream);
                            aArrayOutputStream.flush();
                            final byte[] aImageInByte = aArrayOutputStream.toByteArray();
                            aArrayOutputStream.close();

                            aClientAnchor = new HSSFClientAnchor();
                            aClientAnchor.setCol1(aCell.getColumnIndex());
                            aClientAnchor.setRow1(aCell.getRowIndex());
                            aClientAnchor.setCol1(aCell.getColumnIndex());
                            aClientAnchor.setRow1(aCell.getRowIndex());
                            aClientAnchor.setAnchorType(3);

                            // The picture is added to the workbook of the current sheet, but it is
                            // drawn through itsSheet's patriarch. It only appears on the sheet
                            // being filled when those are the same sheet.
                            final int aImageId = theHssfSheet.getWorkbook().addPicture(aImageInByte, HSSFWorkbook.PICTURE_TYPE_JPEG);

                            final Drawing aHSSFDrawingContainer = itsSheet.createDrawingPatriarch();
                            final HSSFPicture aImageHSSfWriter = (HSSFPicture) aHSSFDrawingContainer.createPicture(aClientAnchor, aImageId);
                            // resize() sets the anchor's far corner from the picture's own size,
                            // so only the top-left cell needs to be set beforehand.
                            aImageHSSfWriter.resize();
                            aBufferedImage = null;
                        }
                        catch (final IOException theEx)
                        {
                            theEx.printStackTrace();
                        }
                    }

                    // on reaching the row limit, continue on itsSheet and repeat both header rows there
                    if (isRowLimitExceed())
                    {
                        theHssfSheet = itsSheet;

                        aRow = theHssfSheet.createRow(itsRowCount++);
                        aColCount = 0;

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue("");

                        if (itsIsKEGGID)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsAbbreviation)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsLipidMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsCarbonCarbonDoubleBond)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsCarbonDoubleBondCount)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsTripleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsMainClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsSubClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsCategory)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsChemicalComposition)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        // aIsFileNameWritten is still true from the first title row, so profile
                        // one's name is never repeated here. The first selected column is left
                        // empty, and if m/z is selected it always gets the name.
                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aProfileOneName);

                            aIsFileNameWritten = true;
                        }
                        if (itsIsIntensity)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsDeltaMass)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsLipidRank)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsLipidScore)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        if (itsIsMatchedFragments)
                        {
                            if (!aIsFileNameWritten)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aProfileOneName);

                                aIsFileNameWritten = true;
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue("");
                            }
                        }

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileTwoName);

                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsDeltaMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsLipidRank)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsLipidScore)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }
                        if (itsIsMatchedFragments)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        if (itsIsLipidStructure)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue("");
                        }

                        aRow = theHssfSheet.createRow(itsRowCount++);
                        aColCount = 0;

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                        // KEGG ID Goes here
                        if (itsIsKEGGID)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                        }

                        // abbreviation goes here
                        if (itsIsAbbreviation)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("ABBR"));
                        }

                        if (itsIsLipidMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPIDMASS"));
                        }

                        if (itsIsDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                        }

                        if (itsIsCarbonCarbonDoubleBond)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                        }

                        if (itsIsCarbonDoubleBondCount)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                        }

                        if (itsIsTripleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                        }

                        if (itsIsMainClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                        }

                        if (itsIsSubClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                        }

                        if (itsIsCategory)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                        }

                        if (itsIsChemicalComposition)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                        }

                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }

                        if (itsIsIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        }

                        if (itsIsDeltaMass)
                        {
                            if (theProfileOneMSMSDataSearchParams != null)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileOneMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }

                        if (itsIsLipidRank)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("RANK"));
                        }

                        if (itsIsLipidScore)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("SCORE"));
                        }

                        if (itsIsMatchedFragments)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

                        if (itsIsMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
                        }

                        if (itsIsIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                        }

                        if (itsIsDeltaMass)
                        {
                            if (theProfileTwoMSMSDataSearchParams != null)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit() + ")");
                            }
                            else
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }
                        }

                        if (itsIsLipidRank)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("RANK"));
                        }

                        if (itsIsLipidScore)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("SCORE"));
                        }

                        if (itsIsMatchedFragments)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                        }

                        if (itsIsLipidStructure)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                        }
                    }
                    // Create the row the next pass will fill. When the loop ends it stays empty.
                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount = 0;
                }
                // One more empty row separates this block from whatever is written next into the
                // same sheet.
                aRow = theHssfSheet.createRow(itsRowCount++);
            }
            catch (final Exception theException)
            {
                theException.printStackTrace();
            }
        }

    }
}
