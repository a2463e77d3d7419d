package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ExportResultsManager {

    private TopFrame itsTopFrame;

    /**
     * ExportProfiledMSSpectraThread class is used to run the exporting MS spectra in separate thread.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {

        /**
         * Full path of the image folder. Only its last path element is used in links.
         */
        private String aImgFilePath;
        private int aColumnCounter = 0;
        /**
         * Cleared by either report method when it catches an exception.
         */
        private boolean aIsReportGenerated = true;
        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
        private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isCategoryChecked;
        private boolean isStructureChecked;
        private boolean isMassSpectrumChecked;
        private boolean isCarbonDoubleBondChecked;
        
        /**
         * Builds the title table and the two header rows of the combined m/z table. Returns the
         * HTML without the closing table tag, so that data rows can be appended.
         */
        private String writeCombinedMZProfilesReportHTMLHeaders(List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {

            String aCellString = "";
            String aHrefLink = "";
            String aInfoTableString = "";

            try {

                /* Write the header of Search Information Table. */
                aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                aCellString = "<tr><th border='0.5' colspan='2'>" + "<div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
                aInfoTableString += aCellString + "</table><br/>";

                aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
                aCellString = "<tr>";
                int aColumnCounter = 0;
                aCellString += "<tr><th border='0.5' width='60' bgcolor='#00ffff'></th>";
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
                    int aColSpan = 0;

                    // The column span per profile must match the number of cells that
                    // writeCombinedMZProfilesReportHTMLData writes for that profile in each
                    // branch, or data rows shift under the wrong headers. Paired options such as
                    // retention time and drift time share one column, so the span grows by one for
                    // the pair, not by one for each option.
                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        aColSpan++;
                    }

                    if (isAbbreviationChecked || isCategoryChecked) {
                        aColSpan++;
                    }

                    if (isCarbonDoubleBondChecked) {
                        aColSpan++;
                    }

                    if (isCompositionChecked || isDeltaMassChecked) {
                        aColSpan++;
                    }
                    if (isStructureChecked) {
                        aColSpan++;
                    }
                    if (isIntensityChecked) {
                        aColSpan++;
                    }

                    // A profile with no selected columns gets no header cell at all, which matches
                    // the data rows, where it also gets no cells.
                    if (aColSpan > 0) {
                        int aProfileNo = (Integer) theSelectedProfileNoList.get(i);
                        String aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                        String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
                        if (aParentName != null) {
                            aProfileName = aProfileName + "(" + aParentName + ")";
                        }

                        /* Set the profile name in the header of the result rows. */                       
                        if (isMassSpectrumChecked) {
                            // Only the last path element of aImgFilePath is kept, so the link is
                            // relative to the report file and works when the report sits next to
                            // the image folder. If there is no separator, lastIndexOf gives -1 and
                            // the whole path is kept.
                            String aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
                            aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "_" + aProfileNo + MenuBundle.getValue("JPEG_EXT");
                            aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan= '" + aColSpan + "'>"
                                    + "<a href='" + aHrefLink + "' target='_blank'>" + aProfileName + " - "
                                    + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + "</a><br/><br/></th>";
                        } else {
                            aCellString += "<th border='0.5' width='60' bgcolor='#00ffff' colspan= '" + aColSpan + "'><div> "
                                    + aProfileName + " </div></th>";
                        }
                    }
                    aColumnCounter += aColSpan;
                }
                aCellString += "</tr>";

                /* Write the header of MS Spectra Table. */
                aColumnCounter = 0;
                String aCellHeaderString = MenuBundle.getValue("M_BY_Z");
                aCellString += "<tr><th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";

                // The second header row must list columns in the same order as the data cells:
                // time, abbreviation and category, carbon and double bond, composition and delta
                // mass, structure, intensity. The time column appears only for profiles flagged in
                // aIsWatersMSEProfileArray, which must have at least as many entries as
                // theSelectedProfileNoList.
                for (int i = 0; i < theSelectedProfileNoList.size(); i++) {

                    if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                        aCellHeaderString = "";
                        if (isRetentionTimeChecked) {
                            aCellHeaderString += MenuBundle.getValue("RETENTION_TIME");
                        }
                        if (isDriftTimeChecked) {
                            if (aCellHeaderString.length() > 0) {
                                aCellHeaderString += " / ";
                            }
                            aCellHeaderString += MenuBundle.getValue("DRIFT_TIME");
                        }
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
                    }

                    if (isAbbreviationChecked || isCategoryChecked) {
                        aCellHeaderString = "";
                        if (isAbbreviationChecked) {
                            aCellHeaderString += MenuBundle.getValue("ABBR");
                        }
                        if (isCategoryChecked) {
                            if (aCellHeaderString.length() > 0) {
                                aCellHeaderString += " / ";
                            }
                            aCellHeaderString += MenuBundle.getValue("LIPID_CAT");
                        }
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
                    }
                    
                    if (isCarbonDoubleBondChecked) {
                        aCellHeaderString = MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE");
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
                    }

                    if (isCompositionChecked || isDeltaMassChecked) {
                        aCellHeaderString = "";
                        if (isCompositionChecked) {
                            aCellHeaderString += MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        }
                        if (isDeltaMassChecked) {
                            if (aCellHeaderString.length() > 0) {
                                aCellHeaderString += " / ";
                            }
                            // The error tolerance unit is read per profile, so the delta mass
                            // heading can show a different unit for each profile. When no search
                            // parameters exist, the heading ends in empty parentheses.
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam((Integer) theSelectedProfileNoList.get(i), 4);
                            String aErrTolUnit = "";
                            if (aMSDataSearchParameters != null) {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aCellHeaderString += MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
                        }
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + aCellHeaderString + "</div></th>";
                    }

                    if (isStructureChecked) {
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                    }
                    if (isIntensityChecked) {
                        aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
                    }
                }
                aInfoTableString += aCellString + "</tr>";
            } catch (Exception theEx) {
                theEx.printStackTrace();
                aIsReportGenerated = false;
            }
            return aInfoTableString;
        }
        
        /**
         * Builds the data cells for one m/z value across all selected profiles.
         * theRowDataVectorsList holds one Vector of row Vectors for each profile, in the same
         * order as the headers, or null for a profile with no hits.
         */
        private List writeCombinedMZProfilesReportHTMLData(Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray, int theRowCounter, Set theLipidNoSet, Map theRowNoLipidNoMap) {

            List aRowNoAndInfoTableList = new ArrayList();
            
            String aCellData = "";
            String aInfoTableString = "";
            String aHrefLink = "";
            int aRowNo = -1;

            try {

                int aRowDataVectorCounter = -1;
                String aImageFolderName = "";
                String aCellString = "";
                Integer aLipidNo = null;
                Vector aVectorOfVector = null;
                Vector aRowVector = null;
                // Shows at least one decimal place and at most four, so 500 prints as "500.0" and
                // 500.123456 prints as "500.1235".
                DecimalFormat aFormat = new DecimalFormat("0.0###");

                // Each pass rebuilds the cell text for one row index, from theRowCounter up to
                // theRowCounter + theMaxSize - 1; aRowDataVectorCounter runs from 0 in step, so
                // each profile's Vector is read by position. With theRowCounter 10 and theMaxSize
                // 3, rows 10, 11 and 12 read entries 0, 1 and 2.
                for (aRowNo = theRowCounter; aRowNo < (theRowCounter + theMaxSize); aRowNo++) {
                    // This writes the outer class field, not the header method's local variable of
                    // the same name.
                    aColumnCounter = 0;
                    aRowDataVectorCounter++;
                    aCellData = "<td valign='Top'><div>" + aFormat.format(theMZ) + " </div></td>";

                    for (int j = 0; j < theRowDataVectorsList.size(); j++) {
                        aVectorOfVector = (Vector) theRowDataVectorsList.get(j);

                        // A null entry means the profile has no hits at this m/z. Blank cells are
                        // still written, one per column, so the later profiles stay aligned under
                        // their headers.
                        if (aVectorOfVector == null) {
                            /* Empty cells so that row aligns with proper column header. */
                            if (theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isAbbreviationChecked || isCategoryChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isCarbonDoubleBondChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isCompositionChecked || isDeltaMassChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isStructureChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                            if (isIntensityChecked) {
                                aCellData += "<td valign='Top'>&nbsp;</td>";
                            }
                        } else if (aVectorOfVector.size() > aRowDataVectorCounter) {
                            aRowVector = (Vector) aVectorOfVector.get(aRowDataVectorCounter);
                            aCellString = "";
                            if (theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                aCellString = "";
                                if (isRetentionTimeChecked) {
                                    // A time of zero is shown as a blank, as is an empty string. A
                                    // text value that is not a number throws
                                    // NumberFormatException, which ends the row and marks the
                                    // report as not generated.
                                    if (aRowVector.get(0).toString().length() > 0) {
                                        if (new Double(aRowVector.get(0).toString()).doubleValue() == 0.0) {
                                            aCellString += " ";
                                        } else {
                                            aCellString += aRowVector.get(0).toString();
                                        }
                                    } else {
                                        aCellString += " ";
                                    }
                                }
                                if (isDriftTimeChecked) {
                                    if (aCellString.length() > 0) {
                                        aCellString += "<br/>";
                                    }
                                    if (aRowVector.get(1).toString().length() > 0) {
                                        if (new Double(aRowVector.get(1).toString()).doubleValue() == 0.0) {
                                            aCellString += " ";
                                        } else {
                                            aCellString += aRowVector.get(1).toString();
                                        }
                                    } else {
                                        aCellString += "";
                                    }
                                }
                                aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
                            }
                            if (isAbbreviationChecked || isCategoryChecked) {
                                aCellString = "";
                                if (isAbbreviationChecked) {
                                    aCellString += aRowVector.get(2).toString();
                                }
                                if (isCategoryChecked) {
                                    if (aCellString.length() > 0) {
                                        aCellString += "<br/><br/>";
                                    }
                                    aCellString += aRowVector.get(3).toString();
                                }
                                aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
                            }
                            if (isCarbonDoubleBondChecked) {
                                aCellString = "";
                                // Indices 4 and 5 hold the carbon count and the double bond count
                                // as strings, and -1 means unknown. The colon is written when
                                // either one is known, so 18 and -1 give "18:", and both -1 give
                                // an empty cell. A non-String element throws ClassCastException.
                                if (Integer.parseInt((String) aRowVector.get(4)) > -1 || Integer.parseInt((String) aRowVector.get(5)) > -1) {
                                    if (Integer.parseInt((String) aRowVector.get(4)) > -1) {
                                        aCellString += aRowVector.get(4).toString();
                                    }
                                    aCellString += ":";
                                    if (Integer.parseInt((String) aRowVector.get(5)) > -1) {
                                        aCellString += aRowVector.get(5).toString();
                                    }
                                }
                                aCellData += "<td valign='Top'><div>" + aCellString + "</div></td>";
                            }
                            if (isCompositionChecked || isDeltaMassChecked) {
                                aCellString = "";
                                if (isCompositionChecked) {
                                    // Index 6 is the composition and index 8 is the delta mass;
                                    // index 7 is not shown in this table.
                                    aCellString = aRowVector.get(6).toString();
                                }
                                if (isDeltaMassChecked) {
                                    if (aCellString.length() > 0) {
                                        aCellString += "<br/>";
                                    }
                                    aCellString += aRowVector.get(8).toString();
                                }
                                aCellData += "<td valign='Top' nowrap='true'><div>" + aCellString + "</div></td>";
                            }
                            if (isStructureChecked) {
                                aLipidNo = new Integer(aRowVector.get(9).toString());
                                aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator")) + 1, aImgFilePath.length());
                                // The link name is the LIPID prefix followed by the lipid number,
                                // and it must match the name used when the structure images are
                                // written.
                                aHrefLink = "./" + aImageFolderName + "/" + MenuBundle.getValue("LIPID") + aLipidNo.intValue() + MenuBundle.getValue("JPEG_EXT");
                                // A lipid is recorded only the first time it is seen.
                                // theRowNoLipidNoMap gets keys 0, 1, 2... in order of first
                                // appearance, so the caller can produce each structure image once.
                                if (theLipidNoSet.add(aLipidNo)) {
                                    theRowNoLipidNoMap.put(new Integer(theRowNoLipidNoMap.size()), aLipidNo);
                                }
                                aCellData += "<td valign='Top'><a href = '" + aHrefLink + "' target='_blank'>" + aRowVector.get(10).toString() + "</a></td>";
                            }
                            if (isIntensityChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>" + aRowVector.get(11).toString() + "</div></td>";
                            }
                        } else {
                            if (theIsWatersMSEProfileArray[j] && (isRetentionTimeChecked || isDriftTimeChecked)) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isAbbreviationChecked || isCategoryChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isCarbonDoubleBondChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isCompositionChecked || isDeltaMassChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isStructureChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                            if (isIntensityChecked) {
                                aCellData += "<td valign='Top' nowrap='true'><div>&nbsp;</div></td>";
                            }
                        }
                    }
                }
                aInfoTableString += aCellData + "</tr>";
                // The list always holds two entries on success: first the row number after the
                // loop, which is theRowCounter + theMaxSize, so the caller can pass it as the next
                // theRowCounter; second the HTML for the row. On an exception the list stays
                // empty.
                aRowNoAndInfoTableList.add(aRowNo);
                aRowNoAndInfoTableList.add(aInfoTableString);
            } catch (Exception theException) {
                theException.printStackTrace();
                aIsReportGenerated = false;
            }
            return aRowNoAndInfoTableList;
        }

    }
}
