package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.MSMSAnnotationPanel;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExportManager extends AbstractManager {

	private TopFrame topFrame;
	private LipidModule lipidModule;

	/**
	 * Writes an HTML report of the selected MS/MS annotation rows, with a
	 * header table, one row per selected fragment and a link to the fragment
	 * image when one exists.
	 */
	private void writeHTMLImageReportForMSMSAnnotation(File reportFile,
			final Vector dataVector,
			final String imgFilePath, final Map selRowMap) {
		// Both names stay empty unless a results row with a positive profile number is selected.
		String lcmsProfileName = "";
		String lcmsParentProfileName = "";

		String cellString = "";
		String labelString = "";
		String fileName;

		String infoTableString = "<html><body>";

		// Report file name without its extension plus "/", e.g. "report.html" gives "report/".
		// Image links are made relative to the report, so the report opens with its sibling
		// folder. This runs outside the try, so a name with no dot throws to the caller.
		String relativePath = reportFile.getName().substring(0,
				reportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))
				+ "/";

		if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
			final int profileNo = ((LCMSDataAnalysisTreeNode) topFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getProfileNumber();

			String parentName = "";
			String parentType = "";
			if (profileNo > 0) {
				parentName = ((MSProfileModule) topFrame.getProfileManager()
						.getProfileModule()).getParentName(profileNo);
			}

			if (parentName.length() > 0) {
				parentType = topFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getParentTypeForProfileNo(parentName);
			}
			// The hidden profile number column of the results model sits at index 12 under a
			// "ProfileType" parent and at 11 otherwise. Reading the wrong one breaks the Integer
			// cast below.
			int profileNoHiddenColumnNumber = 0;
			if (parentType.equals("ProfileType")) {
				profileNoHiddenColumnNumber = 12;
			} else {
				profileNoHiddenColumnNumber = 11;
			}

			final int selRow = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisSearchResultsPanel().getTable()
					.getSelectedRow();
			int selectedProfileNo = 0;
			int parentProfileNo = 0;
			// getSelectedRow returns -1 with no selection; the profile names then stay empty and
			// the header falls back to the input file form.
			if (selRow > -1) {
				selectedProfileNo = (Integer) TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisSearchResultsModel().getValueAt(
								selRow, profileNoHiddenColumnNumber);
			}
			if (selectedProfileNo > 0) {
				lcmsProfileName = ((MSProfileModule) topFrame
						.getProfileManager().getProfileModule())
						.getProfileName(selectedProfileNo);
				parentProfileNo = ((MSProfileModule) topFrame
						.getProfileManager().getProfileModule())
						.getParentProfileNo(selectedProfileNo);
				if (parentProfileNo > 0) {
					lcmsParentProfileName = ((MSProfileModule) topFrame
							.getProfileManager().getProfileModule())
							.getProfileName(parentProfileNo);
				}
			}
		}
		// Decides whether the retention and drift time columns appear. It is taken from the
		// profile tree node if one is set, otherwise from the scan panel's selected profile.
		boolean isRetentionDriftTimeAvailable = false;

		if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
			final List profileTypeInfoList = ((MSProfileModule) topFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME
							.getProfileTreeNode().getProfileNumber());
			// The extra retention and drift time columns are shown only when the type list starts
			// with 4 and its second entry equals the MSE file filter name.
			if (profileTypeInfoList.size() > 0
					&& (Integer) profileTypeInfoList.get(0) == 4) {
				if (profileTypeInfoList.get(1).equals(
						MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDriftTimeAvailable = true;
				}
			}
		} else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
			final List profileTypeInfoList = ((MSProfileModule) topFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME
							.getScanDataPanel().getSelectedProfileNo());
			if (profileTypeInfoList.size() > 0
					&& (Integer) profileTypeInfoList.get(0) == 4) {
				if (profileTypeInfoList.get(1).equals(
						MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDriftTimeAvailable = true;
				}
			}

		}

		if (!reportFile.exists()) {
			reportFile = new File(reportFile.toString());
		}

		// Same stem as relativePath but with the full path, e.g. "/out/report.html" gives
		// "/out/report". The folder is created before writing so it exists when the relative image
		// links are resolved.
		final String htmlFolderPath = reportFile.getPath().substring(0,
				reportFile.getPath().lastIndexOf('.'));
		try {
			final File htmlFolder = new File(htmlFolderPath);

			if (!htmlFolder.exists()) {
				htmlFolder.mkdirs();
			}

			final BufferedWriter bufferedWriter = new BufferedWriter(
					new FileWriter(reportFile));

			
			// Failures while building the table are caught here so the closing body tags are still
			// appended and whatever was built so far is still written.
			try {
				// With a null map the report is only an empty html body.
				if (selRowMap != null) {
					DefaultMutableTreeNode secParent;
					final DefaultMutableTreeNode selectedNode = topFrame
							.getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode();
					final DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode) selectedNode
							.getParent();

					secParent = (DefaultMutableTreeNode) selectedNodeParent
							.getParent();

					final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) selectedNode
							.getRoot();

					final Iterator selRowIterator = selRowMap.keySet()
							.iterator();

					Integer fragmentNo;
					String fragmentName;
					Vector rowDataVector;
					int selRowNo;

					final int retentionTimeHiddenColIndex = 8;
					final int driftTimeHiddenColIndex = 9;
					final int fragmentNameColIndex = 4;
					final int mzColIndex = 1;
					final int intensityColIndex = 2;
					final int relativeIntensityColIndex = 3;

					final MSMSAnnotationPanel msmsAnnotationPanel = TopFrame.ACTIVE_FRAME
							.getMSMSAnnotationPanel();

					final int totalFragment = selRowMap.size();
					float loopCounter = 0;

					final float pageLimit = 500;
					int counter = 0;

					// Number of 500-row pages, rounded up and at least one. For example 1200 rows
					// give 2.4, so 3 pages; 1000 rows give exactly 2; an empty map gives 1.
					final float loop = (float) totalFragment / pageLimit;

					int pageNo = 0;

					if (loop > Math.round(loop)) {
						loopCounter = Math.round(loop) + 1;
					} else {
						loopCounter = Math.round(loop);
					}

					if (loopCounter == 0) {
						loopCounter = loopCounter + 1;
					}

					// The first table holds only the title row; the second holds the file and
					// profile labels; the third holds the fragment rows.
					infoTableString = infoTableString
							+ "<table width='100.0%' align='Center' cellpadding='0.0'"
							+ " cellspacing='5.0'" + " border='0.0'>";
					cellString = "<tr>"
							+ "<th border='0.5' colspan='2'><div>"
							+ MenuBundle.getValue("SIMLIPID_RESULTS")
							+ "</div>"
							+ "</th></tr>";

					infoTableString += cellString;
					cellString = "";
					infoTableString += "</table>";

					infoTableString += "<table width='100.0%' align='Center' cellpadding= "
							+ "'0.0' cellspacing='10.0' border='0.0'>";

					// The selected node's grandparent is the root only when the node sits two
					// levels below it. Deeper nodes are treated as scans and their parent is shown
					// as the input file.
					if (secParent.equals(rootNode)) {
						if (selectedNode instanceof LCMSDataAnalysisTreeNode
								&& lcmsProfileName.length() > 0) {
							// The parent profile name is appended in brackets only when the
							// selected profile has a parent.
							if (lcmsParentProfileName.length() > 0) {
								labelString = MenuBundle.getValue("PROFILE_NAME")
										+ ": " + lcmsProfileName + " ("
										+ lcmsParentProfileName + ")";
							} else {
								labelString = MenuBundle.getValue("PROFILE_NAME")
										+ ": " + lcmsProfileName;
							}

							cellString = "<tr><th border='0.5' align='Left'><div>"
									+ MenuBundle.getValue("PEAKLIST_NAME") + ": "
									+ selectedNode + "</div>" + "<div> "
									+ labelString + " </div></th></tr>";
						} else {
							if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
								labelString = "";

								labelString = MenuBundle.getValue("SCAN_NO")
										+ ((MSProfileModule) topFrame
												.getProfileManager()
												.getProfileModule())
												.getProfileName(TopFrame.ACTIVE_FRAME
														.getScanDataPanel()
														.getSelectedProfileNo());
							}
							cellString = "<tr><th border='0.5' align='Left'><div>"
									+ MenuBundle.getValue("INPUT_FILE_NAME")
									+ selectedNode
									+ "</div>"
									+ "<div> "
									+ labelString + " </div></th></tr>";
						}
					} else {
						labelString = MenuBundle.getValue("SCAN_NO")
								+ selectedNode;

						cellString = "<tr><th border='0.5' align='Left'><div>"
								+ MenuBundle.getValue("INPUT_FILE_NAME")
								+ selectedNodeParent + "</div>"
								+ "<div> " + labelString
								+ " </div></th></tr>";
					}

					infoTableString += cellString + "</table>";
					cellString = "";
					labelString = "";

					infoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' "
							+ "border='1.0'>" + "<tr>";
					cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
							+ MenuBundle.getValue("M_BY_Z") + "</div></th>";

					if (isRetentionDriftTimeAvailable) {
						cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
								+ MenuBundle.getValue("RETENTION_TIME")
								+ "</div></th>";

						cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
								+ MenuBundle.getValue("DRIFT_TIME")
								+ "</div></th>";
					}

					cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
							+ MenuBundle.getValue("INTENSITY") + "</div></th>";
					cellString += "<th border='0.5' bgcolor='#00ffff' width='80'><div>"
							+ MenuBundle
									.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY")
							+ "</div></th>";
					cellString += "<th border='0.5' bgcolor='#00ffff' width='50'><div>"
							+ MenuBundle.getValue("FRAGMENT_NAME_COLUMN")
							+ "</div></th>";
					cellString += "<th border='0.5' bgcolor='#00ffff'><div>"
							+ MenuBundle.getValue("STRUCTURE")
							+ "</div></th></tr>";

					infoTableString += cellString;
					cellString = "";

					final String gpCategory = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
					final String glCategory = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
					LipidInfo lipidInfo;
					String categoryName;

					// Keys are table row indexes and values are fragment numbers; rows are written
					// in the map's iteration order, not table order.
					while (selRowIterator.hasNext()) {
						counter++;
						final Integer rowKey = (Integer) selRowIterator.next();
						fragmentNo = (Integer) selRowMap.get(rowKey);
						selRowNo = rowKey.intValue();
						cellString += "<tr><td border='0.5' valign='Baseline'><div>"
								+ msmsAnnotationPanel.getTable()
										.getValueAt(selRowNo, mzColIndex)
										.toString() + "</div></td>";
						// Header and row cells for retention and drift time are gated by the same
						// flag, so the column count of every row matches the header.
						if (isRetentionDriftTimeAvailable) {
							rowDataVector = (Vector) dataVector.get(selRowNo);

							// A zero retention or drift time is written as an empty cell, not "0".
							// The value is parsed from its string form, so a non-numeric entry
							// throws and ends the rows at this point.
							if (new Double(rowDataVector.get(
									retentionTimeHiddenColIndex).toString())
									.doubleValue() == 0) {
								cellString += "<td border='0.5' valign='Baseline'></td>";
							} else {
								cellString += "<td border='0.5' valign='Baseline'><div>"
										+ rowDataVector.get(
												retentionTimeHiddenColIndex)
												.toString()
										+ "</div></td>";
							}

							if (new Double(rowDataVector.get(
									driftTimeHiddenColIndex).toString())
									.doubleValue() == 0) {
								cellString += "<td border='0.5' valign='Baseline'></td>";
							} else {
								cellString += "<td border='0.5' valign='Baseline'><div>"
										+ rowDataVector.get(
												driftTimeHiddenColIndex)
												.toString() + "</div></td>";
							}
						}
						cellString += "<td border='0.5' valign='Baseline'><div>"
								+ msmsAnnotationPanel.getTable()
										.getValueAt(selRowNo, intensityColIndex)
										.toString() + "</div></td>";
						cellString += "<td border='0.5' valign='Baseline'><div>"
								+ msmsAnnotationPanel
										.getTable()
										.getValueAt(selRowNo,
												relativeIntensityColIndex)
										.toString() + "</div></td>";
						fragmentName = msmsAnnotationPanel.getTable()
								.getValueAt(selRowNo, fragmentNameColIndex).toString();

						lipidInfo = lipidModule.getLipidInfo(msmsAnnotationPanel.getLipidNo());
						lipidInfo.getLipidID();
						categoryName = lipidInfo.getCategory();

						// Complex fragment names for glycerophospholipid and glycerolipid
						// categories already carry html markup and are inserted into the cell as
						// they are.
						if ((categoryName.equals(gpCategory)
								|| categoryName.equals(glCategory))
								&& fragmentName.contains("<html>")) { // for
																		// complex
																		// fragment
							if (fragmentName != null) {
								cellString += "<td border='0.5' valign='Baseline'><div>"
										+ fragmentName + "</div></td>";
							} else {
								cellString += "<td border='0.5' valign='Baseline'></td>";
							}
						} else {
							cellString += "<td border='0.5' valign='Baseline'><div>"
									+ fragmentName + "</div></td>";
						}

						fileName = "";

						// A fragment number of 0 means there is no image. Otherwise the image is
						// looked up under imgFilePath, but the link written uses relativePath, so
						// the image is expected to sit in the report folder under the same name.
						if (!fragmentNo.equals(new Integer(0))) {
							fileName = imgFilePath
									+ System.getProperty("file.separator")
									+ MenuBundle.getValue("FRAGMENT")
									+ fragmentNo + ".jpeg";
						}
						// The image cell is filled only when the image file exists on disk;
						// otherwise an empty cell keeps the row aligned with the header.
						if (new File(fileName).exists()) {
							fileName = relativePath
									+ MenuBundle.getValue("FRAGMENT")
									+ fragmentNo
									+ ".jpeg";
							cellString += "<td border='0.5'><img src='"
									+ fileName
									+ "' align='Left'/></td>";
						} else {
							cellString += "<td border='0.5'></td>";
						}
						cellString += "</tr>";
					}
					infoTableString += cellString;
					infoTableString += "</table>";
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			infoTableString += "</body></html>";

			bufferedWriter.write(infoTableString);
			bufferedWriter.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

}
