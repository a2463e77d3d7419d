package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used to generate the Report in HTML selected format
 */
public class GenerateReportManager extends AbstractManager {

    /** To Store the topFrame, which is used to get the manager and its method manager, to perform
     * operation.
     */
    private TopFrame topFrame;

    /**
     * Writes the MS/MS search result report, with lipid and fragment structure images, in HTML format.
     * @param reportFile the Report result File
     * @param ionMassMap the masses mapped by ion, adduct and fragment name
     * @param hydrogenMass Hydrogen Mass
     * @param ionMode to get the ion mode
     * @param adductNameAndAdductNameForGlMap to get the Adduct Name And Mapped Adduct Name For GL Map
     * @param adductNameAndAdductNameForGpMap to get the Adduct Name And Mapped Adduct Name For GP Map
     * @param fragmentParamXmlParser to get the fragmentParamXmlParser Details
     * @param resultVector to get the Result Vector
     * @param lipidNoMzIntensityDetailsMap to get the Lipid No Mz Intensity Details Map
     * @param generateReportMsmsDataParameters to get the Generate Report Msms Data Parameters
     * @param imgFilePath the Image File Path
     * @param selRowMap to get the selected row map
     */
    private void writeMSMSHTMLImageReport(File reportFile, Map ionMassMap, double hydrogenMass,
                                          String ionMode, Map adductNameAndAdductNameForGlMap,
                                          Map adductNameAndAdductNameForGpMap, FragmentParamXMLParser fragmentParamXmlParser,
                                          Vector resultVector, Map
                                                  lipidNoMzIntensityDetailsMap, GenerateReportMSMSDataParameters
                                                  generateReportMsmsDataParameters, String imgFilePath, Map selRowMap) {

        String cellString = "";
        // The image links in the report are relative, built from the report file name without its
        // extension and a trailing slash. For example, "run1.html" gives "run1/". The images must
        // sit in the sibling folder created from htmlFolderPath.
        String relativePath = reportFile.getName().substring
                (0, reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")));

        relativePath = relativePath + "/";

        String infoTableString = "<html><body>";
        String fragmentInfoTableString = "";
        String lipidStructureTableString = "";

        if(!reportFile.exists()){
            reportFile = new File(reportFile.toString());
        }
        // This is the report path without its extension. For example, "/out/run1.html" gives
        // "/out/run1", the folder that holds the structure images.
        String htmlFolderPath = reportFile.getPath().substring(0,reportFile.getPath().lastIndexOf('.'));

        try {
            // FileWriter truncates an existing report. Nothing is written until the whole HTML
            // string is built, further below.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(reportFile));
            List pcHydrogenAddAdductList = null;
            List pcHydrogenSubtractAdductList = null;
            if(fragmentParamXmlParser != null){
                pcHydrogenAddAdductList = fragmentParamXmlParser.getPCHydrogenAddList();
                pcHydrogenSubtractAdductList = fragmentParamXmlParser.getPCHydrogenSubtractList();
            }
            File htmlFolder = new File(htmlFolderPath);
            if(!htmlFolder.exists()){
                htmlFolder.mkdirs();
            }

            try {

                if(selRowMap != null){
                    DefaultMutableTreeNode selectedNode =
                            topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

                    // Only the lipid numbers, the map values, are passed on to build the export
                    // info map keyed by lipid number.
                    List selectedLipidNoList = new ArrayList(selRowMap.values());
                    double adductMass = 0.0;

                    Map lipidNoExportLipidInfoMap= topFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(
                            selectedLipidNoList,generateReportMsmsDataParameters,2);

                    DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode)selectedNode.getParent();
                    DefaultMutableTreeNode secParent = (DefaultMutableTreeNode) selectedNodeParent.getParent();
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)selectedNode.getRoot();

                    Iterator selRowIterator = selRowMap.keySet().iterator();

                    infoTableString = "<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'5.0\'"+
                                      " border=\'0.0\'>";
                    cellString = "<tr><th border=\'0.5\' colspan=\'2\'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS")
                                 + "</div></th></tr>";
                    cellString=cellString+"</table>";
                    infoTableString=infoTableString+cellString;
                    infoTableString = infoTableString +
                                      "<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'10.0\'"+
                                      " border=\'0.0\'>";
                    // When the grandparent is the tree root, the selected node is the input file
                    // itself. Otherwise the parent is the file and the selected node is a scan.
                    if(secParent.equals(rootNode)){
                        cellString = "<tr><th border=\'0.5\' align=\'Left\'><div>"+
                                MenuBundle.getValue("INPUT_FILE_NAME")+ selectedNode+"</div></th></tr>";
                    }else{
                        cellString = "<tr><th border=\'0.5\' align=\'Left\'><div>"+
                                MenuBundle.getValue("INPUT_FILE_NAME")+  selectedNodeParent + "</div>"+
                                "<div> " +MenuBundle.getValue("SCAN_NO")+selectedNode+ " </div></th></tr>";
                    }
                    infoTableString=infoTableString+cellString+"</table>";
                    cellString="";
                    int profileNumber = -1;

                    // The profile number comes from the active frame, either from its profile tree
                    // node or from its LC-MS analysis node, depending on the type of node that is
                    // selected.
                    if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
                        profileNumber = TopFrame.ACTIVE_FRAME.
                                                getProfileTreeNode().getProfileNumber();
                    }else{
                        profileNumber = TopFrame.ACTIVE_FRAME.
                                                getLCMSDataAnalysisTreeNode().getProfileNumber();
                    }

                    MsmsSearchParameters msmsDataSearchParameters = null;
                    ExportLipidInfo exportLipidInfo = null;

                    // Search parameters are fetched up front only when the delta mass column needs
                    // their precursor unit. The fragment section fetches them later if they are
                    // still null, because it needs the polarity.
                    if(generateReportMsmsDataParameters.getIsDeltaMass()){
                        msmsDataSearchParameters= topFrame.getLipidManager().getLipidModule().
                                        getMSMSDataSearchParam(profileNumber, 8) ;
                    }

                    // Without fragments or structures, all selected rows share one table with a
                    // single header. Otherwise each lipid gets its own table, header and sections.
                    if(!(generateReportMsmsDataParameters.getIsLipidFragment())
                            && !(generateReportMsmsDataParameters.getIsLipidStructure())){
                        int counter = 0;
                        new Color(0,255,255);

                        cellString = cellString+"<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' "+
                                     "cellspacing=\'0.0\' border=\'1.0\'>";

                        cellString=cellString+"<tr>"+
                                              "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'70\'><div>"
                                              +MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";
                        //KEGGID
                        if(generateReportMsmsDataParameters.getKEGGId()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"
                                              + MenuBundle.getValue("KEGGID") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"
                                              +MenuBundle.getValue("EXPERIMENTAL_MBYZ") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                               MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                             MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                              MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                             MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                               MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                            cellString=cellString +
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                               MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsDeltaMass()){
                            String errTolUnit = "";
                            if(msmsDataSearchParameters != null){
                                errTolUnit = msmsDataSearchParameters.getPrecursorIonUnit();
                            }
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                               MenuBundle.getValue("DELTA_MASS") + "(" +
                                               errTolUnit + ")"  + "</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getCategory()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                              MenuBundle.getValue("LIPID_CAT") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getMainClass()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                              MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getSubClass()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                               MenuBundle.getValue("LIPIDINFO_SUB_CLASS") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsRank()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+
                                               MenuBundle.getValue("LIPID_RANK_LABEL") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'150\'><div>"+
                                              MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsScore()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'60\'><div>"+
                                           MenuBundle.getValue("LIPID_SCORE_LABEL") +"</div></th>";
                        }

                        if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                            cellString=cellString+
                                       "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'120\'><div>"+
                                           MenuBundle.getValue("MATCHED_IONS") +"</div></th>";
                        }

                        Integer selRowKey = null;
                        Integer lipidNo = null;
                        int selRowNo = -1;
                        Vector vector = null;
                        double multiplierForIntensity = 1.0;
                        DecimalFormat decimalFormat = new DecimalFormat("0.0###");
                        cellString = cellString +  "</tr>";

                        while(selRowIterator.hasNext()){
                            cellString = cellString +  "<tr>";
                            counter++;
                            selRowKey = (Integer)selRowIterator.next();
                            lipidNo = (Integer)selRowMap.get(selRowKey);

                            exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(lipidNo);

                            selRowNo = selRowKey.intValue();
                            vector = (Vector)resultVector.get(selRowNo);

                            // The multiplier is recomputed for every row from the same profile, so
                            // every row uses the same scale.
                            if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1 ||
                                    generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 2){
                                // scale intensities relative to the maximum intensity of the profile
                                List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNumber);
                                List profileIntensityList = (List)msProfileDataList.get(1);
                                double maxIntensity = (Double)Collections.max(profileIntensityList);
                                // The multiplier maps the profile's maximum intensity to 100. For
                                // example, a maximum of 2,000,000 gives 0.00005, and a stored
                                // value of 50 divided by it gives back 1,000,000. When no relative
                                // type is chosen it stays 1.0, so dividing by it changes nothing.
                                multiplierForIntensity = 100.0/maxIntensity;
                            }

