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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Generates the reports of the search results, among them the HTML image report for MS/MS data with the result table,
 * the lipid structure tables and the fragment tables.
 */
public class GenerateReportManager extends AbstractManager
{
    /** The top frame */
    private TopFrame itsTopFrame;

    /** The result vector */
    private Vector itsResultVector;

    /** A mapping between row no in result table and the lipid no */
    private Map itsSelRowMap;

    /** The lipid img path. */
    private String itsImgFilePath;

    /** The generate report msms data parameters */
    private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters;

    /**
     * <p>
     * Creates html image report of the selected result table rows. The images of the lipids and their fragments are referenced
     * relative to a folder named after the report file without its extension.
     * </p>
     * 
     * @param theReportFile
     *            the report file
     * @param theAdductName
     *            the adduct name
     * @param theAdductMass
     *            adduct mass
     * @param theHydrogenMass
     *            hydrogen mass
     * @param theMethylMass
     *            The methyl mass
     * @param theIonMode
     *            the ion mode
     * @param theNewAdductNameForGL
     *            the adduct name appended to glycerolipid fragment names
     * @param theNewAdductNameForGP
     *            the adduct name appended to glycerophospholipid fragment names
     * @param theFragmentParamXMLParser
     *            the fragment parameter parser, may be null
     */
    private void writeMSMSHTMLImageReport(File theReportFile, final String theAdductName, final double theAdductMass,
            final double theHydrogenMass, final double theMethylMass, final String theIonMode, final String theNewAdductNameForGL,
            final String theNewAdductNameForGP, final FragmentParamXMLParser theFragmentParamXMLParser)
    {
        Vector aVector;
        int aSelRowNo;
        int aCounter;
        Iterator aSelRowIterator;
        // This is the report file name without its extension, plus "/". It is the relative folder
        // used in every img src. For example, "result.html" gives "result/". A name without the
        // DOT value makes lastIndexOf return -1 and the substring call throw.
        final String aValue =
                theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))
                        + "/";
        // Header start for Search Results
        String aCellString = "";
        String aInfoTableString = "<html><body>";
        String aFragmentInfoTableString = "";
        String aLipidStructureTableString = "";
        Integer aLipidNo = null;
        String aHTMLName;
        DecimalFormat aDecimalFormat;
        // If selected file doesnot exists
        if (!theReportFile.exists())
        {
            theReportFile = new File(theReportFile.toString());
        }

        // This is the full path without the last extension. It is the folder created below, next
        // to the report file. For example, "/out/result.html" gives the folder "/out/result".
        aHTMLName = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        try
        {
            final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
            aCounter = 0;
            // Variable declarations
            String aFragmentName;
            double aFragmentMByZ;
            double aFragmentMass;
            boolean isFragmentToBeAdded;
            double aMFragmentMZ;
            int aOxygenNegativeCount;
            int aNitrogenPositiveCount;
            int aSulfurPositiveCount;
            Integer aInt = null;
            int aOxygenIncludedCount;
            int aMolecule1;
            int aMolecule2;
            int aFragmentType;
            String aHydrogenMoleculeNotation;

            boolean aIsPhosphoOrPhosphoSulphoCholineLipid;
            boolean aIsPhosphoOrPhosphoSulphoCholineLipidForGP;
            // Fragment type codes compared against FragmentsInfo.getFragmentType().
            final int gpC4O3xygenIncludedFragmentType10L = 10;
            final int gpC3O2OxygenIncludedFragmentType40L = 40;
            int carbonCountL = 0;
            final int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
            final int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;
            final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
            final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;
            final int SP_SM_FRAGMENT_TYPE_45 = 45;
            final int faWaxMonoestersFragmentType46L = 46;
            final int faWaxMonoestersFragmentType47L = 47;
            final int faWaxMonoestersFragmentType48L = 48;
            final int faWaxMonoestersFragmentType49L = 49;
            final int faWaxMonoestersFragmentType50L = 50;
            final int faWaxMonoestersFragmentType51L = 51;
            String aSystematicName;
            List aFragmentsInfoList;
            Map aHeadGroupNoSPFragmentVariableListMap;
            FragmentsInfo aFragmentInfoObj;
            int aNoOfFragmnets = 0;
            boolean aIsPositiveIonMode;
            boolean aIsPositiveHydrogenAdduct;
            boolean aIsPositiveAmmoniumAdduct;
            boolean aIsNegativeHydrogenAdduct;
            double aFAAdductMass;
            int fragmentType0L = 0;
            boolean aIsAdditionOfHydrogenRequired;
            boolean aIsSubtractionOfHydrogenRequired;
            boolean aIsFattyAcylsLipid;
            boolean aIsSterolLipid;
            // Positions within each head-group list in the sphingolipid map, used in the
            // U-fragment test.
            final int XkINDEX = 2;
            final int XiINDEX = 0;
            String subClassL;
            List aPCHydrogenAddAdductList = null;
            List aPCHydrogenSubtractAdductList = null;
            // Without a fragment parameter parser, both PC hydrogen lists stay null, and PC
            // fragments get no hydrogen correction.
            if (theFragmentParamXMLParser != null)
            {
                aPCHydrogenAddAdductList = theFragmentParamXMLParser.getPCHydrogenAddList();
                aPCHydrogenSubtractAdductList = theFragmentParamXMLParser.getPCHydrogenSubtractList();
            }

            // create folder
            final File aHTMLFolder = new File(aHTMLName);
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // only shows as missing images.
            if (!aHTMLFolder.exists())
            {
                aHTMLFolder.mkdirs();
            }
            try
            {

                // With no selected rows, only "<html><body>" is written to the file.
                if (itsSelRowMap != null)
                {

                    // The project tree is read from the selected node. If its grandparent is the
                    // root, the selected node is the input file itself. Otherwise the parent is
                    // the file and the selected node is a scan. This assumes the selected node has
                    // both a parent and a grandparent.
                    final DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

                    // The lipid numbers of all selected rows are resolved in one call. The map is
                    // then looked up per row by lipid number.
                    final List aSelectedLipidNoList = new ArrayList(itsSelRowMap.values());
                    final Map aLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(
                            aSelectedLipidNoList, itsGenerateReportMSMSDataParameters, 2);

                    final DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();

                    final DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();

                    final DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();

                    aSelRowIterator = itsSelRowMap.keySet().iterator();

                    aInfoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    aCellString =
                            "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    aInfoTableString += aCellString;
                    aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    // When the grandparent is the root, only the file name is shown. Otherwise
                    // both the file name and the scan number are shown.
                    if (aSecParent.equals(aRootNode))
                    {
                        aCellString =
                                "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode
                                        + "</div></th></tr>";
                    }
                    else
                    {
                        aCellString =
                                "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent
                                        + "</div><div> " + MenuBundle.getValue("SCAN_NO") + aSelectedNode + " </div></th></tr>";
                    }

                    aInfoTableString += aCellString + "</table>";

                    aCellString = "";
                    int aProfileNumber = -1;

                    // The profile number comes from the active frame's profile node or LC-MS node,
                    // depending on which node type is selected. It keys the search parameter
                    // lookup.
                    if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
                    {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                    }
                    else
                    {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                    }
                    MsmsSearchParameters aMSMSDataSearchParameters = null;
                    ExportLipidInfo aExportLipidInfo = null;
                    // The search parameters are needed early only for the unit in the delta mass
                    // header.
                    if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                    {
                        aMSMSDataSearchParameters =
                                itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNumber, 8);
                    }

                    // With neither structure nor fragment output, all rows go into one shared
                    // table under one header. Otherwise each lipid gets its own header, its own
                    // row, and optional structure and fragment tables.
                    if (!itsGenerateReportMSMSDataParameters.getIsLipidFragment()
                            && !itsGenerateReportMSMSDataParameters.getIsLipidStructure())
                    {
                        aCounter = 0;
                        final Color headerColor = new Color(0, 255, 255);// cyan
                        aCellString +=
                                "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

                        aCellString +=
                                "<tr><th border='0.5' bgcolor='#00ffff' width='70'><div>"
                                        + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";

                        // Add KEGGID in the header
                        if (itsGenerateReportMSMSDataParameters.getKEGGId())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("KEGGID") + "</div></th>";

                        }
                        // Add Experirmental M/Z in the header
                        if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                            + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                        }
                        // Add Theoretical M/Z in the header
                        if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                            + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                        }
                        // Add Chemical Composition in the header
                        if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                        }
                        // Add carbon double bonds for fatty acyl chains in the header
                        if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                        }
                        // Add no of carbon-carbon double bond in the header
                        if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div></th>";
                        }
                        // Add no of double bond in the header
                        if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div></th>";
                        }
                        // Add no of triple bond in the header
                        if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div></th>";
                        }
                        // Add Delta Mass in the header
                        if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                        {
                            String aErrTolUnit = "";
                            // Without search parameters, the unit shows as empty parentheses.
                            if (aMSMSDataSearchParameters != null)
                            {
                                aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                            }
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("DELTA_MASS") + "("
                                            + aErrTolUnit + ")" + "</div></th>";
                        }
                        // Add Category in the header
                        if (itsGenerateReportMSMSDataParameters.getCategory())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("LIPID_CAT") + "</div></th>";
                        }
                        if (itsGenerateReportMSMSDataParameters.getMainClass())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div></th>";
                        }
                        // Add Subclass in the header
                        if (itsGenerateReportMSMSDataParameters.getSubClass())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                            + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div></th>";
                        }

                        // Add ranking in the header
                        if (itsGenerateReportMSMSDataParameters.getIsRank())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='50'><div>" + MenuBundle.getValue("LIPID_RANK_LABEL")
                                            + "</div></th>";
                        }
                        // Add Score in the header
                        if (itsGenerateReportMSMSDataParameters.getIsScore())
                        {
                            aCellString +=
                                    "<th border='0.5' bgcolor='#00ffff' width='60'><div>" + MenuBundle.getValue("LIPID_SCORE_LABEL")
                                            + "</div></th>";
                        }
                        aLipidNo = null;
                        aSelRowNo = -1;
                        aVector = null;

                        aCellString += "</tr>";
                        // In result table for every selected row
                        while (aSelRowIterator.hasNext())
                        {
                            aCellString += "<tr>";
                            aCounter++;
                            // Keys of itsSelRowMap are row indexes into itsResultVector, and
                            // values are lipid numbers. Iteration order follows the map's key set.
                            aInt = (Integer) aSelRowIterator.next();
                            aLipidNo = (Integer) itsSelRowMap.get(aInt);
                            // A lipid missing from the export map gives null here. The optional
                            // columns that read it would then throw and abort the report body.
                            aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                            aSelRowNo = aInt.intValue();
                            // Each result row is a Vector of strings. Index 0 is rank, 1 is lipid
                            // ID, 2 is composition, 3 is experimental m/z, 4 is theoretical m/z, 5
                            // is delta mass and 6 is score.
                            aVector = (Vector) itsResultVector.get(aSelRowNo);

                            // Add LipidID(Synonym)
                            aCellString +=
                                    "<td border='0.5' valign='Top'><div>" + (String) aVector.get(1) + "</div>" + "</td>";
                            // Add KEGGID
                            if (itsGenerateReportMSMSDataParameters.getKEGGId())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getKEGGID() + "</div></td>";

                            }
                            // Add Experimental m/z
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(3) + "</div></td>";
                            }
                            // Add Theoretical m/z
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(4) + "</div></td>";
                            }
                            // Add Chemical Composition
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                            {
                                final String aTempStr = new String((String) aVector.get(2));
                                final StringReader aStringReader = new StringReader(aTempStr);
                                if (aTempStr != null)
                                {
                                    aCellString +=
                                            "<td border='0.5' valign='Top'><div>" + aTempStr + "</div></td>";
                                }
                                else
                                {
                                    aCellString += "<td border='0.5' valign='Top'></td>";
                                }
                            }
                            // Add Carbon double bond for fatty acyl chains
                            if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                            {
                                String aCarbonDoubleBondStr = "";
                                // The cell shows "carbons:double bonds", and -1 means unknown. For
                                // example, 18 and 2 give "18:2", 18 and -1 give "18:", and -1 and
                                // -1 give an empty cell.
                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                {
                                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                                    }
                                    aCarbonDoubleBondStr += ":";
                                    if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                    }
                                }
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aCarbonDoubleBondStr + "</div></td>";
                            }
                            // Add no of carbon-carbon double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalCarbonDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of triple bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalTripleBondCount()
                                                + "</div></td>";
                            }

                            // Add DeltaMass
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(5) + "</div></td>";
                            }
                            // Add Category
                            if (itsGenerateReportMSMSDataParameters.getCategory())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getCategory() + "</div></td>";

                            }
                            if (itsGenerateReportMSMSDataParameters.getMainClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getMainClass() + "</div></td>";

                            }
                            // Add Subclass
                            if (itsGenerateReportMSMSDataParameters.getSubClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getSubClass() + "</div></td>";
                            }

                            // Add Rank
                            if (itsGenerateReportMSMSDataParameters.getIsRank())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(0) + "</div></td>";

                            }
                            // Add Score
                            if (itsGenerateReportMSMSDataParameters.getIsScore())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(6) + "</div></td>";

                            }
                            aCellString += "</tr>";
                        }

                        aInfoTableString += aCellString + "</table>";
                    }
                    else
                    {

                        // At least one decimal place and at most four are shown. For example,
                        // 184.07380 prints as "184.0738" and 5 prints as "5.0".
                        aDecimalFormat = new DecimalFormat("0.0###");

                        // If structure or fragment option is selected
                        while (aSelRowIterator.hasNext())
                        {
                            // Add Search Results table
                            aCellString +=
                            "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

                            // The counter restarts per lipid. It only counts table rows and does
                            // not affect the output.
                            aCounter = 0;
                            aCellString +=
                                    "<tr><th border='0.5' bgcolor='#00ffff' width='70'><div>"
                                            + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                            // Add KEGG ID
                            if (itsGenerateReportMSMSDataParameters.getKEGGId())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("KEGGID")
                                                + "</div></th>";

                            }
                            // Add Experimental M/Z
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                                + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                            }
                            // Add Theoretical M/Z
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
                                                + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                            }
                            // Add Chemical Composition
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                            }
                            // Add carbon double bond for fatty acyl chains
                            if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div></th>";
                            }
                            // Add no of carbon-carbon double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div></th>";
                            }
                            // Add no of double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div></th>";
                            }
                            // Add no of triple bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div></th>";
                            }
                            // Add Delta Mass
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                            {
                                String aErrTolUnit = "";
                                if (aMSMSDataSearchParameters != null)
                                {
                                    aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                                }
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("DELTA_MASS")
                                                + "(" + aErrTolUnit + ")" + "</div></th>";
                            }
                            // Add Category
                            if (itsGenerateReportMSMSDataParameters.getCategory())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>" + MenuBundle.getValue("LIPID_CAT")
                                                + "</div></th>";

                            }

                            if (itsGenerateReportMSMSDataParameters.getMainClass())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div></th>";

                            }
                            // Add Subclass
                            if (itsGenerateReportMSMSDataParameters.getSubClass())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='100'><div>"
                                                + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div></th>";
                            }

                            // Add ranking in the header
                            if (itsGenerateReportMSMSDataParameters.getIsRank())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("LIPID_RANK_LABEL") + "</div></th>";
                            }
                            // Add Score in the header
                            if (itsGenerateReportMSMSDataParameters.getIsScore())
                            {
                                aCellString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='60'><div>"
                                                + MenuBundle.getValue("LIPID_SCORE_LABEL") + "</div></th>";
                            }
                            aCounter++;

                            aInt = (Integer) aSelRowIterator.next();
                            aLipidNo = (Integer) itsSelRowMap.get(aInt);
                            aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                            aSelRowNo = aInt.intValue();
                            aVector = (Vector) itsResultVector.get(aSelRowNo);

                            // Get no of fragments for each lipid
                            aNoOfFragmnets =
                                    itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCount(aLipidNo);

                            aCellString += "</tr><tr>";

                            final String aLipidID = (String) aVector.get(1);
                            final String aCategoryName =
                                    itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidNo(aLipidNo);

                            aCellString +=
                                    "<td border='0.5' valign='Top'><div>" + aLipidID + "</div>" + "</td>";

                            // Add KEGG ID
                            if (itsGenerateReportMSMSDataParameters.getKEGGId())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getKEGGID() + "</div></td>";

                            }
                            // Add Experimental m/z
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(3) + "</div></td>";
                            }
                            // Add Theoretical m/z
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(4) + "</div></td>";
                            }
                            // Add Chemical Composition
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition())
                            {
                                final String aTempStr = new String((String) aVector.get(2));
                                final StringReader aStringReader = new StringReader(aTempStr);
                                if (aTempStr != null)
                                {
                                    aCellString +=
                                            "<td border='0.5' valign='Top'><div>" + aTempStr + "</div></td>";
                                }
                                else
                                {
                                    aCellString += "<td border='0.5' valign='Top'>&nbsp;</td>";
                                }
                            }
                            // Add carbon double bond of fatty acyl chain
                            if (itsGenerateReportMSMSDataParameters.getFattyAcylCarbonDoubleBond())
                            {
                                String aCarbonDoubleBondStr = "";
                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1
                                        || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                {
                                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                                    }
                                    aCarbonDoubleBondStr += ":";
                                    if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                    {
                                        aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                    }
                                }
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aCarbonDoubleBondStr + "</div></td>";
                            }
                            // Add no of carbon-carbon double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfCCDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalCarbonDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of double bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfDoubleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalDoubleBondCount()
                                                + "</div></td>";

                            }
                            // Add no of triple bond
                            if (itsGenerateReportMSMSDataParameters.getNoOfTripleBond())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getTotalTripleBondCount()
                                                + "</div></td>";
                            }
                            // Add Delta Mass
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(5) + "</div></td>";
                            }
                            // Add Category
                            if (itsGenerateReportMSMSDataParameters.getCategory())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getCategory() + "</div></td>";

                            }
                            if (itsGenerateReportMSMSDataParameters.getMainClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getMainClass() + "</div></td>";

                            }
                            // Add Subclass
                            if (itsGenerateReportMSMSDataParameters.getSubClass())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + aExportLipidInfo.getSubClass() + "</div></td>";

                            }

                            // Add Rank
                            if (itsGenerateReportMSMSDataParameters.getIsRank())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(0) + "</div></td>";

                            }
                            // Add Score
                            if (itsGenerateReportMSMSDataParameters.getIsScore())
                            {
                                aCellString +=
                                        "<td border='0.5' valign='Top'><div>" + (String) aVector.get(6) + "</div></td>";

                            }
                            // Add Structure
                            aCellString += "</tr></table><br/>";
                            if (itsGenerateReportMSMSDataParameters.getIsLipidStructure())
                            {
                                aLipidStructureTableString =
                                        "<table width='80.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

                                // Add Lipid Structure Column
                                aLipidStructureTableString +=
                                        "<tr><th border='0.5' bgcolor='#00ffff' width='80'><div> "
                                                + MenuBundle.getValue("STRUCTURE") + "</div></th></tr>";
                                String aFileName = "";
                                // Lipid number 0 has no structure image. The empty name then fails
                                // the exists check below, and an empty cell is written.
                                if (!aLipidNo.equals(new Integer(0)))
                                {
                                    aFileName =
                                            itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID")
                                                    + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                                }

                                if (new File(aFileName).exists())
                                {
                                    // The img source points into the report's side folder. The
                                    // file is only referenced here; it is neither copied nor
                                    // checked at that location.
                                    aFileName =
                                            aValue + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                                    aLipidStructureTableString +=
                                            "<tr><td border='0.5' valign='Top'><img src= " + "' " + aFileName + "'" + "  align='Left'/>"
                                                    + "</td></tr>";
                                }
                                else
                                {
                                    aLipidStructureTableString += "<tr><td border='0 .5' valign='Top'></td></tr>";
                                }
                                aCellString += aLipidStructureTableString + "</tr></table><br/>";
                            }
                            // If View fragment selected
                            if (itsGenerateReportMSMSDataParameters.getIsLipidFragment() && aNoOfFragmnets > 0)
                            {
                                // The fragment table string is rebuilt for each lipid, so tables
                                // never carry over between lipids.
                                aCounter = 0;
                                // Add Fragment table column
                                aFragmentInfoTableString =
                                        "<table width='80.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

                                // Header of the fragment table
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("FRAGMENT_NAME_COLUMN") + "</div></th>";
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>" + MenuBundle.getValue("M_BY_Z")
                                                + "</div></th>";
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("LIPIDMASS") + "</div></th>";
                                aFragmentInfoTableString +=
                                        "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
                                                + MenuBundle.getValue("STRUCTURE") + "</div></th> </tr>";
                                aFragmentName = "";

                                aHydrogenMoleculeNotation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");

                                aIsPhosphoOrPhosphoSulphoCholineLipid = false;
                                aIsPhosphoOrPhosphoSulphoCholineLipidForGP = false;

                                aMolecule1 = 0;
                                aMolecule2 = 0;
                                aFragmentType = 0;
                                aOxygenIncludedCount = 0;
                                aHeadGroupNoSPFragmentVariableListMap = null;

                                // The sphingolipid head-group map is only loaded for
                                // sphingolipids. It drives the U-fragment test below.
                                if (aCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
                                {
                                    aHeadGroupNoSPFragmentVariableListMap =
                                            itsTopFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(aLipidNo);
                                }
                                // Search parameters are only loaded up front when delta mass is
                                // shown. Otherwise they are fetched here, because the polarity and
                                // the chain-cleavage option are read from them below. Once loaded,
                                // they are reused for later lipids.
                                if (aMSMSDataSearchParameters == null)
                                {
                                    aMSMSDataSearchParameters =
                                            itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNumber, 8);
                                }
                                aSystematicName = "";
                                subClassL = "";
                                // These are text keys and names compared against the subclass and
                                // the fragment names when alkenyl PC names are rewritten.
                                final String PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES =
                                        MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES");
                                final String PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES =
                                        MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES");
                                final String PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME");
                                final String cooSubStringL = MenuBundle.getValue("COO");
                                String carbonCountStringL = "";
                                final String colonLabelL = MenuBundle.getValue("COLON_LBL");
                                String abbreviationL = "";
                                final String ZALKENYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES");
                                final String PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O");
                                final String spCategoryStrL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");

                                // Sphingolipid u fragment name
                                final String spUFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME");
                                final String spVFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME");
                                final String spPFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME");
                                final String spSFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME");
                                final String spTFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME");
                                MenuBundle.getValue("PHOSPHOCHOLINE");
                                MenuBundle.getValue("H2O");
                                final double phosphoColineMassL = 184.0738;
                                final double phosphoColineWaterLossMassL = 166.0633;

                                boolean aIsPCMainClassLipid = false;
                                boolean isCeramidesClassL = false;
                                boolean isSMSubClassL = false;
                                final List aSystematicNameMainClassList =
                                        itsTopFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(
                                                aLipidNo);
                                boolean isWaxMonoEsterSubClassL = false;
                                // The list is read by position: systematic name, main class,
                                // subclass, abbreviation. An empty list leaves all four as empty
                                // strings, so no class flag is set.
                                if (aSystematicNameMainClassList.size() > 0)
                                {
                                    aSystematicName = (String) aSystematicNameMainClassList.get(0);
                                    final String classNameL = (String) aSystematicNameMainClassList.get(1);
                                    subClassL = (String) aSystematicNameMainClassList.get(2);
                                    abbreviationL = (String) aSystematicNameMainClassList.get(3);

                                    if (classNameL.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
                                    {
                                        aIsPCMainClassLipid = true;
                                    }
                                    else if (classNameL.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL")))
                                    {
                                        isCeramidesClassL = true;
                                    }
                                    else if (classNameL.equals(MenuBundle.getValue("SM_MAIN_CLASS")))
                                    {
                                        // The SM flag is only true when both the main class and
                                        // the subclass match.
                                        isSMSubClassL = subClassL.equals(MenuBundle.getValue("SM_SUB_CLASS"));
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))
                                            && classNameL.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS")))
                                    {
                                        // The wax monoester flag needs the fatty acyls category,
                                        // the fatty esters class and the wax monoester subclass
                                        // together.
                                        isWaxMonoEsterSubClassL = subClassL.equals(MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
                                    }
                                }
                                // This flag only depends on the systematic name. It selects the
                                // direct-mass case for type 8 fragments with [M-H].
                                if (aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))
                                        || aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))
                                {
                                    aIsPhosphoOrPhosphoSulphoCholineLipidForGP = true;
                                }

                                // The phosphocholine flag for the general formulas is only set in
                                // negative polarity with an adduct other than plain [M+H] or
                                // [M-H]. aIsPhosphoOrPhosphoSulphoCholineLipidForGP, by contrast,
                                // only checks the systematic name.
                                if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))
                                        && !theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
                                        && !theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))
                                        && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                        && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))
                                        && (aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE")) || aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE"))))
                                {
                                    aIsPhosphoOrPhosphoSulphoCholineLipid = true;
                                }

                                aOxygenNegativeCount = 0;
                                aNitrogenPositiveCount = 0;
                                aSulfurPositiveCount = 0;
                                aOxygenIncludedCount = 0;

                                aIsPositiveHydrogenAdduct = false;
                                aIsPositiveAmmoniumAdduct = false;
                                aIsPositiveIonMode = false;
                                aIsNegativeHydrogenAdduct = false;
                                aFAAdductMass = 0;

                                // Fatty acyl m/z uses plus one hydrogen mass in positive polarity.
                                // Any other polarity string counts as negative and uses minus one
                                // hydrogen mass.
                                if (aMSMSDataSearchParameters.getPolarity().trim().equals(MenuBundle.getValue("POSITIVE")))
                                {
                                    aIsPositiveIonMode = true;
                                    aFAAdductMass = theHydrogenMass;
                                }
                                else
                                {
                                    aIsPositiveIonMode = false;
                                    aFAAdductMass = -theHydrogenMass;
                                }

                                if (theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                        || theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                {
                                    aIsPositiveHydrogenAdduct = true;
                                }
                                else if (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))
                                        || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
                                {
                                    aIsPositiveAmmoniumAdduct = true;
                                }
                                else if (theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))
                                        || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                {
                                    aIsNegativeHydrogenAdduct = true;
                                }

                                aIsAdditionOfHydrogenRequired = false;
                                aIsSubtractionOfHydrogenRequired = false;
                                aIsFattyAcylsLipid = false;
                                aIsSterolLipid = false;

                                if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                        && aIsPCMainClassLipid)
                                {
                                    // Adduct membership is tested by exact name. An adduct listed
                                    // in both lists is only treated as an addition.
                                    if (aPCHydrogenAddAdductList != null && aPCHydrogenAddAdductList.contains(theAdductName))
                                    {
                                        aIsAdditionOfHydrogenRequired = true;
                                    }
                                    else if (aPCHydrogenSubtractAdductList != null && aPCHydrogenSubtractAdductList.contains(theAdductName))
                                    {
                                        aIsSubtractionOfHydrogenRequired = true;
                                    }
                                }
                                aFragmentsInfoList = null;
                                if (aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")))
                                {
                                    aIsFattyAcylsLipid = true;
                                }
                                else if (aCategoryName.trim().equals(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME")))
                                {
                                    aIsSterolLipid = true;
                                }
                                // Java gives && higher precedence than ||, so this reads as (fatty
                                // acyl and (positive mode or [M-H])) or (sterol and not ammonium).
                                // Only in this case is the loop bound replaced by the list size.
                                // Otherwise aNoOfFragmnets keeps the count from getFragmentCount,
                                // and that count must not exceed the size of the list fetched
                                // below.
                                if (aIsFattyAcylsLipid && (aIsPositiveIonMode || aIsNegativeHydrogenAdduct) || aIsSterolLipid
                                        && !aIsPositiveAmmoniumAdduct)
                                {
                                    aFragmentsInfoList =
                                            itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList(
                                                    aLipidNo, aLipidID, true, aIsPositiveIonMode, aIsPositiveHydrogenAdduct,
                                                    aCategoryName);
                                    // The loop below runs to aNoOfFragmnets, so for these lipids
                                    // the bound follows the list that was actually returned rather
                                    // than the stored fragment count.
                                    aNoOfFragmnets = aFragmentsInfoList.size();
                                }
                                else
                                {
                                    aFragmentsInfoList =
                                            itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList(
                                                    aLipidNo, aLipidID, false, aIsPositiveIonMode, aIsPositiveHydrogenAdduct,
                                                    aCategoryName);
                                }
                                // These are reset once per lipid. aMFragmentMZ keeps the last M
                                // fragment's m/z across the fragments of that lipid.
                                aMFragmentMZ = 0;
                                aFragmentMass = 0;
                                aFragmentMByZ = 0;

                                final String MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION");
                                final String PLUS_SIGN = MenuBundle.getValue("PLUS_SIGN");
                                final String NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION");
                                final String MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS =
                                        MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");
                                for (int i = 0; i < aNoOfFragmnets; i++)
                                {
                                    aFragmentInfoObj = (FragmentsInfo) aFragmentsInfoList.get(i);
                                    aFragmentName = aFragmentInfoObj.getFragmentName();
                                    aFragmentMByZ = 0;
                                    aFragmentMass = aFragmentInfoObj.getFragmentMass();

                                    aOxygenNegativeCount = aFragmentInfoObj.getOxygenNegativeCount();
                                    aNitrogenPositiveCount = aFragmentInfoObj.getNitrogenPositiveCount();
                                    aSulfurPositiveCount = aFragmentInfoObj.getSulphurPositiveCount();
                                    aOxygenIncludedCount = aFragmentInfoObj.getOxygenIncludedCount();
                                    aMolecule1 = aFragmentInfoObj.getMolecule1();
                                    aMolecule2 = aFragmentInfoObj.getMolecule2();
                                    aFragmentType = aFragmentInfoObj.getFragmentType();

                                    // Glycerolipid m/z goes to the GL helper, except the methyl
                                    // fragment, which is derived from the M fragment's m/z.
                                    if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
                                    {
                                        if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")) && aOxygenIncludedCount == 0
                                                && aFragmentType == 0)
                                        {
                                            // The methyl fragment m/z is derived from
                                            // aMFragmentMZ, which is set at the MASS_ABBREVIATION
                                            // check below when the M fragment is processed. So the
                                            // M fragment must come before the methyl fragment in
                                            // aFragmentsInfoList. If it has not come yet,
                                            // aMFragmentMZ still holds 0 from its reset before the
                                            // loop, and the result is the negative of methyl mass
                                            // plus adduct mass.
                                            aFragmentMByZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                        }
                                        else
                                        {
                                            aFragmentMByZ =
                                                    Utility.calculateFragmentMZForGL(aFragmentName, aFragmentMass, theAdductMass,
                                                            theHydrogenMass, aOxygenNegativeCount, aNitrogenPositiveCount,
                                                            aSulfurPositiveCount, aOxygenIncludedCount, aIsPositiveAmmoniumAdduct,
                                                            aIsPositiveHydrogenAdduct, aFragmentType);

                                        }
                                        // This records the M fragment's m/z for the methyl
                                        // fragments that follow.
                                        if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                        {
                                            aMFragmentMZ = aFragmentMByZ;
                                        }
                                        // Glycerolipid fragments of type 4 get "+" and the adduct
                                        // name, and type 5 gets "-" and the adduct name. This only
                                        // happens when a new adduct name was given.
                                        if (theNewAdductNameForGL.trim().length() > 0)
                                        {
                                            if (aFragmentType == 4)
                                            {
                                                aFragmentName = aFragmentName + PLUS_SIGN + theNewAdductNameForGL;
                                            }
                                            else if (aFragmentType == 5)
                                            {
                                                aFragmentName = aFragmentName + MenuBundle.getValue("MINUS_SIGN") + theNewAdductNameForGL;
                                            }
                                        }

                                    }
                                    else if (aIsFattyAcylsLipid)
                                    {
                                        if (isWaxMonoEsterSubClassL)
                                        {
                                            if (aFragmentType != faWaxMonoestersFragmentType46L
                                                    && aFragmentType != faWaxMonoestersFragmentType47L
                                                    && aFragmentType != faWaxMonoestersFragmentType48L
                                                    && aFragmentType != faWaxMonoestersFragmentType49L
                                                    && aFragmentType != faWaxMonoestersFragmentType50L)
                                            {
                                                if (aFragmentType == faWaxMonoestersFragmentType51L)
                                                {
                                                    if (theAdductName.contains("["))
                                                    {
                                                        // An adduct name written with brackets is reduced to
                                                        // the text between "[" and "]". For example,
                                                        // "[M+Na]+" becomes "M+Na". The name is assumed to
                                                        // contain "]" after "["; otherwise the substring
                                                        // call throws.
                                                        aFragmentName =
                                                                theAdductName.substring(theAdductName.indexOf('[') + 1,
                                                                        theAdductName.indexOf(']'));
                                                    }
                                                    else
                                                    {
                                                        aFragmentName = theAdductName;
                                                    }
                                                    // Wax monoester fragment type 51 is labelled with
                                                    // the adduct itself, and its m/z is the fragment
                                                    // mass plus the adduct mass.
                                                    aFragmentMByZ = aFragmentMass + theAdductMass;
                                                }
                                                else
                                                {
                                                    aFragmentMByZ =
                                                            Utility.calculateFragmentMZForFA(aFragmentType, aFragmentMass,
                                                                    theAdductMass, aFAAdductMass);
                                                }
                                            }
                                            else
                                            {
                                                // Wax monoester types 46 to 50 keep the stored mass
                                                // as their m/z, with no adduct or hydrogen
                                                // correction.
                                                aFragmentMByZ = aFragmentMass;
                                            }
                                        }
                                        else
                                        {
                                            aFragmentMByZ =
                                                    Utility.calculateFragmentMZForFA(aFragmentType, aFragmentMass, theAdductMass,
                                                            aFAAdductMass);
                                        }
                                    }
                                    else if (aIsSterolLipid)
                                    {
                                        aFragmentMByZ =
                                                Utility.calculateFragmentMZForST(aFragmentType, aFragmentMass, theAdductMass,
                                                        theHydrogenMass, aIsPositiveAmmoniumAdduct, aIsNegativeHydrogenAdduct);
                                    }
                                    else if ((aCategoryName.trim().equals(spCategoryStrL) && aOxygenIncludedCount == 0)
                                            && !aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")))
                                    {
                                        if (isCeramidesClassL && !aIsPositiveIonMode)
                                        {
                                            if (aFragmentName.startsWith(spUFragmentNameL))
                                            {
                                                aFragmentMByZ = aFragmentMass;
                                            }
                                            else if (aFragmentName.trim().equals(spVFragmentNameL))
                                            {
                                                // For ceramide V fragments in negative mode, two
                                                // hydrogen masses are removed. The change is written
                                                // back into the FragmentsInfo object, so the
                                                // lipid-mass column at the format call below shows
                                                // the reduced mass, not the stored one. For example,
                                                // a mass of 300.0 with hydrogen mass 1.0078 becomes
                                                // 297.9844.
                                                aFragmentMass = aFragmentMass - 2 * theHydrogenMass;
                                                aFragmentInfoObj.setFragmentMass(aFragmentMass);
                                                aFragmentMByZ = aFragmentMass;
                                            }
                                            else if (aFragmentName.trim().equals(spPFragmentNameL))
                                            {
                                                // The ceramide P fragment in negative mode adds the
                                                // adduct mass and removes one hydrogen.
                                                aFragmentMByZ = aFragmentMass + theAdductMass - theHydrogenMass;
                                            }
                                            else
                                            {
                                                aFragmentMByZ = aFragmentMass + theAdductMass;
                                            }
                                        }
                                        else
                                        {
                                            aFragmentMByZ = aFragmentMass + theAdductMass;
                                        }
                                        if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                        {
                                            aMFragmentMZ = aFragmentMByZ;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(spCategoryStrL) && isSMSubClassL && aIsPositiveIonMode
                                            && aFragmentType == SP_SM_FRAGMENT_TYPE_45)
                                    {
                                        // For sphingomyelin fragment type 45 in positive mode, the
                                        // m/z is twice the fragment mass. For example, a mass of
                                        // 184.07 gives 368.14.
                                        aFragmentMByZ = aFragmentMass + aFragmentMass;
                                    }
                                    else if ((aCategoryName.trim().equals(spCategoryStrL))
                                            && (isSMSubClassL && (aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 || aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43)))
                                    {
                                        aFragmentMByZ = aFragmentMass;
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")))
                                    {
                                        // GP fragment rules are tested in this order. A fragment
                                        // type matching an earlier branch never reaches the
                                        // general formula at the end.
                                        if (aFragmentType == 8 && aIsPositiveAmmoniumAdduct)
                                        {
                                            aFragmentMByZ = aFragmentMass + theHydrogenMass;
                                        }
                                        else if (aFragmentType == 8
                                                && (theAdductName.trim().equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.trim().equals(
                                                        MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                                && aIsPhosphoOrPhosphoSulphoCholineLipidForGP)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 && !aIsPositiveIonMode)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 && !aIsPositiveIonMode)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == 9 || aFragmentType == 26 || aFragmentType == 27 || aFragmentType == 28)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == 29)
                                        {
                                            aFragmentMByZ = aFragmentMass + theAdductMass;
                                        }
                                        else if (aFragmentType == 32)
                                        {
                                            aFragmentMByZ = aFragmentMass + theAdductMass - theHydrogenMass;
                                        }
                                        else if ((aOxygenIncludedCount == 0 && !aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                && (aNitrogenPositiveCount > 0 || aOxygenNegativeCount > 0 || aOxygenIncludedCount > 0))
                                                && (aIsPositiveAmmoniumAdduct
                                                        || theAdductName.trim().equals(MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS")) || theAdductName.trim().equals(
                                                        MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT"))))
                                        {
                                            if (aIsPositiveAmmoniumAdduct)
                                            {
                                                aFragmentMByZ = aFragmentMass + theAdductMass;
                                            }
                                            else
                                            {
                                                // For the piperidine adduct, one extra hydrogen mass
                                                // is added on top of the adduct mass.
                                                aFragmentMByZ = aFragmentMass + theAdductMass + theHydrogenMass;
                                            }
                                        }
                                        else if (aFragmentType == 12 && !aIsPositiveIonMode && !aIsNegativeHydrogenAdduct)
                                        {
                                            // For type 12 in negative mode with a non-[M-H]
                                            // adduct, one hydrogen is added per included oxygen,
                                            // minus one. For example, mass 200.0 with two included
                                            // oxygens and hydrogen 1.0078 gives 201.0078.
                                            aFragmentMByZ = aFragmentMass + aOxygenIncludedCount * theHydrogenMass - theHydrogenMass;
                                        }
                                        else if (aFragmentType == 13)
                                        {
                                            if (aIsPCMainClassLipid)
                                            {
                                                // PC lipids add two hydrogen masses to type 13
                                                // fragments, and other GP lipids add one.
                                                aFragmentMByZ = aFragmentMass + 2 * theHydrogenMass;
                                            }
                                            else
                                            {
                                                aFragmentMByZ = aFragmentMass + theHydrogenMass;
                                            }
                                        }
                                        else if (aFragmentType == 36)
                                        {
                                            aFragmentMByZ = aFragmentMass + theHydrogenMass;
                                        }
                                        else if (aFragmentType == 37)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else if (aFragmentType == 38)
                                        {
                                            aFragmentMByZ = aFragmentMass - theHydrogenMass;
                                        }
                                        else if (aFragmentType == 39)
                                        {
                                            aFragmentMByZ = aFragmentMass;
                                        }
                                        else
                                        {
                                            // aD1 = 1 adds one adduct mass unless the adduct is
                                            // [M+H]+ and the fragment carries a positive nitrogen
                                            // or sulfur, which already carries the charge. aD2 = 1
                                            // removes one hydrogen for an ammonium adduct on a
                                            // fragment with a negative oxygen. aD3 is only used in
                                            // the choline formula with oxygen-including fragments.
                                            int aD1 = 1;
                                            int aD2 = 0;
                                            int aD3 = 0;

                                            if (aIsPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0))
                                            {
                                                aD1 = 0;
                                            }
                                            if (aIsPositiveAmmoniumAdduct && aOxygenNegativeCount > 0)
                                            {
                                                aD2 = 1;
                                            }
                                            if (aOxygenNegativeCount > 0)
                                            {
                                                aD3 = 1;
                                            }

                                            if (aIsPhosphoOrPhosphoSulphoCholineLipid)
                                            {
                                                if (aOxygenIncludedCount == 0)
                                                {
                                                    if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")))
                                                    {
                                                        // This uses the same ordering rule as the
                                                        // glycerolipid branch. aMFragmentMZ only holds the M
                                                        // fragment's m/z if that fragment was processed
                                                        // earlier in this loop; otherwise it is 0.
                                                        aFragmentMByZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                                    }
                                                    else
                                                    {
                                                        // Worked example: mass 400.0, one negative oxygen,
                                                        // aD1 = 1, adduct 22.99, hydrogen 1.0078. The result
                                                        // is 400.0 + 1.0078 + 22.99 - 1.0078 = 422.99.
                                                        aFragmentMByZ =
                                                                aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aD1 * theAdductMass
                                                                        - theHydrogenMass;
                                                    }
                                                    // The PC hydrogen lists come from the fragment
                                                    // parameter parser, and only one of addition or
                                                    // subtraction is ever applied. With a null parser,
                                                    // both flags stay false and no correction happens.
                                                    if (aIsAdditionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ += theHydrogenMass;
                                                    }
                                                    else if (aIsSubtractionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ -= theHydrogenMass;
                                                    }
                                                    if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                                    {
                                                        aMFragmentMZ = aFragmentMByZ;
                                                    }
                                                }
                                                else
                                                {
                                                    if (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0)
                                                    {
                                                        // For choline fragments that include oxygen and
                                                        // carry a positive nitrogen or sulfur, the methyl
                                                        // mass is removed. One more hydrogen is removed when
                                                        // the fragment also has a negative oxygen (aD3).
                                                        aFragmentMByZ =
                                                                aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                        * theHydrogenMass - theMethylMass - aD3 * theHydrogenMass;
                                                    }
                                                    else
                                                    {
                                                        aFragmentMByZ =
                                                                aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                        * theHydrogenMass - theHydrogenMass;
                                                    }
                                                    if (aIsAdditionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ += theHydrogenMass;
                                                    }
                                                    else if (aIsSubtractionOfHydrogenRequired)
                                                    {
                                                        aFragmentMByZ -= theHydrogenMass;
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Worked example: mass 500.0, one negative oxygen,
                                                // no included oxygen, hydrogen 1.0078, ammonium
                                                // adduct 18.034 (so aD1 = 1 and aD2 = 1). The result
                                                // is 500.0 + 1.0078 + 0 + 18.034 - 1.0078 = 518.034.
                                                aFragmentMByZ =
                                                        aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                * theHydrogenMass + aD1 * theAdductMass - aD2 * theHydrogenMass;
                                                if (aIsAdditionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ += theHydrogenMass;
                                                }
                                                else if (aIsSubtractionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ -= theHydrogenMass;
                                                }
                                            }
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME")))
                                    {
                                        // Carnitine fragments always take the fragment mass plus
                                        // the adduct mass.
                                        aFragmentMByZ = aFragmentMass + theAdductMass;
                                    }
                                    else
                                    {
                                        // All remaining categories use the same general formula as
                                        // the GP fallback above.
                                        int aD1 = 1;
                                        int aD2 = 0;
                                        int aD3 = 0;

                                        if (aIsPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0))
                                        {
                                            aD1 = 0;
                                        }
                                        if (aIsPositiveAmmoniumAdduct && aOxygenNegativeCount > 0)
                                        {
                                            aD2 = 1;
                                        }
                                        if (aOxygenNegativeCount > 0)
                                        {
                                            aD3 = 1;
                                        }

                                        if (aIsPhosphoOrPhosphoSulphoCholineLipid)
                                        {
                                            if (aOxygenIncludedCount == 0)
                                            {
                                                if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")))
                                                {
                                                    // This is the same M-before-methyl ordering rule as
                                                    // in the glycerophospholipid branch. aMFragmentMZ is
                                                    // reset to 0 once per lipid, before the loop.
                                                    aFragmentMByZ = aMFragmentMZ - theMethylMass - theAdductMass;
                                                }
                                                else
                                                {
                                                    aFragmentMByZ =
                                                            aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aD1 * theAdductMass
                                                                    - theHydrogenMass;
                                                }
                                                if (aIsAdditionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ += theHydrogenMass;
                                                }
                                                else if (aIsSubtractionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ -= theHydrogenMass;
                                                }
                                                if (aFragmentName.trim().equals(MASS_ABBREVIATION))
                                                {
                                                    aMFragmentMZ = aFragmentMByZ;
                                                }
                                            }
                                            else
                                            {
                                                if (aNitrogenPositiveCount > 0 || aSulfurPositiveCount > 0)
                                                {
                                                    aFragmentMByZ =
                                                            aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                    * theHydrogenMass - theMethylMass - aD3 * theHydrogenMass;
                                                }
                                                else
                                                {
                                                    aFragmentMByZ =
                                                            aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                                    * theHydrogenMass - theHydrogenMass;
                                                }
                                                if (aIsAdditionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ += theHydrogenMass;
                                                }
                                                else if (aIsSubtractionOfHydrogenRequired)
                                                {
                                                    aFragmentMByZ -= theHydrogenMass;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            aFragmentMByZ =
                                                    aFragmentMass + aOxygenNegativeCount * theHydrogenMass + aOxygenIncludedCount
                                                            * theHydrogenMass + aD1 * theAdductMass - aD2 * theHydrogenMass;
                                            if (aIsAdditionOfHydrogenRequired)
                                            {
                                                aFragmentMByZ += theHydrogenMass;
                                            }
                                            else if (aIsSubtractionOfHydrogenRequired)
                                            {
                                                aFragmentMByZ -= theHydrogenMass;
                                            }
                                        }
                                    }
                                    // The GP adduct suffix is appended after the m/z is computed,
                                    // so the name comparisons above still see the plain fragment
                                    // name.
                                    if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                            && (aFragmentType == 8 || aFragmentType == 11))
                                    {
                                        if (aIsPositiveAmmoniumAdduct)
                                        {
                                            // With an ammonium adduct, the minus suffix is
                                            // appended even when theNewAdductNameForGP is empty.
                                            // Other adducts only get a plus suffix when the new
                                            // name is non-blank.
                                            aFragmentName =
                                                    aFragmentName + MenuBundle.getValue("MINUS_SIGN") + theNewAdductNameForGP;
                                        }
                                        else if (theNewAdductNameForGP.trim().length() > 0)
                                        {
                                            aFragmentName = aFragmentName + PLUS_SIGN + theNewAdductNameForGP;
                                        }
                                    }
                                    isFragmentToBeAdded = false;

                                    // A methyl fragment with no included oxygen and type 0 is only
                                    // shown for the phosphocholine case defined above. This check
                                    // comes before the category checks, so it applies in every
                                    // category.
                                    if (aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME")) && aOxygenIncludedCount == 0
                                            && aFragmentType == 0)
                                    {
                                        if (aIsPhosphoOrPhosphoSulphoCholineLipid)
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = false;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
                                    {
                                        if (isCeramidesClassL && !aIsPositiveIonMode)
                                        {
                                            // For ceramides in negative mode, the S and T fragment
                                            // names are swapped. The m/z was already computed
                                            // above under the original name, so only the displayed
                                            // label changes.
                                            if (aFragmentName.trim().equals(spSFragmentNameL))
                                            {
                                                aFragmentName = spTFragmentNameL;
                                            }
                                            else if (aFragmentName.trim().equals(spTFragmentNameL))
                                            {
                                                aFragmentName = spSFragmentNameL;
                                            }
                                        }

                                        // A second molecule number of -3 marks fragments that are
                                        // shown only in positive ion mode.
                                        if (aMolecule2 == -3)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (isSMSubClassL && aFragmentType == SP_SM_FRAGMENT_TYPE_45)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aOxygenIncludedCount == 0 && aMolecule2 > 0
                                                && aHeadGroupNoSPFragmentVariableListMap != null
                                                && aHeadGroupNoSPFragmentVariableListMap.size() > 0)
                                        {
                                            // The head-group map is only filled for sphingolipids,
                                            // at the start of this lipid. For other categories it
                                            // stays null, and this branch is skipped.
                                            final Iterator aIterator = aHeadGroupNoSPFragmentVariableListMap.keySet().iterator();
                                            boolean aIsUFragment = false;
                                            List aVariableNoList = null;
                                            while (aIterator.hasNext())
                                            {
                                                aVariableNoList =
                                                        (List) aHeadGroupNoSPFragmentVariableListMap.get(aIterator.next());
                                                // Each map value is a list in which index XkINDEX
                                                // (2) must match molecule 1 and index XiINDEX (0)
                                                // must match molecule 2. A match marks a U fragment,
                                                // which is shown only in negative mode. Both entries
                                                // must parse as integers, or NumberFormatException
                                                // ends the report body.
                                                if (aMolecule1 == Integer.parseInt(aVariableNoList.get(XkINDEX).toString())
                                                        && aMolecule2 == Integer.parseInt(aVariableNoList.get(XiINDEX).toString()))
                                                {
                                                    aIsUFragment = true;
                                                    break;
                                                }
                                            }
                                            if (aIsUFragment)
                                            {
                                                if (!aIsPositiveIonMode)
                                                {
                                                    isFragmentToBeAdded = true;
                                                }
                                                else
                                                {
                                                    isFragmentToBeAdded = false;
                                                }
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")))
                                    {

                                        if (aFragmentType == 9 || aFragmentType == 29)
                                        {
                                            // From here on, each fragment type is shown in one
                                            // polarity only. Types 32 and 33 also need the C-C
                                            // cleavage option in the search parameters.
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 32)
                                        {
                                            if (aIsPositiveIonMode
                                                    && aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 26 || aFragmentType == 27 || aFragmentType == 28)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else if (aFragmentType == 12)
                                        {
                                            if (!aIsPositiveIonMode && !aIsNegativeHydrogenAdduct)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == gpC4O3xygenIncludedFragmentType10L
                                                || aFragmentType == gpC3O2OxygenIncludedFragmentType40L
                                                || aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                                if (aIsPCMainClassLipid)
                                                {
                                                    // Fragment names of alkenyl PC are rewritten to the P/O notation
                                                    if ((aFragmentType == gpC4O3xygenIncludedFragmentType10L && subClassL.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES))
                                                            || (aFragmentType == gpC3O2OxygenIncludedFragmentType40L && subClassL.equals(PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES)))
                                                    {
                                                        // This rewrites an alkenyl PC fragment name into P
                                                        // notation. The part before the COO text is split at
                                                        // ":". One is added to the carbon count, and the
                                                        // double-bond count drops by one unless it is
                                                        // already 0. For example, "16:1" becomes
                                                        // PC_FRAGMENT_NAME_P + "17" + colon + "0".
                                                        // Integer.parseInt throws if either side of the
                                                        // colon is not a plain number, and that exception
                                                        // aborts the whole report body.
                                                        aFragmentName =
                                                                aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                        int colonIndexL = aFragmentName.indexOf(":");
                                                        carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                        // The carbon count gains one in the P notation. For
                                                        // example, 16 becomes 17.
                                                        carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                        final String subStringL =
                                                                aFragmentName.substring(colonIndexL + 1, aFragmentName.length()).trim();
                                                        int doubleBondCountL = Integer.parseInt(subStringL);
                                                        // A count of 0 stays 0, so the P name never shows a
                                                        // negative double-bond count.
                                                        if (doubleBondCountL != 0)
                                                        {
                                                            doubleBondCountL--;
                                                        }
                                                        aFragmentName =
                                                                PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL + doubleBondCountL;
                                                        aFragmentMByZ = aFragmentMass;
                                                    }
                                                    else
                                                    {
                                                        int colonIndexL;
                                                        if (subClassL.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES))
                                                        {
                                                            // The rewrite only happens when the lipid
                                                            // abbreviation contains a colon. Which notation is
                                                            // used, O or P, is decided by whether the
                                                            // abbreviation contains "(" followed by the O or P
                                                            // name.
                                                            if ((colonIndexL = abbreviationL.indexOf(":")) >= 0)
                                                            {
                                                                if (abbreviationL.contains("(" + PC_FRAGMENT_NAME_O))
                                                                {
                                                                    aFragmentName =
                                                                            aFragmentName.substring(0,
                                                                                    aFragmentName.indexOf(cooSubStringL)).trim();
                                                                    colonIndexL = aFragmentName.indexOf(":");
                                                                    carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                                    carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                                    final String subStringL =
                                                                            aFragmentName.substring(colonIndexL + 1,
                                                                                    aFragmentName.length()).trim();
                                                                    // In the O notation the double-bond count is kept
                                                                    // unchanged, and only the carbon count gains one.
                                                                    // For example, "18:2" becomes PC_FRAGMENT_NAME_O +
                                                                    // "19" + colon + "2".
                                                                    final int doubleBondCountL = Integer.parseInt(subStringL);

                                                                    aFragmentName =
                                                                            PC_FRAGMENT_NAME_O + carbonCountL + colonLabelL
                                                                                    + doubleBondCountL;
                                                                    aFragmentMByZ = aFragmentMass;
                                                                }
                                                                else if (abbreviationL.contains("(" + PC_FRAGMENT_NAME_P))
                                                                {
                                                                    aFragmentName =
                                                                            aFragmentName.substring(0,
                                                                                    aFragmentName.indexOf(cooSubStringL)).trim();
                                                                    colonIndexL = aFragmentName.indexOf(":");
                                                                    carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                                    carbonCountL = Integer.parseInt(carbonCountStringL) + 1;
                                                                    final String subStringL =
                                                                            aFragmentName.substring(colonIndexL + 1,
                                                                                    aFragmentName.length()).trim();
                                                                    int doubleBondCountL = Integer.parseInt(subStringL);
                                                                    // In the P notation for this subclass, a count above
                                                                    // 0 drops by one. For example, "18:2" becomes
                                                                    // PC_FRAGMENT_NAME_P + "19" + colon + "1".
                                                                    if (doubleBondCountL > 0)
                                                                    {
                                                                        doubleBondCountL--;
                                                                    }
                                                                    aFragmentName =
                                                                            PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL
                                                                                    + doubleBondCountL;
                                                                    aFragmentMByZ = aFragmentMass;
                                                                }
                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }
                                        else if (aFragmentType == 13)
                                        {
                                            // Type 13 is only shown in positive mode with a
                                            // non-[M+H] adduct, and it is then labelled with "+"
                                            // and the hydrogen molecule notation.
                                            if (aIsPositiveIonMode && !aIsPositiveHydrogenAdduct)
                                            {
                                                isFragmentToBeAdded = true;
                                                aFragmentName = aFragmentName + PLUS_SIGN + aHydrogenMoleculeNotation;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41)
                                        {
                                            if (aIsPositiveIonMode)
                                            {

                                                isFragmentToBeAdded = false;

                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }

                                        }
                                        else if (aFragmentType == 36 || aFragmentType == 37)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 38 || aFragmentType == 39)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME")))
                                    {
                                        if (aFragmentType == 6 || aFragmentType == 30 || aFragmentType == 31)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 33)
                                        {
                                            if (aIsPositiveIonMode
                                                    && aMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else if (aFragmentType == 14 || aFragmentType == 15)
                                        {
                                            // Glycerolipid types 14 and 15 follow the same rule as
                                            // GP type 13, but with a "-" suffix.
                                            if (aIsPositiveIonMode && !aIsPositiveHydrogenAdduct)
                                            {
                                                isFragmentToBeAdded = true;
                                                aFragmentName =
                                                        aFragmentName + MenuBundle.getValue("MINUS_SIGN") + aHydrogenMoleculeNotation;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aCategoryName.trim().equals(MenuBundle.getValue("CARNITINE_CATEGORY_NAME")))
                                    {
                                        if (aFragmentType == 34 || aFragmentType == 35)
                                        {
                                            if (aIsPositiveIonMode)
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = true;
                                        }
                                    }
                                    else if (aIsFattyAcylsLipid && isWaxMonoEsterSubClassL)
                                    {
                                        // Wax monoester fragments are never shown in negative
                                        // mode. In positive mode, type 47 needs an ammonium
                                        // adduct, type 51 needs a non-[M+H] adduct, and types 46,
                                        // 48, 49, 50 and 0 are always shown.
                                        if (aIsPositiveIonMode)
                                        {
                                            if (aFragmentType == faWaxMonoestersFragmentType47L
                                                    && (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))))
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else if (aFragmentType == faWaxMonoestersFragmentType51L
                                                    && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))
                                                    && !theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else if (aFragmentType == faWaxMonoestersFragmentType46L
                                                    || aFragmentType == faWaxMonoestersFragmentType48L
                                                    || aFragmentType == faWaxMonoestersFragmentType49L
                                                    || aFragmentType == faWaxMonoestersFragmentType50L
                                                    || aFragmentType == fragmentType0L)
                                            {
                                                isFragmentToBeAdded = true;
                                            }
                                            else
                                            {
                                                isFragmentToBeAdded = false;
                                            }
                                        }
                                        else
                                        {
                                            isFragmentToBeAdded = false;
                                        }
                                    }
                                    else
                                    {
                                        isFragmentToBeAdded = true;
                                    }

                                    // Only fragments that pass the filter count toward aCounter
                                    // and get a table row. The m/z computed for a skipped fragment
                                    // is discarded, except the stored-mass change for ceramide V
                                    // fragments.
                                    if (isFragmentToBeAdded)
                                    {
                                        aCounter++;
                                        // Categories other than GP, GL and sterol write the name
                                        // cell directly, without going through the superscript
                                        // handling below.
                                        if (!aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))
                                                && !aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))
                                                && !aIsSterolLipid)
                                        {
                                            aFragmentInfoTableString +=
                                                    "<td border='0.5' valign='Top'><div>" + aFragmentName + "</div></td>";
                                        }
                                        else
                                        {

                                            boolean aIsHTMLTagRequired = false;

                                            // The names of types 6 and 9, and the names of types
                                            // 10, 40 and 42 that still contain the COO text, end
                                            // in a charge sign that is superscripted below.
                                            if (aFragmentType == 6
                                                    || aFragmentType == 9
                                                    || ((aFragmentType == gpC4O3xygenIncludedFragmentType10L
                                                            || aFragmentType == gpC3O2OxygenIncludedFragmentType40L || aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42) && aFragmentName.contains(cooSubStringL)))
                                            {
                                                aIsHTMLTagRequired = true;
                                            }
                                            else if (aIsSterolLipid && aIsPositiveAmmoniumAdduct)
                                            {
                                                if (aFragmentType == 24 || aFragmentType == 25)
                                                {
                                                    // For sterols with an ammonium adduct, types 24 and
                                                    // 25 get "+", the hydrogen notation and a trailing
                                                    // "+". That last "+" is what gets superscripted.
                                                    aFragmentName =
                                                            aFragmentName + PLUS_SIGN + aHydrogenMoleculeNotation + PLUS_SIGN;
                                                    aIsHTMLTagRequired = true;

                                                }
                                                else if (aFragmentType == 0
                                                        && !aFragmentName.equals(MenuBundle.getValue("METHYL_FRAGMENT_NAME"))
                                                        && !aFragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS))
                                                {
                                                    // Other type 0 sterol fragments get "+", the NH4
                                                    // notation and a trailing "+". The methyl and
                                                    // double-water-loss fragments are excluded.
                                                    aFragmentName =
                                                            aFragmentName + PLUS_SIGN + NH4_NOTATION + PLUS_SIGN;
                                                    aIsHTMLTagRequired = true;
                                                }
                                            }
                                            aFragmentInfoTableString += "<tr>";
                                            if (aIsHTMLTagRequired)
                                            {
                                                // The last character of the fragment name becomes a
                                                // superscript, which is how the charge sign shows.
                                                // For example "ABC+" becomes
                                                // "<html>ABC<sup>+</sup></html>". The name must hold
                                                // at least one character here, because an empty name
                                                // makes the index -1 and the substring call throws.
                                                final int aIndex = aFragmentName.length() - 1;
                                                aFragmentName =
                                                        "<html>" + aFragmentName.substring(0, aIndex) + "<sup>"
                                                                + aFragmentName.substring(aIndex, aIndex + 1) + "</sup></html>";

                                                aFragmentInfoTableString +=
                                                        "<td border='0.5' valign='Top'><div>" + aFragmentName + "</div></td>";
                                            }
                                            else
                                            {
                                                aFragmentInfoTableString +=
                                                        "<td border='0.5' valign='Top'><div>" + aFragmentName + "</div></td>";

                                            }
                                        }
                                        // Add m/z value
                                        aFragmentInfoTableString +=
                                                "<td border='0.5' valign='Top'><div>" + aDecimalFormat.format(aFragmentMByZ)
                                                        + "</div></td>";
                                        // Add Lipid Mass
                                        aFragmentInfoTableString +=
                                                "<td border='0.5' valign='Top'><div>"
                                                        + aDecimalFormat.format(aFragmentInfoObj.getFragmentMass()) + "</div></td>";

                                        // Add img path column in output fragment table
                                        String aFileName = "";
                                        // Lipid number 0 leaves the file name empty. An empty path
                                        // never exists, so the structure cell is written blank.
                                        if (!aLipidNo.equals(new Integer(0)))
                                        {
                                            aFileName =
                                                    itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID")
                                                            + aLipidNo + "_" + aFragmentInfoObj.getFragmentNo()
                                                            + MenuBundle.getValue("JPEG_EXT");
                                        }

                                        if (new File(aFileName).exists())
                                        {
                                            // The image is referenced relative to the report,
                                            // inside the folder named by aValue, not by its path
                                            // under itsImgFilePath. The file name is LIPID, the
                                            // lipid number, "_", the fragment number and the JPEG
                                            // extension.
                                            aFileName =
                                                    aValue + MenuBundle.getValue("LIPID") + aLipidNo + "_"
                                                            + aFragmentInfoObj.getFragmentNo() + MenuBundle.getValue("JPEG_EXT");
                                            aFragmentInfoTableString +=
                                                    "<td border='0.5' valign='Top'><img src='" + aFileName
                                                            + "' align='Left'/></td>";

                                        }
                                        else
                                        {
                                            aFragmentInfoTableString += "<td border='0.5' valign='Top'></td>";
                                        }
                                        aFragmentInfoTableString += "</tr>";
                                    }
                                }
                                aCellString += aFragmentInfoTableString + "</table>";
                            }
                            aCellString += "<br/><br/><br/>";
                        }
                        // The per-lipid tables are appended once, after all selected rows have
                        // been processed.
                        aInfoTableString += aCellString + "</html></body>";
                    }
                }
            }
            catch (final Exception theEx)
            {
                // An error while building the tables is only printed. Whatever HTML was collected
                // before the error is still written below.
                theEx.printStackTrace();
            }

            // The whole report is assembled in memory and written in one call. The file is created
            // or truncated when the writer opens, even if nothing is later appended.
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch (final Exception theEx)
        {
            // Open or write failures are only printed, so the caller gets no signal that the
            // report is missing or partial.
            theEx.printStackTrace();
        }
    }
}
