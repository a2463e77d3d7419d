package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages exporting results; topFrame gives access to the profile and lipid managers used while
 * the report is written.
 */
public class ExportResultsManager {

    private TopFrame topFrame;

    /**
     * Export task; the is*Checked flags are the chosen export options and decide which columns,
     * sort keys and headers are written.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {
        private boolean isMzChecked;
        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
        private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isCategoryChecked;
        private boolean isStructureChecked;
        private boolean isDistinctMz;
        private boolean isDistinctChemicalFormula;

        private boolean isCarbonDoubleBondChecked;

        private boolean isNameWithoutDbChecked;
        private boolean isShortNameChecked;

        /*
         * Returns the comma separated query column names for the selected export
         * options.
         */
        private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
            // The order of these appends is the column order of the result set, so row readers
            // must follow the same order.
            StringBuffer msColumnNamesStrBufferL;
            msColumnNamesStrBufferL = new StringBuffer("");
            // Checking m/z or asking for distinct m/z both add M.MBYZ, so it appears at most once.
            if (isMzChecked || isDistinctMz) {
                msColumnNamesStrBufferL.append("M.MBYZ, ");
            }
            if (isIntensityChecked) {
                msColumnNamesStrBufferL.append("M.INTENSITY, ");
            }
            if (isRetentionTimeChecked) {
                msColumnNamesStrBufferL.append("M.RETENTION_TIME, ");
            }
            if (isDriftTimeChecked) {
                msColumnNamesStrBufferL.append("M.DRIFT_TIME, ");
            }
            
            // L.COMPOSITION is needed for distinct formulas alone, but adduct and charge state are
            // added only when composition itself is selected.
            if (isCompositionChecked || isDistinctChemicalFormula) {
                msColumnNamesStrBufferL.append("L.COMPOSITION, ");

                if (isCompositionChecked) {
                    msColumnNamesStrBufferL.append("M.ADDUCT, ");
                    msColumnNamesStrBufferL.append("M.CHARGE_STATE, ");
                }
            }
            if (isDeltaMassChecked) {
                msColumnNamesStrBufferL.append("M.DELTAMASS, ");
            }

            if (isAbbreviationChecked) {
                msColumnNamesStrBufferL.append("L.ABBREVIATION, ");
            }

            // write compound name
            if (isNameWithoutDbChecked) {
                msColumnNamesStrBufferL.append("L.NAMEWITHOUTDB, ");
            }

            // write short name
            if (isShortNameChecked) {
                msColumnNamesStrBufferL.append("L.SHORTNAME, ");
            }

            if (isCategoryChecked) {
                msColumnNamesStrBufferL.append("L.CATEGORY, ");
            }

            if (isStructureChecked) {
                msColumnNamesStrBufferL.append("L.LIPIDID, ");
                msColumnNamesStrBufferL.append("M.LIPIDNO, ");
            }

            if (isCarbonDoubleBondChecked) {
                msColumnNamesStrBufferL.append("L.CARBON_COUNT, ");
                msColumnNamesStrBufferL.append("L.DOUBLEBOND_COUNT, ");
            }
            // remove the trailing ", "
            msColumnNamesStrBufferL.delete(msColumnNamesStrBufferL.length() - 2, msColumnNamesStrBufferL.length());