                            cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                    + (String)vector.get(1)
                                    + "</div></td>";

                            if(generateReportMsmsDataParameters.getKEGGId()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getKeggId() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(3) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(4) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                                String colString = new String((String)vector.get(2));

                                StringReader reader=new StringReader(colString);

                                if(colString != null){
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                            + colString + "</div></td>";
                                }else{
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'>"
                                            + "" + "</td>";
                                }
                            }

                            if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                                String carbonDoubleBondStr = "";
                                // A count of -1 or below means the value is absent. Carbons and
                                // double bonds are joined with a colon. For example, 36 and 2 give
                                // "36:2", 36 and -1 give "36:", and when both are absent the cell
                                // is empty.
                                if(exportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
                                    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                    carbonDoubleBondStr = carbonDoubleBondStr + ":";
                                    if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }

                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>" + carbonDoubleBondStr + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        +  exportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalTripleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsDeltaMass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        +  (String)vector.get(5) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getCategory()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getCategory() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getMainClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getMainClass() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getSubClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getSubClass() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsRank()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(0) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                                // The stored sum is divided by the multiplier, which turns it back
                                // into an absolute value when a relative type is active. With a
                                // multiplier of 1.0 the value is unchanged.
                                double absoluteIntensitySum = (new Double(vector.get(6).toString()))/multiplierForIntensity;
                                // The value is rounded to at most four decimals, then parsed back
                                // and printed with Double.toString. For example, 1234.56789
                                // becomes 1234.5679. Values of 10^7 or more print in exponent
                                // form, such as 1.23456789E7.
                                String matchedIonString = (new Double(decimalFormat.format(absoluteIntensitySum))).toString() ;
                                // Sum type 1 bypasses the conversion above and shows column 6
                                // exactly as stored.
                                if(generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 1)
                                    matchedIonString = (String)vector.get(6);

                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + matchedIonString + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsScore()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        +  (String)vector.get(7) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                                String matchedIonString = (String)lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
                                if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1){
                                    matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplierForIntensity);
                                }
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + matchedIonString + "</div></td>";
                            }
                            cellString = cellString +  "</tr>";
                        }
                        infoTableString = infoTableString + cellString + "</table>";

                    }else{
                        double methylMass=0.0;
                        if(generateReportMsmsDataParameters.getIsLipidFragment()){
                            // The methyl mass is taken as an absolute value, so a negative entry
                            // in ionMassMap is still subtracted as a positive mass.
                            methylMass=Math.abs((new Double(ionMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString())).doubleValue());
                        }

                        DecimalFormat decimalFormat = new DecimalFormat("0.0###");

                        String adductNameForGp = "";
                        String  adductNameForGl = "";

                        while(selRowIterator.hasNext()){

                            cellString=cellString +"<table width=\'100.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'0.0\' "+
                                                   "border=\'1.0\'>";

                            int counter = 0;

                            cellString=cellString +
                                      "<tr><th border=\'0.5\' bgcolor=\'#00ffff\' width=\'70\'><div>"+
                                                   MenuBundle.getValue("LIPID_ID_LBL")+"</div></th>";

                            //KEGGID
                            if(generateReportMsmsDataParameters.getKEGGId()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+ MenuBundle.getValue("KEGGID") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+MenuBundle.getValue("EXPERIMENTAL_MBYZ") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                                   MenuBundle.getValue("THEORETICAL_MBYZ")+"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                                cellString=cellString +
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                                   MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsDeltaMass()){
                                String errTolUnit = "";
                                if(msmsDataSearchParameters != null){
                                    errTolUnit = msmsDataSearchParameters.getPrecursorIonUnit();
                                }
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div>"+
                                           MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")"  + "</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getCategory()){
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                           MenuBundle.getValue("LIPID_CAT") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getMainClass()){
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                           MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getSubClass()){
                                cellString=cellString+"<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'100\'><div>"+
                                           MenuBundle.getValue("LIPIDINFO_SUB_CLASS") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsRank()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+
                                                   MenuBundle.getValue("LIPID_RANK_LABEL") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'150\'><div>"+
                                                   MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsScore()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'60\'><div>"+
                                                   MenuBundle.getValue("LIPID_SCORE_LABEL") +"</div></th>";
                            }

                            if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                                cellString=cellString+
                                           "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'120\'><div>"+
                                                   MenuBundle.getValue("MATCHED_IONS") +"</div></th>";
                            }

                            counter++;

                            Integer selRowKey = (Integer)selRowIterator.next();
                            Integer lipidNo = (Integer)selRowMap.get(selRowKey);

                            exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(lipidNo);
                            int selRowNo = selRowKey.intValue();
                            Vector vector = (Vector)resultVector.get(selRowNo);
                            int noOfFragmnets=topFrame.getFragmentManager().getFragmentModule().getFragmentCount(lipidNo);
                            double multiplierForIntensity = 1.0;
                            if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1 ||
                                    generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 2){
                                // scale intensities relative to the maximum intensity of the profile
                                List msProfileDataList = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNumber);
                                List profileIntensityList = (List)msProfileDataList.get(1);
                                double maxIntensity = (Double)Collections.max(profileIntensityList);
                                multiplierForIntensity = 100.0/maxIntensity;
                            }
                            cellString = cellString + "</tr><tr>";

                            String lipidId=(String)vector.get(1);
                            String categoryName = topFrame.getLipidManager().getLipidModule().
                                                          getLipidCategoryNamebyLipidNo(lipidNo);
                            cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                    +  lipidId + "</div></td>" ;
                            // The adduct is looked up by profile, lipid and the rank held in
                            // column 0, which must parse as an integer.
                            String adductName = topFrame.getLipidManager().getLipidModule().getAdductNameForMsMsSearchResult(profileNumber, lipidNo, Integer.parseInt(vector.get(0).toString()));
                            if(generateReportMsmsDataParameters.getKEGGId()){
                                cellString = cellString+"<td border=\'0.5\' valign=\'Top\'><div>"
                                        +exportLipidInfo.getKeggId()+"</div></td>" ;
                            }
                            if(generateReportMsmsDataParameters.getIsExperimentalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(3) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsTheoreticalMz()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(4) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsChemicalComposition()){
                                String colString=new String((String)vector.get(2));
                                StringReader reader=new StringReader(colString);
                                if(colString != null){
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                            + colString + "</div></td>";
                                }else{
                                    cellString = cellString + "<td border=\'0.5\' valign=\'Top\'>"
                                            + "&nbsp;"+ "</td>";
                                }
                            }

                            if(generateReportMsmsDataParameters.getFattyAcylCarbonDoubleBond()){
                                String carbonDoubleBondStr = "";
                                if(exportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
                                    if(exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                    carbonDoubleBondStr = carbonDoubleBondStr + ":";
                                    if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                        carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }

                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + carbonDoubleBondStr + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getNoOfCCDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfDoubleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getNoOfTripleBond()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getTotalTripleBondCount() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsDeltaMass()){
                                cellString = cellString +  "<td border=\'0.5\' valign=\'Top\'>"
                                        + "<div>" +(String)vector.get(5) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getCategory()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getCategory() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getMainClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getMainClass() + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getSubClass()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + exportLipidInfo.getSubClass() + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsRank()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(0) + "</div></td>";
                            }

                            if(generateReportMsmsDataParameters.getIsMatchedIonIntensitySumToBeExported()){
                                double absoluteIntensitySum = (new Double(vector.get(6).toString()))/multiplierForIntensity;
                                String matchedIonString = (new Double(decimalFormat.format(absoluteIntensitySum))).toString() ;
                                if(generateReportMsmsDataParameters.getMatchedIonIntensitySumType() == 1)
                                    matchedIonString = (String)vector.get(6);
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + matchedIonString + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsScore()){
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>"
                                        + (String)vector.get(7) + "</div></td>";
                            }
                            if(generateReportMsmsDataParameters.getIsMatchedIonsToBeExported()){
                                String matchedIonString = (String)lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
                                if(generateReportMsmsDataParameters.getMatchedIonsIntensityType() == 1){
                                    matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplierForIntensity);
                                }
                                cellString = cellString + "<td border=\'0.5\' valign=\'Top\'><div>" +
                                        matchedIonString + "</div></td>";
                            }
                            cellString = cellString +  "</tr></table><br/>";

                            if(generateReportMsmsDataParameters.getIsLipidStructure()){
                                lipidStructureTableString = "<table width=\'80.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'0.0\' border=\'1.0\'>";
                                lipidStructureTableString = lipidStructureTableString + "<tr><th border=\'0.5\' bgcolor=\'#00ffff\' width=\'80\'><div> " +
                                                            MenuBundle.getValue("STRUCTURE") + "</div></th></tr>";
                                String fileName="";
                                // No image path is built for lipid number 0, so such a lipid gets
                                // an empty structure cell.
                                if(!(lipidNo.equals(new Integer(0)))){
                                    fileName= imgFilePath+System.getProperty("file.separator")+
                                              MenuBundle.getValue("LIPID")+lipidNo+MenuBundle.getValue("JPEG_EXT");
                                }

                                if((new File(fileName)).exists()) {
                                    // the report refers to the image by its path relative to the report
                                    fileName =  relativePath + MenuBundle.getValue("LIPID")+lipidNo+MenuBundle.getValue("JPEG_EXT");
                                    lipidStructureTableString = lipidStructureTableString + "<tr>" +
                                            "<td border=\'0.5\' valign=\'Top\'><img src= \' " + fileName + "\'  "
                                            + "align=\'Left\'/></td></tr>";
                                }else{
                                    lipidStructureTableString = lipidStructureTableString + "<tr>" +
                                            "<td border=\'0 .5\' valign=\'Top\'></td></tr>";
                                }
                                cellString = cellString + lipidStructureTableString + "</tr></table><br/>";
                            }

                            if(generateReportMsmsDataParameters.getIsLipidFragment() && noOfFragmnets > 0){
                                // The adduct mass is read from ionMassMap by adduct name, so every
                                // adduct that can appear in the results needs an entry there.
                                adductMass = Double.parseDouble(ionMassMap.get(adductName).toString());
                                counter = 0;
                                fragmentInfoTableString="<table width=\'80.0%\' align=\'Center\' cellpadding=\'0.0\' cellspacing=\'0.0\' border=\'1.0\'><tr>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("FRAGMENT_NAME_COLUMN") + "</div></th>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("M_BY_Z") + "</div></th>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("LIPIDMASS") + "</div></th>";
                                fragmentInfoTableString=fragmentInfoTableString +
                                        "<th border=\'0.5\' bgcolor=\'#00ffff\' width=\'50\'><div>"+MenuBundle.getValue("STRUCTURE") + "</div></th> </tr>";

                                String fragmentName;
                                String hydrogenMoleculeNotation =MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");

                                boolean isPhosphoOrPhosphoSulphoCholineLipid = false;
                                boolean isPhosphoOrPhosphoSulphoCholineLipidForGp = false;

                                int molecule1=0, molecule2=0,
                                        fragmentType=0,
                                        gpC4O3xygenIncludedFragmentType10=10,
                                        gpC3O2OxygenIncludedFragmentType40=40,
                                        carbonCount=0;

                                // fragment type constants
                                int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41=41;
                                int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42=42;
                                int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43=43;
                                int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44=44;
                                int SP_SM_FRAGMENT_TYPE_45=45;
                                int faWaxMonoestersFragmentType46 = 46;
                                int faWaxMonoestersFragmentType47 = 47;
                                int faWaxMonoestersFragmentType48 = 48;
                                int faWaxMonoestersFragmentType49 = 49;
                                int faWaxMonoestersFragmentType50 = 50;
                                int faWaxMonoestersFragmentType51 = 51;
                                int fragmentType0 = 0;

                                int xkIndex=2;
                                int xiIndex=0;

                                Map headGroupNoSpFragmentVariableListMap = null;
                                if(categoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))){
                                    headGroupNoSpFragmentVariableListMap =
                                        topFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(lipidNo);
                                }

                                if(msmsDataSearchParameters == null){
                                    msmsDataSearchParameters=
                                        topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNumber, 8) ;
                                }

                                String systematicName = "";
                                String subClass = "";
                                String PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES");
                                String PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES");
                                String PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME");
                                String cooSubString = MenuBundle.getValue("COO");
                                String carbonCountString ="";
                                String colonLabel = MenuBundle.getValue("COLON_LBL");
                                String abbreviation ="";
                                String ZALKENYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES");
                                String PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O");

                                String spCategoryStr = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
                                String spUFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME");
                                String spVFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME");
                                String spPFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME");
                                String spSFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME");
                                String spTFragmentName =
                                    MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME");

                                boolean isPcMainClassLipid = false;
                                boolean isCeramidesClass = false;
                                boolean isSmSubClass = false;
                                List systematicNameMainClassList =
                                    topFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(lipidNo);
                                boolean isWaxMonoEsterSubClass = false;
                                boolean isCholesterolAndDerivativesSubClass = false;
                                boolean isSterlEstersSubClass = false;

                                if(systematicNameMainClassList.size() > 0){

                                    systematicName = (String)systematicNameMainClassList.get(0);
                                    String className=(String)systematicNameMainClassList.get(1);
                                    subClass = (String)systematicNameMainClassList.get(2);
                                    abbreviation =(String)systematicNameMainClassList.get(3);
                                    // the main class is compared rather than the systematic name

                                    if(className.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL"))){
                                        isPcMainClassLipid = true;
                                    }else if(className.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL"))){
                                        isCeramidesClass = true;
                                    }else if(className.equals(MenuBundle.getValue("SM_MAIN_CLASS"))){
                                        isSmSubClass = subClass.equals(MenuBundle.getValue("SM_SUB_CLASS"));
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")) &&
                                            className.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS"))){
                                        isWaxMonoEsterSubClass = subClass.equals
                                                (MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
                                    } else if(categoryName.trim().equals(
                                            MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME")) && className.equals(MenuBundle.getValue
                                                ("STEROLS_CLASS"))){
                                        isCholesterolAndDerivativesSubClass = subClass.equals
                                                (MenuBundle.getValue("CHOLESTEROL_AND_DERIVATIVES_SUB_CLASS"));
                                        isSterlEstersSubClass = subClass.equals(MenuBundle.getValue
                                                ("STERYL_ESTERS_SUB_CLASS"));
                                    }
                                }

                                if(systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))
                                        || systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))){
                                    isPhosphoOrPhosphoSulphoCholineLipidForGp = true;
                                }

                                // This flag is stricter than the one above: it also requires
                                // negative polarity and an adduct that is not a hydrogen adduct.
                                // It selects the choline formulas, including the methyl-loss
                                // fragment.
                                if(msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) &&
                                        (!adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")))
                                        && (!adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                        && (!adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")))
                                        && (!adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                        &&(systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))
                                        || systematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))){
                                    isPhosphoOrPhosphoSulphoCholineLipid = true;
                                }

                                int oxygenNegativeCount=0;
                                int nitrogenPositiveCount=0;
                                int sulphurPositiveCount=0;
                                int oxygenIncludedCount=0;

                                boolean isPositiveHydrogenAdduct=false;
                                boolean isPositiveAmmoniumAdduct=false;
                                boolean isPositiveIonMode=false;
                                boolean isNegativeHydrogenAdduct=false;

                                double faAdductMass = 0.0;

                                // The adduct mass for fatty acyls is plus one hydrogen in positive
                                // mode and minus one hydrogen otherwise.
                                if(msmsDataSearchParameters.getPolarity().trim().equals(MenuBundle.getValue("POSITIVE"))){
                                    isPositiveIonMode=true;
                                    faAdductMass = hydrogenMass;
                                }else{
                                    isPositiveIonMode=false;
                                    faAdductMass = (-hydrogenMass);
                                }

                                if(adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                        || adductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))){
                                    isPositiveHydrogenAdduct=true;
                                }else if(adductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))
                                        || adductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))){
                                    isPositiveAmmoniumAdduct=true;
                                }else if(adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) ||
                                        adductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))){
                                    isNegativeHydrogenAdduct=true;
                                }

                                boolean isAdditionOfHydrogenRequired = false;
                                boolean isSubtractionOfHydrogenRequired = false;

                                if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                        && isPcMainClassLipid){
                                    if(pcHydrogenAddAdductList != null
                                            && pcHydrogenAddAdductList.contains(adductName)){
                                        isAdditionOfHydrogenRequired = true;
                                    }else if(pcHydrogenSubtractAdductList != null
                                            && pcHydrogenSubtractAdductList.contains(adductName)){
                                        isSubtractionOfHydrogenRequired = true;
                                    }
                                }

                                boolean isFattyAcylsLipid = false;
                                boolean isSterolLipid = false;
                                List fragmentsInfoList = null;

                                if(categoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))){
                                    isFattyAcylsLipid = true;
                                }
                                else if(categoryName.trim().equals(
                                        MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))){
                                    isSterolLipid = true;
                                }

                                // Fatty acyls in positive mode or with a negative hydrogen adduct,
                                // and sterols without an ammonium adduct, request the list with
                                // the boolean flag set to true.
                                if((isFattyAcylsLipid && (isPositiveIonMode || isNegativeHydrogenAdduct))
                                    || (isSterolLipid && (!isPositiveAmmoniumAdduct))){
                                    fragmentsInfoList =
                                        topFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList
                                                (lipidNo,lipidId,true,isPositiveIonMode,isPositiveHydrogenAdduct,categoryName);
                                    // The fragment count is replaced by the filtered list size
                                    // only in this branch. In the other branch it keeps the value
                                    // from getFragmentCount, and the loop below indexes
                                    // fragmentsInfoList up to that count, so the two must agree.
                                    noOfFragmnets=fragmentsInfoList.size();
                                }else{
                                    fragmentsInfoList =
                                        topFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList
                                                (lipidNo,lipidId,false,isPositiveIonMode,isPositiveHydrogenAdduct,categoryName);
                                }

                                FragmentsInfo fragmentInfoObj;
                                double fragmentMz = 0.0;
                                double mfragmentMz=0.0;
                                double fragmentMass=0.0;

                                String MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION");
                                String PLUS_SIGN = MenuBundle.getValue("PLUS_SIGN");
                                String NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION");
                                String MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS =
                                    MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");

                                for(int i=0;i<noOfFragmnets;i++)
                                {
                                    fragmentInfoObj = (FragmentsInfo)fragmentsInfoList.get(i);
                                    fragmentName=fragmentInfoObj.getFragmentName();
                                    fragmentMz = 0.0;
                                    fragmentMass=fragmentInfoObj.getFragmentMass();

                                    oxygenNegativeCount=fragmentInfoObj.getOxygenNegativeCount();
                                    nitrogenPositiveCount=fragmentInfoObj.getNitrogenPositiveCount();
                                    sulphurPositiveCount=fragmentInfoObj.getSulphurPositiveCount();
                                    oxygenIncludedCount=fragmentInfoObj.getOxygenIncludedCount();

                                    molecule1=fragmentInfoObj.getMolecule1();
                                    molecule2=fragmentInfoObj.getMolecule2();
                                    fragmentType=fragmentInfoObj.getFragmentType();

                                    if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))){

                                        if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                && oxygenIncludedCount == 0 && fragmentType == 0){
                                            // The methyl fragment's m/z is derived from
                                            // mfragmentMz, which is only set once the M fragment
                                            // (named MASS_ABBREVIATION) has been processed earlier
                                            // in this loop, so the methyl fragment must come after
                                            // M in fragmentsInfoList; otherwise mfragmentMz is
                                            // still 0.0. For example, with M at 500.0, a methyl
                                            // mass of 15.0 and an adduct mass of 1.0, the result
                                            // is 500.0 - 15.0 - 1.0 = 484.0.
                                            fragmentMz = mfragmentMz - methylMass-adductMass;
                                        }else{
                                            fragmentMz = Utility.calculateFragmentMZForGL
                                                    (fragmentName,fragmentMass,adductMass,hydrogenMass,oxygenNegativeCount,nitrogenPositiveCount,
                                                    sulphurPositiveCount,oxygenIncludedCount,isPositiveAmmoniumAdduct,isPositiveHydrogenAdduct,fragmentType);
                                        }

                                        // This records M's m/z so that a later methyl fragment can
                                        // be derived from it.
                                        if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                            mfragmentMz = fragmentMz;
                                        }

                                        // For glycerolipids, type 4 names gain "+" and type 5
                                        // names gain "-", each followed by the mapped GL adduct
                                        // name. An empty mapped name leaves the name unchanged.
                                        adductNameForGl = (String)adductNameAndAdductNameForGlMap.get(adductName);
                                        if(adductNameForGl.trim().length() > 0){
                                            if(fragmentType == 4)
                                                fragmentName = fragmentName + PLUS_SIGN + adductNameForGl;
                                            else if(fragmentType == 5)
                                                fragmentName = fragmentName + MenuBundle.getValue("MINUS_SIGN") + adductNameForGl;
                                        }

                                    }else if(isFattyAcylsLipid){

                                        if(isWaxMonoEsterSubClass){
                                            if(fragmentType == faWaxMonoestersFragmentType46
                                                    || fragmentType == faWaxMonoestersFragmentType47
                                                    || fragmentType == faWaxMonoestersFragmentType48
                                                    || fragmentType == faWaxMonoestersFragmentType49
                                                    || fragmentType == faWaxMonoestersFragmentType50){
                                                fragmentMz = fragmentMass;
                                            }else if(fragmentType == faWaxMonoestersFragmentType51){
                                                // the fragment is named after the adduct, without its brackets
                                                if(adductName.contains("[")){
                                                    // The fragment is named after the adduct with its
                                                    // brackets removed. For example, "[M+NH4]+" gives
                                                    // "M+NH4". A name without "[" is used unchanged.
                                                    fragmentName = adductName.substring(adductName.indexOf('[') + 1,
                                                            adductName.indexOf(']'));
                                                }else{
                                                    fragmentName = adductName;
                                                }
                                                // Type 51 is the only wax monoester type that adds
                                                // the adduct mass; types 46 to 50 use the bare
                                                // fragment mass.
                                                fragmentMz = fragmentMass + adductMass;
                                            }else{
                                                fragmentMz = Utility.calculateFragmentMZForFA(fragmentType,
                                                        fragmentMass,
                                                        adductMass,
                                                        faAdductMass);
                                            }
                                        }else{
                                            fragmentMz = Utility.calculateFragmentMZForFA(fragmentType,fragmentMass,adductMass,faAdductMass);
                                        }

                                    }
                                    else if(isSterolLipid){
                                        fragmentMz = Utility.calculateFragmentMZForST(fragmentType,
                                                fragmentMass,adductMass,hydrogenMass,
                                                isPositiveAmmoniumAdduct,
                                                isNegativeHydrogenAdduct,
                                                isCholesterolAndDerivativesSubClass,
                                                isSterlEstersSubClass);
                                        if(fragmentType == 53){
                                            if(adductName.contains("[")){
                                                fragmentName = adductName.substring(adductName.indexOf('[') + 1,
                                                        adductName.indexOf(']'));
                                            }else{
                                                fragmentName = adductName;
                                            }
                                        }
                                    }
                                    else if(categoryName.trim().equals(spCategoryStr) &&
                                            oxygenIncludedCount == 0
                                            && !fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))){

                                        if(isCeramidesClass && (!isPositiveIonMode)){
                                            if(fragmentName.startsWith(spUFragmentName))
                                            {
                                                fragmentMz = fragmentMass;
                                            }
                                            else if(fragmentName.trim().equals(spVFragmentName)){
                                                // This changes the FragmentsInfo object itself, not
                                                // a local copy, so the mass column written later
                                                // from getFragmentMass() also shows the reduced
                                                // value. For example, 300.0 with a hydrogen mass of
                                                // 1.0 becomes 298.0 in both the m/z column and the
                                                // mass column.
                                                fragmentMass -= 2.0 * hydrogenMass;
                                                fragmentInfoObj.setFragmentMass(fragmentMass);
                                                fragmentMz = fragmentMass;
                                            }
                                            else if(fragmentName.trim().equals(spPFragmentName)){
                                                fragmentMz = fragmentMass+adductMass-hydrogenMass;
                                            }
                                            else{
                                                fragmentMz = fragmentMass + adductMass ;
                                            }
                                        }else{
                                            fragmentMz = fragmentMass + adductMass ;
                                        }

                                        if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                            mfragmentMz = fragmentMz;
                                        }
                                    }else if(categoryName.trim().equals(spCategoryStr) && isSmSubClass &&
                                            (isPositiveIonMode) &&
                                            fragmentType == SP_SM_FRAGMENT_TYPE_45){
                                        // For the SM type-45 fragment in positive mode the m/z is
                                        // twice the fragment mass. For example, 250.0 gives 500.0.
                                        fragmentMz = fragmentMass + fragmentMass;
                                    }else if(categoryName.trim().equals(spCategoryStr) && isSmSubClass
                                            && (fragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44
                                            || fragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43)){
                                        fragmentMz = fragmentMass;
                                    }
                                    else if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){

                                        if(fragmentType == 8 && isPositiveAmmoniumAdduct){
                                            fragmentMz = fragmentMass+hydrogenMass;
                                        }else if(fragmentType == 8
                                                && (adductName.trim().equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
                                                        || adductName.trim().equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                                && isPhosphoOrPhosphoSulphoCholineLipidForGp){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41
                                                && (!isPositiveIonMode)){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42
                                                && (!isPositiveIonMode)){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == 9
                                                || fragmentType == 26
                                                || fragmentType == 27
                                                || fragmentType == 28){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == 29){
                                            fragmentMz = fragmentMass + adductMass;
                                        }
                                        else if(fragmentType == 32){
                                            fragmentMz = fragmentMass + adductMass - hydrogenMass;
                                        }
                                        else if(oxygenIncludedCount == 0 && !fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                && (nitrogenPositiveCount > 0 || oxygenNegativeCount > 0 ||
                                                oxygenIncludedCount > 0)
                                                && (isPositiveAmmoniumAdduct ||
                                                adductName.trim().equals(MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS"))
                                                || adductName.trim().equals(MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT")))){
                                            // An ammonium adduct adds only the adduct mass. A
                                            // piperidine adduct adds one further hydrogen.
                                            if(isPositiveAmmoniumAdduct)
                                                fragmentMz = fragmentMass + adductMass ;
                                            else
                                                fragmentMz = fragmentMass + adductMass + hydrogenMass;
                                        }
                                        else if(fragmentType == 12 && !isPositiveIonMode && !isNegativeHydrogenAdduct){
                                            fragmentMz = fragmentMass+oxygenIncludedCount * hydrogenMass - hydrogenMass;
                                        }
                                        else if(fragmentType == 13){
                                            // PC main-class lipids add two hydrogens for type 13;
                                            // other glycerophospholipids add one.
                                            if(isPcMainClassLipid)
                                                fragmentMz = fragmentMass + 2.0 * hydrogenMass;
                                            else
                                                fragmentMz = fragmentMass + hydrogenMass;
                                        }
                                        else if(fragmentType == 36){
                                            fragmentMz = fragmentMass + hydrogenMass;
                                        }
                                        else if(fragmentType == 37){
                                            fragmentMz = fragmentMass;
                                        }
                                        else if(fragmentType == 38){
                                            fragmentMz = fragmentMass - hydrogenMass;
                                        }
                                        else if(fragmentType == 39){
                                            fragmentMz = fragmentMass;
                                        }
                                        else{
                                            // Correction flags for the general formula. d1 drops
                                            // the adduct mass for a positive hydrogen adduct when
                                            // the fragment has a positive nitrogen or sulphur. d2
                                            // removes one hydrogen for an ammonium adduct with a
                                            // negative oxygen. d3 removes one hydrogen whenever an
                                            // oxygen is negative.
                                            int d1=1, d2=0, d3=0;
                                            if(isPositiveHydrogenAdduct  && (nitrogenPositiveCount > 0 || sulphurPositiveCount > 0))
                                                d1=0;
                                            if(isPositiveAmmoniumAdduct && oxygenNegativeCount > 0)
                                                d2=1;
                                            if(oxygenNegativeCount > 0)
                                                d3=1;

                                            if(isPhosphoOrPhosphoSulphoCholineLipid){
                                                if(oxygenIncludedCount == 0){
                                                    if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))){
                                                        fragmentMz = mfragmentMz-methylMass - adductMass;
                                                    }else
                                                        fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass+d1*adductMass-hydrogenMass;

                                                    // The PC hydrogen correction comes from the parser's
                                                    // add and subtract adduct lists. It applies only to
                                                    // PC main-class glycerophospholipids; when no parser
                                                    // was given, both lists are null and no correction
                                                    // is made.
                                                    if(isAdditionOfHydrogenRequired){
                                                        fragmentMz += hydrogenMass;
                                                    }else if(isSubtractionOfHydrogenRequired){
                                                        fragmentMz -= hydrogenMass;
                                                    }

                                                    if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                                        mfragmentMz = fragmentMz;
                                                    }
                                                }
                                                else{
                                                    if(nitrogenPositiveCount > 0
                                                            || sulphurPositiveCount > 0){
                                                        fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-methylMass-d3*hydrogenMass;
                                                    }else{
                                                        fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-hydrogenMass;
                                                    }
                                                    if(isAdditionOfHydrogenRequired){
                                                        fragmentMz += hydrogenMass;
                                                    }else if(isSubtractionOfHydrogenRequired){
                                                        fragmentMz -= hydrogenMass;
                                                    }
                                                }
                                            }else{
                                                // For example, a mass of 100.0 with one negative
                                                // oxygen, no included oxygen, an ammonium adduct
                                                // mass of 18.0 and a hydrogen mass of 1.0 gives d1 =
                                                // 1 and d2 = 1, so 100.0 + 1.0 + 18.0 - 1.0 = 118.0.
                                                fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass+d1*adductMass-d2 * hydrogenMass;

                                                if(isAdditionOfHydrogenRequired){
                                                    fragmentMz += hydrogenMass;
                                                }else if(isSubtractionOfHydrogenRequired){
                                                    fragmentMz -= hydrogenMass;
                                                }
                                            }
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME"))){
                                        fragmentMz = fragmentMass + adductMass;
                                    }
                                    else{
                                        int d1=1, d2=0, d3=0;
                                        if(isPositiveHydrogenAdduct  && (nitrogenPositiveCount > 0 || sulphurPositiveCount > 0))
                                            d1=0;
                                        if(isPositiveAmmoniumAdduct && oxygenNegativeCount > 0)
                                            d2=1;
                                        if(oxygenNegativeCount > 0)
                                            d3=1;

                                        if(isPhosphoOrPhosphoSulphoCholineLipid){
                                            if(oxygenIncludedCount == 0){
                                                if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))){
                                                    fragmentMz = mfragmentMz-methylMass - adductMass;
                                                }else
                                                    fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass+d1*adductMass-hydrogenMass;

                                                if(isAdditionOfHydrogenRequired){
                                                    fragmentMz += hydrogenMass;
                                                }else if(isSubtractionOfHydrogenRequired){
                                                    fragmentMz -= hydrogenMass;
                                                }

                                                if(fragmentName.trim().equals(MASS_ABBREVIATION)){
                                                    mfragmentMz = fragmentMz;
                                                }
                                            }else{
                                                if(nitrogenPositiveCount > 0
                                                        || sulphurPositiveCount > 0){
                                                    fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-methylMass-d3*hydrogenMass;
                                                }else{
                                                    fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass-hydrogenMass;
                                                }

                                                if(isAdditionOfHydrogenRequired){
                                                    fragmentMz += hydrogenMass;
                                                }else if(isSubtractionOfHydrogenRequired){
                                                    fragmentMz -= hydrogenMass;
                                                }
                                            }
                                        }else{
                                            // This branch repeats the glycerophospholipid general
                                            // formula for any category not handled above.
                                            fragmentMz = fragmentMass+oxygenNegativeCount * hydrogenMass +oxygenIncludedCount * hydrogenMass+d1*adductMass-d2 * hydrogenMass;

                                            if(isAdditionOfHydrogenRequired){
                                                fragmentMz += hydrogenMass;
                                            }else if(isSubtractionOfHydrogenRequired){
                                                fragmentMz -= hydrogenMass;
                                            }
                                        }
                                    }

                                    // for GP the fragment name is extended with the adduct name mapped for GP
                                    if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
                                        adductNameForGp = (String)adductNameAndAdductNameForGpMap.get(adductName);

                                        // For GP types 8 and 11, an ammonium adduct appends a
                                        // minus sign and the mapped GP adduct name. Other adducts
                                        // append a plus sign, but only when the mapped name is not
                                        // empty.
                                        if(fragmentType == 8 || fragmentType == 11) {
                                            if(isPositiveAmmoniumAdduct){
                                                fragmentName = fragmentName
                                                        + MenuBundle.getValue("MINUS_SIGN") + adductNameForGp;
                                            }else{
                                                if(adductNameForGp.trim().length() > 0){
                                                    fragmentName = fragmentName + PLUS_SIGN + adductNameForGp;
                                                }
                                            }
                                        }
                                    }

                                    boolean isFragmentToBeAdded=false;

                                    // The methyl-loss fragment is listed only for phosphocholine
                                    // or phosphosulfocholine lipids that meet the negative-mode
                                    // conditions.
                                    if(fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                            && oxygenIncludedCount == 0 && fragmentType == 0){
                                        if(isPhosphoOrPhosphoSulphoCholineLipid){
                                            isFragmentToBeAdded=true;
                                        }else{
                                            isFragmentToBeAdded=false;
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"))){
                                        if(isCeramidesClass){
                                            // S and T fragments are swapped in negative ion mode
                                            if(!isPositiveIonMode){
                                                // For ceramides in negative ion mode the S and T
                                                // names are exchanged. This runs after the m/z has
                                                // been computed, so only the displayed name changes.
                                                if(fragmentName.trim().equals(spSFragmentName)){
                                                    fragmentName = spTFragmentName;
                                                }else if(fragmentName.trim().equals(spTFragmentName)){
                                                    fragmentName = spSFragmentName;
                                                }
                                            }
                                        }

                                        // A molecule2 of -3 marks a sphingolipid fragment that is
                                        // listed only in positive ion mode.
                                        if(molecule2 == -3){
                                            if(isPositiveIonMode)
                                                isFragmentToBeAdded=true;
                                            else
                                                isFragmentToBeAdded=false;
                                        }else if(isSmSubClass && fragmentType == SP_SM_FRAGMENT_TYPE_45){
                                            if(isPositiveIonMode)
                                                isFragmentToBeAdded=true;
                                            else
                                                isFragmentToBeAdded=false;
                                        }
                                        else if(oxygenIncludedCount == 0 && molecule2 > 0 && headGroupNoSpFragmentVariableListMap != null
                                                && headGroupNoSpFragmentVariableListMap.size() > 0){
                                            Iterator iterator = headGroupNoSpFragmentVariableListMap.keySet().iterator();
                                            boolean isUfragment = false;
                                            while(iterator.hasNext()){
                                                List variableNoList = (List)headGroupNoSpFragmentVariableListMap.get(iterator.next());
                                                // Index 2 of the head-group list is matched to
                                                // molecule1 and index 0 to molecule2. A match marks
                                                // a U fragment, which is listed only in negative ion
                                                // mode.
                                                if(molecule1 == Integer.parseInt(variableNoList.get(2).toString())
                                                        && molecule2 == Integer.parseInt(variableNoList.get(0).toString())){
                                                    isUfragment = true;
                                                    break;
                                                }
                                            }
                                            if(isUfragment){
                                                if(!isPositiveIonMode){
                                                    isFragmentToBeAdded=true;
                                                }else{
                                                    isFragmentToBeAdded=false;
                                                }
                                            }else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else{
                                            isFragmentToBeAdded=true;
                                        }
                                    }
                                    else if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
                                        if(fragmentType == 9 || fragmentType == 29){
                                            if(isPositiveIonMode)
                                                isFragmentToBeAdded=true;
                                            else
                                                isFragmentToBeAdded=false;
                                        }else if(fragmentType == 32){
                                            // Types 32 for glycerophospholipids and 33 for
                                            // glycerolipids appear only in positive mode, and only
                                            // when the search parameters enable C-C fragmentation
                                            // in the fatty acid chains.
                                            if(isPositiveIonMode && (msmsDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 26 || fragmentType == 27 || fragmentType == 28){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=false;
                                            }else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else if(fragmentType == 12){
                                            if(!isPositiveIonMode && !isNegativeHydrogenAdduct){
                                                isFragmentToBeAdded=true;
                                            }else{
                                                isFragmentToBeAdded=false;
                                            }
                                        }else if(fragmentType == gpC4O3xygenIncludedFragmentType10
                                                || fragmentType == gpC3O2OxygenIncludedFragmentType40
                                                || fragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42){

                                            // The oxygen-included GP types 10, 40 and 42 are
                                            // listed only in negative ion mode.
                                            if(!isPositiveIonMode){
                                                isFragmentToBeAdded=true;
                                                // PC fragments are renamed from the fatty acyl carbon and double bond counts
                                                if(isPcMainClassLipid){
                                                    if((fragmentType == gpC4O3xygenIncludedFragmentType10
                                                            && subClass.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES)) ||
                                                            (fragmentType == gpC3O2OxygenIncludedFragmentType40
                                                            && subClass.equals
                                                            (PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES))){
                                                        // The fragment name is cut before the COO marker and
                                                        // parsed as "carbons:double bonds". The carbon count
                                                        // gains one, and the double bond count loses one
                                                        // unless it is already zero. For example, "16:1"
                                                        // becomes the P name followed by 17, the colon label
                                                        // and 0. The fragment m/z is set to the bare
                                                        // fragment mass.
                                                        fragmentName = fragmentName.substring(0, fragmentName.indexOf(cooSubString)).trim();
                                                        int colonIndex = fragmentName.indexOf(":");
                                                        carbonCountString = fragmentName.substring(0, colonIndex);
                                                        carbonCount = Integer.parseInt(carbonCountString) + 1;
                                                        String subString = fragmentName.substring(colonIndex+1, fragmentName.length()).trim();
                                                        int doubleBondCount = Integer.parseInt(subString);
                                                        // A count of zero is kept rather than decremented,
                                                        // so the printed double bond count is never
                                                        // negative.
                                                        if(doubleBondCount != 0){
                                                            doubleBondCount--;
                                                        }
                                                        fragmentName = PC_FRAGMENT_NAME_P+carbonCount
                                                                +colonLabel
                                                                +doubleBondCount;
                                                        fragmentMz = fragmentMass;
                                                    }else{
                                                        int colonIndex;
                                                        if(subClass.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES) &&
                                                                ((colonIndex = abbreviation.indexOf(":")) >= 0) ){
                                                            // The O form keeps the parsed double bond count and
                                                            // adds one carbon. For example, "18:0" becomes the O
                                                            // name followed by 19, the colon label and 0.
                                                            if(abbreviation.contains("("+PC_FRAGMENT_NAME_O)){
                                                                fragmentName = fragmentName.substring(0, fragmentName.indexOf(cooSubString)).trim();
                                                                colonIndex = fragmentName.indexOf(":");
                                                                carbonCountString = fragmentName.substring(0, colonIndex);
                                                                carbonCount = Integer.parseInt(carbonCountString) + 1;
                                                                String subString = fragmentName.substring(colonIndex+1, fragmentName.length()).trim();
                                                                int doubleBondCount = Integer.parseInt(subString);
                                                                fragmentName = PC_FRAGMENT_NAME_O+carbonCount
                                                                        +colonLabel
                                                                        +doubleBondCount;
                                                                fragmentMz = fragmentMass;
                                                            }else if(abbreviation.contains("("+PC_FRAGMENT_NAME_P)){
                                                                fragmentName = fragmentName.substring(0, fragmentName.indexOf(cooSubString)).trim();
                                                                colonIndex = fragmentName.indexOf(":");
                                                                carbonCountString = fragmentName.substring(0, colonIndex);
                                                                carbonCount = Integer.parseInt(carbonCountString) + 1;
                                                                String subString = fragmentName.substring(colonIndex+1, fragmentName.length()).trim();
                                                                int doubleBondCount = Integer.parseInt(subString);
                                                                if(doubleBondCount > 0){
                                                                    doubleBondCount--;
                                                                }
                                                                fragmentName = PC_FRAGMENT_NAME_P+carbonCount
                                                                        +colonLabel
                                                                        +doubleBondCount;
                                                                fragmentMz = fragmentMass;
                                                            }
                                                        }
                                                    }
                                                }
                                            }else{
                                                isFragmentToBeAdded=false;
                                            }
                                        }else if(fragmentType == 13){
                                            // Type 13 is listed only in positive mode without a
                                            // hydrogen adduct, and its name gains "+" and the
                                            // hydrogen molecule notation.
                                            if(isPositiveIonMode && (!isPositiveHydrogenAdduct)){
                                                isFragmentToBeAdded = true;
                                                fragmentName=fragmentName+PLUS_SIGN+hydrogenMoleculeNotation;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 36 || fragmentType == 37){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 38 || fragmentType == 39){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded = false;
                                            }else{
                                                isFragmentToBeAdded = true;
                                            }
                                        }else if(fragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=false;
                                            }else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else{
                                            isFragmentToBeAdded = true;
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))){
                                        if(fragmentType == 6 || fragmentType == 30 || fragmentType == 31){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=true;
                                            }else{
                                                isFragmentToBeAdded=false;
                                            }
                                        }else if(fragmentType == 33){
                                            if(isPositiveIonMode && (msmsDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else if(fragmentType == 14 || fragmentType == 15){
                                            if(isPositiveIonMode && (!isPositiveHydrogenAdduct)){
                                                isFragmentToBeAdded=true;
                                                fragmentName = fragmentName+MenuBundle.getValue("MINUS_SIGN")+hydrogenMoleculeNotation;
                                            }else {
                                                isFragmentToBeAdded=false;
                                            }
                                        }else{
                                            isFragmentToBeAdded=true;
                                        }
                                    }else if(categoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME"))){

                                        // Carnitine types 34 and 35 are listed only in negative
                                        // mode.
                                        if(fragmentType == 34 || fragmentType == 35){
                                            if(isPositiveIonMode){
                                                isFragmentToBeAdded=false;
                                            }
                                            else{
                                                isFragmentToBeAdded=true;
                                            }
                                        }else{
                                            isFragmentToBeAdded=true;
                                        }
                                    } else if(isFattyAcylsLipid && isWaxMonoEsterSubClass){
                                        // Wax monoester fragments are listed only in positive
                                        // mode. Type 47 needs an ammonium adduct, and type 51
                                        // needs an adduct other than the positive hydrogen adduct.
                                        if(isPositiveIonMode){
                                            if(fragmentType==faWaxMonoestersFragmentType47
                                                    && (adductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))
                                                        || adductName.equals(MenuBundle.getValue
                                                            ("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))){
                                                isFragmentToBeAdded = true;
                                            }else if(fragmentType==faWaxMonoestersFragmentType51 &&
                                                    !( adductName.equals(MenuBundle.getValue
                                                            ("POSITIVE_HYDROGEN_ADDUCT")) || adductName.equals
                                                            (MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                                    ){
                                                isFragmentToBeAdded = true;
                                            }else if(fragmentType==faWaxMonoestersFragmentType46
                                                    || fragmentType==faWaxMonoestersFragmentType48
                                                    || fragmentType==faWaxMonoestersFragmentType49
                                                    || fragmentType==faWaxMonoestersFragmentType50
                                                    || fragmentType==fragmentType0){
                                                isFragmentToBeAdded = true;
                                            }else{
                                                isFragmentToBeAdded = false;
                                            }
                                        }else{
                                            isFragmentToBeAdded = false;
                                        }
                                    } else if(isSterolLipid){
                                        // Sterol filtering drops type 53 for esters and
                                        // cholesterol derivatives with a hydrogen adduct, drops
                                        // type 56 with a hydrogen adduct, drops steryl esters
                                        // without a hydrogen or ammonium adduct, and drops
                                        // cholesterol derivatives outside positive mode.
                                        if((isSterlEstersSubClass || isCholesterolAndDerivativesSubClass)
                                                && fragmentType == 53
                                                && isPositiveHydrogenAdduct){
                                            isFragmentToBeAdded = false;
                                        }else if(fragmentType == 56
                                                && isPositiveHydrogenAdduct){
                                            isFragmentToBeAdded = false;
                                        }else if(isSterlEstersSubClass && (!isPositiveHydrogenAdduct) && (!isPositiveAmmoniumAdduct)){
                                            isFragmentToBeAdded = false;
                                        }else if(isCholesterolAndDerivativesSubClass && (!isPositiveIonMode)){
                                            isFragmentToBeAdded = false;
                                        }else{
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else{
                                        isFragmentToBeAdded=true;
                                    }

                                    if(isFragmentToBeAdded){
                                        counter++;

                                        // Fragment names for categories other than
                                        // glycerophospholipids, glycerolipids and sterols are
                                        // written as they are, with no superscript.
                                        if(!categoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                                && !categoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))
                                                && !isSterolLipid){

                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<tr>";
                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<td border=\'0.5\' valign=\'Top\'><div>" +fragmentName + "</div></td>";
                                        }else{
                                            // the last character of the fragment name (the charge) is shown as superscript
                                            boolean isHtmlTagRequired = false;
                                            if(fragmentType == 6 || fragmentType == 9
                                                    || ((fragmentType == gpC4O3xygenIncludedFragmentType10
                                                    || fragmentType == gpC3O2OxygenIncludedFragmentType40
                                                    || fragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42)
                                                    && fragmentName.contains(cooSubString))){

                                                isHtmlTagRequired = true;

                                            }else if(isSterolLipid && isPositiveAmmoniumAdduct){
                                                if(fragmentType == 24 || fragmentType == 25){

                                                    // A trailing plus sign is appended here so that the
                                                    // superscript applied below falls on a "+".
                                                    fragmentName = fragmentName + PLUS_SIGN+hydrogenMoleculeNotation
                                                            + PLUS_SIGN;
                                                    isHtmlTagRequired = true;

                                                }else if(fragmentType == 0
                                                        && !fragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                        && !(fragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS))
                                                        && (!isSterlEstersSubClass
                                                        &&!isCholesterolAndDerivativesSubClass)
                                                        ){

                                                    fragmentName = fragmentName +PLUS_SIGN
                                                            +NH4_NOTATION + PLUS_SIGN;
                                                    isHtmlTagRequired = true;
                                                }
                                            }

                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<tr>";

                                            if(isHtmlTagRequired){
                                                // The last character, normally the charge sign, is
                                                // wrapped in a superscript. For example, "M+H+"
                                                // becomes "M+H" followed by a superscript "+".
                                                int index = fragmentName.length()-1;
                                                fragmentName = "<html>" +fragmentName.substring(0, index)+
                                                        "<sup>" +fragmentName.substring(index, index+1) +
                                                        "</sup></html>";
                                                fragmentInfoTableString = fragmentInfoTableString +
                                                        "<td border=\'0.5\' valign=\'Top\'><div>" +fragmentName + "</div></td>";
                                            }else{
                                                fragmentInfoTableString = fragmentInfoTableString +
                                                        "<td border=\'0.5\' valign=\'Top\'><div>" +fragmentName + "</div></td>";
                                            }
                                        }

                                        fragmentInfoTableString = fragmentInfoTableString
                                                + "<td border=\'0.5\' valign=\'Top\'><div>"
                                                + decimalFormat.format(fragmentMz) + "</div></td>";
                                        fragmentInfoTableString = fragmentInfoTableString
                                                + "<td border=\'0.5\' valign=\'Top\'><div>"
                                                + decimalFormat.format(fragmentInfoObj.getFragmentMass())+ "</div></td>";

                                        String fileName="";

                                        if(!(lipidNo.equals(new Integer(0)))){
                                            // A fragment image is named LIPID, then the lipid
                                            // number, an underscore, the fragment number and the
                                            // JPEG extension, inside imgFilePath. No path is built
                                            // for lipid number 0.
                                            fileName= imgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")
                                                    + lipidNo +"_"+ fragmentInfoObj.getFragmentNo()+
                                                    MenuBundle.getValue("JPEG_EXT");
                                        }

                                        if((new File(fileName)).exists()) {
                                            fileName =  relativePath + MenuBundle.getValue("LIPID")+ lipidNo
                                                    + "_"+ fragmentInfoObj.getFragmentNo()
                                                    + MenuBundle.getValue("JPEG_EXT");
                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<td border=\'0.5\' valign=\'Top\'>"+"<img src=\'"
                                                    + fileName + "\'" +" align=\'Left\'/>"+"</td>";
                                        }else{
                                            fragmentInfoTableString = fragmentInfoTableString +
                                                    "<td border=\'0.5\' valign=\'Top\'>" + "" + "</td>";
                                        }
                                        fragmentInfoTableString = fragmentInfoTableString +"</tr>";
                                    }
                                }
                                // This closes the fragment table, which is written only when
                                // fragments were requested and the lipid has more than zero of
                                // them.
                                cellString = cellString + fragmentInfoTableString + "</table>";
                            }

                            // spacing before the next table
                            cellString = cellString + "<br/><br/><br/>";
                        }
                        infoTableString = infoTableString + cellString + "</html></body>";
                    }
                }
            }catch(Exception exe){
                // Any failure while building the tables is only printed. The HTML collected so far
                // is still written and the file is closed below.
                exe.printStackTrace();
            }

            bufferedWriter.write(infoTableString);
            bufferedWriter.close();
        }catch(Exception exe){
            exe.printStackTrace();
        }
    }
}
