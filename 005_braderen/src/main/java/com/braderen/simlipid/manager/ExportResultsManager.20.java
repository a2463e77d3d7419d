package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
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

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportResultsManager {

    private TopFrame itsTopFrame;

    // Writes retention-time aligned MS/MS search results of two profiles into spreadsheet rows
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable{

        File itsImageOutputFolder;
        boolean itsIsLipidMass =false;
        boolean itsIsChemicalComposition =false;
        boolean itsIsMByZ =false;
        boolean itsIsIntensity =false;
        boolean itsIsDeltaMass =false;
        boolean itsIsLipidRank =false;
        boolean itsIsLipidScore =false;
        boolean itsIsCarbonDoubleBondCount =false;
        boolean itsIsLipidStructure =false;
        boolean itsIsMatchedFragments =false;
        boolean itsIsDoubleBonds =false;
        boolean itsIsTripleBonds =false;
        boolean itsIsMainClass =false;
        boolean itsIsSubClass =false;
        boolean itsIsCategory =false;
        boolean itsIsAbbreviation =false;
        boolean itsIsCarbonCarbonDoubleBond =false;
        boolean itsIsKEGGID =false;
        /**
         * When set, only the first row of each run of equal RANK1 values is exported.
         */
        boolean itsIsIncludeOnlyTopRankStructure = false;
          private boolean isNameWithoutDb =false;
          private boolean isShortName =false;
        String itsFileOneName="";
        String itsFileTwoName="";
        /**
         * A value of 1 switches matched-fragment intensities to relative percentages of the
         * profile's highest intensity; any other value keeps them as they are.
         */
        int itsIntensityType = 0;

        HSSFWorkbook itsWorkbook=null;
        HSSFSheet itsSheet=null;

        /**
         * Index of the next row to create. It is advanced after every createRow and carries over
         * from one call to the next, so blocks stack down the sheet.
         */
        private int itsRowCount=0;

        public void run(){
        }

        /**
         * Writes one block of rows for a single retention time: a banner row, a header row, then
         * one data row per result. The result set must already be positioned on its first row,
         * because the loop reads that row before it ever calls next(). Profile one is written
         * first, then profile two in the same row, and every row must produce the same column
         * sequence as the header for the columns to line up.
         */
        private void writeRTAlignedMSMSSearchResultsXLSReport(ResultSet theResultSet,Float theRetentionTime,ProfileParameters theProfileOneDefaultParameter,ProfileParameters theProfileTwoDefaultParameter,HSSFSheet theHssfSheet, MsmsSearchParameters theProfileOneMSMSDataSearchParams,MsmsSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo, int theProfileTwoProfileNo,boolean theIsMZXMLProfile){

            String aFileSep = System.getProperty("file.separator");
            HSSFRow aRow = null;
            HSSFCell aCell = null;
            int aColCount=0;

            try{
                String aTabSeparator = new String("\t");
                String aProfileOneName = "";
                String aProfileTwoName = "";
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
                boolean aIsFileNameWritten = false;

                aProfileOneName = itsFileOneName;
                aProfileTwoName = itsFileTwoName;

                //check row count exceeds the limit
                if(isRowLimitExceed()) {
                    // After the limit check asks for a switch, itsSheet replaces the sheet passed
                    // in for the rest of this call.
                    theHssfSheet = itsSheet;
                }

                // Banner row: blank cells sit under the per-lipid columns, profile one's name sits
                // over its first enabled measurement column, and profile two's name sits over its
                // scan-name column. Any column added to the header or data rows needs a matching
                // cell here, or the names drift off their sections.
                aRow = theHssfSheet.createRow(itsRowCount++);
                aColCount = 0;

                   // These three blanks sit under profile one's scan name, retention time and
                   // lipid id columns.
                   aCell = aRow.createCell((short)aColCount++);
                   aCell.setCellValue("");
                   aCell = aRow.createCell((short)aColCount++);
                   aCell.setCellValue("");
                   aCell = aRow.createCell((short)aColCount++);
                   aCell.setCellValue("");
                if( itsIsKEGGID ) {
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
                if(itsIsAbbreviation) {
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
              if( isNameWithoutDb ){
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
                   if( isShortName ){
                  aCell = aRow.createCell((short)aColCount++);
               aCell.setCellValue("");
             }
                if( itsIsLipidMass ){
                  aCell = aRow.createCell((short)aColCount++);
               aCell.setCellValue("");
               }
                   if( itsIsDoubleBonds ) {
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue("");
                }
                   if( itsIsCarbonCarbonDoubleBond ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsCarbonDoubleBondCount ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsTripleBonds ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsMainClass ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsSubClass ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                     if( itsIsCategory ) {
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }

                     if( itsIsChemicalComposition ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    // Profile one's name goes into the first enabled column among m/z, intensity,
                    // delta mass, rank, score and matched fragments. The flag makes every later
                    // enabled column in that group a blank cell, so the name is written once.
                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( aProfileOneName );
                       aIsFileNameWritten = true;
                    }
                    if( itsIsIntensity ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellValue("");
                        }
                    }
                    if( itsIsDeltaMass ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellValue("");
                        }
                    }
                    if( itsIsLipidRank ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellValue("");
                        }
                    }
                    if( itsIsLipidScore ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue("");
                        }
                    }
                    if( itsIsMatchedFragments ){
                        if( aIsFileNameWritten == false ){
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( aProfileOneName );
                            aIsFileNameWritten = true;
                        }
                        else{
                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue("");
                        }
                    }
                    // This cell always exists, so profile two's name lands on the column of
                    // profile two's scan name. With every optional flag off, the banner has three
                    // blanks plus this name, which puts it at index 3. The header has SCAN_NAME,
                    // RETENTION_TIME, LIPID_ID, SCAN_NAME, RETENTION_TIME, so index 3 is the
                    // second SCAN_NAME.
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( aProfileTwoName );
                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsIntensity ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsDeltaMass ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsLipidRank ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsLipidScore ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                    }
                    if( itsIsMatchedFragments ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue("");
                    }
                    // The structure column belongs only to profile two's section, so it appears
                    // only after profile two's columns here and in the header and data rows.
                    if( itsIsLipidStructure ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue("");
                   }

                    //check row count exceeds the limit
                    if(isRowLimitExceed()) {
                        theHssfSheet = itsSheet;
                    }

                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount = 0;

                    // Header row: its cells follow exactly the same flag order as the banner and
                    // data rows. Profile one gets scan, retention time, lipid id and the optional
                    // lipid columns; profile two gets only scan, retention time and its
                    // measurement columns.
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("SCAN_NAME") );

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("LIPID_ID_LBL") );
                      if( itsIsKEGGID ) {
                              aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellValue( MenuBundle.getValue("KEGGID") );                    }
                           if(itsIsAbbreviation) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("ABBR"));
                           }
                             if( isNameWithoutDb ){
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("NAME_LBL"));
                           }
                              if( isShortName ){
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("SHORT_NAME_LBL"));
                           }
                           if( itsIsLipidMass ){
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPIDMASS"));
                           }

                          if( itsIsDoubleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                          }
                             if( itsIsCarbonCarbonDoubleBond ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                          }
                               if( itsIsCarbonDoubleBondCount ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                          }
                          if( itsIsTripleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                          }
                          if( itsIsMainClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                          }
                           if( itsIsSubClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                          }
                           if( itsIsCategory ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue( MenuBundle.getValue("LIPID_CAT"));
                          }

                           if( itsIsChemicalComposition ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                    }
                    if( itsIsIntensity ){
                       aCell = aRow.createCell((short)aColCount++);
                       // The intensity caption for profile one carries a trailing tab character
                       // inside the cell text.
                       aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if( itsIsDeltaMass ){
                       // The precursor ion unit is added to the delta-mass caption only when
                       // search parameters exist; otherwise the bare caption keeps the column in
                       // place.
                       if( theProfileOneMSMSDataSearchParams != null){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileOneMSMSDataSearchParams.getPrecursorIonUnit()+")");
                       }
                       else{
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                       }
                    }
                    if( itsIsLipidRank ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue(MenuBundle.getValue("RANK"));
                    }
                    if( itsIsLipidScore ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue(MenuBundle.getValue("SCORE"));
                    }
                    if( itsIsMatchedFragments ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                    }

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("SCAN_NAME"));

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                    if( itsIsMByZ ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                    }
                    if( itsIsIntensity ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue( MenuBundle.getValue("INTENSITY"));
                    }
                    if( itsIsDeltaMass ){
                       if( theProfileTwoMSMSDataSearchParams != null){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit()+")");
                       }
                       else{
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                       }
                    }
                    if( itsIsLipidRank ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RANK"));
                    }
                    if( itsIsLipidScore ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCORE"));
                    }
                    if( itsIsMatchedFragments ){
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                    }
                    if( itsIsLipidStructure ){
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                    }
                    // Row for the first result. Each pass of the loop creates the next row at its
                    // end, so after the last result one empty row is already in place.
                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount=0;
                int aCounter=1;
                int aMIndex = -1;
                String aModestr = "";
                String aAdductStr = "";
                String aTempString = "";
                String aComposition = "";
                StringBuffer aStringBuffer = null;
                int aPreviousRank = -1;

                BufferedImage aBufferedImage = null;
                ByteArrayOutputStream aArrayOutputStream = null;
                HSSFClientAnchor  aClientAnchor = null;

                // A single top-aligned style is created per call and shared by every data cell of
                // this block. That way image rows, which are taller, keep their text at the top.
                HSSFCellStyle aCellStyle = itsWorkbook.createCellStyle();
                        aCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

                // On the first pass aCounter is still 1, so the current row is read without
                // advancing. Once aCounter has been incremented, each pass calls next() and the
                // loop ends when the result set runs out.
                while( aCounter == 1 || theResultSet.next()){

                    // In top-rank-only mode, a row whose RANK1 equals the previously kept row's
                    // RANK1 is skipped. Only the first row of each run of equal ranks is exported,
                    // so rows must arrive grouped by RANK1 for this to keep one row per rank.
                    if( itsIsIncludeOnlyTopRankStructure ){
                        int aCurrentRank = theResultSet.getInt("RANK1");
                        if( aPreviousRank == aCurrentRank ){
                            continue;
                        }
                        aPreviousRank = aCurrentRank;
                    }

                       aCounter++;

                    // Profile one's scan column shows the profile name, and its retention time is
                    // the value passed for the whole block.
                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    aCell.setCellValue( theProfileOneDefaultParameter.getProfileName());

                    aCell = aRow.createCell((short)aColCount++);
                    aCell.setCellStyle(aCellStyle);
                    // The value is rounded through "0.0###" (one to four fraction digits) and
                    // stored as a number. For example, 12.345678 is written as 12.3457, and 5 is
                    // written as 5.0.
                    aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString()))));

                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellStyle(aCellStyle);
                       aCell.setCellValue(theResultSet.getString("LIPIDID"));
                       if(itsIsKEGGID) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("KEGG_ID"));
                       }
                        if(itsIsAbbreviation) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("ABBREVIATION"));
                       }
                     if( isNameWithoutDb ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("NAMEWITHOUTDB"));
                       }
                           if( isShortName ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("SHORTNAME"));
                       }
                       if( itsIsLipidMass ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          // The mass is rounded to at most four fraction digits, so 760.58533
                          // becomes 760.5853.
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))));
                       }

                          if( itsIsDoubleBonds ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
                      }
                           if( itsIsCarbonCarbonDoubleBond ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                      }
                          if( itsIsCarbonDoubleBondCount ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          String aCellString="";
                          // A count below zero counts as unknown and is left out, but the colon
                          // stays if either count is known. For example, 18 and 1 give "18:1", 18
                          // and -1 give "18:", -1 and 2 give ":2", and both unknown give an empty
                          // cell.
                          if( theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1 ){

                              if( theResultSet.getInt("CARBON_COUNT") > -1 )
                                  aCellString+=(theResultSet.getInt("CARBON_COUNT"));
                              aCellString+=":";
                           if( theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                              aCellString+=(theResultSet.getInt("DOUBLEBOND_COUNT"));
                                 }

                          aCell.setCellValue(aCellString );
                      }
                           if( itsIsTripleBonds ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
                      }
                          if( itsIsMainClass ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("MAIN_CLASS"));
                      }
                           if( itsIsSubClass ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("SUB_CLASS"));
                      }
                              if( itsIsCategory ) {
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getString("CATEGORY"));
                           }

                    // Without profile one's search parameters, the raw COMPOSITION value is
                    // written unchanged.
                    if( itsIsChemicalComposition ){
                    aComposition = theResultSet.getString("COMPOSITION");
                        aAdductStr = theResultSet.getString("ADDUCT1");

                        if(theProfileOneMSMSDataSearchParams != null){

                           // Only a polarity equal to the localized POSITIVE text gives "+"; any
                           // other value gives "-".
                           if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                               aModestr = "+";
                           }
                           else {
                               aModestr = "-";
                           }

                           // Every "M" in the adduct is replaced by the composition, and the
                           // charge state and sign are appended. For example, adduct "[M+H]",
                           // composition "C5H10" and charge 1 positive give "[C5H10+H] 1+". An
                           // empty adduct leaves just the composition with the charge.
                           if( aAdductStr.length() >0 ){
                             aTempString = aAdductStr.replace("M", aComposition);
                           }
                           else
                             aTempString = aComposition;

                           aComposition = aTempString +" "+ theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState() +""+aModestr;
                        }
                        aCell = aRow.createCell((short)aColCount++);
                        aCell.setCellStyle(aCellStyle);
                        aCell.setCellValue(aComposition);
                     }
                       // A non-positive m/z or intensity is written as an empty cell rather than
                       // skipped, so the column count stays fixed for every row.
                       if( itsIsMByZ ){
                          if( theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsIntensity ){
                          if( theProfileOneDefaultParameter.getPrecursorIntensity() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsDeltaMass ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))));
                       }
                       if( itsIsLipidRank ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          // Profile one's rank, score and delta mass come from the suffixed
                          // columns RANK1, SCORE1 and DELTAMASS1; profile two uses the same names
                          // without the suffix.
                          aCell.setCellValue(theResultSet.getInt("RANK1"));
                       }
                       if( itsIsLipidScore ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))));
                       }
                       if( itsIsMatchedFragments ){
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellStyle(aCellStyle);

                           // The matched-ion text is looked up per profile number and LIPIDNO, so
                           // profile one and profile two each show their own fragments for the
                           // same lipid.
                           String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo,theResultSet.getInt("LIPIDNO"));

                           // Intensity type 1 means relative intensities. The multiplier is 100
                           // divided by the profile's highest intensity, taken from element 1 of
                           // the profile info list. For example, a maximum of 250000 gives 0.0004,
                           // so an ion at 50000 becomes 20.
                           if( itsIntensityType == 1 ) {
                                // * convert the intensity to relative
                              List aMSProfileDataList  = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);
                              List aProfileIntensityList  =(List)aMSProfileDataList.get(1);

                                // Collections.max throws on an empty list; the outer catch then
                                // ends this block at the current row.
                                double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);
                             double aMultiplyerForIntensity = 100/aMaxIntensity;
                             aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString,aMultiplyerForIntensity);
                            }

                           aCell.setCellValue( aMatchedIonsString );
                       }
                       // Profile two's section starts here and uses the same column order as its
                       // header cells.
                       aCell = aRow.createCell((short)aColCount++);
                       aCell.setCellStyle(aCellStyle);
                       // Profile two's scan column holds its profile name, just as profile one's
                       // does.
                       aCell.setCellValue( theProfileTwoDefaultParameter.getProfileName());
                       // Profile two's retention time is held as text. An empty string gives an
                       // empty cell, and any other value must parse as a number.
                       if( theProfileTwoDefaultParameter.getRetentionTime().length() > 0 ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime()))));
                       }
                       else{
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue( "" );
                       }
                       if( itsIsMByZ ){
                          if( theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsIntensity ){
                          if( theProfileTwoDefaultParameter.getPrecursorIntensity() > 0){
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity())));
                          }
                          else{
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellStyle(aCellStyle);
                             aCell.setCellValue( "" );
                          }
                       }
                       if( itsIsDeltaMass ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))));
                       }
                       if( itsIsLipidRank ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(theResultSet.getDouble("RANK"));
                       }
                       if( itsIsLipidScore ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellStyle(aCellStyle);
                          aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE"))));
                       }
                       if( itsIsMatchedFragments ){
                           aCell = aRow.createCell((short)aColCount++);
                           aCell.setCellStyle(aCellStyle);

                           String aMatchedIonsString = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo,theResultSet.getInt("LIPIDNO"));

                           // The same relative conversion is applied, scaled against profile two's
                           // own maximum intensity.
                           if( itsIntensityType == 1 ) {
                                // * convert the intensity to relative
                              List aMSProfileDataList  = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);
                              List aProfileIntensityList  =(List)aMSProfileDataList.get(1);

                            double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);
                            double aMultiplyerForIntensity = 100/aMaxIntensity;
                            
                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString,aMultiplyerForIntensity);
                          }

                           aCell.setCellValue( (aMatchedIonsString)+aTabSeparator );
                       }
                       // The cell holds "." as its text, and the structure picture is anchored at
                       // this cell's top-left corner. The image file name is the image folder, the
                       // LIPID label, the LIPIDNO and the JPEG extension joined together.
                       if( itsIsLipidStructure ){
                          aCell = aRow.createCell((short)aColCount++);
                          aCell.setCellValue(".");

                          aBufferedImage = ImageIO.read(new File(itsImageOutputFolder+aFileSep+MenuBundle.getValue("LIPID")+theResultSet.getInt("LIPIDNO")+MenuBundle.getValue("JPEG_EXT")));
                          aArrayOutputStream = new ByteArrayOutputStream();

                          // HSSF row heights are in twentieths of a point, and one pixel is about
                          // three quarters of a point, so each pixel needs 15 units. A 100-pixel
                          // image gives 1500, which is a 75-point row. The short cast holds
                          // heights only up to 2184 pixels.
                          int aImageHeight = 15 * aBufferedImage.getHeight();
                          aRow.setHeight((short)aImageHeight);

                          try{
                             // The image is re-encoded as JPEG in memory because addPicture takes
                             // raw bytes, not a file.
                             ImageIO.write(aBufferedImage,"jpg",aArrayOutputStream);
                             aArrayOutputStream.flush();
                             byte aImageInByte [] = aArrayOutputStream.toByteArray();
                             aArrayOutputStream.close();

                             aClientAnchor = new org.apache.poi.hssf.usermodel.HSSFClientAnchor();
                             aClientAnchor.setCol1(aCell.getColumnIndex());
                             aClientAnchor.setRow1(aCell.getRowIndex());
                             aClientAnchor.setCol1(aCell.getColumnIndex());
                             aClientAnchor.setRow1(aCell.getRowIndex());
                             aClientAnchor.setAnchorType(3);
                             // addPicture returns the picture index the drawing uses to refer to
                             // these bytes.
                             int aImageId = theHssfSheet.getWorkbook().addPicture(aImageInByte, org.apache.poi.ss.usermodel.Workbook.PICTURE_TYPE_JPEG);
                             org.apache.poi.ss.usermodel.Drawing aHSSFDrawingContainer = itsSheet.createDrawingPatriarch();
                             org.apache.poi.hssf.usermodel.HSSFPicture aImageHSSfWriter = (org.apache.poi.hssf.usermodel.HSSFPicture)aHSSFDrawingContainer.createPicture(aClientAnchor, aImageId);
                             // resize() scales the picture to its own pixel size from the anchor's
                             // top-left corner.
                             aImageHSSfWriter.resize();

                             aBufferedImage = null;
                          }catch(IOException theEx){
                             theEx.printStackTrace();
                          }
                       }

                       //check row count exceeds the limit
                       if(isRowLimitExceed()) {
                            theHssfSheet=itsSheet;

                            aRow = theHssfSheet.createRow(itsRowCount++);
                            aColCount = 0;

                                // This repeats the banner built at the start of the call cell for
                                // cell, and it must be kept in step with it.
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             if( itsIsKEGGID ) {
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                            }
                             if(itsIsAbbreviation) {
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                            }
                             if( isNameWithoutDb ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                            if( isShortName ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsLipidMass ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }

                       if( itsIsDoubleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                           if( itsIsCarbonCarbonDoubleBond ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                            if( itsIsCarbonDoubleBondCount ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                           if( itsIsTripleBonds ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                           if( itsIsMainClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                            if( itsIsSubClass ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }
                            if( itsIsCategory ) {
                              aCell = aRow.createCell((short)aColCount++);
                              aCell.setCellValue("");
                          }

                            if( itsIsChemicalComposition ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                            if( itsIsMByZ ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( aProfileOneName );
                                aIsFileNameWritten = true;
                             }
                             if( itsIsIntensity ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                    aCell = aRow.createCell((short)aColCount++);
                                    aCell.setCellValue("");
                                 }
                             }
                             if( itsIsDeltaMass ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                    aCell = aRow.createCell((short)aColCount++);
                                    aCell.setCellValue("");
                                 }
                             }
                             if( itsIsLipidRank ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                    aCell = aRow.createCell((short)aColCount++);
                                    aCell.setCellValue("");
                                 }
                             }
                             if( itsIsLipidScore ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue("");
                                 }
                             }
                             if( itsIsMatchedFragments ){
                                 if( aIsFileNameWritten == false ){
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( aProfileOneName );
                                     aIsFileNameWritten = true;
                                 }
                                 else{
                                     aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue("");
                                 }
                             }
                             aCell = aRow.createCell((short)aColCount++);
                             aCell.setCellValue( aProfileTwoName );
                             if( itsIsMByZ ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                              if( itsIsIntensity ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsDeltaMass ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsLipidRank ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsLipidScore ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                             }
                             if( itsIsMatchedFragments ){
                                 aCell = aRow.createCell((short)aColCount++);
                                 aCell.setCellValue("");
                             }
                             if( itsIsLipidStructure ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue("");
                            }


                            // This repeats the header row built at the start of the call, and it
                            // must be kept in step with it.
                            aRow = theHssfSheet.createRow(itsRowCount++);
                            aColCount = 0;

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("SCAN_NAME") );

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("LIPID_ID_LBL") );
                              if( itsIsKEGGID ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                     aCell.setCellValue( MenuBundle.getValue("KEGGID") );                    }
                                   if(itsIsAbbreviation) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("ABBR"));
                                   }
                                     if( isNameWithoutDb ){
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("NAME_LBL"));
                                   }
                                      if( isShortName ){
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("SHORT_NAME_LBL"));
                                   }
                                   if( itsIsLipidMass ){
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPIDMASS"));
                                   }

                                  if( itsIsDoubleBonds ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                                  }
                                     if( itsIsCarbonCarbonDoubleBond ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                                  }
                                       if( itsIsCarbonDoubleBondCount ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                                  }
                                  if( itsIsTripleBonds ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                                  }
                                  if( itsIsMainClass ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                                  }
                                   if( itsIsSubClass ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                                  }
                                   if( itsIsCategory ) {
                                      aCell = aRow.createCell((short)aColCount++);
                                      aCell.setCellValue( MenuBundle.getValue("LIPID_CAT"));
                                  }

                                   if( itsIsChemicalComposition ){
                                        aCell = aRow.createCell((short)aColCount++);
                                        aCell.setCellValue( MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                                    }

                            if( itsIsMByZ ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                            }
                            if( itsIsIntensity ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            }
                            if( itsIsDeltaMass ){
                               if( theProfileOneMSMSDataSearchParams != null){
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileOneMSMSDataSearchParams.getPrecursorIonUnit()+")");
                               }
                               else{
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                               }
                            }
                            if( itsIsLipidRank ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("RANK"));
                            }
                            if( itsIsLipidScore ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("SCORE"));
                            }
                            if( itsIsMatchedFragments ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                            }

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("SCAN_NAME"));

                            aCell = aRow.createCell((short)aColCount++);
                            aCell.setCellValue( MenuBundle.getValue("RETENTION_TIME") );

                            if( itsIsMByZ ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
                            }
                            if( itsIsIntensity ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue( MenuBundle.getValue("INTENSITY"));
                            }
                            if( itsIsDeltaMass ){
                               if( theProfileTwoMSMSDataSearchParams != null){
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit()+")");
                               }
                               else{
                                  aCell = aRow.createCell((short)aColCount++);
                                  aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                               }
                            }
                            if( itsIsLipidRank ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("RANK"));
                            }
                            if( itsIsLipidScore ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("SCORE"));
                            }
                            if( itsIsMatchedFragments ){
                                aCell = aRow.createCell((short)aColCount++);
                                aCell.setCellValue( MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"));
                            }
                            if( itsIsLipidStructure ){
                               aCell = aRow.createCell((short)aColCount++);
                               aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            }

                        }

                    // A fresh row for the next result is created at the end of each pass, which is
                    // why one extra empty row exists after the last result.
                    aRow = theHssfSheet.createRow(itsRowCount++);
                    aColCount=0;
                 }
                // A further row is created after the block, so consecutive blocks are separated by
                // blank rows.
                aRow = theHssfSheet.createRow(itsRowCount++);
             }catch(Exception theException){
                theException.printStackTrace();
             };

          }
    }
}
