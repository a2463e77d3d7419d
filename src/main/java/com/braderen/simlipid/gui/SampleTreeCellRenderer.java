/*
 * Draws each node of a JTree as a new ProjectTreeCellLabel, choosing its text, HTML tool tip,
 * icon, colours and font from the node's runtime type. The tool-tip data comes from the profile
 * module and the LCMS module, both reached through the TopFrame given to the constructor. Numeric
 * values are formatted by one shared DecimalFormat. Profile and LCMS nodes whose search type is
 * not -1 take a foreground colour from getSearchStatusNodeColor, and convertString wraps long
 * lists of scan numbers. The icons for expanded and collapsed nodes are static and loaded once for
 * every instance, while leaf icons are loaded as classpath resources on each call.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Customized tree CellRenderer class. Used to render different icons and colors for node based upon node type.
 * It also sets ToolTipText for each node based upon node type. It extends DefaultTreeCellRenderer
 */
public class SampleTreeCellRenderer extends DefaultTreeCellRenderer {

	protected static Font itsDefaultFont;
	/**
	 * Shared by every instance and set in the static block below. ImageIcon(String) reads these
	 * from file paths relative to the working directory, unlike the leaf icons, which come through
	 * the class loader.
	 */
	protected static ImageIcon itsCollapsedIcon, itsExpandedIcon;

	/**
	 * Prints at most four decimal places and drops trailing zeros. For example, 12.345678 becomes
	 * "12.3457" and 5.0 becomes "5".
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");

	/* member variables for this class */
	private TopFrame itsTopFrame;
	/**
	 * Overwritten at the end of every render call, so it always holds the selection flag of the
	 * most recent cell drawn.
	 */
	protected boolean selected;

	static {
		// Runs once when the class loads. Any exception is printed and not rethrown, so loading
		// the class still succeeds.
		try {
			itsDefaultFont = new Font("SansSerif", Font.PLAIN, 12);
			itsCollapsedIcon = new ImageIcon("images/collapsed.gif");
			itsExpandedIcon = new ImageIcon("images/expanded.gif");
		}
		/* Show exceptions on console */
		catch (Exception theExcep) {
			theExcep.printStackTrace();
		}
	}// end of static
	// ----------------------------------------------------------------------------------

	// ---------------------------------------------------------
	// Constructor.
	// ---------------------------------------------------------

	public SampleTreeCellRenderer(TopFrame theTopFrame) {
		// call super constructor
		super();
		// Kept for every render call, because it is the only route this renderer has to the
		// profile and LCMS modules that supply the tool-tip data.
		itsTopFrame = theTopFrame;

	}// end of constructor

	// ---------------------------------------------------------

