package com.braderen.simlipid.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.manager.FragmentManager;
import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Internal frame with tabbed panes. MS/MS annotation results go either into tab 1 of the peak list
 * result pane or into tab 2 of the main tabbed pane.
 */
public class SeqInternalFrame extends JInternalFrame {

    	/** Profile tree node. */
	private ProfileTreeNode itsProfileTreeNode = null;

        /** LC-MS data analysis tree node. */
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

        /** Top frame. */
        private TopFrame itsTopFrame;

        /** MS/MS data search results model. */
        private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;

        /** MS/MS annotation panel. */
        private MSMSAnnotationPanel itsMSMSAnnotationPanel;

        /** Instance of LCMSDataAnalysisMSMSSearchResultsModel. */
        private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;

        /** Instance of LCMSDataAnalysisSearchResultsModel. */
        private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;

        /** previous selected Index. */
        private int itsPreviousSelectedIndex = 0;

        /** Tabbed Pane. */
          private JTabbedPane itsTabbedPane = new JTabbedPane();

        /**Tabbed Pane at bottom of frame which displays peak list search and MSMS search result. */
        private JTabbedPane itsPeakListSearchResultsTabbedPane;

        /** Panel showing MS/MS score filter information. */
        private MsmsScoreFilterInfoPanel msmsScoreFilterPanel = null;

        /** Split pane holding the MS/MS annotation panel and the score filter panel. */
        private JSplitPane msmsAnnotationSplitPane = null;

	/**
	 * Builds the MS/MS annotation table for one selected search result row: every profile peak is
	 * matched against the lipid's fragments, and the resulting panel is installed in the frame.
	 */
	private class MSMSAnnotationThread implements Runnable {
        /**
         * Type of search; 6 is the LC-MS MS/MS peak list search.
         */
        private int itsSearchType;

                /**
                 * Function will perform MSMS annotation.
                 * @param theSelectedRow selected row.
                 * @return search result status.
                 */
                private boolean performMSMSAnnotation(final int theSelectedRow) {
                    /*
                     *DecimalFormat object for format double values with at most 4
                     * digits after decimal point.
                     */
                        DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                        // Set once any fragment matches any peak at any charge, and never reset
                        // within a call.
                        boolean aIsAnyFragmentMatch = false;
                        String aAdductName = "";
                         boolean aIsPositiveIonMode = false, aIsFALipid = false, isPositiveHydrogenAdduct = false,
                                 isPositiveAmmoniumAdduct = false,isFragmentToBeAdded = false,isNegativeHydrogenAdduct = false,
                                 aIsSterolLipid = false;
                         int aProfileNumber = 0;

                         // The existing comment identifies search type 6. Every other value takes
                         // the profile tree node path.
                         if(itsSearchType == 6){
                             // With parent profile number 0, the profile number comes from column
                             // 10 of the selected peak list result row. Otherwise the tree node
                             // supplies it. For other search types the profile tree node is used.
                             if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
                                 /* Profile number from the peak list search results table. */
                                 aProfileNumber = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
                             } else{
                                 aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
                             }
                         } else {
                             aProfileNumber = itsProfileTreeNode.getProfileNumber();
                         }

