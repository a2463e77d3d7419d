package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.FileWriterUtil;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {
	
	private TopFrame topFrame;
	
	// Inner classes

	// Writes the selected peak list to a text or CSV report, then opens the report.
	private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable{
		
		PeakListDetails peakList = null;
		SLProgressBarDlg slProgressBarDlg;
		int lcmsOrPcaDataAnalysisNodeNo;
		String filePath;
		String profileType = "ProfileType";
		
		@Override
		public void run() {
			
			// peakList is only loaded when the selected tree node is an LCMS data-analysis node.
			// For any other selection it stays null, and getNumberOfRows below then throws. That
			// error is caught by the generic handler and only printed.
			if (topFrame
					.getProjectGUIPanel()
					.getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

				int parentPeakListId = topFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getPeakListForProfileID(lcmsOrPcaDataAnalysisNodeNo);
				peakList = topFrame
						.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(
								parentPeakListId);

			}
			int peakDetectionType = 0;
			String parentPeaklistType = "";
			// parentPeaklistType stays "" for any other node, so none of the type-specific columns
			// are added. peakDetectionType is only read for profile-type peak lists.
			if (topFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

				parentPeaklistType = topFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getParentTypeForProfileNo(peakList.getName());
				if (parentPeaklistType.equals(profileType)) {
					peakDetectionType = topFrame.getPeakDetectionType(lcmsOrPcaDataAnalysisNodeNo);
				}
			}
			int rowCount = peakList.getNumberOfRows();

			// This array is allocated but never filled or read.
			String[][] data2dArray = new String[rowCount + 2][];

			String tabSeparator = new String("\t");

			// The value is written with at least one and at most four decimals, for example 12.3
			// gives "12.3" and 12.345678 gives "12.3457".
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			// The value is written with one or two decimals, for example 2.0 gives "2.0" and 1.456
			// gives "1.46".
			DecimalFormat twoDecimalFormat = new DecimalFormat("0.0#");

			try {

				// currentDir is never used. The report always goes to filePath.
				String currentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

				File outputFile = new File(filePath);

				List<String> firstRowHeadersName = new ArrayList<String>();

				ReportWriter reportWriterObj = null;

				// Writer type 1 for text output, 2 for CSV output
				if (filePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {

					reportWriterObj = ReportWriterFactory.getWriter(
							1, filePath);
				} else {

					reportWriterObj = ReportWriterFactory.getWriter(
							2, filePath);
				}
				reportWriterObj.write("Retention Time" + " " + tabSeparator);
				
				firstRowHeadersName.add("Retention Time" + " " + tabSeparator);

				// A profile-type list gets one extra column between Retention Time and m/z.
				// Detection type 2 labels it as the quadrupole position bin, and any other type
				// labels it as drift time.
				if (parentPeaklistType.equals(profileType)) {
					// Detection type 2 reports the Waters SONAR quadrupole bin instead of drift time
					if(peakDetectionType == 2){
						reportWriterObj.write((MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) + tabSeparator);
						firstRowHeadersName.add((MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) + tabSeparator);
					}
					else{					
						reportWriterObj.write((MenuBundle.getValue("DRIFT_TIME")) + tabSeparator);
						firstRowHeadersName.add((MenuBundle.getValue("DRIFT_TIME")) + tabSeparator);
					}
				}
				reportWriterObj.write("m/z" + tabSeparator);

				firstRowHeadersName.add("m/z" + tabSeparator);

				if (parentPeaklistType.equals("PeakListType")) {

					reportWriterObj.write("CID" + tabSeparator);
					reportWriterObj.write("Charge State" + " " + tabSeparator);
					reportWriterObj.write("Adduct" + tabSeparator);
					reportWriterObj.write("Isotope Label" + " " + tabSeparator);
					reportWriterObj.write("No. of Hits" + " " + tabSeparator);
					reportWriterObj.write("No. of MS/MS" + " " + tabSeparator);
					reportWriterObj.write("P-Value" + " " + tabSeparator);
					reportWriterObj.write("Max. Fold Change" + " "
							+ tabSeparator);

					firstRowHeadersName.add("CID" + tabSeparator);
					firstRowHeadersName.add("Charge State" + " " + tabSeparator);
					firstRowHeadersName.add("Adduct" + tabSeparator);
					firstRowHeadersName.add("Isotope Label" + " " + tabSeparator);
					firstRowHeadersName.add("No. of Hits" + " " + tabSeparator);
					firstRowHeadersName.add("No. of MS/MS" + " " + tabSeparator);
					firstRowHeadersName.add("P-Value" + " " + tabSeparator);
					firstRowHeadersName.add("Max. Fold Change" + " "
							+ tabSeparator);

				}

				LcmsRawData[] rawDataFile;

				rawDataFile = peakList.getRawDataFiles();

				// Row one names each raw file and then pads the rest of its block, so each file
				// keeps as many columns as it gets in row two and in the data rows.
				for (int j = 0; j < rawDataFile.length; j++) {
					// Only the first comma in a file name is removed before the name goes into a
					// header cell. A name with two commas still contains one.
					if (rawDataFile[j].getDataFileName().contains(",")) {
						rawDataFile[j].getDataFileName();
						StringBuffer tempBuffer = new StringBuffer(rawDataFile[j].getDataFileName());
						tempBuffer.deleteCharAt(tempBuffer.indexOf(","));
						reportWriterObj.write(tempBuffer.toString()+ tabSeparator);
						firstRowHeadersName.add(tempBuffer.toString()+ tabSeparator);

					} else {
						reportWriterObj.write(rawDataFile[j].getDataFileName()+ tabSeparator);
						firstRowHeadersName.add(rawDataFile[j].getDataFileName()+ tabSeparator);
					}

					// A peak-list block is two columns wide (intensity and normalization
					// response), so one filler follows the name. Any other block is ten columns
					// wide, so nine fillers follow it.
					if (parentPeaklistType.equals("PeakListType")) {
						reportWriterObj.write(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
					} else {

						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						reportWriterObj.write(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);
						firstRowHeadersName.add(" " + tabSeparator);

					}
				}

				// Row two holds blank cells under Retention Time, under the drift or bin column
				// when there is one, under m/z and under the eight summary columns. Each raw-file
				// block then gets its sub-column titles.
				List<String> secondRowHeadersName = new ArrayList<String>();

				reportWriterObj.newLine();

				reportWriterObj.write("" + tabSeparator);
				secondRowHeadersName.add("" + tabSeparator);

				if (parentPeaklistType.equals(profileType)) {
					reportWriterObj.write("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
				}

				reportWriterObj.write("" + tabSeparator);
				secondRowHeadersName.add("" + tabSeparator);

				if (parentPeaklistType.equals("PeakListType")) {
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);
					reportWriterObj.write("" + tabSeparator);

					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
					secondRowHeadersName.add("" + tabSeparator);
				}
				for (int j = 0; j < rawDataFile.length; j++) {
					if (parentPeaklistType.equals("PeakListType")) {
						reportWriterObj.write("Intensity" + " " + tabSeparator);
						reportWriterObj.write("Normalization Response" + " "
								+ tabSeparator);

						secondRowHeadersName.add("Intensity" + " "
								+ tabSeparator);
						secondRowHeadersName.add("Normalization Response" + " "
								+ tabSeparator);
					} else {
						reportWriterObj.write("CID" + " " + tabSeparator);
						reportWriterObj.write("Observed Retention Time" + " "
								+ tabSeparator);
						reportWriterObj.write("Observed m/z" + tabSeparator);
						reportWriterObj.write("Intensity" + " " + tabSeparator);
						reportWriterObj.write("Area" + " " + tabSeparator);
						reportWriterObj.write("Charge State" + " "
								+ tabSeparator);
						reportWriterObj.write("Adduct" + tabSeparator);
						reportWriterObj.write("Isotope Label" + " "
								+ tabSeparator);
						reportWriterObj.write("No. of Hits" + " "
								+ tabSeparator);
						reportWriterObj.write("No. of MS/MS" + " "
								+ tabSeparator);

						secondRowHeadersName.add("CID" + " " + tabSeparator);
						secondRowHeadersName
								.add("Observed Retention Time" + " "
										+ tabSeparator);
						secondRowHeadersName.add("Observed m/z" + tabSeparator);
						secondRowHeadersName.add("Intensity" + " "
								+ tabSeparator);
						secondRowHeadersName.add("Area" + " " + tabSeparator);
						secondRowHeadersName.add("Charge State" + " "
								+ tabSeparator);
						secondRowHeadersName.add("Adduct" + tabSeparator);
						secondRowHeadersName.add("Isotope Label" + " "
								+ tabSeparator);
						secondRowHeadersName.add("No. of Hits" + " "
								+ tabSeparator);
						secondRowHeadersName.add("No. of MS/MS" + " "
								+ tabSeparator);
					}

				}

				// The header texts are kept separately in the same order they were written, so the
				// writer can rebuild the two header rows. Any change to a write call above must be
				// mirrored in its add call.
				List<List<String>> headersNameList = new ArrayList<List<String>>();

				headersNameList.add(firstRowHeadersName);
				headersNameList.add(secondRowHeadersName);

				reportWriterObj.setHeadersNameList(headersNameList);

				reportWriterObj.newLine();

				// Every data row has to keep the column order set by the two header rows. That
				// means Retention Time, then the optional drift or bin column, then m/z, then the
				// eight peak-list summary columns, then one block per raw file in the order
				// getRawDataFiles returned them.
				for (int i = 0; i < rowCount; i++) {
					PeakListRowDetails peakListRow = peakList.getRow(i);

					reportWriterObj.write(decimalFormat.format(peakListRow
							.getCorrectedRt()) + " " + tabSeparator);
					if (parentPeaklistType.equals(profileType)) {
						// Under detection type 2 the averaged value is a bin number, so it is
						// written without decimals. Otherwise it is written as a drift time with 1
						// to 4 decimals.
						if(peakDetectionType == 2){
							reportWriterObj.write(Utility.formatNumberToRemoveDecimal(peakListRow
								.getAverageDriftTime()).toString() + tabSeparator);
						}
						else{
							reportWriterObj.write(decimalFormat.format(peakListRow
							.getAverageDriftTime()) + tabSeparator);
						}

					}

					reportWriterObj.write(decimalFormat.format(peakListRow
							.getMzCorrespondsToMaximumIntensity()) + " "
							+ tabSeparator);

					if (parentPeaklistType.equals("PeakListType")) {

						reportWriterObj.write(peakListRow.getCidValue() + " "
								+ tabSeparator);
						reportWriterObj.write(peakListRow
								.getChargeStateCorrespondsToMaxIntensity()
								+ " " + tabSeparator);
						if (peakListRow.getAdductCorrespondsToMaxIntensity() != null) {
							reportWriterObj.write(peakListRow
									.getAdductCorrespondsToMaxIntensity()
									.getName()
									+ " " + tabSeparator);
						} else {
							reportWriterObj.write(" " + tabSeparator);
						}
						reportWriterObj.write(peakListRow
								.getIsotopeLabelCorrespondsToMaxIntensity()
								+ " " + tabSeparator);
						reportWriterObj.write(peakListRow
								.getNoOfHitsCorrespondsToMaxIntensity() + " "
								+ tabSeparator);
						reportWriterObj.write(peakListRow
								.getNoOfMsmsCorrespondsToMaxIntensity() + " "
								+ tabSeparator);

						// A p-value of zero or below is treated as absent and left blank.
						if (peakListRow.getPvalue() > 0) {
							reportWriterObj.write(peakListRow.getPvalue() + " "
									+ tabSeparator);
						} else {
							reportWriterObj.write(" " + tabSeparator);
						}
						// The fold change is stored as text. A non-numeric value makes parseDouble
						// throw, which aborts the export through the generic handler.
						if (peakListRow
								.getMaxFoldChangeCorrespondsToMaxIntensity() != null) {
							reportWriterObj
									.write(twoDecimalFormat.format(Double
											.parseDouble(peakListRow
													.getMaxFoldChangeCorrespondsToMaxIntensity()))
											+ " " + tabSeparator);
						} else {
							reportWriterObj.write("NA" + tabSeparator);
						}

					}

					for (int j = 0; j < rawDataFile.length; j++) {
						LcmsChromatographicPeak chromatographicPeak = peakListRow
								.getPeak(rawDataFile[j]);

						if (chromatographicPeak != null) {

							if (parentPeaklistType.equals("PeakListType")) {

								reportWriterObj.write(chromatographicPeak
										.getHeight() + " " + tabSeparator);

								if (chromatographicPeak
										.getLcmsNormalizationResultInfo() != null) {
									reportWriterObj
											.write(chromatographicPeak
													.getLcmsNormalizationResultInfo()
													.getNormalizedResponse()
													+ " " + tabSeparator);
								} else {

									reportWriterObj.write(" " + tabSeparator);
								}

							} else {

								reportWriterObj.write(chromatographicPeak
										.getCidValue() + " " + tabSeparator);

								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getRt())
										+ " " + tabSeparator);
								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getMz())
										+ " " + tabSeparator);
								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getHeight())
										+ " " + tabSeparator);
								reportWriterObj.write(decimalFormat
										.format(chromatographicPeak.getArea())
										+ " " + tabSeparator);
								reportWriterObj.write(chromatographicPeak
										.getCharge() + " " + tabSeparator);

								if (chromatographicPeak.getLcmsPeakIdentity() != null) {
									reportWriterObj
											.write(chromatographicPeak
													.getLcmsPeakIdentity()
													.getName()
													+ " " + tabSeparator);
								} else {
									reportWriterObj.write(" " + tabSeparator);
								}
								reportWriterObj.write(chromatographicPeak
										.getIsotopeLevel()
										+ " "
										+ tabSeparator);
								reportWriterObj.write(chromatographicPeak
										.getNoOfHits()
										+ " "
										+ tabSeparator);
								reportWriterObj
										.write(chromatographicPeak
												.getMatchedMsmsDataFileCount()
												+ " " + tabSeparator);
							}
						} else {
							if (parentPeaklistType.equals("PeakListType")) {
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);

							} else {

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);

								reportWriterObj.write(tabSeparator);
								reportWriterObj.write(tabSeparator);
							}

						}

					}
					reportWriterObj.newLine();
				}

				// The writer is closed only on success. If an exception occurs it stays open, and
				// the progress dialog is never switched to its finished state.
				reportWriterObj.close();

				// Switching the progress bar to finite state ends its indeterminate animation. The
				// dialog is then closed automatically only if the user ticked its checkbox.
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(topFrame,
						MSGBundle.getValue("REPORT_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				// The finished report is opened with the system's default handler.
				SiteLauncher.displaySite(outputFile.getAbsolutePath());
			} catch (FileNotFoundException theEx) {
				slProgressBarDlg.setProgressBarFinite();
				slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (slProgressBarDlg.getIsCheckBoxSelected()) {
					slProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(topFrame,
						MSGBundle.getValue("FILE_IS_OPEN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
}