	/**
	 * Sets the value of the current tree cell to <I>value</I>. If
	 * <I>selected</I> is true, the cell will be drawn as if selected. If
	 * <I>expanded</I> is true the node is currently expanded and if leaf is
	 * true the node represets a leaf and if <I>hasFocus</I> is true the node
	 * currently has focus. <I>tree</I> is the JTree the receiver is being
	 * configured for. Returns the Component that the renderer uses to draw the
	 * value. <BR>
	 * 
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean theSelected, boolean theExpanded, boolean theLeaf, int row,
			boolean hasFocus) {
		// instantiate a custom JLabel
		ProjectTreeCellLabel aLabel = new ProjectTreeCellLabel(theSelected);

		// get node name(user object)
		String stringValue = tree.convertValueToText(value, theSelected,
				theExpanded, theLeaf, row, hasFocus);

		// set node name(user object)
		aLabel.setText(" " + stringValue + "  ");

		// Used only when a leaf icon is chosen, to load images as classpath resources.
		ClassLoader aImageLoader = this.getClass().getClassLoader();
		// These two are set only in the profile and LCMS branches. After the tool tip is built,
		// they override the default black foreground.
		boolean isSearchedNode = false;
		Color aSearchStatusColor = null;
		// Setting tool tip text for Profile and Average Profile Node.
		if ((value instanceof ProfileTreeNode)
				&& (((ProfileTreeNode) value).getDefaultParamObj() != null)) {
			// Names longer than 33 characters are cut to their first 30 characters plus "...". A
			// 40-character name therefore shows 30 characters and an ellipsis. The tool tip built
			// below still shows the full profile name.
			if (stringValue.length() > 33) {
				aLabel.setText(" " + stringValue.substring(0, 30) + "...  ");
			}
			// The label is only painted, never added to the tree. The tree must be registered with
			// the shared ToolTipManager so that hovering shows the tool tip the label carries.
			ToolTipManager.sharedInstance().registerComponent(tree);

			// The default parameters and the type-info list are both keyed by the node's profile
			// number. When the parameters come back null, no tool tip and no search colour are set
			// for this node.
			ProfileParameters aDefParamObj = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getDefaultParameters(((ProfileTreeNode) value)
							.getProfileNumber());
			// Get Profile Type and File Type.
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(((ProfileTreeNode) value)
							.getProfileNumber());
			// Element 0 is parsed as an int, so a non-numeric value throws NumberFormatException.
			// Element 1 is the file-type label that the chain below normalises.
			if ((aProfileTypeInfoList != null)
					&& (aProfileTypeInfoList.size() > 0)) {
				// Get Profile Type
				int aProfileType = Integer.parseInt(aProfileTypeInfoList
						.get(0).toString());
				// Get File Type
				String aFileType = aProfileTypeInfoList.get(1).toString();

				// Turns file-filter labels from MenuBundle into short display names, which the
				// later branches compare against. The SONAR and HDMSE entries are mapped to the
				// same bundle value, so comparisons with those keys still match. A label that
				// matches none of these passes through unchanged.
				if (aFileType.equals(MenuBundle.getValue("TXT_FILES"))) {
					aFileType = MenuBundle.getValue("TEXT");
				} else if (aFileType.equals(MenuBundle
						.getValue("XLS_FILES_EXPORT"))) {
					aFileType = MenuBundle.getValue("EXCEL");
				} else if (aFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
					aFileType = MenuBundle.getValue("T2D");
				} else if (aFileType.equals(MenuBundle.getValue("LCD_FILES"))) {
					aFileType = MenuBundle.getValue("LCD");
				} else if (aFileType.equals(MenuBundle
						.getValue("WATERS_QQQ_FILES"))) {
					aFileType = MenuBundle.getValue("WATERS_QQQ");
				} else if (aFileType.equals(MenuBundle
						.getValue("WATERS_OTHER_FILES"))) {
					aFileType = MenuBundle.getValue("WATERS_OTHER");
				} else if (aFileType.equals(MenuBundle
						.getValue("WATERS_SONAR_FILES"))) {
					aFileType = MenuBundle.getValue("WATERS_SONAR_FILES");
				} else if (aFileType.equals(MenuBundle
						.getValue("WATERS_HDMSE_FILES"))) {
					aFileType = MenuBundle.getValue("WATERS_HDMSE_FILES");
				}

				// Each field starts as the bundle's NOT_AVAILABLE_LBL text. It is replaced only
				// when the source value is present, or positive for numeric values.
				if (aDefParamObj != null) {
					String aRetentionTime = MenuBundle
							.getValue("NOT_AVAILABLE_LBL");
					String aDriftTime = MenuBundle
							.getValue("NOT_AVAILABLE_LBL");
					String aPrecursorIonMZ = MenuBundle
							.getValue("NOT_AVAILABLE_LBL");
					String aPrecursorIonIntensity = MenuBundle
							.getValue("NOT_AVAILABLE_LBL");
					String aScan = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					String aBasePeakIntensity = MenuBundle
							.getValue("NOT_AVAILABLE_LBL");
					String aTotalIonCurrent = MenuBundle
							.getValue("NOT_AVAILABLE_LBL");

					// Retention time arrives as a string. A null or blank value stays
					// not-available, and non-numeric text makes parseDouble throw
					// NumberFormatException.
					if ((aDefParamObj.getRetentionTime() != null)
							&& (aDefParamObj.getRetentionTime().trim().length() > 0)) {
						aRetentionTime = itsDecimalFormat.format(Double
								.parseDouble(aDefParamObj.getRetentionTime()));
					}
					// Drift time is accepted when it is zero or more, so 0 shows as "0". The
					// numeric fields below need a strictly positive value, so a value of 0 stays
					// not-available for them.
					if ((aDefParamObj.getDriftTime() != null)
							&& (aDefParamObj.getDriftTime().trim().length() > 0)
							&& Double.parseDouble(aDefParamObj.getDriftTime()) >= 0) {
						aDriftTime = itsDecimalFormat.format(Double
								.parseDouble(aDefParamObj.getDriftTime()));
					}
					if (aDefParamObj.getPrecursorMbyZ() > 0) {
						aPrecursorIonMZ = itsDecimalFormat.format(aDefParamObj
								.getPrecursorMbyZ());
					}
					if (aDefParamObj.getPrecursorIntensity() > 0) {
						aPrecursorIonIntensity = itsDecimalFormat
								.format(aDefParamObj.getPrecursorIntensity());
					}
					if (aDefParamObj.getSpectrumId() > 0) {
						// The spectrum id is joined as a plain integer, without the DecimalFormat.
						aScan = aDefParamObj.getSpectrumId() + "";
					}
					if (aDefParamObj.getBasePeakIntensity() > 0) {
						aBasePeakIntensity = itsDecimalFormat
								.format(aDefParamObj.getBasePeakIntensity());
					}
					if (aDefParamObj.getTotalIonCurrent() > 0) {
						aTotalIonCurrent = itsDecimalFormat
								.format(aDefParamObj.getTotalIonCurrent());
					}
					// Setting Tool Tip text for Average LCD
					if (aProfileType == 14
							&& aFileType.equals(MenuBundle
									.getValue("AVERAGE_FILES"))) {
						// Reached only when the profile type is 14 and the file type equals the
						// AVERAGE_FILES bundle value. Every other combination builds the normal
						// tool tip in the else branch. The average data supplies the list of scan
						// numbers and the range of retention times.
						AverageData aAverageRTScanNoData = ((MSProfileModule) itsTopFrame
								.getProfileManager().getProfileModule())
								.getAverageRTScanNoData(((ProfileTreeNode) value)
										.getProfileNumber());
						// List.toString gives text such as "[3, 7, 12]". Removing the brackets
						// leaves "3, 7, 12", which convertString then wraps into lines of about
						// 200 characters.
						String aScanNosString = aAverageRTScanNoData
								.getScanNoList().toString().replace("[", "")
								.replace("]", "");
						aScanNosString = convertString(aScanNosString);
						// Each optional line begins with "<br>" and stays empty when its value is
						// blank. The function-type check assigns scanTypeL too, so when both
						// values are non-empty the function-type line replaces the scan-type line.
						String polarityL = "";
						String precursorIonMZL = "";
						String scanTypeL = "";
						if (aDefParamObj.getPrecursorMbyZ() > 0) {
							precursorIonMZL = "<br><B>"
									+ MenuBundle.getValue("PARENT_ION_MZ")
									+ ":</B> "
									+ itsDecimalFormat
											.format(aDefParamObj
													.getPrecursorMbyZ());
						}
						if (aDefParamObj.getPolarity().length() > 0) {
							polarityL = "<br><B>"
									+ MenuBundle.getValue("SAMPLE_POLARITY")
									+ "</B> " + aDefParamObj.getPolarity();
						}
						if (aDefParamObj.getLcdScanType().length() > 0) {
							scanTypeL = "<br><B>"
									+ MenuBundle.getValue("SCAN_TYPE_IS")
									+ "</B> " + aDefParamObj.getLcdScanType();
						}
						if (aDefParamObj.getWaterQqQFilesFunctionType()
								.length() > 0) {
							scanTypeL = "<br><B>"
									+ MenuBundle.getValue("FUNCTION_TYPE_IS")
									+ "</B> "
									+ aDefParamObj
											.getWaterQqQFilesFunctionType();
						}

						// The average tool tip shows the retention time as a min-to-max range
						// taken from the average data, not as a single value.
						aLabel.setToolTipText("<HTML><b>"
								+ MenuBundle.getValue("PROFILE_NAME")
								+ ":</b> "
								+ aDefParamObj.getProfileName()
								+ precursorIonMZL
								+ "<br>"
								+ "<b>"
								+ MenuBundle.getValue("MSLEVEL")
								+ ":</b> "
								+ aDefParamObj.getMsLevel()
								+ " <br>"
								+ "<b>"
								+ MenuBundle
										.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY")
								+ ":</b> "
								+ aBasePeakIntensity
								+ "<br>"
								+ "<b>"
								+ MenuBundle
										.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT")
								+ ":</b> "
								+ aTotalIonCurrent
								+ "<br>"
								+ "<b>"
								+ MenuBundle.getValue("SCAN_NOS")
								+ "</b>"
								+ aScanNosString
								+ "<br>"
								+ "<b>"
								+ MenuBundle.getValue("RETENTION_TIME")
								+ ": </b>"
								+ aAverageRTScanNoData.getMinRetentionTime()
								+ " - "
								+ aAverageRTScanNoData.getMaxRetentionTime()
								+ polarityL + scanTypeL + "</HTML>");
						// Setting Tool Tip Text for normal profile nodes
					} else {
						// Collects the rows specific to the file type, which are appended after
						// the FILE_TYPE row. It stays empty for file types matched by none of the
						// branches below.
						StringBuffer aSb = new StringBuffer("");
						// For WIFF data: cycle and experiment numbers, the centroided flag, then
						// polarity and instrument type, separated by a spacer of four non-breaking
						// spaces. The bold labels always show, and values follow only when they
						// are non-empty.
						if (aFileType.equals(MenuBundle.getValue("WIFF"))) {

							String aPolarityString = "<B>"
									+ MenuBundle.getValue("SAMPLE_POLARITY")
									+ "</B>";
							String aInstrumentTypeString = "<B>"
									+ MenuBundle
											.getValue("SAMPLE_INSTRUMENT_TYPE")
									+ "</B>";
							if (aDefParamObj.getPolarity().length() > 0) {
								aPolarityString = aPolarityString + "&nbsp;"
										+ aDefParamObj.getPolarity();
							} else {
								aPolarityString = aPolarityString + "";
							}

							if (aDefParamObj.getInstrumentType().length() > 0) {
								aInstrumentTypeString = aInstrumentTypeString
										+ "&nbsp;"
										+ aDefParamObj.getInstrumentType();
							} else {
								aInstrumentTypeString = aInstrumentTypeString
										+ "";
							}

							String aSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;";
							aSb.append("<BR>"
									+ MenuBundle.getValue("CYCLE_NO_IS")
									+ aDefParamObj.getCycleNo() + aSpacer);
							aSb.append(MenuBundle
									.getValue("EXPERIMENT_NO_IS")
									+ aDefParamObj.getExperimentNo()
									+ "<BR>");
							aSb.append("<B>"
									+ MenuBundle
											.getValue("WIFF_CENTROIDED_DATA")
									+ ":</B> "
									+ aDefParamObj.getIsCentroidedData()
									+ aSpacer);
							aSb.append(aPolarityString + "<BR>");
							aSb.append(aInstrumentTypeString + aSpacer);
						} else if (aFileType.equals(MenuBundle.getValue("LCD"))) {

							// For LCD data: segment and event numbers, the centroided flag and
							// polarity, then a scan-type line only when the scan type is
							// non-empty.
							String aPolarityString = "<B>"
									+ MenuBundle.getValue("SAMPLE_POLARITY")
									+ "</B>";
							String aInstrumentTypeString = "<B>"
									+ MenuBundle
											.getValue("SAMPLE_INSTRUMENT_TYPE")
									+ "</B>";
							String scanTypeL = "";
							if (aDefParamObj.getPolarity().length() > 0) {
								aPolarityString = aPolarityString + "&nbsp;"
										+ aDefParamObj.getPolarity();
							} else {
								aPolarityString = aPolarityString + "";
							}
							if (aDefParamObj.getLcdScanType().length() > 0) {
								scanTypeL = "<br><B>"
										+ MenuBundle.getValue("SCAN_TYPE_IS")
										+ "</B> "
										+ aDefParamObj.getLcdScanType();
							}
							aInstrumentTypeString = aInstrumentTypeString + "";

							String aSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;";
							aSb.append(aSpacer
									+ MenuBundle.getValue("SEGMENT_NO_IS")
									+ aDefParamObj.getSegmentNo() + aSpacer);
							aSb.append(MenuBundle.getValue("EVENT_NO_IS")
									+ aDefParamObj.getEventNo() + "<BR>");
							aSb.append("<B>"
									+ MenuBundle
											.getValue("LCD_CENTROIDED_DATA")
									+ ":</B> "
									+ aDefParamObj.getIsCentroidedData()
									+ aSpacer);
							aSb.append(aPolarityString + aSpacer);
							aSb.append(scanTypeL);
						} else if (aFileType.equals(MenuBundle
								.getValue("WATERS_QQQ"))
								|| aFileType.equals(MenuBundle
										.getValue("WATERS_OTHER"))
								|| MenuBundle.getValue("WATERS_SONAR_FILES")
										.equals(aFileType)
								|| MenuBundle.getValue("WATERS_HDMSE_FILES")
										.equals(aFileType)) {

							// For all four Waters types. The polarity label is added only together
							// with a non-empty polarity, whereas the WIFF and LCD branches always
							// show the label.
							String aPolarityString = "";
							String aInstrumentTypeString = "<B>"
									+ MenuBundle
											.getValue("SAMPLE_INSTRUMENT_TYPE")
									+ "</B>";
							String scanTypeL = "";
							if (aDefParamObj.getPolarity().length() > 0) {
								aPolarityString = aPolarityString
										+ "<B>"
										+ MenuBundle
												.getValue("SAMPLE_POLARITY")
										+ "</B>"
										+ "&nbsp;"
										+ aDefParamObj.getPolarity();
							} else {
								aPolarityString = aPolarityString + "";
							}
							if (aDefParamObj.getWaterQqQFilesFunctionType()
									.length() > 0) {
								scanTypeL = "<B>"
										+ MenuBundle
												.getValue("FUNCTION_TYPE_IS")
										+ "</B> "
										+ aDefParamObj
												.getWaterQqQFilesFunctionType();
							}
							aInstrumentTypeString = aInstrumentTypeString + "";
							String aSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;";
							// Only QQQ files show the function number and a line break. The other
							// Waters types get just a spacer before polarity and function type.
							if (aFileType.equals(MenuBundle
									.getValue("WATERS_QQQ"))) {
								aSb.append(aSpacer
										+ MenuBundle
												.getValue("FUNCTION_NO_IS")
										+ aDefParamObj.getFunctionNo()
										+ "<BR>");
							} else {
								aSb.append(aSpacer);
							}

							aSb.append(aPolarityString + aSpacer);
							aSb.append(scanTypeL);

						}

						// For SONAR files the drift-time row is relabelled as the quadrupole
						// position bin, but the value shown is still aDriftTime.
						String driftTimeStringL = MenuBundle
								.getValue("DRIFT_TIME");
						if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(
								aFileType)) {
							driftTimeStringL = MenuBundle
									.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
						}
						// The normal tool tip has fixed rows with two fields each: name and scan,
						// m/z and charge, intensity and MS level, retention and drift time, base
						// peak and total ion current. A FILE_TYPE row follows, with the
						// type-specific text from aSb appended.
						aLabel.setToolTipText("<HTML><b>"
								+ MenuBundle.getValue("PROFILE_NAME")
								+ ":</b> "
								+ aDefParamObj.getProfileName()
								+ "&nbsp;&nbsp; "
								+ "<b>"
								+ MenuBundle.getValue("LOAD_SCAN_TABLE_SNO")
								+ ":</b> "
								+ aScan
								+ "<BR>"
								+ "<b>"
								+ MenuBundle.getValue("PARENT_ION_MZ")
								+ ":</b> "
								+ aPrecursorIonMZ
								+ " &nbsp;&nbsp; "
								+ "<b>"
								+ MenuBundle.getValue("CHARGE_STATE_LBL")
								+ ":</b> "
								+ aDefParamObj.getChargeState()
								+ "<BR>"
								+ "<b>"
								+ MenuBundle
										.getValue("PARENT_ION_INTENSITY")
								+ ":</b> "
								+ aPrecursorIonIntensity
								+ " &nbsp;&nbsp; "
								+ "<b>"
								+ MenuBundle.getValue("MSLEVEL")
								+ ":</b> "
								+ aDefParamObj.getMsLevel()
								+ "<BR>"
								+ "<b>"
								+ MenuBundle.getValue("RETENTION_TIME")
								+ ":</b> "
								+ aRetentionTime
								+ " &nbsp;&nbsp;"
								+ "<b>"
								+ driftTimeStringL
								+ ":</b> "
								+ aDriftTime
								+ "<BR>"
								+ "<b>"
								+ MenuBundle
										.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY")
								+ ":</b> "
								+ aBasePeakIntensity
								+ "&nbsp;&nbsp; "
								+ "<b>"
								+ MenuBundle
										.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT")
								+ ":</b> " + aTotalIonCurrent + "<BR>"
								+ "<b>" + MenuBundle.getValue("FILE_TYPE")
								+ ":</b> " + aFileType + aSb.toString()
								+ "</HTML>");

					}

					// Reached only when default parameters exist, so profile nodes without them
					// never get a search colour. A search type of -1 leaves the default colours.
					if (((ProfileTreeNode) value).getSearchType() != -1) {
						isSearchedNode = true;
						aSearchStatusColor = getSearchStatusNodeColor(((ProfileTreeNode) value)
								.getSearchType());

					}

				}// End of if(aDefParamObj!=null)

			}// End of if ((aProfileTypeInfoList != null) &&
				// (aProfileTypeInfoList.size() > 0))

		}// End of Profile Node Tool Tip Code.

		// Setting Tool Tip Text for Processed data Profile node.
		else if ((value instanceof ProcessedDataProfileTreeNode)) {
			// Processed-data nodes show only their name, wrapped in HTML tags.
			aLabel.setToolTipText("<HTML>"
					+ ((ProcessedDataProfileTreeNode) value)
							.getProcessedDataProfileName() + "</HTML>");
		}// End of Processed Data Profile

		// Setting Tool Tip Text for Lipid Quatitation Node.
		else if (value instanceof LipidQuantitationTreeNode) {
			aLabel.setToolTipText("<HTML><b>"
					+ MenuBundle.getValue("SCAN_NAME") + ":</b> "
					+ ((LipidQuantitationTreeNode) value)
							.getLipidQuantitationNodeName() + "</HTML>");
		}// End of if (value instanceof LipidQuantitationTreeNode)

		// Setting Tool Tip Text for Lipid Quatitation Sample Node.
		else if (value instanceof LipidQuantitationSampleTreeNode) {
			// Sample nodes list the names of their child profiles. The names come from
			// getChildProfileNoProfileNameMap, called with the node number and the value 10, and
			// are listed in the map's iteration order.
			String toolTipL = "<HTML>" + "<b>"
					+ MenuBundle.getValue("SAMPLE_NAME") + ":</b> "
					+ ((LipidQuantitationSampleTreeNode) value)
							.getLipidQuantitationNodeName()
					+ "<BR>"
					+ "<b>"
					+ MenuBundle.getValue("SCAN_NAMES")
					+ ":</b> "
					+ "<BR> ";
			int profileNoL = ((LipidQuantitationSampleTreeNode) value)
					.getLipidQuantitationNodeNumber();
			Map profileNoProfileNameMapL = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getChildProfileNoProfileNameMap(profileNoL, 10);
			Iterator<Map.Entry<Integer, String>> profileNoProfileNameMapIteratorL = profileNoProfileNameMapL
					.entrySet().iterator();
			int noOfScansL = 0;
			while (profileNoProfileNameMapIteratorL.hasNext()) {
				Map.Entry<Integer, String> profileNoProfileNameMapEntryL = profileNoProfileNameMapIteratorL
						.next();
				toolTipL = toolTipL + profileNoProfileNameMapEntryL.getValue()
						+ ", ";
				noOfScansL++;
				// Each name is followed by ", ", and a "<BR>" is added after every fifth name. For
				// 7 names, the line breaks after the fifth name and the last two names go on the
				// next line.
				if (noOfScansL % 5 == 0) {
					toolTipL = toolTipL + "<BR>";
				}
			}

			// Strip the trailing separator, which ends with "<BR>" when the
			// number of scans is a multiple of 5.
			StringBuilder tempStringBuilderL = new StringBuilder(toolTipL);
			// When the count is a multiple of 5, the text ends with ", <BR>" and 6 characters are
			// removed. For "a, b, c, d, e, <BR>" this gives "a, b, c, d, e". Otherwise only the
			// final ", " is removed, so "a, b, c, " becomes "a, b, c".
			if (toolTipL.lastIndexOf("<BR>") != toolTipL.length() - 4) {
				tempStringBuilderL.delete(tempStringBuilderL.length() - 2,
						tempStringBuilderL.length());
			} else {
				tempStringBuilderL.delete(tempStringBuilderL.length() - 6,
						tempStringBuilderL.length());
			}
			tempStringBuilderL.append("</HTML>");
			aLabel.setToolTipText(tempStringBuilderL.toString());
		}// End of if (value instanceof LipidQuantitationSampleTreeNode)

		// Setting Tool Tip Text for Lipid Quatitation Experiment Node.
		else if (value instanceof LipidQuantitationExperimentTreeNode) {
			// Experiment nodes follow the same steps as sample nodes, but they call the child map
			// with the value 20 and label the list as sample names.
			String toolTipL = "<HTML>" + "<b>"
					+ MenuBundle.getValue("EXPERIMENT_NAME") + "</b> "
					+ ((LipidQuantitationExperimentTreeNode) value)
							.getLipidQuantitationNodeName()
					+ "<BR>"
					+ "<b>"
					+ MenuBundle.getValue("SAMPLE_NAMES")
					+ ":</b> "
					+ "<BR> ";
			Map profileNoProfileNameMapL = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getChildProfileNoProfileNameMap(
							((LipidQuantitationExperimentTreeNode) value)
									.getLipidQuantitationNodeNumber(), 20);
			Iterator<Map.Entry<Integer, String>> profileNoProfileNameMapIteratorL = profileNoProfileNameMapL
					.entrySet().iterator();
			int noOfScansL = 0;
			while (profileNoProfileNameMapIteratorL.hasNext()) {
				Map.Entry<Integer, String> profileNoProfileNameMapEntryL = profileNoProfileNameMapIteratorL
						.next();
				toolTipL = toolTipL + profileNoProfileNameMapEntryL.getValue()
						+ ", ";
				noOfScansL++;
				if (noOfScansL % 5 == 0) {
					toolTipL = toolTipL + "<BR>";
				}
			}

			// Strip the trailing separator, which ends with "<BR>" when the
			// number of samples is a multiple of 5.
			StringBuilder tempStringBuilderL = new StringBuilder(toolTipL);
			// Uses the same trimming as the sample branch: 6 characters come off after a multiple
			// of 5 names, otherwise 2.
			if (toolTipL.lastIndexOf("<BR>") != toolTipL.length() - 4) {
				tempStringBuilderL.delete(tempStringBuilderL.length() - 2,
						tempStringBuilderL.length());
			} else {
				tempStringBuilderL.delete(tempStringBuilderL.length() - 6,
						tempStringBuilderL.length());
			}
			tempStringBuilderL.append("</HTML>");
			aLabel.setToolTipText(tempStringBuilderL.toString());
		}
		// Setting Tool Tip Text for LCMS Data Analysis Node.
		else if (value instanceof LCMSDataAnalysisTreeNode) {
			// The peak-list id is looked up from the node's profile number. A result of -1 sends
			// the node to the profile branch below. Otherwise the peak list's type picks how the
			// parent is shown.
			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) value;
			int aPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListForProfileID(
							aLCMSDataAnalysisTreeNode.getProfileNumber());
			String aParentType = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListType(aPeakListID);

			String aParentName = "";

			if (aPeakListID != -1) {
				// Only the types "PeakListType" and "ProfileType" get a tool tip. For any other
				// type string, no tool tip is set.
				if (aParentType.equals("PeakListType")) {
					// Getting parent peaklist name
					String aBasePeakListIDList = itsTopFrame
							.getLCMSDataAnalysisManager().getLCMSModule()
							.getBasePeaklistIDForPeakList(aPeakListID);
					// Takes the text between the first "[" and the first "]", splits it on commas,
					// then trims and parses each id. For example, "[4, 9]" gives 4 and 9. Each
					// non-empty parent name is placed on its own line after a "<BR>", and empty
					// names are skipped.
					String theListOfProfileNoList = aBasePeakListIDList
							.substring(aBasePeakListIDList.indexOf("[") + 1,
									aBasePeakListIDList.indexOf("]"));
					StringTokenizer aStrTok = new StringTokenizer(
							theListOfProfileNoList, ",");
					while (aStrTok.hasMoreTokens()) {
						String aParentPeakListNo = aStrTok.nextToken().trim();
						// Get name of list of lists.
						String aParentPeakListName = itsTopFrame
								.getLCMSDataAnalysisManager().getLCMSModule()
								.getPeakListName(
										Integer.parseInt(aParentPeakListNo
												.trim()));
						if (aParentPeakListName.length() > 0) {
							if (aParentName.equals("")) {
								aParentName = "<BR>" + aParentPeakListName;
							} else {
								aParentName = aParentName + "<BR>"
										+ aParentPeakListName;
							}
						}
					}

					ToolTipManager.sharedInstance().registerComponent(tree);
					aLabel.setToolTipText("<HTML><b>"
							+ MenuBundle.getValue("PEAKLIST_NAME")
							+ ":</b> "
							+ aLCMSDataAnalysisTreeNode
									.getLCMSDataAnalysisNodeName()
							+ "<BR>" + "<b>"
							+ MenuBundle.getValue("PARENT_PEAKLIST_NAME")
							+ ":</b> " + aParentName + "&nbsp;&nbsp; "
							+ "</HTML>");

				} else if (aParentType.equals("ProfileType")) {
					String aBasePeakListIDList = itsTopFrame
							.getLCMSDataAnalysisManager().getLCMSModule()
							.getPeakListBaseProfileID(aPeakListID);
					// The base-profile id comes back as a string, which is trimmed and parsed to
					// an int before the parent profile's name is looked up.
					String aParentPeakListName = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getParentName(Integer.parseInt(aBasePeakListIDList
									.trim()));

					ToolTipManager.sharedInstance().registerComponent(tree);
					aLabel.setToolTipText("<HTML><b>"
							+ MenuBundle.getValue("PEAKLIST_NAME")
							+ ":</b> "
							+ aLCMSDataAnalysisTreeNode
									.getLCMSDataAnalysisNodeName()
							+ "<BR>" + "<b>"
							+ MenuBundle.getValue("PARENT_PROFILE_NAME")
							+ ":</b> " + aParentPeakListName + "&nbsp;&nbsp; "
							+ "</HTML>");

				}
			} else {

				// Profile or average profile node.
				ToolTipManager.sharedInstance().registerComponent(tree);
				// A node with no peak list is treated as a profile. Its default parameters are
				// looked up by the node number, and when they are null, no tool tip is set.
				ProfileParameters aDefParamObj = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getDefaultParameters(aLCMSDataAnalysisTreeNode
								.getLCMSDataAnalysisNodeNumber());

				if (aDefParamObj != null) {

					String aToolTip = "<HTML><b>"
							+ MenuBundle.getValue("PROFILE_NAME") + ":</b> "
							+ aDefParamObj.getProfileName() + "<BR>";
					// Scans profile type 22 uses the strings already prepared in the parameters
					// instead of parsing numbers. The drift value is labelled as the quadrupole
					// position bin, and the scan numbers are wrapped by convertString.
					if (22 == aDefParamObj
							.getScansProfileType()) {
						String retentionTimeStringForToolTipL = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						String driftTimeStringForToolTipL = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						String scanNumberStringForToolTipL = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						if ((aDefParamObj.getRetentionTimeStringForToolTip() != null)
								&& (aDefParamObj
										.getRetentionTimeStringForToolTip()
										.trim().length() > 0)) {
							retentionTimeStringForToolTipL = aDefParamObj
									.getRetentionTimeStringForToolTip();
						}
						if ((aDefParamObj.getDriftTimeStringForToolTip() != null)
								&& (aDefParamObj.getDriftTimeStringForToolTip()
										.trim().length() > 0)) {
							driftTimeStringForToolTipL = aDefParamObj
									.getDriftTimeStringForToolTip();
						}
						if ((aDefParamObj.getScanNumberStringForToolTip() != null)
								&& (aDefParamObj.getScanNumberStringForToolTip()
										.trim().length() > 0)) {
							scanNumberStringForToolTipL = convertString(aDefParamObj
									.getScanNumberStringForToolTip());
						}

						// Precursor m/z, charge, intensity and the scan-number row appear only
						// when the MS level is above 1. Lower levels show just retention time and
						// the bin value.
						if (aDefParamObj.getMsLevel() > 1) {
							String precursorIonMzL = MenuBundle
									.getValue("NOT_AVAILABLE_LBL");
							String precursorIonIntensityL = MenuBundle
									.getValue("NOT_AVAILABLE_LBL");
							if (aDefParamObj.getPrecursorMbyZ() > 0) {
								precursorIonMzL = itsDecimalFormat
										.format(aDefParamObj.getPrecursorMbyZ());
							}
							if (aDefParamObj.getPrecursorIntensity() > 0) {
								precursorIonIntensityL = itsDecimalFormat
										.format(aDefParamObj
												.getPrecursorIntensity());
							}
							aToolTip = aToolTip
									+ "<b>"
									+ MenuBundle.getValue("PARENT_ION_MZ")
									+ ":</b> "
									+ precursorIonMzL
									+ " &nbsp;&nbsp; "
									+ "<b>"
									+ MenuBundle.getValue("CHARGE_STATE_LBL")
									+ ":</b> "
									+ aDefParamObj.getChargeState()
									+ "<BR><b>"
									+ MenuBundle.getValue("SCAN_NOS")
									+ "</b> "
									+ scanNumberStringForToolTipL
									+ "<BR>"
									+ "<b>"
									+ MenuBundle
											.getValue("PARENT_ION_INTENSITY")
									+ ":</b> "
									+ precursorIonIntensityL
									+ " &nbsp;&nbsp; "
									+ "<b>"
									+ MenuBundle.getValue("MSLEVEL")
									+ ":</b> "
									+ aDefParamObj.getMsLevel()
									+ "<BR>"
									+ "<b>"
									+ MenuBundle.getValue("RETENTION_TIME")
									+ ":</b> "
									+ retentionTimeStringForToolTipL
									+ " &nbsp;&nbsp;"
									+ "<BR><b>"
									+ MenuBundle
											.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")
									+ ":</b> " + driftTimeStringForToolTipL
									+ "</HTML>";

						} else {
							aToolTip = aToolTip
									+ "<b>"
									+ MenuBundle.getValue("RETENTION_TIME")
									+ ":</b> "
									+ retentionTimeStringForToolTipL
									+ " &nbsp;&nbsp;" + "<BR><b>"
									+ MenuBundle
											.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")
									+ ":</b> " + driftTimeStringForToolTipL;
						}

					} else if (23 == aDefParamObj
							.getScansProfileType()) {
						// Scans profile type 23 matches type 22, except that the scan-number
						// string is not wrapped and the drift value keeps the DRIFT_TIME label.
						String retentionTimeStringForToolTipL = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						String driftTimeStringForToolTipL = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						String scanNumberStringForToolTipL = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						if ((aDefParamObj.getRetentionTimeStringForToolTip() != null)
								&& (aDefParamObj
										.getRetentionTimeStringForToolTip()
										.trim().length() > 0)) {
							retentionTimeStringForToolTipL = aDefParamObj
									.getRetentionTimeStringForToolTip();
						}
						if ((aDefParamObj.getDriftTimeStringForToolTip() != null)
								&& (aDefParamObj.getDriftTimeStringForToolTip()
										.trim().length() > 0)) {
							driftTimeStringForToolTipL = aDefParamObj
									.getDriftTimeStringForToolTip();
						}
						if ((aDefParamObj.getScanNumberStringForToolTip() != null)
								&& (aDefParamObj.getScanNumberStringForToolTip()
										.trim().length() > 0)) {
							scanNumberStringForToolTipL = aDefParamObj
									.getScanNumberStringForToolTip();
						}

						if (aDefParamObj.getMsLevel() > 1) {
							String precursorIonMzL = MenuBundle
									.getValue("NOT_AVAILABLE_LBL");
							String precursorIonIntensityL = MenuBundle
									.getValue("NOT_AVAILABLE_LBL");
							if (aDefParamObj.getPrecursorMbyZ() > 0) {
								precursorIonMzL = itsDecimalFormat
										.format(aDefParamObj.getPrecursorMbyZ());
							}
							if (aDefParamObj.getPrecursorIntensity() > 0) {
								precursorIonIntensityL = itsDecimalFormat
										.format(aDefParamObj
												.getPrecursorIntensity());
							}
							aToolTip = aToolTip
									+ "<b>"
									+ MenuBundle.getValue("PARENT_ION_MZ")
									+ ":</b> "
									+ precursorIonMzL
									+ " &nbsp;&nbsp; "
									+ "<b>"
									+ MenuBundle.getValue("CHARGE_STATE_LBL")
									+ ":</b> "
									+ aDefParamObj.getChargeState()
									+ "<BR><b>"
									+ MenuBundle.getValue("SCAN_NOS")
									+ "</b> "
									+ scanNumberStringForToolTipL
									+ "<BR>"
									+ "<b>"
									+ MenuBundle
											.getValue("PARENT_ION_INTENSITY")
									+ ":</b> "
									+ precursorIonIntensityL
									+ " &nbsp;&nbsp; "
									+ "<b>"
									+ MenuBundle.getValue("MSLEVEL")
									+ ":</b> "
									+ aDefParamObj.getMsLevel()
									+ "<BR>"
									+ "<b>"
									+ MenuBundle.getValue("RETENTION_TIME")
									+ ":</b> "
									+ retentionTimeStringForToolTipL
									+ " &nbsp;&nbsp;"
									+ "<BR><b>"
									+ MenuBundle.getValue("DRIFT_TIME")
									+ ":</b> "
									+ driftTimeStringForToolTipL
									+ "</HTML>";

						} else {
							aToolTip = aToolTip
									+ "<b>"
									+ MenuBundle.getValue("RETENTION_TIME")
									+ ":</b> "
									+ retentionTimeStringForToolTipL
									+ " &nbsp;&nbsp;" + "<BR><b>"
									+ MenuBundle.getValue("DRIFT_TIME")
									+ ":</b> " + driftTimeStringForToolTipL;
						}

					} else {
						// Any other profile type parses the raw retention-time and drift-time
						// strings, as the profile-node branch does. Here any drift value is
						// formatted, including a negative one.
						String aRetentionTime = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						String aDriftTime = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						String aPrecursorIonMZ = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");
						String aPrecursorIonIntensity = MenuBundle
								.getValue("NOT_AVAILABLE_LBL");

						if ((aDefParamObj.getRetentionTime() != null)
								&& (aDefParamObj.getRetentionTime().trim()
										.length() > 0)) {
							aRetentionTime = itsDecimalFormat.format(Double
									.parseDouble(aDefParamObj
											.getRetentionTime()));
						}
						if ((aDefParamObj.getDriftTime() != null)
								&& (aDefParamObj.getDriftTime().trim().length() > 0)) {
							aDriftTime = itsDecimalFormat.format(Double
									.parseDouble(aDefParamObj.getDriftTime()));
						}
						if (aDefParamObj.getPrecursorMbyZ() > 0) {
							aPrecursorIonMZ = itsDecimalFormat
									.format(aDefParamObj.getPrecursorMbyZ());
						}
						if (aDefParamObj.getPrecursorIntensity() > 0) {
							aPrecursorIonIntensity = itsDecimalFormat
									.format(aDefParamObj
											.getPrecursorIntensity());
						}

						// Above MS level 1, the full set of precursor rows is added. Otherwise
						// only the MS level is added after the name.
						if (aDefParamObj.getMsLevel() > 1) {
							aToolTip = aToolTip
									+ "<b>"
									+ MenuBundle.getValue("PARENT_ION_MZ")
									+ ":</b> "
									+ aPrecursorIonMZ
									+ " &nbsp;&nbsp; "
									+ "<b>"
									+ MenuBundle.getValue("CHARGE_STATE_LBL")
									+ ":</b> "
									+ aDefParamObj.getChargeState()
									+ "<BR>"
									+ "<b>"
									+ MenuBundle
											.getValue("PARENT_ION_INTENSITY")
									+ ":</b> "
									+ aPrecursorIonIntensity
									+ " &nbsp;&nbsp; "
									+ "<b>"
									+ MenuBundle.getValue("MSLEVEL")
									+ ":</b> "
									+ aDefParamObj.getMsLevel()
									+ "<BR>"
									+ "<b>"
									+ MenuBundle.getValue("RETENTION_TIME")
									+ ":</b> "
									+ aRetentionTime
									+ " &nbsp;&nbsp;"
									+ "<b>"
									+ MenuBundle.getValue("DRIFT_TIME")
									+ ":</b> " + aDriftTime + "</HTML>";

						} else {
							aToolTip = aToolTip
									+ "<b>"
									+ MenuBundle.getValue("MSLEVEL")
									+ ":</b> " + aDefParamObj.getMsLevel();
						}
					}
					// Set only when the parameters were found, so a node without them is left with
					// no tool tip.
					aLabel.setToolTipText(aToolTip);
				}
			}// End of if(aPeakListID !=-1)

			// Applied whether or not the node has a peak list, so the colour shows even when no
			// tool tip was built.
			if (aLCMSDataAnalysisTreeNode.getSearchType() != -1) {
				isSearchedNode = true;
				aSearchStatusColor = getSearchStatusNodeColor(aLCMSDataAnalysisTreeNode
						.getSearchType());

			}
		}
		// Set tool-tip to null for all remaining nodes
		else {
			// Clearing the tool tip matters because the label is built fresh on each call, and
			// every node type not handled above must show no tool tip.
			aLabel.setToolTipText(null);
		}

		// set it's corresponding icon label
		if (theExpanded) {
			// Non-leaf nodes use the static file-based icons: the expanded icon when open, the
			// collapsed icon when closed.
			aLabel.setIcon(itsExpandedIcon);
		} else if (!theLeaf) {
			aLabel.setIcon(itsCollapsedIcon);
		} else {
			// Leaves are cast to DefaultMutableTreeNode, so a leaf of any other class throws
			// ClassCastException. A leaf without a parent gets no icon.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

			if (node.getParent() != null) {

				// A leaf gets a section's icon when its parent's text is that section's label, or
				// when it is a childless node whose own text is that label. A leaf under none of
				// the four sections falls back to the peak-list icon.
				if ((node.getParent().toString() == MenuBundle
						.getValue("MSDATASEARCH_NODE"))
						|| ((node.getChildCount() == 0) && (node.toString() == MenuBundle
								.getValue("MSDATASEARCH_NODE")))) {
					// A new ImageIcon is built from the classpath resource on every call for a
					// leaf.
					aLabel.setIcon(new ImageIcon(aImageLoader
							.getResource("images/MSPeakList.gif")));
				} else if ((node.getParent().toString() == MenuBundle
						.getValue("DATABASESEARCH_NODE"))
						|| ((node.getChildCount() == 0) && (node.toString() == MenuBundle
								.getValue("DATABASESEARCH_NODE")))) {
					aLabel.setIcon(new ImageIcon(aImageLoader
							.getResource("images/DataBaseSearch.gif")));
				} else if ((node.getParent().toString() == MenuBundle
						.getValue("LIPID_QUANTITATION"))
						|| ((node.getChildCount() == 0) && (node.toString() == MenuBundle
								.getValue("LIPID_QUANTITATION")))) {
					aLabel.setIcon(new ImageIcon(aImageLoader
							.getResource("images/Isotopic_Correction.gif")));
				} else if ((node.getParent().toString() == MenuBundle
						.getValue("LCMS_DATA_ANALYSIS_NODE"))
						|| ((node.getChildCount() == 0) && (node.toString() == MenuBundle
								.getValue("LCMS_DATA_ANALYSIS_NODE")))) {
					aLabel.setIcon(new ImageIcon(aImageLoader
							.getResource("images/LCMS_PeakAlignment.gif")));
				} else {
					aLabel.setIcon(new ImageIcon(aImageLoader
							.getResource("images/MSPeakList.gif")));
				}
			}

		}
		// --------------------------------------------------------
		// set foreground/background as per selection
		// foreground
		if (hasFocus) {
			aLabel.setForeground(Color.white);
		}

		if (theLeaf) {
			aLabel.setForeground(Color.black);
		} else {
			aLabel.setForeground(Color.black);
		}

		// A searched node's status colour replaces the default black. A search type other than 1,
		// 2 or -2 yields null from the lookup.
		if (isSearchedNode) {
			aLabel.setForeground(aSearchStatusColor);
		}

		// background
		if (theSelected) {
			// Selected nodes get white text unless they carry a search colour, which takes
			// precedence so the status stays visible.
			aLabel.setForeground(Color.white);
			if (isSearchedNode) {
				aLabel.setForeground(aSearchStatusColor);
			}

			// A fixed grey-blue background marks the selected row.
			aLabel.setBackground(new Color(178, 180, 191));
		}

		// --------------------------------------------------------
		// Set Font
		if (stringValue.equals(MenuBundle.getValue("MSDATASEARCH_NODE"))
				|| stringValue.equals(MenuBundle
						.getValue("DATABASESEARCH_NODE"))
				|| stringValue.equals(MenuBundle.getValue("LIPID_QUANTITATION"))
				|| stringValue.equals(MenuBundle
						.getValue("LCMS_DATA_ANALYSIS_NODE"))) {

			// Labels of the four top-level sections are drawn in bold Arial 12, matched by equals
			// against the bundle text.
			aLabel.setFont(new Font("Arial", Font.BOLD, 12));

		} else {
			// Root node is bold.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			// The root node is bold. Every other node, and a null value, is drawn in plain Arial
			// 12.
			if (node != null) {
				if (node.isRoot()) {
					aLabel.setFont(new Font("Arial", Font.BOLD, 12));
				} else {
					aLabel.setFont(new Font("Arial", Font.PLAIN, 12));
				}
			} else {
				aLabel.setFont(new Font("Arial", Font.PLAIN, 12));
			}

		}
		// -------------------------------------------------------
		// save current value to member
		selected = theSelected;

		// --------------------------------------------------------
		// all done, return
		return (aLabel);

	}// end of getTreeCellRendererComponent

	// ---------------------------------------------------------

	/* breaks the comma separated scan numbers into HTML lines of about 200 characters */
	private String convertString(String aScanNosString) {
		// Copies the input in 200-character chunks. After each chunk, "<br>" is inserted just
		// after the last comma in the text built so far, so every line breaks at a comma.
		int i;
		StringBuilder aFinalStringToShow = new StringBuilder();
		// For example, a 450-character string is copied as chunks 0 to 200 and 200 to 400, then
		// the last 50 characters. Input shorter than 200 characters skips the loop and is returned
		// unchanged.
		for (i = 0; i + 200 <= aScanNosString.length(); i += 200) {
			aFinalStringToShow.append(aScanNosString.substring(i, i + 200));
			// If no comma has been copied yet, lastIndexOf returns -1 and the "<br>" is inserted
			// at index 0, the start of the text.
			aFinalStringToShow.insert(
					aFinalStringToShow.lastIndexOf(",") + 1, "<br>");
		}
		// Appends whatever is left after the last full chunk. When the length is an exact multiple
		// of 200, nothing is left to append.
		aFinalStringToShow.append(aScanNosString.substring(i,
				aScanNosString.length()));
		return aFinalStringToShow.toString();
	}

	/**
	 * Maps the search types 2, 1 and -2 to their GUIConstants colours, and returns null for any
	 * other value. The callers invoke it only when the search type is not -1.
	 */
	private Color getSearchStatusNodeColor(int theSearchType) {
		Color aSearchStatusColor = null;

		if (theSearchType == 2) {
			aSearchStatusColor = GUIConstants.SUCCESS_MSMS_SEARCH_STATUS_NODE_COLOR;
		} else if (theSearchType == 1) {
			aSearchStatusColor = GUIConstants.SUCCESS_MS_SEARCH_STATUS_NODE_COLOR;
		} else if (theSearchType == -2) {
			aSearchStatusColor = GUIConstants.FAILED_SEARCH_STATUS_NODE_COLOR;
		}

		return aSearchStatusColor;

	}

}// end of SampleTreeCellRenderer class