            return msColumnNamesStrBufferL.toString();
        }

        /*
         * Returns order by string to get profiled MS spectra sorted in a specific
         * order. Query column names are according to combined profiles report
         * requirement.
         */
        private String getExportProfiledMSSpectraSetResultsOrderByString(
                GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraReportParam) {
            String sortByOptionL;
            String orderByStringL;
            String thenByOptionL;

            sortByOptionL = generateProfiledMsSpectraReportParam.getSortByOption();

            orderByStringL = "";

            // The "M." alias is added only in carbon/double-bond mode, when the query joins tables
            // and needs qualified names. Note that CATEGORY is then written as M.CATEGORY,
            // although the column list selects it as L.CATEGORY.
            if (isCarbonDoubleBondChecked) {
                orderByStringL = "M.";
            }

            // set sort by option
            if (sortByOptionL.equals(MenuBundle.getValue("M_BY_Z"))) {
                orderByStringL += "MBYZ";
            } else if (sortByOptionL.equals(MenuBundle.getValue("INTENSITY"))) {
                orderByStringL += "INTENSITY";
            } else if (sortByOptionL.equals(MenuBundle.getValue("DELTA_MASS"))) {
                orderByStringL += "DELTAMASS";
            } else if (sortByOptionL.equals(MenuBundle.getValue("LIPID_CAT"))) {
                orderByStringL += "CATEGORY";
            }

            // set order by to sort by option
            if (generateProfiledMsSpectraReportParam.getOrderByOption().equals(
                    MenuBundle.getValue("DESCENDING_LBL"))) {
                orderByStringL += " DESC";
            }

            thenByOptionL = generateProfiledMsSpectraReportParam.getThenByOption();

            // set then by option if different from 'sort by option'.
            if (!(thenByOptionL.equals(MenuBundle
                    .getValue("SELECT_ANY")) || sortByOptionL
                    .equals(thenByOptionL))) {
                if (isCarbonDoubleBondChecked) {
                    orderByStringL += ", M.";
                } else {
                    orderByStringL += ", ";
                }

                if (thenByOptionL.equals(MenuBundle.getValue("M_BY_Z"))) {
                    orderByStringL += "MBYZ";
                } else if (thenByOptionL.equals(MenuBundle
                        .getValue("INTENSITY"))) {
                    orderByStringL += "INTENSITY";
                } else if (thenByOptionL.equals(MenuBundle
                        .getValue("DELTA_MASS"))) {
                    orderByStringL += "DELTAMASS";
                } else if (thenByOptionL.equals(MenuBundle
                        .getValue("LIPID_CAT"))) {
                    orderByStringL += "CATEGORY";
                }

                // set 'then by option' order according to order by option
                if (generateProfiledMsSpectraReportParam.getOrderByOption()
                        .equals(MenuBundle.getValue("DESCENDING_LBL"))) {
                    orderByStringL += " DESC";
                }
            }

            // no need to make a sorted query for sorting by m/z
            if (orderByStringL.equals("MBYZ") || orderByStringL.equals("M.MBYZ"))
            {
                orderByStringL = "";
            }
            return orderByStringL;
        }

        /*
         * Writes the headers for csv and xls file.
         */
        @SuppressWarnings("rawtypes")
        private void writeCombinedProfilesReportCSVXLSHeaders(ReportWriter reportWriterObj,
                List selectedProfileNoList, boolean[] isWatersMseProfileArray) {
            // Any exception is only printed, so the header may be left half written and
            // setHeadersNameList never called.
            try {
                String headerStringL;
                String tabSeperatorL;
                int profileNoL;
                String profileNameL;
                String parentNameL;
                String fileNameL;
                List<String> firstRowHeadersNameListL;
                List<String> secondRowHeadersNameListL;
                List<List<String>> headersNameListL;
                MsSearchParameters msDataSearchParametersL;
                String errTolUnitL;

                boolean isFileNameWrittenL;

                headerStringL = "";
                tabSeperatorL = "\t";
                profileNameL = "";
                parentNameL = "";
                fileNameL = "";
                firstRowHeadersNameListL = new ArrayList<String>();
                secondRowHeadersNameListL = new ArrayList<String>();
                // The first row holds one cell per column of each profile, with the file name in
                // the first cell of the profile's group and blanks elsewhere, so it lines up with
                // the labels in row two.
                isFileNameWrittenL = false;

                // write profile names in the first row
                for (int i = 0; i < selectedProfileNoList.size(); i++) // for
                // every
                // profile
                // selected
                {
                    // Each list element is cast to Integer; isWatersMseProfileArray is indexed in
                    // step with it and must be at least as long.
                    profileNoL = (Integer) selectedProfileNoList.get(i);
                    // get profile No for profiles selected
                    profileNameL = ((MSProfileModule) topFrame.getProfileManager()
                            .getProfileModule()).getProfileName(profileNoL);
                    parentNameL = ((MSProfileModule) topFrame.getProfileManager()
                            .getProfileModule()).getParentName(profileNoL);

                    // A profile without a parent shows only its name; otherwise the parent is
                    // added, as in "name(parent)".
                    if (parentNameL == null) {
                        fileNameL = profileNameL;
                    } else {
                        fileNameL = profileNameL + "(" + parentNameL + ")";
                    }

                    isFileNameWrittenL = false;

                    // The retention/drift column exists only for profiles marked true in the
                    // array, matching its conditional label below.
                    if (isWatersMseProfileArray[i]) {
                        if (isRetentionTimeChecked || isDriftTimeChecked) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL
                                    + tabSeperatorL);
                            isFileNameWrittenL = true;
                        }
                    }

                    if (isAbbreviationChecked || isCategoryChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            firstRowHeadersNameListL.add(fileNameL
                                    + tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }

                    // write compound name
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }

                    // write short name
                    if (isShortNameChecked) {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }

                    // Carbon count and double-bond count are two columns, so two cells are
                    // written.
                    if (isCarbonDoubleBondChecked) {
                        if (!isFileNameWrittenL) {
                            reportWriterObj.write(fileNameL + tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);

                            firstRowHeadersNameListL.add(fileNameL
                                    + tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            isFileNameWrittenL = true;
                        } else {
                            reportWriterObj.write(tabSeperatorL);
                            reportWriterObj.write(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                            firstRowHeadersNameListL.add(tabSeperatorL);
                        }
                    }

                    // Pairs with the composition/m/z/delta-mass label in row two. That label is
                    // written only when one of those options is set, whereas this cell is always
                    // written, so the rows can fall out of line.
                    if (!isFileNameWrittenL) {
                        reportWriterObj.write(fileNameL + tabSeperatorL);
                        firstRowHeadersNameListL.add(fileNameL + tabSeperatorL);
                        isFileNameWrittenL = true;
                    } else {
                        reportWriterObj.write(tabSeperatorL);
                        firstRowHeadersNameListL.add(tabSeperatorL);
                    }

                    // Pairs with the intensity column, which every profile always gets.
                    reportWriterObj.write(tabSeperatorL);
                    firstRowHeadersNameListL.add(tabSeperatorL);

                }

                // Ends the first header row; the loop below writes the labels in the same group
                // order.
                reportWriterObj.newLine(); // for second header

                // display column names in second row
                for (int i = 0; i < selectedProfileNoList.size(); i++) // for
                // every
                // profile
                // selected
                {
                    if (isWatersMseProfileArray[i]) {
                        if (isRetentionTimeChecked || isDriftTimeChecked) {
                            headerStringL = "";
                            if (isRetentionTimeChecked) {
                                headerStringL += MenuBundle
                                        .getValue("RETENTION_TIME");
                            }
                            if (isDriftTimeChecked) {
                                if (headerStringL.length() > 0) {
                                    headerStringL += " / ";
                                }
                                headerStringL += MenuBundle
                                        .getValue("DRIFT_TIME");
                            }
                            reportWriterObj
                                    .write(headerStringL + tabSeperatorL);
                            secondRowHeadersNameListL.add(headerStringL
                                    + tabSeperatorL);
                        }
                    }

                    if (isAbbreviationChecked || isCategoryChecked) {
                        headerStringL = "";
                        if (isAbbreviationChecked) {
                            headerStringL += MenuBundle
                                    .getValue("ABBR");
                        }
                        if (isCategoryChecked) {
                            if (headerStringL.length() > 0) {
                                headerStringL += " / ";
                            }
                            headerStringL += MenuBundle
                                    .getValue("LIPID_CAT");
                        }
                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL
                                + tabSeperatorL);
                    }

                    // write compound name
                    if (isNameWithoutDbChecked) {
                        reportWriterObj.write(MenuBundle
                                .getValue("NAME_LBL")
                                + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle
                                .getValue("NAME_LBL")
                                + tabSeperatorL);
                    }

                    // write short name
                    if (isShortNameChecked) {
                        reportWriterObj.write(MenuBundle
                                .getValue("SHORT_NAME_LBL")
                                + tabSeperatorL);
                        secondRowHeadersNameListL.add(MenuBundle
                                .getValue("SHORT_NAME_LBL")
                                + tabSeperatorL);
                    }

                    if (isCarbonDoubleBondChecked) {
                        reportWriterObj.write(MenuBundle
                                .getValue("NUMBER_OF_CARBON")
                                + tabSeperatorL);
                        reportWriterObj
                                .write(MenuBundle
                                        .getValue("NUMBER_OF_DOUBLE_BOND")
                                        + tabSeperatorL);

                        secondRowHeadersNameListL.add(MenuBundle
                                .getValue("NUMBER_OF_CARBON")
                                + tabSeperatorL);
                        secondRowHeadersNameListL
                                .add(MenuBundle
                                        .getValue("NUMBER_OF_DOUBLE_BOND")
                                        + tabSeperatorL);
                    }

                    if (isCompositionChecked || isMzChecked
                            || isDeltaMassChecked) {
                        headerStringL = MenuBundle
                                .getValue("CHEMICAL_COMPOSITION");
                        if (isMzChecked) {
                            headerStringL += " / "
                                    + MenuBundle.getValue("M_BY_Z");
                        }
                        if (isDeltaMassChecked) {
                            // The unit for the delta-mass header comes from this profile's search
                            // parameters with argument 4. If they are null the unit is empty,
                            // giving "DELTA_MASS()".
                            msDataSearchParametersL = topFrame
                                    .getLipidManager().getLipidModule()
                                    .getMSDataSearchParam(
                                            (Integer) selectedProfileNoList
                                                    .get(i),
                                            4);
                            errTolUnitL = "";
                            if (msDataSearchParametersL != null) {
                                errTolUnitL = msDataSearchParametersL
                                        .getErrorToleranceUnit();
                            }
                            headerStringL += " / "
                                    + MenuBundle
                                            .getValue("DELTA_MASS")
                                    + "(" + errTolUnitL + ")";
                        }

                        reportWriterObj.write(headerStringL + tabSeperatorL);
                        secondRowHeadersNameListL.add(headerStringL
                                + tabSeperatorL);
                    }

                    reportWriterObj.write(MenuBundle
                            .getValue("INTENSITY") + tabSeperatorL);
                    secondRowHeadersNameListL.add(MenuBundle
                            .getValue("INTENSITY") + tabSeperatorL);
                }

                // set headers name list in the report writer object
                headersNameListL = new ArrayList<List<String>>();
                headersNameListL.add(firstRowHeadersNameListL);
                headersNameListL.add(secondRowHeadersNameListL);
                reportWriterObj.setHeadersNameList(headersNameListL);

                reportWriterObj.newLine();

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

}