                  /*
                   * Object of MsmsSearchParameters structure which holds various MSMS search parameters.
                   */
                        MsmsSearchParameters aMSMSDataSearchParam = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNumber,
                                                                                                          8);
                        // Any polarity other than the POSITIVE label is treated as negative mode.
                        if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                            aIsPositiveIonMode = true;
                            aAdductName = aMSMSDataSearchParam.getPositiveModeValue();
                        }
                        else {
                            aIsPositiveIonMode = false;
                            aAdductName = aMSMSDataSearchParam.getNegativeModeValue();
                        }

                        // Both the plain and the bracketed form of each adduct name are accepted.
                        // At most one of the three adduct flags is set, and an adduct that matches
                        // none leaves all three false.
                        if (aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))||
                            aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {//Hydrogen Ion
                            isPositiveHydrogenAdduct = true;
                        } else if (aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))||
                                   aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))) {
                            isPositiveAmmoniumAdduct = true;
                        } else if (aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))||
                                  aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                            isNegativeHydrogenAdduct = true;
                        }

                        int aLipidNo = 0;
                        String aLipidID = "";
                        String aCategoryName = "";

                        // The column holding the lipid number and lipid ID differs for each result
                        // model, so these indexes must follow the column layout of the model in
                        // use.
                        if(itsSearchType == 6){
                            if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
                                aLipidNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
                                aLipidID = itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 8).toString();
                            } else{
                                aLipidNo = Integer.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 8).toString());
                                aLipidID = itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 2).toString();

                            }
                        } else {
                            aLipidNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 7).toString());
                            aLipidID = itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 1).toString();
                        }

                        aCategoryName = itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidNo(aLipidNo);

                        // The fatty acid category must match exactly, while sterol categories
                        // match by prefix.
                        if(aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))){
                            aIsFALipid = true;
                        } else if(aCategoryName.trim().startsWith(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))){
                              //STEROL LIPIDS
                            aIsSterolLipid = true;
                        }

                    /* Get fragments from database */
                        List aFragmentList = null;

                        // The FA query is used only in positive mode or with the negative hydrogen
                        // adduct. Sterols use the ST query unless the adduct is ammonium. Every
                        // other case falls back to the general fragment query.
                        if(aIsFALipid && (aIsPositiveIonMode || isNegativeHydrogenAdduct)) {
                            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFAFragmentsInfoList(aLipidNo,aAdductName,aIsPositiveIonMode);
                        } else if(aIsSterolLipid && !isPositiveAmmoniumAdduct) {
                            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getSTFragmentsInfoList(aLipidNo);
                        } else
                            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo);

                       /* No fragments found: fetch lipid and fragments, then try again */
                       if (aFragmentList.size()==0) {
                                /* Fetch lipid and fragments data from database
                                 * and store into respective private members */
                                FragmentManager aFragmentManager = new FragmentManager(itsTopFrame);
                                aFragmentManager.setLipidNo(aLipidNo);
                                aFragmentManager.fetchLipidAndFragments();

                                //once again GET FRAGMENT INFORMATION

                                if(aIsFALipid && (aIsPositiveIonMode || isNegativeHydrogenAdduct)) {
                                    aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFAFragmentsInfoList(aLipidNo,aAdductName,aIsPositiveIonMode);
                                } else if(aIsSterolLipid && !isPositiveAmmoniumAdduct) {
                                    aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getSTFragmentsInfoList(aLipidNo);
                                } else
                                    aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo);

                                // If there are still no fragments, the cursor and the previously
                                // selected tab are restored, and false is returned before any
                                // table or panel is built.
                                if(aFragmentList.size()==0){
                                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex); /*Previous selected Index. */
                                    return false;
                                }
                        }

                    /*
                     *mass error tolerance value for performing search.
                     */
                      float aMSMSErrorTolerance = aMSMSDataSearchParam.getMsmsErrTolValue();

                   /* Get info from lipid params xml */
                   LipidParamXMLParser aLipidParamXMLParser= new LipidParamXMLParser();
                   // The lipid parameter file is read from the data folder under the working
                   // directory, and it is parsed again on every annotation.
                   aLipidParamXMLParser.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+ MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("LIPID_PARAMS_FILE"));
                   /* Ion mass map, extended with bracketed ion names */
                   Map aIONMassMap = aLipidParamXMLParser.getIonMassMap();
                   Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
                   aLipidParamXMLParser = null;
                   Map aNewIONMassMap = new HashMap();
                   Set aIonNameSet = aIONMassMap.keySet();
                   Iterator aIt = aIonNameSet.iterator();
                   String aIonName = "";
                   while (aIt.hasNext()) {
                       aIonName = (String)aIt.next();
                       aNewIONMassMap.put("["+aIonName+"]", (String)aIONMassMap.get(aIonName));
                   }

                   // The bracketed keys are gathered in a separate map and merged only afterwards.
                   // Putting them into aIONMassMap while iterating its key set would throw
                   // ConcurrentModificationException. After the merge, an ion such as X can be
                   // looked up as both "X" and "[X]".
                   aIONMassMap.putAll(aNewIONMassMap);
                   aNewIONMassMap = null;
                   /* Get Adduct mass based on AdductName. */
                   double aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());

                   /* Used in calculation */
                   double aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
                   // The absolute value is taken so that the methyl mass is always subtracted as a
                   // positive amount, whatever sign the ion map stores for it.
                   double aMethylMass = Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
                   double aFAAdductMass = 0.0;
                   // aFAAdductMass is the hydrogen mass with the sign of the ion mode, for example
                   // +H in positive mode and -H in negative mode.
                   if( aIsPositiveIonMode)
                       aFAAdductMass = aHydrogenMass;
                   else
                       aFAAdductMass = -aHydrogenMass;

                   boolean aIsPhosphoOrPhosphoSulphoCholineLipid = false, aIsPhosphoOrPhosphoSulphoCholineLipidForGP = false,
                           aIsAdditionOfHydrogenRequired = false, aIsSubtractionOfHydrogenRequired = false;

                   String aNewAdductNameForGLOrGP = "";
                   List aPCList = null, aPCHydrogenAddAdductList = null, aPCHydrogenSubtractAdductList = null;
                   String aSystematicName = "";

                   String subClassL = "", abbreviationL  = "";
                   boolean aIsPCMainClassLipid = false, isCeramidesClassL = false,isSMSubClassL = false,
                               isWaxMonoEsterSubClassL = false;

                   // Expected list layout: systematic name, main class, subclass, abbreviation. An
                   // empty list leaves the name, subclass and abbreviation as "", and all class
                   // flags false.
                   List aSystematicNameMainClassList = itsTopFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(aLipidNo);
                   if(aSystematicNameMainClassList.size()>0){
                       aSystematicName = (String)aSystematicNameMainClassList.get(0);
                       String classNameL = (String)aSystematicNameMainClassList.get(1);
                       subClassL = (String)aSystematicNameMainClassList.get(2);

                       abbreviationL = (String)aSystematicNameMainClassList.get(3);
                       if(classNameL.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
                           aIsPCMainClassLipid = true;
                       else if(classNameL.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL")))
                           isCeramidesClassL = true;
                       else if(classNameL.equals(MenuBundle.getValue("SM_MAIN_CLASS"))){
                           // An SM main class lipid is flagged only when its subclass also matches
                           // the SM subclass label.
                           isSMSubClassL = subClassL.equals(MenuBundle.getValue("SM_SUB_CLASS"));
                       }  else if(aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")) && classNameL.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS"))){
                           //Wax Esters
                           isWaxMonoEsterSubClassL = subClassL.equals(MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
                       }

                   }
                   // The fragment parameter file is parsed only for GP and GL lipids. For other
                   // categories aNewAdductNameForGLOrGP stays "", which suppresses every adduct
                   // suffix added to fragment names below.
                   if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))||
                           aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))){
                        /* get pc hydrogen Adduct List */
                        FragmentParamXMLParser aFragmentParamXMLParser = new FragmentParamXMLParser();
                        aFragmentParamXMLParser.executeParser(System.getProperty("user.dir")+
                                                              System.getProperty("file.separator")+
                                                              MenuBundle.getValue("DATA_FILES_FOLDER")+
                                                      System.getProperty("file.separator")+FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
                        if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) && aIsPCMainClassLipid){

                            // Hydrogen addition is checked first, so an adduct found in both PC
                            // lists only adds hydrogen.
                            if(aFragmentParamXMLParser.getPCHydrogenAddList()!= null &&
                                    aFragmentParamXMLParser.getPCHydrogenAddList().contains(aAdductName))
                                aIsAdditionOfHydrogenRequired = true;
                            else if(aFragmentParamXMLParser.getPCHydrogenSubtractList()!=null &&
                                    aFragmentParamXMLParser.getPCHydrogenSubtractList().contains(aAdductName))
                                aIsSubtractionOfHydrogenRequired = true;
                        }

                        /* fragment adduct name map, extended with bracketed names */
                        Map aGLOrGPFragmentAdductNameMap = null;
                        if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))) //Glycerol lipis
                            aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGLFragmentAdductNameMap();
                        else //Glycerol phospho lipids
                            aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGPFragmentAdductNameMap();

                        Map aNewGLFragmentAdductNameMap = new HashMap();
                        aIonNameSet = aGLOrGPFragmentAdductNameMap.keySet(); //get all key from map.
                        aIt = aIonNameSet.iterator(); //iterator for added key in HashMap.
                        aIonName = "";
                        while (aIt.hasNext()) {
                            aIonName = (String)aIt.next();
                            aNewGLFragmentAdductNameMap.put("["+aIonName+"]", (String)aGLOrGPFragmentAdductNameMap.get(aIonName));
                        }

                        // The fragment adduct name map gets the same bracketed duplicate keys as
                        // the ion map, so that bracketed adduct names resolve. The merge again
                        // happens after iteration.
                        aGLOrGPFragmentAdductNameMap.putAll(aNewGLFragmentAdductNameMap);
                        if(aGLOrGPFragmentAdductNameMap.containsKey(aAdductName))
                            aNewAdductNameForGLOrGP = aGLOrGPFragmentAdductNameMap.get(aAdductName).toString();
                   }
                    // This flag depends only on the systematic name. The flag set below
                    // additionally requires negative polarity and a non-hydrogen adduct.
                    if(aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))||
                       aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))
                        aIsPhosphoOrPhosphoSulphoCholineLipidForGP = true;

                   /* Phosphocholine or phosphosulfocholine lipid in negative mode with a non-hydrogen adduct */
                    if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))&&
                        !aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))&&
                        !aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))&&
                        !aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))&&
                        !aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")) &&
                        (aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))||
                         aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))){
                        aIsPhosphoOrPhosphoSulphoCholineLipid = true;
                   }


                   /* Get precursor ion charge state. */
                   int aChargeState = Integer.parseInt(aMSMSDataSearchParam.getPrecursorIonChargeState());
                   String aMSMSErrorErrorToleranceUnit = aMSMSDataSearchParam.getMsmsErrTolUnit();
                   // aDelta only carries the sign of the adduct mass. An adduct mass of 0.0 gives
                   // -1, but the product with the mass is still 0.
                   int aDelta = -1; // Get modification delta value
                   if(aAdductMass > 0) {
                            aDelta = 1;
                        } else {
                            aDelta = -1;
                        }

                    /* Get profile data from database. */
                    List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
                    // Profile data layout: element 0 holds m/z values and element 1 intensities.
                    // Elements 3 and 4 hold retention and drift times, and are read only for
                    // profile type 4 with the MSE filter name.
                    List aProfileMBYZList = (List)aMSProfileDataList.get(0);
                    List aProfileIntensityList = (List)aMSProfileDataList.get(1);

                    List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);

                    List aRetentionTimeList = null, aDriftTimeList = null;
                    boolean isRetentionDriftTimeAvailable = false;
                    if(aProfileTypeInfoList.size() > 0){
                        if(((Integer)aProfileTypeInfoList.get(0)).intValue() == 4){
                            if(aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){

                                aRetentionTimeList = (List)aMSProfileDataList.get(3);
                                aDriftTimeList = (List)aMSProfileDataList.get(4);
                                // When set, every row gets two extra trailing columns for
                                // retention and drift time.
                                isRetentionDriftTimeAvailable = true;

                            }
                        }
                    }

                    aMSProfileDataList = null;

                    Vector aDataVector = new Vector();
                    int aRowCounter = 1, aOldRowCounter = 0,aTotalMatchCount = 0,
                        aMolecule1 = 0,aMolecule2 = 0,aFragmentType = 0,aOxygenNegativeCount = 0,
                        aNitrogenPositiveCount = 0,aSulphurPositiveCount = 0;
                    int aOxygenIncludedCount = 0, XkINDEX = 2, XiINDEX = 0 ;
                    double aFragmentMass = 0.0,aFragmentMBYZ = 0.0;

                    String aFragmentName = "";

                    /* Object of Map.  */
                    Map aHeadGroupNoSPFragmentVariableListMap = null;
                    /* Fetch the map only if lipid is SP */
                    if(aCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
                        aHeadGroupNoSPFragmentVariableListMap = itsTopFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(aLipidNo);

                     int aFragmentMatchCount = 0,aD1 = 1,aD2 = 0,aD3 = 0;
                     int gpC4O3xygenIncludedFragmentType10L = 10;
                     int gpC3O2OxygenIncludedFragmentType40L = 40;
                     int carbonCountL = 0;
                     final int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
                     final int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;

                     final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
                     final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;

                     final int SP_SM_FRAGMENT_TYPE_45 = 45;

                     int faWaxMonoestersFragmentType46L=46, faWaxMonoestersFragmentType47L=47, faWaxMonoestersFragmentType48L=48,  faWaxMonoestersFragmentType49L=49,  faWaxMonoestersFragmentType50L=50, faWaxMonoestersFragmentType51L=51,
                         fragmentType0L =0;
                    double aMBYZValue = 0.0, aRetentionTimeValue = 0.0, aDriftTimeValue = 0.0, aSM = 0.0,aPPMSM = 0.0,
                            aPPMDeltaMass = 0.0,aMDaErrorTol = 0.0,aMFragmentMZ = 0.0, phosphoColineMassL =  184.0738,
                            phosphoColineWaterLossMassL =  166.0633;

                    Iterator aFragmentListIterator = null;
                    Vector aRowVector = null;

                    /* Get fragment mass and their names for each mass value in profile data. */
                    // ALL CONSTANT TEXTS
                    String aGLCatAbbrStr = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"),
                           aSPCatAbbrStr = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"),
                           aGPCatAbbrStr = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"),
                           aPlusSignStr = MenuBundle.getValue("PLUS_SIGN"),
                           aMinusSignStr = MenuBundle.getValue("MINUS_SIGN"),
                           aNegativeHAdductStr = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"),
                           aNegativeHAdductWithBracketsStr = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"),
                           aPositivePiperidineAdductStr = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT"),
                           aPositivePiperidineAdductWithBracketsStr = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS"),
                           aMethylFragmentNameStr = MenuBundle.getValue("METHYL_FRAGMENT_NAME"),
                           aDAUnitStr = MenuBundle.getValue("DA"),
                           aPPMUnitStr = MenuBundle.getValue("PPM"),
                           aHydrogenMoleculeNotation  = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION"),
                           MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION"),
                           aCarnitineCategoryName = MenuBundle.getValue("CARNITINE_CATEGORY_NAME"),
                           NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION"),
                           MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS"),
                           PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES"),
                           PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME"),
                           PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES"),
                           cooSubStringL = MenuBundle.getValue("COO"),   carbonCountStringL = "",
                           colonLabelL = MenuBundle.getValue("COLON_LBL"),
                        ZALKENYLGLYCEROPHOSPHOCHOLINES  = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES"),
                        PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O"),
                        spUFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME"),
                        spVFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME"),
                        spPFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME"),
                        spSFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME"),
                        spTFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME"),
                        aPhosphoColineStr = MenuBundle.getValue("PHOSPHOCHOLINE"),
                        aWaterMassNotation = MenuBundle.getValue("H2O");

                    FragmentsInfo aFragmentsInfo = null;

                    // Scales intensities so that the most intense peak shows as 100. For example,
                    // a maximum of 2500 gives 0.04, so an intensity of 1250 shows as 50. The list
                    // must hold Doubles and must not be empty, because Collections.max throws
                    // NoSuchElementException on an empty list.
                    double multiplyerForIntensityL = 100.00/(Double)Collections.max(aProfileIntensityList);
                    double intensityL = 0;
                    for (int i = 0; i < aProfileMBYZList.size(); i++) {
                        aFragmentMatchCount = 0;
                        // Retention and drift times are reset for each peak, so they stay 0 when
                        // the profile carries none.
                        aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                        aRetentionTimeValue = 0;
                        aDriftTimeValue = 0;
                        if(isRetentionDriftTimeAvailable){
                            aRetentionTimeValue = Double.parseDouble(aRetentionTimeList.get(i).toString());
                            aDriftTimeValue = Double.parseDouble(aDriftTimeList.get(i).toString());
                        }
                        aFragmentListIterator = aFragmentList.iterator();
                        aRowVector = null;
                        aFragmentsInfo = null;
                        // Reset for each peak, and again for each fragment below, so one
                        // fragment's decision never carries over to the next.
                        isFragmentToBeAdded = false;
                        while (aFragmentListIterator.hasNext()) {
                            aFragmentsInfo = (FragmentsInfo)aFragmentListIterator.next();
                            /* Reset Flag */
                            isFragmentToBeAdded = false;
                            // A fresh row vector per fragment keeps sub-rows of one peak separate.
                            // It is filled only if the fragment matches.
                            aRowVector = new Vector();
                            // Fragment names, m/z values and inclusion flags are computed only
                            // while the first profile peak is processed and are stored back into
                            // each FragmentsInfo (see the setters near the end of this branch).
                            // Every later peak reads them from there, so this block must stay tied
                            // to i == 0 and the fragment list must not change between peaks.
                            if(i == 0){
                                /* Get attributes of fragment. */
                                aOxygenNegativeCount = aFragmentsInfo.getOxygenNegativeCount();
                                aNitrogenPositiveCount = aFragmentsInfo.getNitrogenPositiveCount();
                                aSulphurPositiveCount = aFragmentsInfo.getSulphurPositiveCount();
                                aOxygenIncludedCount = aFragmentsInfo.getOxygenIncludedCount();
                                aFragmentMass = aFragmentsInfo.getFragmentMass();
                                aFragmentName = aFragmentsInfo.getFragmentName();
                                aMolecule1 = aFragmentsInfo.getMolecule1();
                                aMolecule2 = aFragmentsInfo.getMolecule2();
                                aFragmentType = aFragmentsInfo.getFragmentType();


                              /* Calculate MBYZ value */
                              /* If Profile type is GL type */
                              if(aCategoryName.trim().equals(aGLCatAbbrStr)){

                                  /* Methyl fragment of type 0 without included oxygen is derived from the M fragment m/z. */
                                  if(aFragmentName.equals(aMethylFragmentNameStr) &&
                                     aOxygenIncludedCount == 0 && aFragmentType==0){
                                      // Depends on the M fragment coming earlier in the fragment
                                      // list, because aMFragmentMZ is set only when that fragment
                                      // is processed. If the methyl fragment comes first,
                                      // aMFragmentMZ is still 0.0 at this point.
                                      aFragmentMBYZ = aMFragmentMZ - aMethylMass - aAdductMass;
                                  } else{
                                        aFragmentMBYZ = Utility.calculateFragmentMZForGL(aFragmentName,
                                                                                         aFragmentMass,
                                                                                         aAdductMass,
                                                                                         aHydrogenMass,
                                                                                         aOxygenNegativeCount,
                                                                                         aNitrogenPositiveCount,
                                                                                         aSulphurPositiveCount,
                                                                                         aOxygenIncludedCount,
                                                                                         isPositiveAmmoniumAdduct,
                                                                                         isPositiveHydrogenAdduct,
                                                                                         aFragmentType);
                                  }

                                  // Records the M fragment m/z so that a later methyl fragment can
                                  // be derived as M minus methyl mass minus adduct mass.
                                  if(aFragmentName.trim().equals(MASS_ABBREVIATION))
                                      aMFragmentMZ = aFragmentMBYZ;
                                  /*
                                   * Set new fragment name:
                                   * type 4 appends the plus sign and the adduct name,
                                   * type 5 appends the minus sign and the adduct name.
                                   */
                                  if(aNewAdductNameForGLOrGP.trim().length() > 0){
                                      // Type 4 and type 5 names get the mapped adduct name only
                                      // when a mapping was found for the current adduct.
                                      if(aFragmentType == 4)
                                          aFragmentName = aFragmentName + aPlusSignStr + aNewAdductNameForGLOrGP;
                                      else if(aFragmentType == 5)
                                          aFragmentName = aFragmentName + aMinusSignStr + aNewAdductNameForGLOrGP;
                                  }


                                  /*
                                   *  Type 6: last character of the name is shown as superscript.
                                   */
                                  if(aFragmentType == 6){
                                      // Wraps the last character of the name in a superscript tag.
                                      // For example, "AB1" becomes "<html>AB<sup>1</sup></html>".
                                      // An empty name would make aIndex -1, and substring would
                                      // throw.
                                      int aIndex = aFragmentName.length() - 1;
                                      aFragmentName = "<html>"+aFragmentName.substring(0,aIndex) + "<sup>" + aFragmentName.substring(aIndex,aIndex + 1) + "</sup></html>";
                                  }
                              } else if (aIsFALipid) {

                                  if(isWaxMonoEsterSubClassL){
                                      //Wax Esters

                                      if(aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType47L
                                              || aFragmentType == faWaxMonoestersFragmentType48L || aFragmentType == faWaxMonoestersFragmentType49L
                                              || aFragmentType == faWaxMonoestersFragmentType50L  ){

                                          aFragmentMBYZ = aFragmentMass;

                                      }else if( aFragmentType == faWaxMonoestersFragmentType51L){
                                         // A bracketed adduct name is reduced to the text between
                                         // the brackets. For example, "[A+B]" gives "A+B". The
                                         // name needs a ']' after its '['.
                                         if(aAdductName.contains("["))
                                            aFragmentName = aAdductName.substring(aAdductName.indexOf('[')+1,aAdductName.indexOf(']'));
                                         else
                                             aFragmentName = aAdductName;
                                          // For wax type 51 the m/z is the stored mass plus the
                                          // adduct mass. Types 46 to 50 above use the stored mass
                                          // as is.
                                          aFragmentMBYZ = aFragmentMass+aAdductMass;

                                      }else
                                      aFragmentMBYZ = Utility.calculateFragmentMZForFA(aFragmentType,aFragmentMass,aAdductMass,aFAAdductMass);


                                  }else{
                                      aFragmentMBYZ = Utility.calculateFragmentMZForFA(aFragmentType,aFragmentMass,aAdductMass,aFAAdductMass);
                                  }

                              } else if(aIsSterolLipid){
                                  aFragmentMBYZ = Utility.calculateFragmentMZForST(aFragmentType,aFragmentMass,aAdductMass,aHydrogenMass,isPositiveAmmoniumAdduct,isNegativeHydrogenAdduct);

                                  // With the ammonium adduct, sterol types 24 and 25 get a "+H"
                                  // label and other type 0 fragments get a "+NH4" label, both with
                                  // a superscript charge. The methyl fragment and the double water
                                  // loss fragment are left unnamed.
                                  if(isPositiveAmmoniumAdduct){
                                      if((aFragmentType == 24 || aFragmentType == 25 )){
                                          aFragmentName = "<html>"+aFragmentName + aPlusSignStr + aHydrogenMoleculeNotation+"<sup>"+aPlusSignStr+"</sup></html>" ;
                                      } else if(aFragmentType==0 && !aFragmentName.equals(aMethylFragmentNameStr)){
                                              if(!aFragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS))
                                                  aFragmentName = "<html>"+aFragmentName + aPlusSignStr + NH4_NOTATION+"<sup>"+aPlusSignStr+"</sup></html>" ;
                                      }
                                  }

                              } else if (aCategoryName.trim().equals(aSPCatAbbrStr) && aOxygenIncludedCount == 0 &&
                                         !aFragmentName.equals(aMethylFragmentNameStr)) {

                                            /*
                                             * Ceramides in negative mode: U, V and P fragments get their own m/z.
                                             */

                                            if(isCeramidesClassL && !aIsPositiveIonMode){
                                                if(aFragmentName.startsWith(spUFragmentNameL))
                                                    aFragmentMBYZ = aFragmentMass;
                                                else if(aFragmentName.trim().equals(spVFragmentNameL)){
                                                    // The V fragment mass is lowered by two hydrogen
                                                    // masses before use, and this changes the local
                                                    // fragment mass for the rest of this pass.
                                                    aFragmentMass = aFragmentMass - (2 * aHydrogenMass);
                                                    aFragmentMBYZ = aFragmentMass;
                                                } else if(aFragmentName.trim().equals(spPFragmentNameL)){
                                                    // For the P fragment, the adduct mass is added and
                                                    // one hydrogen mass removed. Other ceramide
                                                    // fragments simply add the adduct mass.
                                                    aFragmentMBYZ = aFragmentMass + aAdductMass  - aHydrogenMass;
                                                }
                                                else
                                                     aFragmentMBYZ = aFragmentMass + aAdductMass;
                                            }
                                            else
                                                aFragmentMBYZ = aFragmentMass + aAdductMass;

                                          // Stores the M fragment m/z for a later methyl fragment,
                                          // as in the GL branch.
                                          if(aFragmentName.trim().equals(MASS_ABBREVIATION))
                                            aMFragmentMZ = aFragmentMBYZ;
                              } else if(aCategoryName.trim().equals(aSPCatAbbrStr) && isSMSubClassL && aIsPositiveIonMode && aFragmentType == SP_SM_FRAGMENT_TYPE_45){
                                          aFragmentMBYZ = aFragmentMass + aAdductMass;
                              } else if(aCategoryName.trim().equals(aSPCatAbbrStr) && isSMSubClassL && (aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 ||  aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43)){
                                          aFragmentMBYZ = aFragmentMass;

                              } else if (aCategoryName.trim().equals(aGPCatAbbrStr)) { //Glycerophospholipids

                                  /*
                                   * Fragment type 8 with ammonium adduct: add hydrogen mass.
                                   */
                                  if(aFragmentType == 8 && isPositiveAmmoniumAdduct){
                                      // For GP type 8, ammonium adducts add one hydrogen mass.
                                      // With the negative hydrogen adduct on a phosphocholine or
                                      // phosphosulfocholine lipid, the stored mass is used
                                      // unchanged.
                                      aFragmentMBYZ = aFragmentMass + aHydrogenMass;
                                  }
                                  else if(aFragmentType == 8 && (aAdductName.trim().equals(aNegativeHAdductStr) ||
                                           aAdductName.trim().equals(aNegativeHAdductWithBracketsStr) )&& aIsPhosphoOrPhosphoSulphoCholineLipidForGP){
                                      aFragmentMBYZ = aFragmentMass;
                                  }
                                  else if(aFragmentType  == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 && !aIsPositiveIonMode){
                                      aFragmentMBYZ = aFragmentMass;
                                  } else if(aFragmentType  == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 && !aIsPositiveIonMode){
                                      aFragmentMBYZ = aFragmentMass;
                                  } else  if(aFragmentType == 9 || aFragmentType == 26 ||
                                     aFragmentType == 27 || aFragmentType == 28){
                                     aFragmentMBYZ = aFragmentMass;
                                  } else  if(aFragmentType == 29 ){
                                     aFragmentMBYZ = aFragmentMass + aAdductMass;
                                  }
                                  else if(aFragmentType == 32 ){
                                     aFragmentMBYZ = aFragmentMass + aAdductMass-aHydrogenMass;
                                  }
                                  else if ( aOxygenIncludedCount == 0 &&
                                          !aFragmentName.equals(aMethylFragmentNameStr) &&
                                          (aNitrogenPositiveCount > 0 ||aOxygenNegativeCount > 0 ||aOxygenIncludedCount > 0) &&
                                          (isPositiveAmmoniumAdduct || aAdductName.trim().equals(aPositivePiperidineAdductWithBracketsStr)
                                          || aAdductName.trim().equals(aPositivePiperidineAdductStr))) {
                                             /*
                                              * Addition of adduct mass, or adduct mass plus hydrogen for piperidine adducts.
                                             */
                                             if(isPositiveAmmoniumAdduct) {
                                               // The ammonium adduct adds only the adduct mass.
                                               // Piperidine adducts add one hydrogen mass on top of
                                               // it.
                                               aFragmentMBYZ = aFragmentMass + aAdductMass;
                                             } else {
                                                    aFragmentMBYZ = aFragmentMass + aAdductMass + aHydrogenMass;
                                             }
                                  }
                                  else if(aFragmentType == 12 && !aIsPositiveIonMode && !isNegativeHydrogenAdduct){
                                        // Type 12 adds one hydrogen per included oxygen and
                                        // removes one. For example, mass 100.0, two included
                                        // oxygens and hydrogen 1.0 give 101.0.
                                        aFragmentMBYZ = aFragmentMass + (aOxygenIncludedCount * aHydrogenMass) - aHydrogenMass;
                                  } else if(aFragmentType == 13){

                                      if(aIsPCMainClassLipid){
                                          // PC main class lipids add two hydrogen masses to type
                                          // 13, and all other lipids add one.
                                          aFragmentMBYZ = aFragmentMass + 2.0 * aHydrogenMass;
                                      }else
                                        aFragmentMBYZ = aFragmentMass + aHydrogenMass;

                                  } else if(aFragmentType == 36){
                                        aFragmentMBYZ = aFragmentMass + aHydrogenMass;
                                  }else if(aFragmentType == 37){
                                        aFragmentMBYZ = aFragmentMass ;
                                  }else if(aFragmentType == 38){
                                        aFragmentMBYZ = aFragmentMass  - aHydrogenMass;
                                  }else if(aFragmentType == 39){
                                        aFragmentMBYZ = aFragmentMass ;
                                  } else {

                                    // aD1, aD2 and aD3 are reset for every fragment. aD1 = 0 drops
                                    // the adduct mass, aD2 = 1 removes a hydrogen for ammonium
                                    // with negative oxygens, and aD3 = 1 removes a hydrogen in the
                                    // oxygen-included path.
                                    aD1 = 1;aD2 = 0;aD3 = 0;
                                    if(isPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0 )) {
                                        aD1 = 0;
                                 }
                                    if(isPositiveAmmoniumAdduct &&  aOxygenNegativeCount >  0){
                                           aD2 = 1;
                                    }
                                    if( aOxygenNegativeCount >  0){
                                          aD3 = 1;
                                    }

                                    if (aIsPhosphoOrPhosphoSulphoCholineLipid) {
                                            if (aOxygenIncludedCount==0){
                                                if(aFragmentName.equals(aMethylFragmentNameStr)){
                                                    aFragmentMBYZ = aMFragmentMZ - aMethylMass - aAdductMass;
                                                }
                                                else{
                                                   aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aD1 * ( aAdductMass)) - aHydrogenMass;
                                                }
                                                // The PC hydrogen correction is applied after the
                                                // base formula. In this branch it also applies to a
                                                // methyl fragment derived from the M fragment.
                                                if(aIsAdditionOfHydrogenRequired){
                                                        aFragmentMBYZ += aHydrogenMass;
                                                }else if(aIsSubtractionOfHydrogenRequired)
                                                    aFragmentMBYZ -= aHydrogenMass;

                                                if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
                                                    aMFragmentMZ = aFragmentMBYZ;
                                                    }
                                            }
                                            else {
                                                    if(aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aMethylMass - (aD3 * aHydrogenMass) ;
                                                    else
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aHydrogenMass ;
                                                    if(aIsAdditionOfHydrogenRequired){
                                                            aFragmentMBYZ += aHydrogenMass;
                                                    } else if(aIsSubtractionOfHydrogenRequired)
                                                            aFragmentMBYZ -= aHydrogenMass;

                                                }
                                   } else {
                                        // Example: mass 100.0, one negative oxygen, no included
                                        // oxygen, adduct 18.0, hydrogen 1.0 with the ammonium
                                        // adduct gives aD1 = 1 and aD2 = 1, so 100.0 + 1.0 + 18.0
                                        // - 1.0 = 118.0.
                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                (aOxygenIncludedCount * aHydrogenMass) + (aD1 * ( aAdductMass)) - (aD2 * aHydrogenMass);
                                    if(aIsAdditionOfHydrogenRequired)
                                        aFragmentMBYZ += aHydrogenMass;
                                    else if(aIsSubtractionOfHydrogenRequired)
                                            aFragmentMBYZ -= aHydrogenMass;

                                } }
                            }  //end of if category is GP
                              else if(aCategoryName.trim().equals(aCarnitineCategoryName)){
                                    aFragmentMBYZ = aFragmentMass + aAdductMass;
                              } else {
                                    // Lipids outside the named categories use the same aD1, aD2
                                    // and aD3 rules as the GP fallback.
                                    aD1 = 1;aD2 = 0;aD3 = 0;
                                    if(isPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0 )) {
                                        aD1 = 0;
                                    }
                                    if(isPositiveAmmoniumAdduct &&  aOxygenNegativeCount >  0){
                                           aD2 = 1;
                                    }
                                    if( aOxygenNegativeCount >  0){
                                          aD3 = 1;
                                    }

                                    if (aIsPhosphoOrPhosphoSulphoCholineLipid) {
                                            if (aOxygenIncludedCount==0){
                                                if(aFragmentName.equals(aMethylFragmentNameStr)){
                                                    aFragmentMBYZ = aMFragmentMZ - aMethylMass - aAdductMass;
                                                }
                                                else{
                                                   aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aD1 * ( aAdductMass)) - aHydrogenMass;
                                                }
                                                if(aIsAdditionOfHydrogenRequired){
                                                        aFragmentMBYZ += aHydrogenMass;
                                                }else if(aIsSubtractionOfHydrogenRequired)
                                                    aFragmentMBYZ -= aHydrogenMass;

                                                if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
                                                    aMFragmentMZ = aFragmentMBYZ;
                                                    }
                                            }
                                            else {
                                                    if(aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aMethylMass - (aD3 * aHydrogenMass) ;
                                                    else
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aHydrogenMass ;
                                                    if(aIsAdditionOfHydrogenRequired){
                                                            aFragmentMBYZ += aHydrogenMass;
                                                    } else if(aIsSubtractionOfHydrogenRequired)
                                                            aFragmentMBYZ -= aHydrogenMass;

                                                }
                                   } else {
                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                (aOxygenIncludedCount * aHydrogenMass) + (aD1 * ( aAdductMass)) - (aD2 * aHydrogenMass);
                                    if(aIsAdditionOfHydrogenRequired)
                                        aFragmentMBYZ += aHydrogenMass;
                                    else if(aIsSubtractionOfHydrogenRequired)
                                            aFragmentMBYZ -= aHydrogenMass;
                                   }
                              }

                                /* Adjust fragment names for GP lipids */
                                if(aCategoryName.trim().equals(aGPCatAbbrStr)){
                                    // For types 8 and 11, the ammonium adduct appends the mapped
                                    // adduct name with a minus sign. Other adducts append it with
                                    // a plus sign, and only when a mapping exists.
                                    if(aFragmentType == 8 || aFragmentType == 11 ) {
                                         if(isPositiveAmmoniumAdduct)
                                            aFragmentName = aFragmentName + aMinusSignStr + aNewAdductNameForGLOrGP;
                                        else if(aNewAdductNameForGLOrGP.trim().length() > 0)
                                           aFragmentName = aFragmentName + aPlusSignStr + aNewAdductNameForGLOrGP;
                                    }
                                    /*
                                     *  For non-PC lipids the last character of the name is shown as superscript.
                                     */
                                    else if(aFragmentType == 9 || aFragmentType ==  gpC4O3xygenIncludedFragmentType10L
                                            || aFragmentType == gpC3O2OxygenIncludedFragmentType40L || aFragmentType  == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 ){
                                        if(aIsPCMainClassLipid){
                                        // Type 10 for 1-(1Z-alkenyl),2-acyl PCs and type 40 for
                                        // 1-acyl,2-(1Z-alkenyl) PCs are renamed as P fragments,
                                        // and their m/z is reset to the stored mass.
                                        if( (aFragmentType == gpC4O3xygenIncludedFragmentType10L &&
                                           subClassL.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES)) ||
                                           (aFragmentType == gpC3O2OxygenIncludedFragmentType40L &&
                                           subClassL.equals(PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES ))   ){
                                            // Only the text before the COO marker is parsed as
                                            // carbons:double bonds. It gains one carbon and loses
                                            // one double bond unless the count is already 0. For
                                            // example, 16:1 becomes the P prefix with 17, the
                                            // colon label and 0. The name must contain both the
                                            // COO marker and a colon, otherwise substring throws.
                                            aFragmentName =aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                           int colonIndexL = aFragmentName.indexOf(":");
                                           carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                           carbonCountL = Integer.parseInt(carbonCountStringL);
                                           carbonCountL +=1;
                                           String subStringL =  aFragmentName.substring(colonIndexL+1, aFragmentName.length()).trim();
                                           int doubleBondCountL = Integer.parseInt(subStringL);
                                           if(doubleBondCountL !=0)
                                           doubleBondCountL = doubleBondCountL -1;
                                           aFragmentName = PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL + doubleBondCountL ;
                                           aFragmentMBYZ = aFragmentMass ;
                                        } else
                                        {
                                            // For 1Z-alkenyl PCs, the abbreviation decides between
                                            // the O and the P naming. Both rewrites require a
                                            // colon in the abbreviation.
                                            if(subClassL.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES) )
                                            {
                                                int colonIndexL = abbreviationL.indexOf(":");
                                                if(colonIndexL >= 0 )
                                                {
                                                    if(abbreviationL.contains( "(" +PC_FRAGMENT_NAME_O))
                                                    {
                                                        aFragmentName =aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                        colonIndexL = aFragmentName.indexOf(":");
                                                        carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                        carbonCountL = Integer.parseInt(carbonCountStringL);
                                                        carbonCountL +=1;
                                                        String subStringL =  aFragmentName.substring(colonIndexL+1, aFragmentName.length()).trim();
                                                        int doubleBondCountL = Integer.parseInt(subStringL);
                                                        // In the O variant the carbon count still gains one,
                                                        // but the double bond count is kept as parsed.
                                                        aFragmentName = PC_FRAGMENT_NAME_O + carbonCountL + colonLabelL + doubleBondCountL ;
                                                        aFragmentMBYZ = aFragmentMass ;
                                                    }else if(abbreviationL.contains( "(" +PC_FRAGMENT_NAME_P))
                                                    {
                                                        aFragmentName =aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                        colonIndexL = aFragmentName.indexOf(":");
                                                        carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                        carbonCountL = Integer.parseInt(carbonCountStringL);
                                                        carbonCountL +=1;
                                                        String subStringL =  aFragmentName.substring(colonIndexL+1, aFragmentName.length()).trim();
                                                        int doubleBondCountL = Integer.parseInt(subStringL);
                                                        // In the P variant one double bond is removed only
                                                        // when at least one is present, so 18:0 becomes 19
                                                        // and 0.
                                                        if(doubleBondCountL > 0 )
                                                        doubleBondCountL = doubleBondCountL -1;
                                                        aFragmentName = PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL + doubleBondCountL ;
                                                        aFragmentMBYZ = aFragmentMass ;
                                                    }
                                                }
                                            }

                                        }
                                        } else
                                        {
                                            // Same last-character superscript as for GL type 6.
                                            // The name must not be empty.
                                            int aIndex = aFragmentName.length() - 1;
                                            aFragmentName = "<html>"+aFragmentName.substring(0,aIndex) + "<sup>" + aFragmentName.substring(aIndex,aIndex + 1) + "</sup></html>";
                                        }

                                    }
                                }

                                /*
                                 *  If Fragment name is Methyl and OxygenIncludedCount is zero
                                 *  then the methyl fragment is considered only for
                                 *  phosphocholine or phosphosulfocholine lipids.
                                 */
                                if(aFragmentName.equals(aMethylFragmentNameStr) &&
                                         aOxygenIncludedCount == 0 && aFragmentType == 0){
                                  // A methyl fragment of type 0 without included oxygen is kept
                                  // only for phosphocholine or phosphosulfocholine lipids in the
                                  // negative non-hydrogen adduct case.
                                  if(aIsPhosphoOrPhosphoSulphoCholineLipid)
                                            isFragmentToBeAdded = true;
                                  else
                                            isFragmentToBeAdded = false;
                                }else if(aCategoryName.trim().equals(aSPCatAbbrStr)) {
                                   /*
                                   * Ceramides in negative mode: S and T labels are swapped.
                                   */
                                       if(isCeramidesClassL){
                                               // In negative mode the S and T labels of ceramide
                                               // fragments are exchanged. The m/z computed earlier
                                               // is unchanged, so only the label moves.
                                               if(!aIsPositiveIonMode){
                                           if(aFragmentName.trim().equals(spSFragmentNameL))
                                              aFragmentName =  spTFragmentNameL;
                                           else if( aFragmentName.trim().equals(spTFragmentNameL))
                                              aFragmentName =  spSFragmentNameL;
                                           }

                                       }
                                    if(aMolecule2 == -3){
                                        if(aIsPositiveIonMode)
                                            isFragmentToBeAdded = true;
                                        else
                                            isFragmentToBeAdded = false;
                                    }
                                    else if(isSMSubClassL && aFragmentType == SP_SM_FRAGMENT_TYPE_45){
                                        if(aIsPositiveIonMode)
                                            isFragmentToBeAdded = true;
                                        else
                                            isFragmentToBeAdded = false;
                                    }
                                    else if(aOxygenIncludedCount == 0 && aMolecule2 > 0 && aHeadGroupNoSPFragmentVariableListMap!=null &&
                                              aHeadGroupNoSPFragmentVariableListMap.size() > 0 ){
                                          // A fragment is a U fragment when some head group entry
                                          // has its element 2 equal to molecule 1 and its element
                                          // 0 equal to molecule 2. U fragments are kept only in
                                          // negative mode, and all other fragments in this branch
                                          // are kept.
                                          Iterator aIterator = aHeadGroupNoSPFragmentVariableListMap.keySet().iterator();
                                          boolean aIsUFragment = false;
                                          List aVariableNoList = null;
                                          while (aIterator.hasNext()){
                                              aVariableNoList = (List)aHeadGroupNoSPFragmentVariableListMap.get(aIterator.next());

                                              if(aMolecule1 == Integer.parseInt(aVariableNoList.get(2).toString()) &&
                                                 aMolecule2 == Integer.parseInt(aVariableNoList.get(0).toString())){ //U Fragment
                                                  aIsUFragment = true;
                                                  break;
                                              }
                                          }
                                          if(aIsUFragment){
                                            if(!aIsPositiveIonMode)
                                                isFragmentToBeAdded = true;
                                            else
                                              isFragmentToBeAdded = false;
                                          }
                                          else
                                              isFragmentToBeAdded = true;



                                  }
                                  else{
                                      isFragmentToBeAdded = true;
                                  }
                                } else if(aCategoryName.trim().equals(aGPCatAbbrStr)){
                                     // GP inclusion rules: types 9 and 29 are kept only in
                                     // positive mode, and type 32 only in positive mode with the
                                     // C-C fragment option. Types 26 to 28 are always dropped.
                                     if(aFragmentType == 9 || aFragmentType == 29){
                                         if(aIsPositiveIonMode)
                                            isFragmentToBeAdded = true;
                                        else
                                            isFragmentToBeAdded = false;
                                     } else if(aFragmentType==32){
                                     if(aIsPositiveIonMode && aMSMSDataSearchParam.getIsCcFragInFattyAcidChainOfGpGl())
                                            isFragmentToBeAdded = true;
                                     else
                                            isFragmentToBeAdded = false;

                                 } else if(aFragmentType != 26 && aFragmentType != 27 && aFragmentType != 28){
                                        if(aFragmentType == 12){
                                           if(!aIsPositiveIonMode && !isNegativeHydrogenAdduct)
                                                isFragmentToBeAdded = true;
                                           else
                                                isFragmentToBeAdded = false;

                                        } else if(aFragmentType == gpC4O3xygenIncludedFragmentType10L  || aFragmentType == gpC3O2OxygenIncludedFragmentType40L  ||
                                                  aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42){
                                        if(!aIsPositiveIonMode)
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                        }else if(aFragmentType == 13){
                                            if(aIsPositiveIonMode && !isPositiveHydrogenAdduct){
                                                isFragmentToBeAdded = true;
                                                // The "+H" label suffix is added only when a type 13
                                                // fragment is kept. Because the name is saved after
                                                // this step, every later peak uses the suffixed
                                                // name.
                                                aFragmentName += aPlusSignStr + aHydrogenMoleculeNotation;
                                            }
                                            else
                                                isFragmentToBeAdded = false;
                                        }  else if(aFragmentType == 36|| aFragmentType == 37){
                                            if(aIsPositiveIonMode )
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                        }else  if(aFragmentType == 38|| aFragmentType == 39){
                                            if(!aIsPositiveIonMode )
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                        } else  if(aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41){
                                            if(aIsPositiveIonMode )
                                                isFragmentToBeAdded = false;
                                            else
                                                isFragmentToBeAdded = true;
                                        } else{
                                            isFragmentToBeAdded = true;
                                        }
                                } else {
                                   // This branch covers GP types 26 to 28, which are dropped in
                                   // positive mode and kept in negative mode.
                                   if(aIsPositiveIonMode)
                                     isFragmentToBeAdded = false;
                                 else
                                     isFragmentToBeAdded = true;
                                }
                                } else if(aCategoryName.trim().equals(aGLCatAbbrStr))
                                    {
                                   // GL types 6, 30 and 31 are kept only in positive mode, and
                                   // type 33 only in positive mode with the C-C fragment option.
                                   if(aFragmentType == 6|| aFragmentType == 30|| aFragmentType == 31){
                                            if(aIsPositiveIonMode)
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                   }else  if(aFragmentType == 33){
                                       if(aIsPositiveIonMode && aMSMSDataSearchParam.getIsCcFragInFattyAcidChainOfGpGl())
                                            isFragmentToBeAdded = true;
                                       else
                                            isFragmentToBeAdded = false;
                                   } else  if(aFragmentType == 14 || aFragmentType == 15){
                                            if(aIsPositiveIonMode && !isPositiveHydrogenAdduct){
                                                isFragmentToBeAdded = true;
                                                // Types 14 and 15 get a "-H" label suffix, and only
                                                // in positive mode with a non-hydrogen adduct.
                                                aFragmentName += aMinusSignStr + aHydrogenMoleculeNotation;
                                            }
                                            else
                                                isFragmentToBeAdded = false;
                                        } else{
                                        isFragmentToBeAdded = true;

                                 }
                                 } else  if(aCategoryName.trim().equals(aCarnitineCategoryName)){
                                        // Carnitine types 34 and 35 are kept only in negative
                                        // mode, and all other carnitine fragments are always kept.
                                        if(aFragmentType == 34 || aFragmentType==35) {
                                            if(aIsPositiveIonMode)
                                                isFragmentToBeAdded = false;
                                            else
                                                isFragmentToBeAdded = true;
                                        }
                                        else
                                            isFragmentToBeAdded = true;

                              } else if(aIsFALipid && isWaxMonoEsterSubClassL){
                                      //Wax Esters
                                      if(aIsPositiveIonMode){

                                          // Wax esters are annotated only in positive mode. Type
                                          // 47 needs the ammonium adduct, type 51 any adduct other
                                          // than the positive hydrogen one, and types 46, 48, 49,
                                          // 50 and 0 are always kept.
                                          if(aFragmentType == faWaxMonoestersFragmentType47L && (aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))||
                                                                                                 aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))  ) ){
                                              isFragmentToBeAdded = true;
                                          }else if( aFragmentType == faWaxMonoestersFragmentType51L && !(aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) ||
                                                                                                 aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))){
                                                isFragmentToBeAdded = true;
                                          }else if(aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType48L
                                                  || aFragmentType == faWaxMonoestersFragmentType49L  || aFragmentType == faWaxMonoestersFragmentType50L
                                                  || aFragmentType == fragmentType0L   ){

                                              isFragmentToBeAdded = true;
                                          }

                                          else
                                            isFragmentToBeAdded = false;
                                      }
                                      else
                                            isFragmentToBeAdded = false;

                              }
                              else
                                  isFragmentToBeAdded = true;

                              // Writes the results of the first pass back for reuse by later
                              // peaks. Only the name, m/z and inclusion flag are stored. The other
                              // attributes read above are not needed after the first peak.
                              aFragmentsInfo.setFragmentName(aFragmentName);
                              aFragmentsInfo.setFragmentMZ(aFragmentMBYZ);
                              aFragmentsInfo.setIsFragmentToBeAdded(isFragmentToBeAdded);

                            } else {
                                aFragmentName = aFragmentsInfo.getFragmentName();
                                aFragmentMBYZ = aFragmentsInfo.getFragmentMZ();
                                isFragmentToBeAdded = aFragmentsInfo.getIsFragmentToBeAdded();
                            }

                            /*
                            * Consider error tolerance for each charge state.
                            */
                                aSM =0.0;
                                aPPMSM =0.0;
                            aPPMDeltaMass = 0.0;
                            aMDaErrorTol =0.0;

                            boolean isFragmentMatch = false;
                            // Each fragment is tested at every charge state from 1 up to the
                            // precursor charge. A fragment can therefore produce several rows for
                            // one peak, one per matching charge, and the charge is written to the
                            // row.
                            for(int s = 1; s <= aChargeState; ++s) {
                                // aDelta times aAdductMass is always the absolute adduct mass,
                                // because aDelta takes the sign of the mass. Each extra charge
                                // adds one adduct mass before dividing by the charge. For example,
                                // m/z 500.0 with adduct mass 1.0 (or -1.0) at s = 2 gives (500.0 +
                                // 1.0) / 2 = 250.5.
                                aSM = (aFragmentMBYZ + (((s - 1) * aDelta) * aAdductMass)) / s;

                                /* condition for error tolerance */
                                isFragmentMatch = false;
                                if( aMSMSErrorErrorToleranceUnit.equals(aDAUnitStr)) { //da
                                    if(Math.abs(aSM - aMBYZValue) <= aMSMSErrorTolerance){
                                        isFragmentMatch = true;
                                    }
                                }else if( aMSMSErrorErrorToleranceUnit.equals(aPPMUnitStr)) {

                                            // The ppm test compares the observed-to-theoretical
                                            // ratio with 1 ± tolerance / 1,000,000. For 10 ppm and
                                            // a theoretical m/z of 500.0, observed values from
                                            // 499.995 to 500.005 match.
                                            aPPMSM = aMBYZValue/aSM;
                                            aPPMDeltaMass = aMSMSErrorTolerance/1000000;
                                            if(((aPPMSM <= 1.0 + aPPMDeltaMass) && (aPPMSM >= 1.0 - aPPMDeltaMass))){
                                                isFragmentMatch = true;
                                            }

                                 } else { //mda
                                    // Any unit that is neither Da nor ppm is treated as mDa. A
                                    // tolerance of 5 is compared as 0.005 Da.
                                    aMDaErrorTol = aMSMSErrorTolerance/1000;
                                    if(Math.abs(aSM - aMBYZValue) <= aMDaErrorTol){
                                        isFragmentMatch = true;
                                    }
                                }
                               /* Insert row in table if match is found and fragment is to be added. */
                               if(isFragmentMatch && isFragmentToBeAdded) {

                                    // Row numbers: the first match of a peak takes the plain
                                    // counter, and further matches become sub-rows of it. With the
                                    // counter at 3 and three matches, the rows are "3", "3.1" and
                                    // "3.2", and the next peak starts at 4, because each sub-row
                                    // resets the counter to aOldRowCounter before it is
                                    // incremented.
                                    if(aFragmentMatchCount == 0){
                                        // Column order of a match row: row number, m/z, intensity,
                                        // relative intensity, fragment name, charge, a false flag,
                                        // fragment number, then optional retention and drift time.
                                        aRowVector.add("" + aRowCounter);
                                        aOldRowCounter = aRowCounter;
                                       }
                                    else{
                                      aRowVector.add(aOldRowCounter + "." + aFragmentMatchCount);
                                      aRowCounter = aOldRowCounter;
                                        }

                                    /* Write New Row into Vector Object. */
                                    aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue)));

                                    // Intensities must be Double instances. The same raw value
                                    // feeds both the absolute intensity column and the relative
                                    // intensity column.
                                    intensityL = ((Double)aProfileIntensityList.get(i)).doubleValue();
                                    aRowVector.add(new Double(aDecimalFormat.format(intensityL)));
                                    aRowVector.add(new Double(aDecimalFormat.format(intensityL*multiplyerForIntensityL)));
                                    aRowVector.add(aFragmentName);
                                    aRowVector.add("" + s);
                                    aRowVector.add(new Boolean(false));
                                    /*
                                     *  parameter add to fragment information which is used in fragment graph generation.
                                     */
                                    aRowVector.add(new Integer(aFragmentsInfo.getFragmentNo()));

                                    // Retention and drift time columns are added only for profiles
                                    // that carry them, so every row of one table has the same
                                    // width.
                                    if(isRetentionDriftTimeAvailable){
                                        aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                                        aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                                    }

                                    /* Write new row in Data Vector. */
                                    aDataVector.add(aRowVector);

                                    aRowCounter  = aRowCounter + 1;
                                    aFragmentMatchCount = aFragmentMatchCount + 1;
                                    aTotalMatchCount = aTotalMatchCount + 1;

                                    /* Set flag to true. */
                                    if(!aIsAnyFragmentMatch)
                                        aIsAnyFragmentMatch = true;
                                    }
                                }
                            }
                        // A peak that matched no fragment still gets one row, with an empty name
                        // and charge and fragment number 0. This keeps every profile peak in the
                        // table, and the row has the same column layout as a matched row.
                        if(aFragmentMatchCount == 0){
                            aRowVector = new Vector();
                            aRowVector.add("" + aRowCounter);
                            aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue)));

                            intensityL = ((Double)aProfileIntensityList.get(i)).doubleValue();
                            aRowVector.add(new Double(aDecimalFormat.format(intensityL)));
                            aRowVector.add(new Double(aDecimalFormat.format(intensityL*multiplyerForIntensityL)));
                            aRowVector.add("");
                            aRowVector.add("");
                            aRowVector.add(new Boolean(false));
                            aRowVector.add(new Integer(0));

                            if(isRetentionDriftTimeAvailable){
                                aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                                aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                            }

                            /* Write new row in Data Vector. */
                            aDataVector.add(aRowVector);

                            aRowCounter  = aRowCounter + 1;
                        }

                    } //end of for loop for data vector formation

                    /* Create the annotation panel. */
                    itsMSMSAnnotationPanel = null;

                    /* create instance of MSMSAnnotationPanel with the top frame,
                     * lipidNo and the match flag
                     */
                    itsMSMSAnnotationPanel = new MSMSAnnotationPanel(itsTopFrame,aLipidNo,aIsAnyFragmentMatch);
                    /* set data vector to table model. */
                    itsMSMSAnnotationPanel.getTableModel().setModel(aDataVector);
                    /* set data vector to panel */
                    itsMSMSAnnotationPanel.setDataVector(aDataVector);

                    // A peak list search result with parent profile 0 puts the panel in tab 1 of
                    // the result pane. Every other case, including a null LC-MS node, builds a
                    // split pane in tab 2 of the main pane.
                    if(itsLCMSDataAnalysisTreeNode!=null && itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
                         itsPeakListSearchResultsTabbedPane.setComponentAt(1,itsMSMSAnnotationPanel);
                    } else{
                         msmsAnnotationSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                         msmsAnnotationSplitPane.setOneTouchExpandable(true);
                         msmsAnnotationSplitPane.setDividerSize(7);
                         // The divider position follows the current height of the project panel,
                         // so the filter panel starts near the bottom edge.
                         msmsAnnotationSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 137);
                         msmsAnnotationSplitPane.setTopComponent(itsMSMSAnnotationPanel);


                         msmsScoreFilterPanel = new MsmsScoreFilterInfoPanel();
                         // The score filter rows come from the same profile, the same lipid and
                         // the filter settings of the search parameters used above.
                         msmsScoreFilterPanel.getTableModel().setModel(itsTopFrame.getLipidManager().getLipidModule().
                                 getMsmsScoreFilterPanelRowVector(aProfileNumber, aLipidNo, aMSMSDataSearchParam.getFilterLipidsParameters()));

                         msmsAnnotationSplitPane.setBottomComponent(msmsScoreFilterPanel);

                         itsTabbedPane.setComponentAt(2,msmsAnnotationSplitPane);
                    }

                    /* Indicate search result */
                    ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS") + aTotalMatchCount);
                   // Returns true even when no fragment matched. Whether any fragment matched is
                   // passed to the panel instead.
                   return true;
            }
	}
}
