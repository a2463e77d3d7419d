/*
 * Renders each node of the project tree as a padded label. The label's HTML tool tip, icon, text
 * colour and font depend on the node's class and state. Swing calls getTreeCellRendererComponent
 * for each row it paints, and each call builds a new label. An instanceof chain then handles
 * profile, processed-data, lipid-quantitation and LC-MS nodes, reading tool tip details from the
 * profile and LC-MS modules reached through the TopFrame given to the constructor. After the tool
 * tip, the icon follows expansion and leaf state, colours follow search status and selection, and
 * category headers and the root are drawn bold.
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
 * Tree renderer that returns a new label on every call instead of configuring itself. All per-node
 * data is fetched on demand from the modules held by the TopFrame, so rendering a row can trigger
 * module lookups.
 */
public class SampleTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Shared by all instances and set once in the static block. The render method sets its own
     * Arial fonts, so this one is not applied to the labels.
     */
    protected static Font itsDefaultFont;
    /**
     * Loaded from a path relative to the working directory, unlike the leaf icons, which are
     * resolved through the class loader. Used for non-leaf nodes that are not expanded.
     */
    protected static ImageIcon itsCollapsedIcon;
    protected static ImageIcon itsExpandedIcon;

    /**
     * Prints up to four decimals and drops trailing zeros: 523.123456 becomes "523.1235" and 12.50
     * becomes "12.5". One instance is reused for every numeric field the tool tips show.
     */
    private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");

    /**
     * Entry point to the profile manager and the LC-MS data analysis manager, which supply every
     * value the tool tips show beyond the node's own text.
     */
    private TopFrame itsTopFrame;

    /**
     * Records the selected flag from the most recent render call. It is written at the end of
     * getTreeCellRendererComponent and is otherwise unused in this class.
     */
    protected boolean selected;

    static {
        // Any failure while building the font or icons is only printed, so class loading still
        // succeeds. The icons may then be missing or null.
        try {
            itsDefaultFont = new Font("SansSerif", Font.PLAIN, 12);
            itsCollapsedIcon = new ImageIcon("images/collapsed.gif");
            itsExpandedIcon = new ImageIcon("images/expanded.gif");
        } catch (Exception theExcep) {
            theExcep.printStackTrace();
        }
    }

    /**
     * Keeps the frame for later lookups. Nothing is fetched at construction, so the frame's
     * managers must be ready by the time the tree first paints.
     */
    public SampleTreeCellRenderer(TopFrame theTopFrame) {
        itsTopFrame = theTopFrame;

    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // A fresh label per call, so no state from a previous row leaks into this one. It is built
        // with the selected flag passed to this call, not the field.
        ProjectTreeCellLabel aLabel = new ProjectTreeCellLabel(selected);

        // By default JTree turns the node into text with toString. That text is both the visible
        // label and the value compared against the category labels further down.
        String stringValue = tree.convertValueToText(value, selected, expanded,
                leaf, row, hasFocus);

        // One leading space and two trailing spaces pad the text inside the label.
        aLabel.setText(" " + stringValue + "  ");
        ClassLoader aImageLoader = getClass().getClassLoader();

        boolean isSearchedNode = false;
        Color aSearchStatusColorColor = null;

        // Only profile nodes that carry a default parameter object get the detailed profile tool
        // tip. A profile node without one falls through to the later instanceof checks, and to the
        // final branch that clears the tool tip.
        if (value instanceof ProfileTreeNode && ((ProfileTreeNode) value).getDefaultParamObj() != null) {
            // long names are truncated
            if (stringValue.length() > 33) {
                aLabel.setText(" " + stringValue.substring(0, 30) + "...  ");
            }

            // JTree shows per-row tool tips only once it is registered with the shared
            // ToolTipManager. Registration happens here, on render, rather than once at setup.
            ToolTipManager.sharedInstance().registerComponent(tree);
            // The parameters are looked up again from the module by profile number, and that
            // lookup, not the node's own default object, feeds the tool tip. If it returns null,
            // the file-type mapping still runs but no tool tip is set.
            ProfileParameters aDefParamObj = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(((ProfileTreeNode) value).getProfileNumber());

            // add to show file type
            List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(((ProfileTreeNode) value).getProfileNumber());
            if (aProfileTypeInfoList != null && aProfileTypeInfoList.size() > 0) {
                int aProfileType = Integer.parseInt(aProfileTypeInfoList.get(0).toString());
                String aFileType = aProfileTypeInfoList.get(1).toString();

                // Turns long file-type labels into their short forms, leaving unmatched labels
                // unchanged. The short forms are what the branches below test, so an LCD_FILES
                // label becomes LCD and takes the LCD branch, while WIFF is never remapped here.
                if (aFileType.equals(MenuBundle.getValue("TXT_FILES"))) {
                    aFileType = MenuBundle.getValue("TEXT");
                } else if (aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
                    aFileType = MenuBundle.getValue("EXCEL");
                } else if (aFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
                    aFileType = MenuBundle.getValue("T2D");
                } else if (aFileType.equals(MenuBundle.getValue("LCD_FILES"))) {
                    aFileType = MenuBundle.getValue("LCD");
                } else if (aFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES"))) {
                    aFileType = MenuBundle.getValue("WATERS_QQQ");
                } else if (aFileType.equals(MenuBundle.getValue("WATERS_OTHER_FILES"))) {
                    aFileType = MenuBundle.getValue("WATERS_OTHER");
                }

                if (aDefParamObj != null) {
                    // Every field starts as the not-available label and is replaced only when a
                    // real value exists. Blank or null strings and numbers that are zero or
                    // negative all show as not available.
                    String aRetentionTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
                    String aDriftTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");

                    String aPrecursorIonMZ = MenuBundle.getValue("NOT_AVAILABLE_LBL");
                    String aPrecursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
                    String aScan = MenuBundle.getValue("NOT_AVAILABLE_LBL");
                    String aBasePeakIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
                    String aTotalIonCurrent = MenuBundle.getValue("NOT_AVAILABLE_LBL");

                    if (aDefParamObj.getRetentionTime() != null && aDefParamObj.getRetentionTime().trim().length() > 0) {
                        // Retention and drift times are stored as strings, so they are parsed to
                        // double before formatting. For example, "7.250000" displays as "7.25".
                        aRetentionTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getRetentionTime()));
                    }
                    if (aDefParamObj.getDriftTime() != null && aDefParamObj.getDriftTime().trim().length() > 0) {
                        aDriftTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getDriftTime()));
                    }
                    if (aDefParamObj.getPrecursorMbyZ() > 0) {
                        aPrecursorIonMZ = itsDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
                    }
                    if (aDefParamObj.getPrecursorIntensity() > 0) {
                        aPrecursorIonIntensity = itsDecimalFormat.format(aDefParamObj.getPrecursorIntensity());
                    }
                    if (aDefParamObj.getSpectrumId() > 0) {
                        // The scan id is printed as a plain integer, not through the decimal
                        // formatter.
                        aScan = aDefParamObj.getSpectrumId() + "";
                    }
                    if (aDefParamObj.getBasePeakIntensity() > 0) {
                        aBasePeakIntensity = itsDecimalFormat.format(aDefParamObj.getBasePeakIntensity());
                    }
                    if (aDefParamObj.getTotalIonCurrent() > 0) {
                        aTotalIonCurrent = itsDecimalFormat.format(aDefParamObj.getTotalIonCurrent());
                    }
                    // profile type 14: averaged RT scans data
                    if (aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                        // Fetched only for averaged profiles. Its scan number list is printed
                        // through List.toString with the brackets removed, so [101, 102, 103]
                        // becomes "101, 102, 103".
                        AverageData aAverageRTScanNoData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAverageRTScanNoData(((ProfileTreeNode) value).getProfileNumber());
                        String aScanNosString = aAverageRTScanNoData.getScanNoList().toString().replace("[", "").replace("]", "");
                        // break the long list into lines so the tool tip needs no
                        // horizontal scroller
                        int i = 0;
                        StringBuilder aFinalStringToShow = new StringBuilder();
                        int aLength = 200;
                        // Consumes the string in 200-character chunks and places a break after the
                        // last comma appended so far, not at exactly 200 characters. For 450
                        // characters, chunks 0-200 and 200-400 each receive a break, and the
                        // remaining 50 are appended after the loop.
                        for (i = 0; i + aLength <= aScanNosString.length(); i = i + aLength) {
                            aFinalStringToShow.append(aScanNosString.substring(i, i + aLength));

                            // If no comma has been appended yet, lastIndexOf returns -1 and the
                            // break goes at position 0, the very start of the builder.
                            aFinalStringToShow.insert(aFinalStringToShow.lastIndexOf(",") + 1, "<br>");
                        }
                        // Appends whatever is left after the last full chunk. This is the whole
                        // string when it is shorter than 200 characters, since the loop body then
                        // never runs.
                        aFinalStringToShow.append(aScanNosString.substring(i, aScanNosString.length()));
                        String polarityL = "";
                        String precursorIonMZL = "";
                        String scanTypeL = "";

                        // Each optional line carries its own leading break and is left empty when
                        // the value is absent, so the final concatenation needs no further checks.
                        if (aDefParamObj.getPrecursorMbyZ() > 0) {
                            precursorIonMZL = "<br><B>" + MenuBundle.getValue("PARENT_ION_MZ") + ":</B> " + itsDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
                        }
                        if (aDefParamObj.getPolarity().length() > 0) {
                            polarityL = "<br><B>" + MenuBundle.getValue("SAMPLE_POLARITY") + "</B> " + aDefParamObj.getPolarity();
                        }
                        if (aDefParamObj.getLcdScanType().length() > 0) {
                            scanTypeL = "<br><B>" + MenuBundle.getValue("SCAN_TYPE_IS") + "</B> " + aDefParamObj.getLcdScanType();
                        }
                        // Writes the same variable as the scan-type line, so when both values are
                        // present only the function-type line appears.
                        if (aDefParamObj.getWaterQqQFilesFunctionType().length() > 0) {
                            scanTypeL = "<br><B>" + MenuBundle.getValue("FUNCTION_TYPE_IS") + "</B> " + aDefParamObj.getWaterQqQFilesFunctionType();
                        }
                        aScanNosString = aFinalStringToShow.toString();

                        // The averaged tool tip shows a retention-time range taken from the
                        // average data, instead of the single retention time and drift time used
                        // for individual scans.
                        aLabel.setToolTipText("<HTML><b>" + MenuBundle.getValue("PROFILE_NAME") + ":</b> " + aDefParamObj.getProfileName()
                                + precursorIonMZL
                                + "<br>"
                                + "<b>" + MenuBundle.getValue("MSLEVEL") + ":</b> " + aDefParamObj.getMsLevel()
                                + " <br>"
                                + "<b>" + MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY") + ":</b> " + aBasePeakIntensity
                                + "<br>"
                                + "<b>" + MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT") + ":</b> " + aTotalIonCurrent
                                + "<br>"
                                + "<b>" + MenuBundle.getValue("SCAN_NOS") + "</b>" + aScanNosString
                                + "<br>"
                                + "<b>" + MenuBundle.getValue("RETENTION_TIME") + ": </b>" + aAverageRTScanNoData.getMinRetentionTime() + " - "+ aAverageRTScanNoData.getMaxRetentionTime()
                                + polarityL
                                + scanTypeL
                                + "</HTML>");
                    } else {
                        // Collects the file-type-specific lines that are appended after the
                        // FILE_TYPE entry. It stays empty for file types that match none of the
                        // three branches.
                        StringBuffer aSb = new StringBuffer("");
                        if (aFileType.equals(MenuBundle.getValue("WIFF"))) {
                            // The polarity and instrument headings are always emitted for WIFF.
                            // The values are appended after a non-breaking space only when
                            // non-empty, so an empty value leaves a bare heading.
                            String aPolarityString = new StringBuilder("<B>").append(MenuBundle.getValue("SAMPLE_POLARITY")).append("</B>").toString();

                            String aInstrumentTypeString = new StringBuilder("<B>").append(MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")).append("</B>").toString();
                            if (aDefParamObj.getPolarity().length() > 0) {
                                aPolarityString = new StringBuilder(aPolarityString).append("&nbsp;").append(aDefParamObj.getPolarity()).toString();
                            } else {
                                aPolarityString = new StringBuilder(aPolarityString).toString();
                            }
                            if (aDefParamObj.getInstrumentType().length() > 0) {
                                aInstrumentTypeString = new StringBuilder(aInstrumentTypeString).append("&nbsp;").append(aDefParamObj.getInstrumentType()).toString();
                            } else {
                                aInstrumentTypeString = new StringBuilder(aInstrumentTypeString).toString();
                            }

                            String aScanNo = MenuBundle.getValue("CYCLE_NO_IS");
                            String aSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;";
                            // Cycle and experiment numbers share one line separated by the
                            // four-space spacer. The experiment entry ends that line with a break.
                            aSb.append(new StringBuilder("<BR>").append(aScanNo).append(aDefParamObj.getCycleNo()).append(aSpacer).toString());
                            aSb.append(new StringBuilder(String.valueOf(MenuBundle.getValue("EXPERIMENT_NO_IS"))).append(aDefParamObj.getExperimentNo()).append("<BR>").toString());
                            aSb.append(new StringBuilder("<B>").append(MenuBundle.getValue("WIFF_CENTROIDED_DATA")).append(":</B> ").append(aDefParamObj.getIsCentroidedData()).append(aSpacer).toString());
                            aSb.append(new StringBuilder(aPolarityString).append("<BR>").toString());
                            aSb.append(new StringBuilder(aInstrumentTypeString).append(aSpacer).toString());
                        } else if (aFileType.equals(MenuBundle.getValue("LCD"))) {
                            String aPolarityString = new StringBuilder("<B>").append(MenuBundle.getValue("SAMPLE_POLARITY")).append("</B>").toString();
                            String aInstrumentTypeString = new StringBuilder("<B>").append(MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")).append("</B>").toString();
                            String scanTypeL = "";
                            if (aDefParamObj.getPolarity().length() > 0) {
                                aPolarityString = new StringBuilder(aPolarityString).append("&nbsp;").append(aDefParamObj.getPolarity()).toString();
                            } else {
                                aPolarityString = new StringBuilder(aPolarityString).toString();
                            }

                            if (aDefParamObj.getLcdScanType().length() > 0) {
                                scanTypeL = "<br><B>" + MenuBundle.getValue("SCAN_TYPE_IS") + "</B> " + aDefParamObj.getLcdScanType();
                            }

                            aInstrumentTypeString = new StringBuilder(aInstrumentTypeString).toString();

                            String aSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;";
                            // LCD data is identified by segment and event numbers, followed by the
                            // centroided flag, polarity and an optional scan-type line.
                            aSb.append(new StringBuilder(aSpacer).append(MenuBundle.getValue("SEGMENT_NO_IS")).append(aDefParamObj.getSegmentNo()).append(aSpacer).toString());
                            aSb.append(new StringBuilder(String.valueOf(MenuBundle.getValue("EVENT_NO_IS"))).append(aDefParamObj.getEventNo()).append("<BR>").toString());
                            aSb.append(new StringBuilder("<B>").append(MenuBundle.getValue("LCD_CENTROIDED_DATA")).append(":</B> ").append(aDefParamObj.getIsCentroidedData()).append(aSpacer).toString());
                            aSb.append(new StringBuilder(aPolarityString).append(aSpacer).toString());
                            aSb.append(scanTypeL);
                        } else if (aFileType.equals(MenuBundle.getValue("WATERS_QQQ")) || aFileType.equals(MenuBundle.getValue("WATERS_OTHER"))) {
                            // Unlike WIFF and LCD, the Waters branch adds the polarity heading
                            // only when a polarity value exists. With no polarity, nothing is
                            // shown.
                            String aPolarityString = "";

                            String aInstrumentTypeString = new StringBuilder("<B>").append(MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")).append("</B>").toString();
                            String scanTypeL = "";

                            if (aDefParamObj.getPolarity().length() > 0) {
                                aPolarityString = new StringBuilder(aPolarityString).append("<B>").append(MenuBundle.getValue("SAMPLE_POLARITY")).append("</B>").append("&nbsp;").append(aDefParamObj.getPolarity()).toString();
                            } else {
                                aPolarityString = new StringBuilder(aPolarityString).toString();
                            }

                            if (aDefParamObj.getWaterQqQFilesFunctionType().length() > 0) {
                                scanTypeL = new StringBuilder("<B>").append(MenuBundle.getValue("FUNCTION_TYPE_IS")).append("</B> ").append(aDefParamObj.getWaterQqQFilesFunctionType()).toString();
                            }

                            aInstrumentTypeString = new StringBuilder(aInstrumentTypeString).toString();

                            String aSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;";
                            // Only the QQQ variant shows a function number. Other Waters files get
                            // just the spacer, so the line layout stays the same.
                            if (aFileType.equals(MenuBundle.getValue("WATERS_QQQ"))) {
                                aSb.append(new StringBuilder(aSpacer).append(MenuBundle.getValue("FUNCTION_NO_IS")).append(aDefParamObj.getFunctionNo()).append("<BR>").toString());
                            } else {
                                aSb.append(aSpacer);
                            }
                            aSb.append(new StringBuilder(aPolarityString).append(aSpacer).toString());
                            aSb.append(scanTypeL);

                        }
                        // The common layout puts two fields per line, separated by non-breaking
                        // spaces. The file-specific tail from aSb follows the file type.
                        aLabel.setToolTipText("<HTML><b>" + MenuBundle.getValue("PROFILE_NAME") + ":</b> " + aDefParamObj.getProfileName() + "&nbsp;&nbsp; "
                                + "<b>" + MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":</b> " + aScan
                                + "<BR>"
                                + "<b>" + MenuBundle.getValue("PARENT_ION_MZ") + ":</b> " + aPrecursorIonMZ + " &nbsp;&nbsp; "
                                + "<b>" + MenuBundle.getValue("CHARGE_STATE_LBL") + ":</b> " + aDefParamObj.getChargeState()
                                + "<BR>"
                                + "<b>" + MenuBundle.getValue("PARENT_ION_INTENSITY") + ":</b> " + aPrecursorIonIntensity + " &nbsp;&nbsp; "
                                + "<b>" + MenuBundle.getValue("MSLEVEL") + ":</b> " + aDefParamObj.getMsLevel()
                                + "<BR>"
                                + "<b>" + MenuBundle.getValue("RETENTION_TIME") + ":</b> " + aRetentionTime + " &nbsp;&nbsp;"
                                + "<b>" + MenuBundle.getValue("DRIFT_TIME") + ":</b> " + aDriftTime
                                + "<BR>"
                                + "<b>" + MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY") + ":</b> " + aBasePeakIntensity + "&nbsp;&nbsp; "
                                + "<b>" + MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT") + ":</b> " + aTotalIonCurrent
                                + "<BR>"
                                + "<b>" + MenuBundle.getValue("FILE_TYPE") + ":</b> " + aFileType
                                + aSb.toString() + "</HTML>");
                    }
                    // A search type of -1 leaves the default colours. Any other value is mapped to
                    // a colour, which is applied after the foreground defaults below. This check
                    // is reached only when the profile's parameters were found.
                    if ((((ProfileTreeNode) value).getSearchType()) != -1) {
                        isSearchedNode = true;
                        aSearchStatusColorColor = getSearchStatusNodeColor(((ProfileTreeNode) value).getSearchType());
                    }
                }
            }
        } else if (value instanceof ProcessedDataProfileTreeNode) {
            aLabel.setToolTipText("<HTML>" + ((ProcessedDataProfileTreeNode) value).getProcessedDataProfileName() + "</HTML>");
        } else if (value instanceof LipidQuantitationTreeNode) {
            aLabel.setToolTipText("<HTML><b>" + MenuBundle.getValue("SCAN_NAME") + ":</b> " + ((LipidQuantitationTreeNode) value).getLipidQuantitationNodeName() + "</HTML>");
        } else if (value instanceof LipidQuantitationSampleTreeNode) {
            // Lists the names of the child entries returned by the profile module for this sample,
            // with a line break after every fifth name.
            String toolTipL = "<HTML><b>" + MenuBundle.getValue("SAMPLE_NAME") + ":</b> " + ((LipidQuantitationSampleTreeNode) value).getLipidQuantitationNodeName() + "<BR>"
                            + "<b>" + MenuBundle.getValue("SCAN_NAMES") + ":</b> " + "<BR> ";
            int profileNoL = ((LipidQuantitationSampleTreeNode) value).getLipidQuantitationNodeNumber();
            Map profileNoProfileNameMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(profileNoL, 10);
            Iterator<Map.Entry<Integer, String>> profileNoProfileNameMapIteratorL = profileNoProfileNameMapL.entrySet().iterator();
            int noOfScansL = 0;
            Map.Entry <Integer, String> profileNoProfileNameMapEntryL;
            while (profileNoProfileNameMapIteratorL.hasNext()) {
                profileNoProfileNameMapEntryL = profileNoProfileNameMapIteratorL.next();
                toolTipL = toolTipL + profileNoProfileNameMapEntryL.getValue() + ", ";
                noOfScansL++;
                // Counts names so that, for example, the 5th and 10th names are followed by a
                // break. Each name is also followed by ", ".
                if (noOfScansL % 5 == 0) {
                    toolTipL = toolTipL + "<BR>";
                }
            }
            StringBuilder tempStringBuilderL = new StringBuilder(toolTipL);
            // Strips the trailing separator. If the text ends in ", <BR>" (a multiple of five
            // names), 6 characters are removed; otherwise the final ", " (2 characters) is
            // removed. Three names lose 2 characters and five names lose 6.
            if (toolTipL.lastIndexOf("<BR>") != (toolTipL.length() - 4)) {
                tempStringBuilderL.delete((tempStringBuilderL.length() - 2), tempStringBuilderL.length());
            } else {
                tempStringBuilderL.delete((tempStringBuilderL.length() - 6), tempStringBuilderL.length());
            }
            tempStringBuilderL.append("</HTML>");
            aLabel.setToolTipText(tempStringBuilderL.toString());
        } else if (value instanceof LipidQuantitationExperimentTreeNode) {
            // Same list-and-trim pattern as the sample node, applied to the names returned for
            // this experiment node.
            String toolTipL = "<HTML><b>" + MenuBundle.getValue("EXPERIMENT_NAME") + "</b> " + ((LipidQuantitationExperimentTreeNode) value).getLipidQuantitationNodeName() + "<BR>"
                            + "<b>" + MenuBundle.getValue("SAMPLE_NAMES") + ":</b> " + "<BR> ";
            Map profileNoProfileNameMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(((LipidQuantitationExperimentTreeNode) value).getLipidQuantitationNodeNumber(), 20);
            Iterator<Map.Entry<Integer, String>> profileNoProfileNameMapIteratorL = profileNoProfileNameMapL.entrySet().iterator();
            int noOfScansL = 0;
            Map.Entry <Integer, String> profileNoProfileNameMapEntryL;
            while (profileNoProfileNameMapIteratorL.hasNext()) {
                profileNoProfileNameMapEntryL = profileNoProfileNameMapIteratorL.next();
                toolTipL = toolTipL + profileNoProfileNameMapEntryL.getValue() + ", ";
                noOfScansL++;
                if (noOfScansL % 5 == 0) {
                    toolTipL = toolTipL + "<BR>";
                }
            }
            StringBuilder tempStringBuilderL = new StringBuilder(toolTipL);
            if (toolTipL.lastIndexOf("<BR>") != (toolTipL.length() - 4)) {
                tempStringBuilderL.delete((tempStringBuilderL.length() - 2), tempStringBuilderL.length());
            } else {
                tempStringBuilderL.delete((tempStringBuilderL.length() - 6), tempStringBuilderL.length());
            }
            tempStringBuilderL.append("</HTML>");
            aLabel.setToolTipText(tempStringBuilderL.toString());
        } else if (value instanceof LCMSDataAnalysisTreeNode) {
            // set the tool tip for LCMSDataAnalysisTreeNode
            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) value;
            // Resolves the peak list for this node's profile number. A result of -1 sends
            // rendering to the profile-parameter branch below instead of the parent peak-list
            // branch.
            int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
            String aParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
            String aParentName = "";
            if (aPeakListID != -1) {
                //Peak List
                if (aParentType.equals("PeakListType")) {
                    // The base ids come back as text. The part between the first "[" and the first
                    // "]" is split on commas, so "[3, 7]" yields ids 3 and 7, each trimmed and
                    // parsed.
                    String aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList(aPeakListID);
                    String theListOfProfileNoList = aBasePeakListIDList.substring(aBasePeakListIDList.indexOf("[") + 1, aBasePeakListIDList.indexOf("]"));
                    StringTokenizer aStrTok = new StringTokenizer(theListOfProfileNoList, ",");
                    while (aStrTok.hasMoreTokens()) {
                        String aParentPeakListNo = aStrTok.nextToken().trim();
                        String aParentPeakListName = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListName(Integer.parseInt(aParentPeakListNo.trim()));
                        // Parent names that come back empty are skipped. Each kept name is
                        // preceded by a break, so every parent is listed on its own line under the
                        // heading.
                        if (aParentPeakListName.length() > 0) {
                            if (aParentName.equals("")) {
                                aParentName = new StringBuilder("<BR>").append(aParentPeakListName).toString();
                            } else {
                                aParentName = new StringBuilder(aParentName).append("<BR>").append(aParentPeakListName).toString();
                            }
                        }
                    }
                    ToolTipManager.sharedInstance().registerComponent(tree);
                    aLabel.setToolTipText("<HTML><b>" + MenuBundle.getValue("PEAKLIST_NAME") + ":</b> " + aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName() + "<BR>"
                                    + "<b>" + MenuBundle.getValue("PARENT_PEAKLIST_NAME") + ":</b> " + aParentName
                                    + "&nbsp;&nbsp; "
                                    + "</HTML>");
                    //Profile
                } else if (aParentType.equals("ProfileType")) {
                    // For a profile-typed parent, the base profile id is read as text, parsed, and
                    // passed to the profile module to get the parent's name.
                    String aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID(aPeakListID);
                    String aParentPeakListName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(Integer.parseInt(aBasePeakListIDList.trim()));
                    ToolTipManager.sharedInstance().registerComponent(tree);
                    aLabel.setToolTipText("<HTML><b>" + MenuBundle.getValue("PEAKLIST_NAME") + ":</b> " + aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName() + "<BR>"
                                    + "<b>" + MenuBundle.getValue("PARENT_PROFILE_NAME") + ":</b> " + aParentPeakListName
                                    + "&nbsp;&nbsp; "
                                    + "</HTML>");
                }
            } else {
                ToolTipManager.sharedInstance().registerComponent(tree);
                // When no peak list is found, the node number is used as a profile number to look
                // up default parameters. A null result leaves the tool tip unset.
                ProfileParameters aDefParamObj = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber());
                if (aDefParamObj != null) {
                    String aRetentionTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
                    String aDriftTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");

                    String aPrecursorIonMZ = MenuBundle.getValue("NOT_AVAILABLE_LBL");
                    String aPrecursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");

                    if (aDefParamObj.getRetentionTime() != null && aDefParamObj.getRetentionTime().trim().length() > 0) {
                        aRetentionTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getRetentionTime()));
                    }
                    if (aDefParamObj.getDriftTime() != null && aDefParamObj.getDriftTime().trim().length() > 0) {
                        aDriftTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getDriftTime()));
                    }

                    if (aDefParamObj.getPrecursorMbyZ() > 0) {
                        aPrecursorIonMZ = itsDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
                    }
                    if (aDefParamObj.getPrecursorIntensity() > 0) {
                        aPrecursorIonIntensity = itsDecimalFormat.format(aDefParamObj.getPrecursorIntensity());
                    }

                    String aToolTip = "<HTML><b>" + MenuBundle.getValue("PROFILE_NAME") + ":</b> " + aDefParamObj.getProfileName() + "<BR>";
                    // Precursor, charge, intensity, retention and drift details are shown only
                    // above MS level 1. A level-1 profile gets just its name and MS level.
                    if (aDefParamObj.getMsLevel() > 1) {
                        aToolTip += "<b>" + MenuBundle.getValue("PARENT_ION_MZ") + ":</b> " + aPrecursorIonMZ + " &nbsp;&nbsp; "
                                        + "<b>" + MenuBundle.getValue("CHARGE_STATE_LBL") + ":</b> " + aDefParamObj.getChargeState()
                                        + "<BR>"
                                        + "<b>" + MenuBundle.getValue("PARENT_ION_INTENSITY") + ":</b> " + aPrecursorIonIntensity + " &nbsp;&nbsp; "
                                        + "<b>" + MenuBundle.getValue("MSLEVEL") + ":</b> " + aDefParamObj.getMsLevel()
                                        + "<BR>"
                                        + "<b>" + MenuBundle.getValue("RETENTION_TIME") + ":</b> " + aRetentionTime + " &nbsp;&nbsp;"
                                        + "<b>" + MenuBundle.getValue("DRIFT_TIME") + ":</b> " + aDriftTime + "</HTML>";
                    } else {
                        aToolTip += "<b>" + MenuBundle.getValue("MSLEVEL") + ":</b> " + aDefParamObj.getMsLevel();
                    }

                    aLabel.setToolTipText(aToolTip);
                }
            }
            // Applied in both LC-MS branches, whether or not a tool tip was built.
            if (aLCMSDataAnalysisTreeNode.getSearchType() != -1) {
                isSearchedNode = true;
                aSearchStatusColorColor = getSearchStatusNodeColor(aLCMSDataAnalysisTreeNode.getSearchType());
            }
        } else {
            // Every node type not handled above has its tool tip cleared.
            aLabel.setToolTipText(null);
        }
        // Expanded nodes use the expanded icon and collapsed non-leaf nodes use the collapsed
        // icon. Only leaves reach the per-category icon choice.
        if (expanded) {
            aLabel.setIcon(itsExpandedIcon);
        } else if (!leaf) {
            aLabel.setIcon(itsCollapsedIcon);
        } else {
            // A leaf's icon is chosen by testing its parent, and for childless nodes the node
            // itself, against four category labels in turn, and the first match wins. A leaf with
            // no parent gets no icon from this method.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node.getParent() != null) {
                // Under the MS data search category the leaf gets the peak list icon, the same
                // icon used as the fallback when no category matches.
                if (node.getParent().toString() != MenuBundle.getValue("MSDATASEARCH_NODE") && !(node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("MSDATASEARCH_NODE"))) {
                    if (node.getParent().toString() != MenuBundle.getValue("DATABASESEARCH_NODE") && !(node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("DATABASESEARCH_NODE"))) {
                        if (node.getParent().toString() != MenuBundle.getValue("LIPID_QUANTITATION") && !(node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("LIPID_QUANTITATION"))) {
                            if (node.getParent().toString() != MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE") && !(node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
                                aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/MSPeakList.gif")));
                            } else {
                                aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/LCMS_PeakAlignment.gif")));
                            }
                        } else {
                            aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/Isotopic_Correction.gif")));
                        }

                    } else {
                        aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/DataBaseSearch.gif")));
                    }
                } else {

                    aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/MSPeakList.gif")));
                }

            }
        }

        // The foreground is settled by the last assignment that runs. Every node is set to black
        // next, then to the search colour when one applies, and selection then sets white or the
        // search colour again.
        if (hasFocus) {
            aLabel.setForeground(Color.white);
        }
        if (leaf) {
            aLabel.setForeground(Color.black);
        } else {
            aLabel.setForeground(Color.black);

        }
        // setting the color according to the search status
        if (isSearchedNode) {
            // The colour can be null when the search type is not one of the three handled values.
            aLabel.setForeground(aSearchStatusColorColor);
        }
        if (selected) {
            aLabel.setForeground(Color.white);
            // setting the color according to the search status
            if (isSearchedNode) {
                aLabel.setForeground(aSearchStatusColorColor);
            }
            // A fixed grey background marks the selected row. It is applied to the label only on
            // selection.
            aLabel.setBackground(new Color(178, 180, 191));
        }

        // The four category headers are bold by their text. Other nodes are bold only if they are
        // the tree root.
        if (stringValue.equals(MenuBundle.getValue("MSDATASEARCH_NODE"))
                || stringValue.equals(MenuBundle.getValue("DATABASESEARCH_NODE"))
                || stringValue.equals(MenuBundle.getValue("LIPID_QUANTITATION"))
                || stringValue.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
            aLabel.setFont(new Font("Arial", Font.BOLD, 12));
        } else {
            // The cast assumes every node in the tree is a DefaultMutableTreeNode. The same
            // assumption is made for leaves in the icon step above.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node != null && node.isRoot()) {
                aLabel.setFont(new Font("Arial", Font.BOLD, 12));
            } else {
                aLabel.setFont(new Font("Arial", Font.PLAIN, 12));
            }
        }
        // Saves the flag passed to this call in the field before returning.
        this.selected = selected;
        return aLabel;
    }

    // 2: MS/MS search succeeded, 1: MS search succeeded, -2: search failed
    private Color getSearchStatusNodeColor(int theSearchType) {
        // Any code other than 2, 1 or -2 returns null, and the caller passes that null straight to
        // setForeground.
        Color aSearchStatusColorColor = null;
        if (theSearchType == 2) {
            aSearchStatusColorColor = GUIConstants.SUCCESS_MSMS_SEARCH_STATUS_NODE_COLOR;
        } else if (theSearchType == 1) {
            aSearchStatusColorColor = GUIConstants.SUCCESS_MS_SEARCH_STATUS_NODE_COLOR;
        } else if (theSearchType == -2) {
            aSearchStatusColorColor = GUIConstants.FAILED_SEARCH_STATUS_NODE_COLOR;
        }
        return aSearchStatusColorColor;
    }
}
