/*
 * Builds a read-only HTML table describing whichever project tree node is currently selected in
 * the top frame, and shows it in a scrollable dialog with a single Close button. getMessageString
 * reads the selection, branches on the node's runtime class, and queries the profile module or the
 * LC-MS module for details. It collects label/value pairs into an insertion-ordered map, which
 * prepareData turns into the HTML shown by the editor pane. Callers must run prepareDialog after
 * construction: initializeComponents builds the pane, setLayout places it, and pack sizes the
 * window. The text is computed only when initializeComponents runs.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.PEditorPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Modal-style properties viewer; the content is built from the selection at the time prepareDialog
 * is called, and a later selection change does not touch this dialog's text.
 */
public class ViewPropertiesDialog extends PAbstractDlg
{
	private static final long serialVersionUID = -7579416959024430691L;
	/**
	 * Holds the generated HTML; built in initializeComponents and wrapped by editorScrollPane.
	 */
	private PEditorPane editorPane;
	/**
	 * Created in initializeComponents and added to the layout in setLayout, so setLayout depends
	 * on it already being set.
	 */
	private JScrollPane editorScrollPane;
	/**
	 * Kept so getMessageString can reach the project tree selection and the profile and LC-MS
	 * managers.
	 */
	private TopFrame topFrame;
	
	/**
	 * Only stores the frame; no components exist until prepareDialog runs.
	 */
	public ViewPropertiesDialog(TopFrame topFrame, String dialogTitle)
	{
		super(topFrame,dialogTitle);
		this.topFrame = topFrame;
	}
	
	/**
	 * Order matters: setLayout adds editorScrollPane, which exists only after
	 * initializeComponents, and pack must come last so it measures the finished layout.
	 */
	public void prepareDialog()
	{
		initializeComponents();
		setLayout();
		pack();
	}
	
	/**
	 * The selected node is read here, through getMessageString, so the dialog reflects the
	 * selection at build time.
	 */
	protected void initializeComponents()
	{
		super.initializeComponents();
		editorPane = new PEditorPane();
		editorPane.setEditable(false);
		editorPane.setContentType("text/html");
		// getMessageString returns a full HTML document, which matches the text/html content type
		// set just above.
		editorPane.setText(getMessageString().toString());
		editorPane.setMargin(new Insets(5,5,5,5));
		editorPane.setBackground(new Color(237,248,255));
		// Moves the caret to the start so the scroll view opens at the top of the table rather
		// than at the end of the inserted text.
		editorPane.setCaretPosition(0);
		editorScrollPane = new JScrollPane(editorPane);
		// Fixes the viewport at 450x340; longer tables scroll instead of growing the dialog.
		editorScrollPane.setPreferredSize(new Dimension(450,340));
	}
	
	/**
	 * Wraps the scroll pane in a gray-bordered panel at the center and puts the inherited cancel
	 * button, relabeled as Close, right-aligned along the bottom.
	 */
	protected void setLayout()
	{
		JPanel scrollPanePanel = new JPanel(new BorderLayout());
		scrollPanePanel.add(editorScrollPane);
		scrollPanePanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
		JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		closePanel.add(itsCancelBtn);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(scrollPanePanel,BorderLayout.CENTER);
		mainPanel.add(closePanel,BorderLayout.SOUTH);
		add(mainPanel);
	}
	
	/**
	 * No handling here; the only button is the inherited cancel button.
	 */
	protected void actions(ActionEvent ae)
	{
	}
	
