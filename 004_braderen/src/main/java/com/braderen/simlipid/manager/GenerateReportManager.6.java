package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.gui.GenerateReportMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

public class GenerateReportManager extends AbstractManager {

    private TopFrame itsTopFrame;
    private Vector itsDataVector;
    //Map is used to maintain the row no and lipid names as shown on display
    //,this is used to pass sorted lipid names for generation.
    private Map itsSelRowMap;
    //For HTML
    private String itsSelFileName;
    private String itsImgFilePath;

    private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters;

    /**
     * Method to generate an HTML report containing search results and
     * optional png files for identified lipid structures and fragmentation.
     * Depending upon the user input (i.e. user selections in dialog)
     * image file paths are embedded in HTML.
     *
     */
    public void generateMSMSDataSearchResultsReport() {
        //Determine the profile number for which MSMS results are exported
        int aProfileNumber = -1;

        // When a profile node is selected, the profile number comes from the active profile node.
        // Otherwise it comes from the active LC-MS analysis node. Either way the profile number is
        // read from TopFrame.ACTIVE_FRAME, not from the selected node itself.
        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        } else {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()
                    .getProfileNumber();
        }

        SLProgressBarDlg aSLProgressBarDlg =
                new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                        MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));

        // The stop and close buttons are disabled so the user cannot dismiss the progress dialog
        // before the results dialog exists.
        aSLProgressBarDlg.disableStopOrCloseButton();

        GenerateReportMSMSDataResultsThread aGenerateReportMSMSDataResultsThread =
                new GenerateReportMSMSDataResultsThread(aSLProgressBarDlg, aProfileNumber);

        Thread aProcessThread = new Thread(aGenerateReportMSMSDataResultsThread);

        aProcessThread.start();

        // The dialog must be constructed by the worker thread before showDlg() is used below. The
        // code relies on showSLProgressBarDlg() returning only once that thread has finished and
        // closed the progress dialog.
        aSLProgressBarDlg.showSLProgressBarDlg();

        GenerateReportMSMSDataResultsDlg aGenerateReportMSMSDataResultsDlg = aGenerateReportMSMSDataResultsThread.getGenerateReportMSMSDataResultsDlg();


        //Show the dialog
        int aOption = aGenerateReportMSMSDataResultsDlg.showDlg();

        File aReportFile = null;
        //Check for user response, process only if user clicks on "OK"
        //button
        if (aOption == JOptionPane.OK_OPTION) {
            //Get the report file path from the dialog
            itsSelFileName = aGenerateReportMSMSDataResultsDlg.getReportFilePath();

            // The .html extension is forced so the image base path derived below always has an
            // extension to strip.
            if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                //We need to modify the file extension
                itsSelFileName += MenuBundle.getValue("DOT_HTML");
            }

            //Base name for image files is the report file name without its extension.
            if (itsSelFileName.contains(".")) {
                // This strips the last extension, so a report named "run1.html" gives the image
                // base path "run1". A dot inside a folder name is also treated as an extension
                // when the file name itself has none.
                itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
            } else {
                itsImgFilePath = itsSelFileName;
            }

            //TODO : Replace table data vector with map
            itsDataVector = ((PDefaultTableModel)aGenerateReportMSMSDataResultsDlg.getTable().getModel()).getDataVector();

            // A LinkedHashMap keeps the selected rows in table display order, so the report lists
            // lipids in the order shown.
            itsSelRowMap = new LinkedHashMap();
            // A set collapses duplicate lipid identifiers that appear on several selected rows.
            Set aLipidNoSet = new HashSet();
            //Iterate through the table model rows to collect the selected lipids in display order
            for (int i = 0; i < itsDataVector.size(); i++) {
                Vector aRowDataVector = (Vector)itsDataVector.get(i);

                //Check for row selection checkbox
                if (((Boolean)aRowDataVector.get(0)).booleanValue()) {
                    // Column 0 of each row holds the selection checkbox as a Boolean, and column 4
                    // holds the lipid identifier. The row index is the map key.
                    itsSelRowMap.put(new Integer(i), aRowDataVector.get(4));
                    aLipidNoSet.add(aRowDataVector.get(4));
                }
            }

            itsGenerateReportMSMSDataParameters = aGenerateReportMSMSDataResultsDlg.getGenerateReportMSMSDataParam();
            boolean aIsLipidStructureToBeCreated = itsGenerateReportMSMSDataParameters.getIsLipidStructure();
            boolean aIsFragmentsToBeCreated = itsGenerateReportMSMSDataParameters.getIsLipidFragment();

            //Prepare input parameters for fragment generation
            double aAdductMass = 0.0;
            // These defaults stay in place when fragments are not requested, and they are still
            // passed to the HTML writer.
            double aHydrogenMass = 0.0;
            double aMethylMass = 0.0;
            String aIonMode = "";
            String aAdductName = "";
            String aNewAdductNameForGL = "";
            String aNewAdductNameForGP = "";
            FragmentParamXMLParser aFragmentParamXMLParser = null;

            if (aIsFragmentsToBeCreated) {
                MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                        .getMSMSDataSearchParam(aProfileNumber, 8);

                //Get ion name-mass details
                String aLipidParamFileName = System.getProperty("user.dir")
                        + System.getProperty("file.separator")
                        + MenuBundle.getValue("DATA_FILES_FOLDER")
                        + System.getProperty("file.separator")
                        + FileBundle.getValue("LIPID_PARAMS_FILE");
                LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
                aLipidParamXMLParser.executeParser(aLipidParamFileName);
                Map aIONMassMap = aLipidParamXMLParser.getIonMassMap();
                Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();

                Map aNewIONMassMap = new HashMap();
                Set aIonNameSet = aIONMassMap.keySet();

                Iterator aIt = aIonNameSet.iterator();
                while (aIt.hasNext()) {
                    String aIonName = (String)aIt.next();
                    String aIonMass = (String)aIONMassMap.get(aIonName);
                    String aNewIonName = "[" + aIonName
                            + "]";
                    aNewIONMassMap.put(aNewIonName, aIonMass);
                }
                aIONMassMap.putAll(aNewIONMassMap);

                //Determine adduct mass
                aIonMode = aMSMSDataSearchParameters.getPolarity();
                // Polarity picks which adduct setting applies. Any polarity other than positive is
                // treated as negative.
                if (aIonMode.equals(MenuBundle.getValue("POSITIVE"))) {
                    //Positive : Adduct
                    aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();

                } else {
                    //Negative : Adduct
                    aAdductName = aMSMSDataSearchParameters.getNegativeModeValue();
                }

                //Load fragment parameter file
                String aFragmentParamFileName = System.getProperty("user.dir") +
                        System.getProperty("file.separator")
                        + MenuBundle.getValue("DATA_FILES_FOLDER")
                        + System.getProperty("file.separator")
                        + FileBundle.getValue("FRAGMENT_PARAMS_FILE");
                aFragmentParamXMLParser = new FragmentParamXMLParser();
                aFragmentParamXMLParser.executeParser(aFragmentParamFileName);

                //Get fragment adduct names
                Map aGLFragmentAdductNameMap = aFragmentParamXMLParser.getGLFragmentAdductNameMap();
                // The GL fragment adduct names get the same bracket aliasing as the ion masses.
                // When the adduct has no entry, the GL name stays empty rather than failing.
                Map aNewGLFragmentAdductNameMap = new HashMap();
                aIt = aGLFragmentAdductNameMap.keySet().iterator();
                while (aIt.hasNext()) {
                    String aIonName = (String)aIt.next();
                    String aNewIonName = "[" + aIonName
                            + "]";
                    aNewGLFragmentAdductNameMap.put(aNewIonName, (String)aGLFragmentAdductNameMap.get(aIonName));
                }
                aGLFragmentAdductNameMap.putAll(aNewGLFragmentAdductNameMap);

                if (aGLFragmentAdductNameMap.containsKey(aAdductName)) {
                    aNewAdductNameForGL = aGLFragmentAdductNameMap.get(aAdductName).toString();
                }

                Map aGPFragmentAdductNameMap = aFragmentParamXMLParser.getGPFragmentAdductNameMap();
                // The GP fragment adduct names get the same bracket aliasing. When the adduct has
                // no entry, the GP name stays empty.
                Map aNewGPFragmentAdductNameMap = new HashMap();
                aIt = aGPFragmentAdductNameMap.keySet().iterator();
                while (aIt.hasNext()) {
                    String aIonName = (String)aIt.next();
                    String aNewIonName = "[" + aIonName
                            + "]";
                    aNewGPFragmentAdductNameMap.put(aNewIonName, (String)aGPFragmentAdductNameMap.get(aIonName));
                }
                aGPFragmentAdductNameMap.putAll(aNewGPFragmentAdductNameMap);

                if (aGPFragmentAdductNameMap.containsKey(aAdductName)) {
                    aNewAdductNameForGP = aGPFragmentAdductNameMap.get(aAdductName).toString();
                }

                // The adduct name must be a key of the ion mass map, in plain or bracketed form. A
                // missing key makes get() return null and toString() throw, which escapes this
                // method because it lies outside the try block below.
                aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());
                aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
                // The methyl mass is taken as an absolute value, so a methyl entry stored with a
                // negative sign still yields a positive mass.
                aMethylMass = Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
            }

            ReportMSMSAnnotation aReportMSMSLipids =
                    new ReportMSMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap,
                            aIsLipidStructureToBeCreated, aIsFragmentsToBeCreated, true);
            // The HTML report and the saved parameters are written only when the annotation step
            // reports that it produced something.
            boolean isReportToBeGenerated = aReportMSMSLipids.generateReport();

            //Write the report and save the report parameters
            try {

                if (isReportToBeGenerated) {
                    aReportFile = new File(itsSelFileName);

                    writeMSMSHTMLImageReport(aReportFile, aAdductName, aAdductMass, aHydrogenMass,
                            aMethylMass, aIonMode, aNewAdductNameForGL,
                            aNewAdductNameForGP, aFragmentParamXMLParser);
                    // The dialog settings are saved only after the HTML has been written
                    // successfully, so a failed write leaves the previous settings in place.
                    writeObjectToFile(itsGenerateReportMSMSDataParameters, getMSMSDataFilePath());

                    JOptionPane.showMessageDialog(itsTopFrame,
                            MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
                            PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                }
                System.gc();
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }

        }

    }

}
