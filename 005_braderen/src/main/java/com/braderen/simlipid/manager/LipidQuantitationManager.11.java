package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateConcXCompMatrixReportParameters;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LipidQuantitationGenerateConcXCompReportDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JOptionPane;

public class LipidQuantitationManager extends AbstractManager implements Runnable {

	private TopFrame itsTopFrame;
	private LipidQuantitationModule itsLipidQuantitationModule;

	public void generateConcXCompositionMatrixReport() {
		int selectedNodeNoL = ((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
		List childProfileNoListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getsearchStatusForAllChild(selectedNodeNoL);
		// A sample with no searched child profiles has nothing to report, so the dialog is never
		// opened.
		if(childProfileNoListL.size() == 0) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULT_FOUND"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);	
			return;	
		} else {
			// The dialog receives whether correction and peak-list generation were done on every
			// child, presumably to decide which abundance options it offers.
			boolean isCorrectionPerformedOnAllScansL = itsLipidQuantitationModule.getCorrectionStatusForAllChildNodes(childProfileNoListL);
			boolean isPeaklistGeneratedOnAllScansL = itsLipidQuantitationModule.getPeaklistStatusForAllChildNodes(childProfileNoListL);
			LipidQuantitationGenerateConcXCompReportDlg lipidQuantitationGenerateConcXCompReportDlgL = new LipidQuantitationGenerateConcXCompReportDlg(itsTopFrame, isCorrectionPerformedOnAllScansL, isPeaklistGeneratedOnAllScansL);
			int selectedOptionL = lipidQuantitationGenerateConcXCompReportDlgL.showDlg();
			if(selectedOptionL == JOptionPane.OK_OPTION) {
				final GenerateConcXCompMatrixReportParameters generateConcXCompMatrixReportParamsL = lipidQuantitationGenerateConcXCompReportDlgL.getGenerateConcXCompMatrixReportParameters();
				final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), MenuBundle.getValue("GENERATING_MATRIX_REPORT"));				
				// The report is built off the event-dispatch thread so the progress dialog can
				// stay on screen; the worker disposes that dialog on every path that reaches an
				// export or the empty-result message.
				final Runnable threadL = new Runnable() {
					
					public void run() {
						boolean isFaCheckedL = generateConcXCompMatrixReportParamsL.isFAChecked();
						boolean isHgCheckedL = generateConcXCompMatrixReportParamsL.isHGChecked();
						boolean isOthersCheckedL = generateConcXCompMatrixReportParamsL.isOthersChecked();
						// The report treats the selection as "all fragment types" only when FA, HG
						// and Others are all checked; that flag decides both how profiles are
						// filtered below and how the module queries filter fragments.
						boolean isAllFragmentTypeSelected = (isFaCheckedL && isHgCheckedL && isOthersCheckedL);
						int selectedColOptionL = generateConcXCompMatrixReportParamsL.getLipidAbundance();
						// Option 1 means observed intensity and is passed as a flag; options 2 to
						// 7 pick a named intensity column. For option 1, or any value outside 2 to
						// 7, the column name stays empty.
						boolean isObservedIntensitySelectedL = (selectedColOptionL == 1);//1-for observed intensity
						String fragmentTypeL = "", columnNameL = "";
						// Builds a quoted, comma-separated list of the checked types, for example
						// 'FA', 'HG' when Others is unchecked. The separator is added only after
						// the first entry. If none is checked the string stays empty.
						if(isFaCheckedL)
							fragmentTypeL += "'"+MenuBundle.getValue("FA")+"'" ;
						if(isHgCheckedL) {
							if(fragmentTypeL.trim().length() !=0)
								fragmentTypeL += ", ";
							fragmentTypeL += "'"+ MenuBundle.getValue("HG") + "'" ;
						}
						if(isOthersCheckedL) {
							if(fragmentTypeL.trim().length() !=0)
								fragmentTypeL += ", ";
							fragmentTypeL += "'"+ MenuBundle.getValue("OTHERS") + "'" ;
						}
						if(selectedColOptionL == 2)
							columnNameL = "CORRECTED_INTENSITY";
						else if(selectedColOptionL == 3)
							columnNameL = "TOTAL_ABUNDANCE";
						else if(selectedColOptionL == 4)
							columnNameL = "NORMALIZED_INTENSITY";
						else if(selectedColOptionL == 5)
							columnNameL = "RELATIVE_QUANTITY";
						else if(selectedColOptionL == 6)
							columnNameL = "RELATIVE_INTENSITY";
						else if(selectedColOptionL == 7)
							columnNameL = "RELATIVE_TOTAL_ABUNDANCE";
						itsLipidQuantitationModule.getDistinctProfileNoForSample(selectedNodeNoL);
						String profileNoStringL = childProfileNoListL.toString();
						String fullScanStrL = MenuBundle.getValue("FULL_SCAN"), pisNlsStrL = MenuBundle.getValue("PIS_NLS");
						// List.toString gives "[a, b, c]"; stripping the first and last character
						// leaves "a, b, c", the comma-separated form passed to the module queries.
						// With an empty list this yields an empty string.
						profileNoStringL = profileNoStringL.substring(1, profileNoStringL.length()-1);
						ArrayList toBeRemovedProfileNoListL = new ArrayList();
						ArrayList polarityTargetMassListL = null;
						ArrayList<String> uniqueSubClassListL = null;
						// A LinkedHashMap keeps profiles in list order, so report columns follow
						// the child order. Each value holds polarity, target mass and scan-type
						// label, in that order.
						HashMap<String, ArrayList> profileNoPolarityTargetMassListsMapL = new LinkedHashMap<String, ArrayList>(); 
						int totalChildCountL = childProfileNoListL.size(), detailedInfoWhenFullScanSelectedL = 3;
						LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = null;
						LinkedHashMap<Integer, LipidQuantitationSearchParameters> profileNoSearchParamsObjectMapL = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParamList(profileNoStringL);							
						if(!isAllFragmentTypeSelected) {
							for(int j = 0; j <totalChildCountL; j++) {
								int profileNoL = (Integer) childProfileNoListL.get(j);
								lipidQuantitationLipidSearchParametersL = profileNoSearchParamsObjectMapL.get(profileNoL);
								// When only some fragment types are chosen, a profile searched
								// without a fragment selection has nothing to match and is
								// excluded. Every profile in the list must have an entry in the
								// parameter map, or this line throws.
								if(lipidQuantitationLipidSearchParametersL.getSelectedFragmentsList() == null) {
									toBeRemovedProfileNoListL.add(profileNoL);									
								} else {
									polarityTargetMassListL = new ArrayList();
									polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getPolarity());
									polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getTargetMass());
									lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();								
									// In the partial fragment-type branch every kept profile is
									// labelled with the PIS/NLS string, whatever its detailed-info
									// status; only the all-types branch distinguishes full scan.
									polarityTargetMassListL.add(MenuBundle.getValue("PIS_NLS"));
									profileNoPolarityTargetMassListsMapL.put(profileNoL+"", polarityTargetMassListL);
								}								
							}							
							if(toBeRemovedProfileNoListL.size() > 0) {
								// Profiles whose search parameters have no selected fragments are
								// dropped from both the list and the comma-separated string, so
								// the subclass query and the matrix data query see the same
								// profiles. The per-profile map already skipped them in the loop
								// above.
								childProfileNoListL.removeAll(toBeRemovedProfileNoListL);
								profileNoStringL = childProfileNoListL.toString();
								profileNoStringL = profileNoStringL.substring(1, profileNoStringL.length()-1);
							}						
						} else {
							for(int j = 0; j <totalChildCountL; j++) {
								int profileNoL = (Integer) childProfileNoListL.get(j);
								lipidQuantitationLipidSearchParametersL = profileNoSearchParamsObjectMapL.get(profileNoL);
								polarityTargetMassListL = new ArrayList();
								polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getPolarity());
							    polarityTargetMassListL.add(lipidQuantitationLipidSearchParametersL.getTargetMass());
							    int scanTypeL = lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();
							    // A detailed-info status of 3 marks a full scan; any other value
							    // is labelled PIS/NLS in the report header.
							    if(scanTypeL == detailedInfoWhenFullScanSelectedL)
							    	polarityTargetMassListL.add(fullScanStrL);
							    else
							    	polarityTargetMassListL.add(pisNlsStrL);							    
							    profileNoPolarityTargetMassListsMapL.put(profileNoL+"", polarityTargetMassListL);
							}
						}
						uniqueSubClassListL = itsLipidQuantitationModule.getDistinctSubClassNameList(profileNoStringL, isAllFragmentTypeSelected, fragmentTypeL, isObservedIntensitySelectedL);
						ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapListL = itsLipidQuantitationModule.getDataToGenerateMatrixReport(childProfileNoListL, columnNameL, isAllFragmentTypeSelected, fragmentTypeL, isObservedIntensitySelectedL);						
						// An empty result closes the progress dialog before the message, so the
						// user is not left with a modal progress window. The later branches
						// dispose it after export for the same reason.
						if(fragStringSubClassAbundanceSumMapListL.size() == 0) {
							slProgressBarDlgL.dispose();
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULT_FOUND_SELECTED_FRAGMENT_TYPE"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);	
							return;
						}							
						if(generateConcXCompMatrixReportParamsL.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
							boolean isPercentCompositionSelectedL = generateConcXCompMatrixReportParamsL.isPercentCompositionSelected();
							String pathL = itsTopFrame.getExportManager().generateConcXCompositionMatrixReportInCsv(fragStringSubClassAbundanceSumMapListL, profileNoPolarityTargetMassListsMapL, uniqueSubClassListL, generateConcXCompMatrixReportParamsL.getFilePath(), isPercentCompositionSelectedL);
							slProgressBarDlgL.dispose();
							// An empty path from the export manager means nothing was written, so
							// no success message is shown and no file is opened.
							if(pathL.isEmpty() == false) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								try {
									// The percent-composition CSV is opened with the desktop's
									// default application; the plain CSV goes through the site
									// launcher.
									if(isPercentCompositionSelectedL) 
										Desktop.getDesktop().open(new File(pathL));
									else
										SiteLauncher.displaySite(pathL);
								} catch (IOException ioException) {
									ioException.printStackTrace();
								}
							}							
						} else { //for xls type
							// Without a heat map both lists are passed to the XLS export empty.
							ArrayList<ArrayList<Double>> allPArtitionsToFromRangeListsListL = new ArrayList<ArrayList<Double>>();
							ArrayList<Color> allPartitionsClorsListL = new ArrayList<Color>();
							// Each heat-map partition contributes a [from, to] pair and one colour
							// at the same index, so the two lists stay aligned. Partition 1 is
							// always added; partitions 2 to 8 are added in order only while the
							// chosen count reaches them. A count of 3 gives three ranges and
							// colours 1 to 3; counts above 8 still stop at eight.
							if(generateConcXCompMatrixReportParamsL.isHeatMapSelected()) {
								int noOfPartitionL = generateConcXCompMatrixReportParamsL.getNoOfPartition();
								int integer2 = 2, integer3 = 3, integer4 = 4, integer5 = 5, integer6 = 6, integer7 = 7, integer8 = 8;
								ArrayList<Double> toAndFromValueListL = new ArrayList<Double>();
								toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition1FromValue());
								toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition1ToValue());
								allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
								allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor1());
								if(noOfPartitionL >= integer2) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition2FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition2ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor2());
								}
								if(noOfPartitionL >= integer3) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition3FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition3ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor3());
								}
								if(noOfPartitionL >= integer4) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition4FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition4ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor4());
								}
								if(noOfPartitionL >= integer5) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition5FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition5ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor5());
								}
								if(noOfPartitionL >= integer6) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition6FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition6ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor6());
								}
								if(noOfPartitionL >= integer7) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition7FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition7ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor7());
								}
								if(noOfPartitionL >= integer8) {
									toAndFromValueListL = new ArrayList<Double>();
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition8FromValue());
									toAndFromValueListL.add(generateConcXCompMatrixReportParamsL.getPartition8ToValue());
									allPArtitionsToFromRangeListsListL.add(toAndFromValueListL);
									allPartitionsClorsListL.add(generateConcXCompMatrixReportParamsL.getColor8());
								}
							}							
							String pathL = itsTopFrame.getExportManager().generateConcXCompositionMatrixReportInXls(fragStringSubClassAbundanceSumMapListL, profileNoPolarityTargetMassListsMapL, uniqueSubClassListL, generateConcXCompMatrixReportParamsL.getFilePath(), generateConcXCompMatrixReportParamsL.isPercentCompositionSelected(), allPArtitionsToFromRangeListsListL, allPartitionsClorsListL);
							slProgressBarDlgL.dispose();
							if(pathL.isEmpty() == false) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								try {
									SiteLauncher.displaySite(pathL);
								} catch (IOException ioException) {
									ioException.printStackTrace();
								}
							}							
							allPArtitionsToFromRangeListsListL = null;
							allPartitionsClorsListL = null;
						}
						profileNoSearchParamsObjectMapL = null;
						polarityTargetMassListL = null;
						lipidQuantitationLipidSearchParametersL = null;
						toBeRemovedProfileNoListL = null;
						profileNoPolarityTargetMassListsMapL = null;
						uniqueSubClassListL = null;
						fragStringSubClassAbundanceSumMapListL = null;					
					}					
				};
				Thread generatingReportThreadL = new Thread(threadL);
				generatingReportThreadL.start();
				// The dialog is shown after the worker starts; if it is modal this call blocks
				// until the worker disposes it.
				slProgressBarDlgL.showSLProgressBarDlg();
				slProgressBarDlgL.disableStopOrCloseButton();
			}			
		}				
	}
	
}
