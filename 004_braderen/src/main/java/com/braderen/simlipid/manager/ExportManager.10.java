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
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.FileWriterUtil;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.Comparator;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	/**
	 * Inner Class to display the progress bar while exporting the Overview Peaklist List
	 */
	private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {

		PeakListDetails itsPeakList = null;
		SLProgressBarDlg itsSLProgressBarDlg;
		int itsLCMSOrPCADataAnalysisNodeNo;
		String itsFilePath;

		public ExportPeaklistandPCAPeaklistPrgBarClass(
				final int theLCMSOrPCADataAnalysisNodeNo,
				final String theFilePath, final SLProgressBarDlg theSLProgressBarDlg) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsLCMSOrPCADataAnalysisNodeNo = theLCMSOrPCADataAnalysisNodeNo;
			itsFilePath = theFilePath;
		}

		@Override
		public void run() {

			// The peak list is only resolved when an LCMS data analysis node is selected;
			// otherwise itsPeakList stays null and the later getNumberOfRows call throws before
			// any output is written.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				final int aParentPeakListID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getPeakListForProfileID(itsLCMSOrPCADataAnalysisNodeNo);
				itsPeakList = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			}
			// "PeakListType" selects the summary layout (row-level CID, adduct, p-value, fold
			// change plus intensity and normalized response per file); any other value writes ten
			// detail columns per file and no row-level extras.
			String aParentPeaklistType = "";
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getParentTypeForProfileNo(
								itsPeakList.getName());
			}

			int aRowCount = itsPeakList.getNumberOfRows();
			String[][] aData2DArray = new String[aRowCount + 2][];
			String aTabSeparator = new String("\t");
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");
			BufferedWriter aFileWriter = null;
			try {

				String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;
				File aOutputFile = new File(itsFilePath);

				aFileWriter = new BufferedWriter(new FileWriter(aOutputFile));

				aFileWriter.write("Retention Time " + aTabSeparator);
				aFileWriter.write("m/z" + aTabSeparator);
				if (aParentPeaklistType.equals("PeakListType")) {

					aFileWriter.write("CID" + aTabSeparator);
					aFileWriter.write("Charge State " + aTabSeparator);
					aFileWriter.write("Adduct" + aTabSeparator);
					aFileWriter.write("Isotope Label " + aTabSeparator);
					aFileWriter.write("No. of Hits " + aTabSeparator);
					aFileWriter.write("No. of MS/MS " + aTabSeparator);
					aFileWriter.write("P-Value " + aTabSeparator);
					aFileWriter.write("Max. Fold Change " + aTabSeparator);
				}
				LcmsRawData[] aRawDataFile = itsPeakList.getRawDataFiles();

				// The header row writes one file-name cell followed by filler cells per raw file,
				// so each file name sits above the first of that file's data columns: two columns
				// for "PeakListType", ten otherwise.
				for (int j = 0; j < aRawDataFile.length; j++) {
					if (aRawDataFile[j].getDataFileName().contains(",")) {
						aRawDataFile[j].getDataFileName();
						StringBuffer aTempBuffer = new StringBuffer(
								aRawDataFile[j].getDataFileName());
						// Only the first comma is removed; a name holding two or more commas keeps
						// the rest.
						aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));
						aFileWriter.write(aTempBuffer.toString() + aTabSeparator);
					} else {
						aFileWriter.write(aRawDataFile[j].getDataFileName()
								+ aTabSeparator);
					}
					if (aParentPeaklistType.equals("PeakListType")) {

						aFileWriter.write(" " + aTabSeparator);
					} else {

						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
					}
				}
				aFileWriter.newLine();

				// Second header row: blank cells under the row-level columns (two, plus eight more
				// for "PeakListType") so the per-file labels line up under their file names.
				aFileWriter.write("" + aTabSeparator);
				aFileWriter.write("" + aTabSeparator);

				if (aParentPeaklistType.equals("PeakListType")) {
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
				}
				for (int j = 0; j < aRawDataFile.length; j++) {

					if (aParentPeaklistType.equals("PeakListType")) {
						aFileWriter.write("Intensity " + aTabSeparator);
						aFileWriter.write("Normalization Response "
								+ aTabSeparator);

					} else {
						aFileWriter.write("CID " + aTabSeparator);
						aFileWriter.write("Observed Retention Time "
								+ aTabSeparator);
						aFileWriter.write("Observed m/z" + aTabSeparator);
						aFileWriter.write("Intensity " + aTabSeparator);

						aFileWriter.write("Area " + aTabSeparator);
						aFileWriter.write("Charge State " + aTabSeparator);
						aFileWriter.write("Adduct" + aTabSeparator);
						aFileWriter.write("Isotope Label " + aTabSeparator);
						aFileWriter.write("No. of Hits " + aTabSeparator);
						aFileWriter.write("No. of MS/MS " + aTabSeparator);

					}
				}
				aFileWriter.newLine();

				PeakListRowDetails peakListRow;
				for (int i = 0; i < aRowCount; i++) {
					peakListRow = itsPeakList.getRow(i);

					// Every data cell ends with a space before the tab, so numeric cells are read
					// back as text with a trailing blank unless trimmed.
					aFileWriter.write(
							aDecimalFormat.format(peakListRow.getCorrectedRt())
									+ " " + aTabSeparator);

					aFileWriter.write(aDecimalFormat.format(peakListRow
							.getMzCorrespondsToMaximumIntensity())
							+ " " + aTabSeparator);
					if (aParentPeaklistType.equals("PeakListType")) {
						aFileWriter.write(aDecimalFormat.format(peakListRow
								.getCidValue())
								+ " " + aTabSeparator);
						aFileWriter.write(peakListRow
								.getChargeStateCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);

						if (peakListRow.getAdductCorrespondsToMaxIntensity() != null) {
							aFileWriter
									.write(peakListRow
											.getAdductCorrespondsToMaxIntensity()
											.getName()
											+ " " + aTabSeparator);
						} else {
							aFileWriter.write(" " + aTabSeparator);
						}

						aFileWriter.write(peakListRow
								.getIsotopeLabelCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);
						aFileWriter.write(peakListRow
								.getNoOfHitsCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);
						aFileWriter.write(peakListRow
								.getNoOfMsmsCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);
						// Non-positive p-values are treated as absent and written as a blank cell.
						if (peakListRow.getPvalue() > 0) {
							aFileWriter.write(peakListRow.getPvalue() + " "
									+ aTabSeparator);
						} else {
							aFileWriter.write(" " + aTabSeparator);
						}
						// The fold change is held as a string and reformatted to one or two
						// decimals, e.g. "2.345" becomes "2.35"; a non-numeric string throws
						// NumberFormatException, which the generic catch only prints, leaving the
						// dialog unfinished and the file open.
						if (peakListRow
								.getMaxFoldChangeCorrespondsToMaxIntensity() != null) {
							aFileWriter.write(aTwoDecimalFormat.format(Double
									.parseDouble(peakListRow
											.getMaxFoldChangeCorrespondsToMaxIntensity()))
									+ " " + aTabSeparator);
						} else {
							// A missing fold change is written as "NA" without the trailing space
							// used elsewhere.
							aFileWriter.write("NA" + aTabSeparator);
						}
					}
					for (int j = 0; j < aRawDataFile.length; j++) {
						LcmsChromatographicPeak aChromatographicPeak = peakListRow
								.getPeak(aRawDataFile[j]);
						if (aChromatographicPeak != null) {
							if (aParentPeaklistType.equals("PeakListType")) {

								aFileWriter.write(aChromatographicPeak
										.getHeight()
										+ " " + aTabSeparator);
								if (aChromatographicPeak
										.getLcmsNormalizationResultInfo() != null) {
									aFileWriter
											.write(aChromatographicPeak
													.getLcmsNormalizationResultInfo()
													.getNormalizedResponse()
													+ " " + aTabSeparator);
								} else {
									aFileWriter.write(" " + aTabSeparator);
								}
							} else {
								aFileWriter.write(aChromatographicPeak
										.getCidValue()
										+ " " + aTabSeparator);

								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak.getRt())
										+ " " + aTabSeparator);
								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak.getMz())
										+ " " + aTabSeparator);

								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak
												.getHeight())
										+ " " + aTabSeparator);

								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak.getArea())
										+ " " + aTabSeparator);

								aFileWriter.write(aChromatographicPeak
										.getCharge()
										+ " " + aTabSeparator);

								if (aChromatographicPeak.getLcmsPeakIdentity() != null) {
									aFileWriter.write(aChromatographicPeak
											.getLcmsPeakIdentity().getName()
											+ " " + aTabSeparator);
								} else {
									aFileWriter.write(" " + aTabSeparator);
								}
								aFileWriter.write(aChromatographicPeak
										.getIsotopeLevel()
										+ " " + aTabSeparator);
								aFileWriter.write(aChromatographicPeak
										.getNoOfHits()
										+ " " + aTabSeparator);
								aFileWriter.write(aChromatographicPeak
										.getMatchedMsmsDataFileCount()
										+ " " + aTabSeparator);
							}
						} else {
							// A raw file with no peak in this row still gets empty cells, keeping
							// later files' columns aligned: two tabs for "PeakListType", ten
							// otherwise, matching the header widths.
							if (aParentPeaklistType.equals("PeakListType")) {
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
							} else {
								aFileWriter.write(aTabSeparator);

								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);

								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);

							}
						}
					}
					aFileWriter.newLine();
				}

				// The writer is closed only on the success path; on any exception it stays open.
				aFileWriter.flush();
				aFileWriter.close();

				// The progress dialog is switched to a finished state before the confirmation, and
				// is closed straight away only when its check box is selected.
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle
						.getValue("CLOSE"));
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				}

				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("REPORT_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				// The exported file is opened with the system handler after the user dismisses the
				// confirmation.
				SiteLauncher.displaySite(aOutputFile.getAbsolutePath());

			} catch (FileNotFoundException theEx) {
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle
						.getValue("CLOSE"));
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}

		}
	}

	/**
	 * Private class to sort the report profile objects based on the prioritized
	 * sorted by and then by column info
	 */
	private class ProfileComparator implements Comparator {

		private String itsSortBy = "";
		private String itsThenBy = "";
		private String itsOrder = "";

		private boolean isPrecursorMzSortByOption = false;
		private boolean isPrecursorIntensitySortByOption = false;
		private boolean isRetentionTimeSortByOption = false;
		private boolean isAscendingOrder = false;

		private boolean isPrecursorMzThenByOption = false;
		private boolean isPrecursorIntensityThenByOption = false;
		private boolean isRetentionTimeThenByOption = false;
		private boolean isFurtherSortingPossible = false;

		/**
		 * Options are matched case-insensitively against localized menu labels; a label matching
		 * none of them leaves that key unset, and an unset primary key makes every comparison
		 * start at zero.
		 */
		public ProfileComparator(final String theSortBy,
				final String theThanBy, final String theOrder) {
			this.itsSortBy = theSortBy;
			this.itsThenBy = theThanBy;
			this.itsOrder = theOrder;

			if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzSortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle
					.getValue("INTENSITY"))) {
				isPrecursorIntensitySortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle
					.getValue("RETENTION_TIME"))) {
				isRetentionTimeSortByOption = true;
			}

			if (itsThenBy.equalsIgnoreCase(MenuBundle
					.getValue("M_BY_Z"))) {
				isPrecursorMzThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle
					.getValue("INTENSITY"))) {
				isPrecursorIntensityThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle
					.getValue("RETENTION_TIME"))) {
				isRetentionTimeThenByOption = true;
			}

			// The secondary key is used only when it differs from the primary one and is not the
			// "select any" placeholder. This test is case-sensitive, unlike the matching above.
			if (!itsSortBy.equals(itsThenBy)
					&& !itsThenBy.equalsIgnoreCase(MenuBundle
							.getValue("SELECT_ANY"))) {
				isFurtherSortingPossible = true;
			}

			if (this.itsOrder
					.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				isAscendingOrder = true;
			}
		}

		@Override
		public int compare(Object theObj1, Object theObj2) {
			int aCompare = 0;
			GenerateReportProfileData aProfile1 = (GenerateReportProfileData) theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData) theObj2;

			// SortBy Option
			if (isPrecursorMzSortByOption) {
				// Descending order is produced by swapping the operands rather than negating the
				// result.
				if (isAscendingOrder) {
					aCompare = Double.valueOf(aProfile1.getPrecursorMByZ())
							.compareTo(
									Double.valueOf(aProfile2.getPrecursorMByZ()));
				} else {
					aCompare = Double.valueOf(aProfile2.getPrecursorMByZ())
							.compareTo(
									Double.valueOf(aProfile1.getPrecursorMByZ()));
				}
			} else if (isPrecursorIntensitySortByOption) {
				// Intensities are compared as Float, so values that differ only beyond float
				// precision compare equal.
				if (isAscendingOrder) {
					aCompare = Float
							.valueOf(aProfile1.getPrecursorIntensity())
							.compareTo(
									Float.valueOf(aProfile2
											.getPrecursorIntensity()));
				} else {
					aCompare = Float.valueOf(aProfile2.getPrecursorIntensity())
							.compareTo(
									Float.valueOf(aProfile1
											.getPrecursorIntensity()));

				}
			} else if (isRetentionTimeSortByOption) {
				if (isAscendingOrder) {
					aCompare = new Double(aProfile1.getRetentionTime())
							.compareTo(new Double(aProfile2.getRetentionTime()));
				} else {
					aCompare = new Double(aProfile2.getRetentionTime())
							.compareTo(new Double(aProfile1.getRetentionTime()));
				}
			}

			// ThenBy Option
			if (aCompare == 0 && isFurtherSortingPossible) {
				if (isPrecursorMzThenByOption) {
					if (isAscendingOrder) {
						aCompare = Double
								.valueOf(aProfile1.getPrecursorMByZ())
								.compareTo(
										Double.valueOf(aProfile2
												.getPrecursorMByZ()));
					} else {
						aCompare = Double
								.valueOf(aProfile2.getPrecursorMByZ())
								.compareTo(
										Double.valueOf(aProfile1
												.getPrecursorMByZ()));
					}
				} else if (isPrecursorIntensityThenByOption) {
					if (isAscendingOrder) {
						aCompare = Float.valueOf(
								aProfile1.getPrecursorIntensity()).compareTo(
								Float.valueOf((aProfile2
										.getPrecursorIntensity())));
					} else {
						aCompare = Float.valueOf(
								(aProfile2.getPrecursorIntensity())).compareTo(
								Float.valueOf(aProfile1
										.getPrecursorIntensity()));

					}
				} else if (isRetentionTimeThenByOption) {
					if (isAscendingOrder) {
						aCompare = new Double(aProfile1.getRetentionTime())
								.compareTo(new Double(aProfile2
										.getRetentionTime()));
					} else {
						aCompare = new Double(aProfile2.getRetentionTime())
								.compareTo(new Double(aProfile1
										.getRetentionTime()));
					}
				}
			}
			return aCompare;
		}
	}

}