	/**
	 * Collects label/value rows for the selected node and returns them rendered by prepareData.
	 * Labels come from MenuBundle. Values that are missing or not positive are shown as the
	 * not-available label. A node of any class not tested here, or a profile node without a
	 * default parameter object, yields a table with only its header row.
	 */
	public StringBuffer getMessageString()
	{
		String polarityString = "";
		String instrumentTypeString = "";
		// LinkedHashMap keeps rows in insertion order; putting an existing key again replaces its
		// value but keeps its original position.
		Map<String,String> profileProperties = new LinkedHashMap<String,String>();
		// File-type specific rows are gathered here first and appended after the common profile
		// rows, so they always appear at the end.
		Map<String,String> extraProperties = new LinkedHashMap<String,String>();
		DefaultMutableTreeNode itsSelectedNode = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
		// At least one integer digit and at most four decimals, trailing zeros dropped: 524.37251
		// becomes 524.3725, 12.50 becomes 12.5, and 0.00001 becomes 0.
		DecimalFormat decimalFormat = new DecimalFormat("0.####");
		
		if(itsSelectedNode instanceof ProfileTreeNode && ((ProfileTreeNode)itsSelectedNode).getDefaultParamObj() != null)
		{
			// Both lookups use the node's profile number; the parameters may be null, which skips
			// all profile rows below.
			ProfileParameters profileParameters = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(((ProfileTreeNode)itsSelectedNode).getProfileNumber());
			List profileTypeInfoList = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(((ProfileTreeNode)itsSelectedNode).getProfileNumber());
			if(profileTypeInfoList != null && profileTypeInfoList.size() > 0)
			{
				// Element 0 holds the numeric profile type and element 1 the file-type label.
				int profileType = Integer.parseInt(profileTypeInfoList.get(0).toString());
				String fileType = profileTypeInfoList.get(1).toString();
				
				// Replaces file-filter labels with short display labels. The SONAR and HDMSE
				// labels are looked up from their own keys, so they still match those keys in the
				// comparisons further down. Any other label, such as WIFF or LCD, is kept
				// unchanged.
				if(fileType.equals(MenuBundle.getValue("TXT_FILES")))
				{
					fileType = MenuBundle.getValue("TEXT");
				}
				else if(fileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
				{
					fileType = MenuBundle.getValue("EXCEL");	
				}
				else if(fileType.equals(MenuBundle.getValue("T2D_FILES")))
				{
					fileType = MenuBundle.getValue("T2D");	
				}
				else if(fileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES")))
				{
					fileType = MenuBundle.getValue("WATERS_QQQ");	
				}
				else if(fileType.equals(MenuBundle.getValue("WATERS_OTHER_FILES")))
				{
					fileType = MenuBundle.getValue("WATERS_OTHER");	
				}
				else if(fileType.equals(MenuBundle.getValue("WATERS_SONAR_FILES")))
				{
					fileType = MenuBundle.getValue("WATERS_SONAR_FILES");	
				}
				else if(fileType.equals(MenuBundle.getValue("WATERS_HDMSE_FILES")))
				{
					fileType = MenuBundle.getValue("WATERS_HDMSE_FILES");	
				}
				
				// Stays null when there are no parameters; later it decides which precursor label
				// is used.
				MonoisotopeCorrectionInfo monoisotopeCorrectionInfo = null;
				if(profileParameters != null)
				{
					monoisotopeCorrectionInfo = profileParameters.getMonoisotopeCorrectionInfo();
					// Every value starts as the not-available label and is replaced only when the
					// source value is present and valid.
					String retentionTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					String driftTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					String precursorIonMz = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					String precursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					String scan = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					String basePeakIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					String totalIonCurrent = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					if(profileParameters.getRetentionTime() != null && profileParameters.getRetentionTime().trim().length() > 0)
					{
						// Retention time is stored as text and reformatted, so "12.345678" shows
						// as 12.3457; text that is not numeric makes Double.parseDouble throw
						// NumberFormatException.
						retentionTime = decimalFormat.format(Double.parseDouble(profileParameters.getRetentionTime()));
					}
					// Drift time must also be non-negative, so a stored "-1" keeps the
					// not-available label.
					if(profileParameters.getDriftTime() != null && profileParameters.getDriftTime().trim().length() > 0 && Double.parseDouble(profileParameters.getDriftTime())>=0)
					{
						driftTime = decimalFormat.format(Double.parseDouble(profileParameters.getDriftTime()));
					}
					// Zero or negative m/z, intensity, scan, base peak and total ion current
					// values are all treated as absent.
					if(profileParameters.getPrecursorMbyZ() > 0)
					{
						precursorIonMz = decimalFormat.format(profileParameters.getPrecursorMbyZ());
					}
					if(profileParameters.getPrecursorIntensity() > 0)
					{
						precursorIonIntensity = decimalFormat.format(profileParameters.getPrecursorIntensity());
					}
					if(profileParameters.getSpectrumId() > 0)
					{
						// The scan number is shown as a plain integer without the decimal format.
						scan = Integer.toString(profileParameters.getSpectrumId());
					}
					if(profileParameters.getBasePeakIntensity() > 0)
					{
						basePeakIntensity = decimalFormat.format(profileParameters.getBasePeakIntensity());
					}
					if(profileParameters.getTotalIonCurrent() > 0)
					{
						totalIonCurrent = decimalFormat.format(profileParameters.getTotalIonCurrent());
					}		
					// Profile type 14 with the average-file label shows an averaged profile. It
					// gets a scan list and a retention time range instead of single-scan values,
					// and has no file-type extras.
					if(profileType == 14 && fileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
					{
						profileProperties.put(MenuBundle.getValue("PROFILE_NAME"), profileParameters.getProfileName());
						if(profileParameters.getPrecursorMbyZ() > 0)
						{
							// The parent ion row is added only when the m/z is positive; unlike
							// the other branch, it is left out rather than shown as not available.
							profileProperties.put(MenuBundle.getValue("PARENT_ION_MZ"), decimalFormat.format(profileParameters.getPrecursorMbyZ()));
						}
						profileProperties.put(MenuBundle.getValue("MSLEVEL"), Integer.toString(profileParameters.getMsLevel()));
						profileProperties.put(MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY"), basePeakIntensity);
						profileProperties.put(MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT"), totalIonCurrent);
						AverageData averageRtScanNoData = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getAverageRTScanNoData(((ProfileTreeNode)itsSelectedNode).getProfileNumber());
						// Strips the brackets from the list's string form, so a list printing as
						// [12, 15, 18] becomes 12, 15, 18.
						String scanNoString = averageRtScanNoData.getScanNoList().toString().replace("[","").replace("]","");
						profileProperties.put(MenuBundle.getValue("SCAN_NOS"), scanNoString);
						// Min and max are joined unformatted, for example 3.2 - 5.7.
						profileProperties.put(MenuBundle.getValue("RETENTION_TIME"),averageRtScanNoData.getMinRetentionTime()+" - "+averageRtScanNoData.getMaxRetentionTime());
						// Polarity, scan type and function type rows appear only when their text
						// is non-empty.
						if(profileParameters.getPolarity().length() > 0)
						{
							profileProperties.put(MenuBundle.getValue("POLARITY"), profileParameters.getPolarity());
						}
						if(profileParameters.getLcdScanType().length() > 0)
						{
							profileProperties.put(MenuBundle.getValue("SCAN_TYPE"), profileParameters.getLcdScanType());
						}
						if(profileParameters.getWaterQqQFilesFunctionType().length() > 0)
						{
							profileProperties.put(MenuBundle.getValue("FUNCTION_TYPE"), profileParameters.getWaterQqQFilesFunctionType());
						}
					}
					else
					{
						// Non-averaged profiles: file-type extras go into extraProperties, then
						// the common rows are written, and the extras are appended last by putAll.
						if(fileType.equals(MenuBundle.getValue("WIFF")))
						{
							// polarityString stays empty when the profile has no polarity, so the
							// row still appears with a blank value.
							if(profileParameters.getPolarity().length() > 0)
							{
								polarityString = profileParameters.getPolarity();
							}
							if(profileParameters.getInstrumentType().length() > 0)
							{
								instrumentTypeString = profileParameters.getInstrumentType();
							}
							extraProperties.put(MenuBundle.getValue("CYCLE_NO_IS"), Integer.toString(profileParameters.getCycleNo()));
							extraProperties.put(MenuBundle.getValue("EXPERIMENT_NO_IS"), Integer.toString(profileParameters.getExperimentNo()));
							extraProperties.put(MenuBundle.getValue("WIFF_CENTROIDED_DATA"), Boolean.toString(profileParameters.getIsCentroidedData()));
							extraProperties.put(MenuBundle.getValue("POLARITY"), polarityString);
							extraProperties.put(MenuBundle.getValue("INSTRUMENT_TYPE"), instrumentTypeString);
						}
						else if(MenuBundle.getValue("LCD_FILES").equals(fileType) || MenuBundle.getValue("LCD_QTOF_FILES").equals(fileType))
						{
							if(profileParameters.getPolarity().length() > 0)
							{
								polarityString = profileParameters.getPolarity();
							}
							extraProperties.put(MenuBundle.getValue("SEGMENT_NO_IS"), Integer.toString(profileParameters.getSegmentNo()));
							extraProperties.put(MenuBundle.getValue("EVENT_NO_IS"), Integer.toString(profileParameters.getEventNo()));
							extraProperties.put(MenuBundle.getValue("LCD_CENTROIDED_DATA"), Boolean.toString(profileParameters.getIsCentroidedData()));
							extraProperties.put(MenuBundle.getValue("POLARITY"), polarityString);
							if(profileParameters.getLcdScanType().length() > 0)
							{
								extraProperties.put(MenuBundle.getValue("SCAN_TYPE"), profileParameters.getLcdScanType());
							}
						}
						else if(fileType.equals(MenuBundle.getValue("WATERS_QQQ")) || fileType.equals(MenuBundle.getValue("WATERS_OTHER")) || MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileType))
						{
							if(fileType.equals(MenuBundle.getValue("WATERS_QQQ")))
							{
								extraProperties.put(MenuBundle.getValue("FUNCTION_NO_IS"), Integer.toString(profileParameters.getFunctionNo()));
							}
							if(profileParameters.getPolarity().length() > 0)
							{
								extraProperties.put(MenuBundle.getValue("POLARITY"), profileParameters.getPolarity());
							}
							else
							{
								extraProperties.put(MenuBundle.getValue("POLARITY"), "");
							}
							if(profileParameters.getWaterQqQFilesFunctionType().length() > 0)
							{
								extraProperties.put(MenuBundle.getValue("FUNCTION_TYPE"), profileParameters.getWaterQqQFilesFunctionType());
							}
						}
						// SONAR files show the same driftTime value under the quadrupole position
						// bin label instead of the drift time label.
						String driftTimeString = MenuBundle.getValue("DRIFT_TIME");
						if(MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType))
						{
							 driftTimeString = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
						}

						profileProperties.put(MenuBundle.getValue("PROFILE_NAME"), profileParameters.getProfileName());
						profileProperties.put(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"), scan);
						// The corrected-precursor label is used only when correction info exists
						// and holds at least one m/z; either way the value is the same
						// precursorIonMz.
						String precursorMz = MenuBundle.getValue("CORRECTED_PRECURSOR_ION_MBYZ_IS");
						if(monoisotopeCorrectionInfo == null || monoisotopeCorrectionInfo.getMzList().size() == 0)
						{
							precursorMz = MenuBundle.getValue("PARENT_ION_MZ");
						}
						profileProperties.put(precursorMz, precursorIonMz);
						profileProperties.put(MenuBundle.getValue("CHARGE_STATE_LBL"), Integer.toString(profileParameters.getChargeState()));
						profileProperties.put(MenuBundle.getValue("PARENT_ION_INTENSITY"), precursorIonIntensity);
						profileProperties.put(MenuBundle.getValue("MSLEVEL"), Integer.toString(profileParameters.getMsLevel()));
						profileProperties.put(MenuBundle.getValue("RETENTION_TIME"), retentionTime);						
						profileProperties.put(driftTimeString, driftTime);
						profileProperties.put(MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY"), basePeakIntensity);
						profileProperties.put(MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT"), totalIonCurrent);
						profileProperties.put(MenuBundle.getValue("FILE_TYPE"), fileType);
						// Extras land after the file type row; a key already present would be
						// overwritten in its earlier position.
						profileProperties.putAll(extraProperties);
					}
				}
			}
		}
		else if(itsSelectedNode instanceof ProcessedDataProfileTreeNode)
		{
			// Processed data profiles show only their name.
			profileProperties.put(MenuBundle.getValue("PROFILE_NAME"), ((ProcessedDataProfileTreeNode)itsSelectedNode).getProcessedDataProfileName());
		}
		else if(itsSelectedNode instanceof LipidQuantitationTreeNode)
		{
			profileProperties.put(MenuBundle.getValue("SCAN_NAME"), ((LipidQuantitationTreeNode)itsSelectedNode).getLipidQuantitationNodeName());
		}
		else if(itsSelectedNode instanceof LipidQuantitationSampleTreeNode)
		{
			profileProperties.put(MenuBundle.getValue("SAMPLE_NAME"), ((LipidQuantitationSampleTreeNode)itsSelectedNode).getLipidQuantitationNodeName());
			int profileNo = ((LipidQuantitationSampleTreeNode)itsSelectedNode).getLipidQuantitationNodeNumber();
			// Child names are looked up with the sample's node number and the code 10; the raw map
			// is read as Integer keys to String names.
			Map profileNoProfileNameMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(profileNo, 10);
			Iterator<Map.Entry<Integer,String>> iterator = profileNoProfileNameMap.entrySet().iterator();
			StringBuffer toolTipStringBuffer = new StringBuffer("");
			while(iterator.hasNext())
			{
				Map.Entry<Integer, String> entry = iterator.next();
				toolTipStringBuffer.append(entry.getValue()).append(", ");
			}
			// Cuts at the last comma to drop the trailing ", ": "A, B, " becomes "A, B". An empty
			// buffer gives lastIndexOf -1, clamped to 0, so the value is empty.
			profileProperties.put(MenuBundle.getValue("SCAN_NAMES"), toolTipStringBuffer.substring(0,Math.max(0,toolTipStringBuffer.lastIndexOf(","))));
		}
		else if(itsSelectedNode instanceof LipidQuantitationExperimentTreeNode)
		{
			profileProperties.put(MenuBundle.getValue("EXPERIMENT_NAME"), ((LipidQuantitationExperimentTreeNode)itsSelectedNode).getLipidQuantitationNodeName());
			// Same pattern as the sample branch, using code 20, to list the experiment's samples.
			Map profileNoProfileNameMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(((LipidQuantitationExperimentTreeNode)itsSelectedNode).getLipidQuantitationNodeNumber(), 20);
			Iterator<Map.Entry<Integer,String>> iterator = profileNoProfileNameMap.entrySet().iterator();
			StringBuffer tooltipBuffer = new StringBuffer("");
			while(iterator.hasNext())
			{
				Map.Entry<Integer, String> entry = iterator.next();
				tooltipBuffer.append(entry.getValue()).append(", ");
			}
			profileProperties.put(MenuBundle.getValue("SAMPLE_NAMES"), tooltipBuffer.substring(0,Math.max(0,tooltipBuffer.lastIndexOf(","))));
		}
		else if(itsSelectedNode instanceof LCMSDataAnalysisTreeNode)
		{
			LCMSDataAnalysisTreeNode LCMSNode = (LCMSDataAnalysisTreeNode)itsSelectedNode;
			// A peak list id of -1 means the node has no peak list and is shown as a profile in
			// the final else branch.
			int peakListId = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(((LCMSDataAnalysisTreeNode)itsSelectedNode).getProfileNumber());
			String parentType = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(peakListId);
			StringBuffer parentNameBuffer = new StringBuffer("");
			if(peakListId != -1)
			{
				// "PeakListType" peak lists list their parent peak lists; "ProfileType" ones name
				// a single parent profile. Any other type adds no rows.
				if(parentType.equals("PeakListType"))
				{
					String basePeakListIdList = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList(peakListId);
					// Takes the text between the first '[' and first ']': "[3, 7]" gives "3, 7",
					// which is tokenized into 3 and 7.
					String listofParentPeakListNo = basePeakListIdList.substring(basePeakListIdList.indexOf('[')+1, basePeakListIdList.indexOf(']'));
					StringTokenizer parentPeakListTokenizer = new StringTokenizer(listofParentPeakListNo,",");
					while(parentPeakListTokenizer.hasMoreTokens())
					{
						String parentPeakListNo = parentPeakListTokenizer.nextToken().trim();
						// Each trimmed token must parse as an int, or parseInt throws
						// NumberFormatException.
						String parentPeakListName = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListName(Integer.parseInt(parentPeakListNo.trim()));
						if(parentPeakListName.length() > 0)
						{
							if(parentNameBuffer.length() == 0)
							{
								parentNameBuffer.append(parentPeakListName);
							}
							else
							{
								// Parents are joined with <BR> so that each one sits on its own
								// line inside the HTML cell; empty names are skipped.
								parentNameBuffer.append("<BR>").append(parentPeakListName);
							}
						}
					}
					profileProperties.put(MenuBundle.getValue("PEAKLIST_NAME"), LCMSNode.getLCMSDataAnalysisNodeName());
					profileProperties.put(MenuBundle.getValue("PARENT_PEAKLIST_NAME"), parentNameBuffer.toString());
				}
				else if(parentType.equals("ProfileType"))
				{
					String basePeakListIdList = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID(peakListId);
					// The base profile id comes back as text and is trimmed and parsed before the
					// parent name is looked up.
					String parentPeakListName = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentName(Integer.parseInt(basePeakListIdList.trim()));
					profileProperties.put(MenuBundle.getValue("PEAKLIST_NAME"), LCMSNode.getLCMSDataAnalysisNodeName());
					profileProperties.put(MenuBundle.getValue("PARENT_PROFILE_NAME"), parentPeakListName);
				}
			}
			else
			{
				// Without a peak list, the node number itself is used as the profile number.
				ProfileParameters profileParameters = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getDefaultParameters(LCMSNode.getLCMSDataAnalysisNodeNumber());
				if(profileParameters != null)
				{
					profileProperties.put(MenuBundle.getValue("PROFILE_NAME"), profileParameters.getProfileName());
					// Scans profile types 22 and 23 use the preformatted tooltip strings. Type 22
					// labels the second value as a quadrupole position bin and type 23 as drift
					// time. For both, MS level above 1 adds precursor, charge and scan rows.
					if(22 == profileParameters.getScansProfileType())
					{
						String retentionTimeStringForToolTip = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						String driftTimeStringForToolTip = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						String scanNumberStringForToolTip = MenuBundle.getValue("NOT_AVAILABLE_LBL");										
						if(profileParameters.getRetentionTimeStringForToolTip() != null && profileParameters.getRetentionTimeStringForToolTip().trim().length() > 0)
						{
							retentionTimeStringForToolTip = profileParameters.getRetentionTimeStringForToolTip();
						}
						if(profileParameters.getDriftTimeStringForToolTip() != null && profileParameters.getDriftTimeStringForToolTip().trim().length() > 0)
						{
							driftTimeStringForToolTip = profileParameters.getDriftTimeStringForToolTip();
						}
						if(profileParameters.getScanNumberStringForToolTip() != null && profileParameters.getScanNumberStringForToolTip().trim().length() > 0)
						{
							scanNumberStringForToolTip = profileParameters.getScanNumberStringForToolTip();
						}
						if(profileParameters.getMsLevel() > 1)
						{
							String precursorIonMz = MenuBundle.getValue("NOT_AVAILABLE_LBL");
							String precursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");	
							if(profileParameters.getPrecursorMbyZ() > 0)
							{
								precursorIonMz = decimalFormat.format(profileParameters.getPrecursorMbyZ());
							}
							if(profileParameters.getPrecursorIntensity() > 0)
							{
								precursorIonIntensity = decimalFormat.format(profileParameters.getPrecursorIntensity());
							}
							profileProperties.put(MenuBundle.getValue("PARENT_ION_MZ"), precursorIonMz);
							profileProperties.put(MenuBundle.getValue("CHARGE_STATE_LBL"), Integer.toString(profileParameters.getChargeState()));
							profileProperties.put(MenuBundle.getValue("SCAN_NOS"), scanNumberStringForToolTip);
							profileProperties.put(MenuBundle.getValue("PARENT_ION_INTENSITY"), precursorIonIntensity);
							profileProperties.put(MenuBundle.getValue("MSLEVEL"), Integer.toString(profileParameters.getMsLevel()));
							profileProperties.put(MenuBundle.getValue("RETENTION_TIME"), retentionTimeStringForToolTip);
							profileProperties.put(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"), driftTimeStringForToolTip);
						}
						else
						{
							// MS1 scans of this type show only retention time and the position-bin
							// value.
							profileProperties.put(MenuBundle.getValue("RETENTION_TIME"), retentionTimeStringForToolTip);
							profileProperties.put(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"), driftTimeStringForToolTip);
						}
					}
					else if(23 == profileParameters.getScansProfileType())
					{
						String retentionTimeStringForToolTip = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						String driftTimeStringForToolTip = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						String scanNumberStringForToolTip = MenuBundle.getValue("NOT_AVAILABLE_LBL");										
						if(profileParameters.getRetentionTimeStringForToolTip() != null && profileParameters.getRetentionTimeStringForToolTip().trim().length() > 0)
						{
							retentionTimeStringForToolTip = profileParameters.getRetentionTimeStringForToolTip();
						}
						if(profileParameters.getDriftTimeStringForToolTip() != null && profileParameters.getDriftTimeStringForToolTip().trim().length() > 0)
						{
							driftTimeStringForToolTip = profileParameters.getDriftTimeStringForToolTip();
						}
						if(profileParameters.getScanNumberStringForToolTip() != null && profileParameters.getScanNumberStringForToolTip().trim().length() > 0)
						{
							scanNumberStringForToolTip = profileParameters.getScanNumberStringForToolTip();
						}
						if(profileParameters.getMsLevel() > 1)
						{
							String precursorIonMz = MenuBundle.getValue("NOT_AVAILABLE_LBL");
							String precursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");	
							if(profileParameters.getPrecursorMbyZ() > 0)
							{
								precursorIonMz = decimalFormat.format(profileParameters.getPrecursorMbyZ());
							}
							if(profileParameters.getPrecursorIntensity() > 0)
							{
								precursorIonIntensity = decimalFormat.format(profileParameters.getPrecursorIntensity());
							}
							profileProperties.put(MenuBundle.getValue("PARENT_ION_MZ"), precursorIonMz);
							profileProperties.put(MenuBundle.getValue("CHARGE_STATE_LBL"), Integer.toString(profileParameters.getChargeState()));
							profileProperties.put(MenuBundle.getValue("SCAN_NOS"), scanNumberStringForToolTip);
							profileProperties.put(MenuBundle.getValue("PARENT_ION_INTENSITY"), precursorIonIntensity);
							profileProperties.put(MenuBundle.getValue("MSLEVEL"), Integer.toString(profileParameters.getMsLevel()));
							profileProperties.put(MenuBundle.getValue("RETENTION_TIME"), retentionTimeStringForToolTip);
							profileProperties.put(MenuBundle.getValue("DRIFT_TIME"), driftTimeStringForToolTip);
						}
						else
						{
							profileProperties.put(MenuBundle.getValue("RETENTION_TIME"), retentionTimeStringForToolTip);
							profileProperties.put(MenuBundle.getValue("DRIFT_TIME"), driftTimeStringForToolTip);
						}
					}
					else
					{
						// Other scans profile types parse the stored numeric strings the same way
						// as the profile branch.
						String retentionTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						String driftTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						String precursorIonMz = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						String precursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
						if(profileParameters.getRetentionTime() != null && profileParameters.getRetentionTime().trim().length() > 0)
						{
							retentionTime = decimalFormat.format(Double.parseDouble(profileParameters.getRetentionTime()));
						}
						// Unlike the profile branch there is no non-negative check, so a stored
						// "-1" is formatted and shown as -1.
						if(profileParameters.getDriftTime() != null && profileParameters.getDriftTime().trim().length() > 0)
						{
							driftTime = decimalFormat.format(Double.parseDouble(profileParameters.getDriftTime()));
						}
						if(profileParameters.getPrecursorMbyZ() > 0)
						{
							precursorIonMz = decimalFormat.format(profileParameters.getPrecursorMbyZ());
						}
						if(profileParameters.getPrecursorIntensity() > 0)
						{
							precursorIonIntensity = decimalFormat.format(profileParameters.getPrecursorIntensity());
						}
						if(profileParameters.getMsLevel() > 1)
						{
							profileProperties.put(MenuBundle.getValue("PARENT_ION_MZ"), precursorIonMz);
							profileProperties.put(MenuBundle.getValue("CHARGE_STATE_LBL"), Integer.toString(profileParameters.getChargeState()));
							profileProperties.put(MenuBundle.getValue("PARENT_ION_INTENSITY"), precursorIonIntensity);
							profileProperties.put(MenuBundle.getValue("MSLEVEL"), Integer.toString(profileParameters.getMsLevel()));
							profileProperties.put(MenuBundle.getValue("RETENTION_TIME"), retentionTime);
							profileProperties.put(MenuBundle.getValue("DRIFT_TIME"), driftTime);
						}
						else
						{
							// MS1 profiles of other types show only the MS level after the profile
							// name.
							profileProperties.put(MenuBundle.getValue("MSLEVEL"), Integer.toString(profileParameters.getMsLevel()));
						}
					}
				}
			}
		}
		// Rendering happens once, after whichever branch filled the map.
		StringBuffer toolTipInformation = prepareData(profileProperties);
		profileProperties = null;
		extraProperties = null;
		return toolTipInformation;
	}
	
	/**
	 * Wraps the rows in an HTML document with a style block, a title, a gray header row, and one
	 * row per map entry in iteration order. Each key is followed by ": " and each value by a
	 * space. Keys and values are inserted without escaping, which lets the <BR> separators in
	 * parent names render as line breaks. A null value prints as the text null, and an empty map
	 * yields only the header row.
	 */
	public StringBuffer prepareData(Map<String,String> profilePropertiesMap)
	{
		StringBuffer information = new StringBuffer("<html>");
		information.append("<head>");
		information.append("<style>");
		// Fixed table layout with word wrapping keeps long values, such as scan lists, inside the
		// 450-pixel viewport instead of widening the table.
		information.append("table {border: 1px solid gray;border-collapse: collapse; width:100%;box-sizing:border-box;overflow:auto; table-layout:fixed;word-wrap: break-word;} th, td {border: 1px solid gray;padding: 2px;text-align: left;} .title {font-size:13px; font-weight:bold; margin:0;padding:0 0 6px; 0}");
		information.append("</style>");
		information.append("</head>");
		information.append("<body>");
		information.append("<h3 class='title'>Profile Properties</h3>");
		information.append("<table>");
		// The header row fixes the label column at half the table width; value cells take the
		// rest.
		information.append("<tr><td style='text-align:left;background-color:rgb(230,230,230);font-weight:bold;width:50%'>Properties</td><td style='text-align:left;background-color:rgb(230,230,230);font-weight:bold;'>Values</td></tr>");
		Iterator<Map.Entry<String, String>> entries = profilePropertiesMap.entrySet().iterator();

		while (entries.hasNext()) 
		{
		    Map.Entry<String, String> entry = entries.next();
		    // Label cells use the same gray as the header with lighter weight, and value cells use
		    // a near-white background so the two columns stay distinct.
		    information.append("<tr><td style='text-align:left;background-color:rgb(230,230,230);font-weight:300;'>"+entry.getKey()+": "+"</td><td style='text-align:left;background-color:rgb(254,254,254);'>"+entry.getValue()+" "+"</td></tr>");
		}
		information.append("</table>");
		information.append("</body>");
		information.append("</html>");
		return information;
	}
}
