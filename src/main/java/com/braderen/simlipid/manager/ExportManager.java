package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.DecimalFormat;
import com.braderen.product.data.FileBundle;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.gui.MSAnnotationPanel;
import com.braderen.simlipid.gui.MSMSAnnotationPanel;
import com.braderen.simlipid.report.ExportMSAnnotation;
import com.braderen.simlipid.report.ExportMSMSAnnotation;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import javax.swing.JFileChooser;
import com.braderen.simlipid.data.LipidInfo;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.gui.ExportLipidQuantitationResultsDlg;
import java.util.TreeMap;
import java.util.TreeSet;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.gui.ExportProfileDataDlg;
import javax.swing.SwingUtilities;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.utility.FileWriterUtil;
import com.braderen.simlipid.data.GenerateReportProfileData;
import java.util.Comparator;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.StringReader;
import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.awt.Color;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.util.Collections;
import com.braderen.simlipid.data.GUIConstants;

public class ExportManager extends AbstractManager {
	/** The top frame instance. */
	private TopFrame itsTopFrame = null;

	private LipidModule itsLipidModule;

	private boolean enforceFileExtensions = true;

	public ExportManager(TopFrame theTopFrame) {
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		itsLipidModule = new LipidModule();
		// The data file path is where the last export settings are written after a successful
		// export.
		itsDataFilePath = getDataFilePath();
	}

	public void exportMSDataSearchResults() {
		int aProfileNumber = -1;
		Map<Integer, ExportLipidInfo> aLipidNoExportLipidInfoMap = null;
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		} else {
			aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}
		List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
				.getProfileTypeInfoList(aProfileNumber);
		boolean isRetentionDriftTimeAvailable = false;
		// Retention and drift time columns exist only for profile type 4 whose second entry
		// matches the MSE file filter name; for every other profile those columns are left out of
		// both the header and the rows.
		if ((((Integer) aProfileTypeInfoList.get(0)).intValue() == 4)
				&& (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {
			isRetentionDriftTimeAvailable = true;
		}

		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_EXPORT_RESULTS_DLG_MSG"));

		// The progress dialog cannot be stopped or closed, so the export dialog is only reached
		// once loading finishes.
		aSLProgressBarDlg.disableStopOrCloseButton();

		// The worker thread fills in the results dialog while the progress dialog is shown;
		// showSLProgressBarDlg is expected to block until the worker is done, since the dialog is
		// read straight after it.
		ExportMSDataResultsThread aExportMSDataResultsThread = new ExportMSDataResultsThread(aSLProgressBarDlg,
				aProfileNumber, isRetentionDriftTimeAvailable);
		Thread aProcessThread = new Thread(aExportMSDataResultsThread);
		aProcessThread.start();
		aSLProgressBarDlg.showSLProgressBarDlg();

		ExportMSDataResultsDlg aExportMSDataResultsDlg = aExportMSDataResultsThread.getExportMSDataResultsDlg();
		int aOption = aExportMSDataResultsDlg.showDlg();
		File itsResultFile = null;

		String aTabSeparator = new String("\t");
		// Option 0 is the confirm choice of the export dialog; any other choice ends the method
		// without writing anything.
		if (aOption == 0) {
			ExportParam aExportParam = aExportMSDataResultsDlg.getExportParam();
			String aExportFilePath = aExportMSDataResultsDlg.getExportFilePath();

			Vector aDataVector = aExportMSDataResultsDlg.getTableModel().getDataVector();
			aLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(
					aExportMSDataResultsDlg.getSelLipidNoList(), aExportParam, 1);

			Iterator aIterator = aExportMSDataResultsDlg.getSelRowNoSet().iterator();
			try {

				// Folder part of the chosen path, keeping the trailing separator (lastIndexOf +
				// 1); with no separator in the path this yields an empty string.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath
						.lastIndexOf(System.getProperty("file.separator")) + 1);
				File aExportFolder = new File(aExportFolderPath);

				int aLipidNo = -1;
				ExportLipidInfo aExportLipidInfo = null;

				if (!aExportFolder.exists())
					aExportFolder.mkdirs();
				itsResultFile = new File(aExportFilePath);
				ReportWriter reportWriter = null;
				// Paths without the CSV extension get writer type 1, CSV paths get type 2
				if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
					reportWriter = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
				} else {
					reportWriter = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
				}
				// Header cells are both written to the report and collected as a single header row
				// for the writer; the two must stay in step, so a new column needs adding in both
				// places and in the same position in the row loop below.
				List<List<String>> headersNameList = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameList = new ArrayList<String>();
				if (aExportParam.getMBYZ()) {
					reportWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
				}

				if (aExportParam.getIntensity()) {
					reportWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}

				if (isRetentionDriftTimeAvailable) {
					if (aExportParam.getRetentionTime()) {
						reportWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					if (aExportParam.getDriftTime()) {
						reportWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
						firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
				}
				// The lipid ID column is always present, unlike the optional columns around it.
				reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);

				if (aExportParam.getKEGGId()) {
					reportWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("KEGGID") + aTabSeparator);
				}

				if (aExportParam.getIonType()) {
					reportWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}

				if (aExportParam.getAbbreviation()) {
					reportWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + aTabSeparator);
				}

				if (aExportParam.getNameWithoutDb()) {
					reportWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
				}

				if (aExportParam.getShortName()) {
					reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}

				// This option produces two columns, carbon count then double bond count, each
				// followed by the fatty acyls suffix.
				if (aExportParam.getCarbonDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
					reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_CARBON")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
							+ MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
				}

				if (aExportParam.getNoOfDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
				}

				if (aExportParam.getNoOfCCDoubleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
				}

				if (aExportParam.getNoOfTripleBond()) {
					reportWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
				}

				if (aExportParam.getCategory()) {
					reportWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
				}

				if (aExportParam.getMainClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
				}

				if (aExportParam.getSubClass()) {
					reportWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
					firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
				}

				// The delta mass header carries the error tolerance unit from the search
				// parameters for type 4; with no stored parameters it reads "(...)" with empty
				// brackets.
				if (aExportParam.getDeltaMass()) {
					MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
							.getMSDataSearchParam(aProfileNumber, 4);
					String aErrTolUnit = "";
					if (aMSDataSearchParameters != null) {
						aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
					}
					reportWriter.write(
							MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
					firstRowHeadersNameList
							.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
				}

				headersNameList.add(firstRowHeadersNameList);
				reportWriter.setHeadersNameList(headersNameList);

				reportWriter.newLine();

				// Row cells are written in exactly the header order; each optional cell is gated
				// by the same flag as its header so the columns line up.
				Vector aVector = null;
				while (aIterator.hasNext()) {

					// Each selected row number indexes the dialog's table data; column 5 holds the
					// lipid number used to look up the extra lipid details.
					aVector = (Vector) aDataVector.get((Integer) aIterator.next());
					aLipidNo = (Integer) aVector.get(5);
					// The info map was built from the dialog's selected lipid numbers; a no-hit
					// row (lipid number 0) has none, so its lipid cells stay blank.
					aExportLipidInfo = aLipidNoExportLipidInfoMap.getOrDefault(aLipidNo, new ExportLipidInfo());

					if (aExportParam.getMBYZ()) {
						reportWriter.write(aVector.get(3) + aTabSeparator);
					}

					if (aExportParam.getIntensity()) {
						reportWriter.write(aVector.get(6) + aTabSeparator);
					}

					if (isRetentionDriftTimeAvailable) {
						// A zero time is written as a blank cell
						if (aExportParam.getRetentionTime()) {
							if (new Double(aVector.get(9).toString()).doubleValue() == 0) {
								reportWriter.write(" " + aTabSeparator);
							} else {
								reportWriter.write(aVector.get(9) + aTabSeparator);
							}
						}

						if (aExportParam.getDriftTime()) {
							if (new Double(aVector.get(10).toString()).doubleValue() == 0) {
								reportWriter.write(" " + aTabSeparator);
							} else {
								reportWriter.write(aVector.get(10) + aTabSeparator);
							}
						}
					}

					reportWriter.write(aVector.get(1) + aTabSeparator);

					if (aExportParam.getKEGGId()) {
						reportWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
					}

					// Column 4 holds the ion formula, reformatted by the utility for spreadsheet
					// and CSV output.
					if (aExportParam.getIonType()) {
						String aString = aVector.get(4).toString();
						String aTempStr = new String(aString);
						String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aTempStr);
						reportWriter.write(aChemicalComposition + aTabSeparator);
					}

					if (aExportParam.getAbbreviation()) {
						reportWriter.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
					}

					if (aExportParam.getNameWithoutDb()) {
						reportWriter.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
					}

					if (aExportParam.getShortName()) {
						reportWriter.write(aExportLipidInfo.getShortName() + aTabSeparator);
					}

					if (aExportParam.getCarbonDoubleBond()) {
						// A count of -1 or below means no value, so only the separator is written
						// and the cell stays empty.
						if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
							reportWriter.write(aExportLipidInfo.getFattyAcylsCarbonCount() + aTabSeparator);
						} else {
							reportWriter.write(aTabSeparator);
						}
						if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
							reportWriter.write(aExportLipidInfo.getFattyAcylsDoubleBondCount() + aTabSeparator);
						} else {
							reportWriter.write(aTabSeparator);
						}
					}

					if (aExportParam.getNoOfDoubleBond()) {
						reportWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
					}

					if (aExportParam.getNoOfCCDoubleBond()) {
						reportWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
					}

					if (aExportParam.getNoOfTripleBond()) {
						reportWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
					}

					if (aExportParam.getCategory()) {
						reportWriter.write(aVector.get(8) + aTabSeparator);
					}

					if (aExportParam.getMainClass()) {
						reportWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
					}

					if (aExportParam.getSubClass()) {
						reportWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
					}

					if (aExportParam.getDeltaMass()) {
						reportWriter.write(aVector.get(7) + aTabSeparator);
					}

					reportWriter.newLine();
				}
				// The export settings are saved only after the report closes without error, so a
				// failed export leaves the previously saved settings in place.
				reportWriter.close();
				writeObjectToFile(aExportParam, itsDataFilePath);

				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				// After the confirmation message the written file is opened with the site
				// launcher.
				SiteLauncher.displaySite(aExportFilePath);
			} catch (FileNotFoundException theEx) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}

	private String itsDataFilePath;

	private String itsSelFileName;

	/** image file path name */
	private String itsImgFilePath = null;

	private Vector itsResultVector;

	/** Data vector */
	private Vector itsDataVector = null;

	/** Selected rows hash map */
	private Map itsSelRowMap = null;

	private Map itsLipidNoMZIntensityDetailsMap;
    
    
/**
 * This method export MS Data highlighted search results in a file.
 * Export file format is CSV/ xls.
 */
public void exportMSDataHighlightedSearchResults(ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam,
        int theProfileNo, Vector theResultVector, List theSelRowList, 
        String theExportMSDataHighlightedResultsFilePath,
        String theExportFilePath, boolean theIsRetentionDriftTimeAvailable,
        Map theLipidNoExportLipidInfoMap)
{
    File aReportFile = null;
    String aTabSeparator = new String("\t");
    
    ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;
    List aSelRowList = theSelRowList;
    String aExportFilePath = theExportFilePath;
    Iterator aIterator = aSelRowList.listIterator();
    
    try
    {
        // The folder is everything up to and including the last platform separator. A path with no
        // separator gives an empty folder path.
        String aExportFolderPath = aExportFilePath.substring(0,aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
        File aExportFolder = new File(aExportFolderPath);
        if(!aExportFolder.exists())
        {
            // Missing parent folders are created before the writer opens the file.
            aExportFolder.mkdirs();
        }
        aReportFile = new File(aExportFilePath);
        ReportWriter reportWriterObjL = null;
        // The writer kind depends only on whether the path contains the CSV extension text
        // anywhere, not on whether it ends with it.
        if(aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
        {
            reportWriterObjL = ReportWriterFactory.getWriter(
                    ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
        }
        else
        {
            reportWriterObjL =  ReportWriterFactory.getWriter(
                    ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
        }
        
        // The header texts are given to the writer as well as written to it, as a list holding one
        // list for the single header row.
        List<List<String>> headersNameListL = new ArrayList<List<String>>();
        List<String> firstRowHeadersNameListL = new ArrayList<String>();
        
        // Each header cell is added only when its flag is set, in a fixed order, and the row loop
        // below follows the same order.
        if(aExportMSDataHighlightedResultsParam.getMBYZ())
        {
            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getIntensity())
        {
            reportWriterObjL.write(MenuBundle.getValue("INTENSITY")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")+aTabSeparator);
        }
        
        // The lipid id column is always exported, whatever the flags say.
        reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
        firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
        
        if(aExportMSDataHighlightedResultsParam.getKEGGId())
        {
            reportWriterObjL.write(MenuBundle.getValue("KEGGID")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("KEGGID")+aTabSeparator);
        }
        
        // The retention and drift time columns are offered only when the data has those times.
        if(theIsRetentionDriftTimeAvailable)
        {
            if(aExportMSDataHighlightedResultsParam.getRetentionTime())
            {
                reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME")+aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME")+aTabSeparator);
            }
            if(aExportMSDataHighlightedResultsParam.getDriftTime())
            {
                reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME")+aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME")+aTabSeparator);
            }
        }
        if(aExportMSDataHighlightedResultsParam.getIonType())
        {
            reportWriterObjL.write(MenuBundle.getValue("ION_TYPE")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getDeltaMass())
        {
            // The delta mass heading shows the error tolerance unit from search parameters of this
            // profile. If there are none, the brackets are left empty.
            MsSearchParameters aMSDataSearchParameters = (itsTopFrame.getLipidManager()).getLipidModule().getMSDataSearchParam(theProfileNo, 4);
            String aErrTolUnit="";
            if(aMSDataSearchParameters != null)
            {
                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
            }
            reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getAbbreviation())
        {
            reportWriterObjL.write(MenuBundle.getValue("ABBR")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNameWithoutDb())
        {
            reportWriterObjL.write(MenuBundle.getValue("NAME_LBL")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getShortName())
        {
            reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain())
        {
            reportWriterObjL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond())
        {
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond())
        {
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond())
        {
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getCategory())
        {
            reportWriterObjL.write(MenuBundle.getValue("LIPID_CAT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT")+aTabSeparator);
        }        
        if(aExportMSDataHighlightedResultsParam.getMainClass())
        {
            reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+aTabSeparator);        
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+aTabSeparator);        
        }
        if(aExportMSDataHighlightedResultsParam.getSubClass())
        {
            reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+aTabSeparator);        
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+aTabSeparator);        
        }
        // The structure column names each lipid's image, drawn into the Images folder beside the file.
        String aImgFilePath = aExportFolderPath + MenuBundle.getValue("IMAGES_FOLDER_NAME");
        Map aIndexLipidNoMap = new LinkedHashMap();
        if(aExportMSDataHighlightedResultsParam.getLipidStructure())
        {
            reportWriterObjL.write(MenuBundle.getValue("STRUCTURE")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("STRUCTURE")+aTabSeparator);
        }
        
        headersNameListL.add(firstRowHeadersNameListL);
        reportWriterObjL.setHeadersNameList(headersNameListL);
        // The header line ends here, and each result row follows on its own line.
        reportWriterObjL.newLine();

        int aLipidNo = -1;
        ExportLipidInfo aExportLipidInfo = null;
        while(aIterator.hasNext())
        {
            // Each selected entry is an Integer index into theResultVector, and the row it picks
            // is a Vector whose fixed positions feed the columns below: 0 lipid id, 2 m/z, 3 ion
            // type, 4 lipid number, 5 intensity, 6 delta mass, 7 category, 8 retention time, 9
            // drift time.
            Vector aVector = (Vector)theResultVector.get(((Integer)aIterator.next()).intValue());
            
            aLipidNo = ((Integer)aVector.get(4)).intValue();
            // Lipid details that are not in the row Vector come from this map, keyed by the lipid
            // number held at position 4.
            aExportLipidInfo = 
                (ExportLipidInfo)theLipidNoExportLipidInfoMap.get(aLipidNo);
            
            if(aExportMSDataHighlightedResultsParam.getMBYZ())
            { 
                reportWriterObjL.write(aVector.get(2) + aTabSeparator);
            }
            if(aExportMSDataHighlightedResultsParam.getIntensity())
            {
                reportWriterObjL.write(aVector.get(5) + aTabSeparator);
            }

           // Every row must write its cells in the same order and under the same flags as the
           // header block above, or values will land under the wrong headings.
           reportWriterObjL.write(aVector.get(0) + aTabSeparator);
           
           if(aExportMSDataHighlightedResultsParam.getKEGGId())
           { 
               reportWriterObjL.write(aExportLipidInfo.getKeggId() + aTabSeparator);
           }
           // This guard has to match the one on the header, so the retention and drift columns
           // appear in the header and the rows together or not at all.
           if(theIsRetentionDriftTimeAvailable)
           {
               if(aExportMSDataHighlightedResultsParam.getRetentionTime())
               {                    
                   // A zero retention time is written as a blank cell instead of 0. The stored
                   // value is parsed from its string form, so it must be a number, or the row
                   // stops the whole export.
                   if(new Double(aVector.get(8).toString()).doubleValue() == 0)
                   {
                       reportWriterObjL.write(" " + aTabSeparator);
                   }
                   else
                   {
                       reportWriterObjL.write(aVector.get(8) + aTabSeparator);
                   }
               }
               if(aExportMSDataHighlightedResultsParam.getDriftTime())
               {  
                   // A zero drift time is likewise written as a blank cell.
                   if(new Double(aVector.get(9).toString()).doubleValue() == 0)
                   {
                       reportWriterObjL.write(" " + aTabSeparator);
                   }
                   else
                   {
                       reportWriterObjL.write(aVector.get(9) + aTabSeparator);
                   }
               }
           }
           if(aExportMSDataHighlightedResultsParam.getIonType())
           {
               // The ion type is converted into the form used for XLS and CSV cells before it is
               // written.
               String aString = aVector.get(3).toString();
               String aTempStr = new String(aString);
               String aIonType = Utility.getFormulaForXLSAndCSVFile(aTempStr);
               reportWriterObjL.write(aIonType + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getDeltaMass())
           {
               reportWriterObjL.write(aVector.get(6) + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getAbbreviation())
           {
               reportWriterObjL.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getNameWithoutDb())
           {
               reportWriterObjL.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getShortName())
           {
               reportWriterObjL.write(aExportLipidInfo.getShortName() + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain())
           {
               String aCarbonDoubleBondStr="";
               // A count below zero means it is unknown. If both are unknown the cell stays empty;
               // if only one is known it still gets the colon, e.g. carbon 18 and unknown bonds
               // gives "18:", unknown carbon and 2 bonds gives ":2".
               if((aExportLipidInfo.getFattyAcylsCarbonCount() > -1) || (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1))
               {
                 if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                 {
                   aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                 }
                 aCarbonDoubleBondStr += ":";
                 if(aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                 {
                   aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                 }
               }
               reportWriterObjL.write(aCarbonDoubleBondStr + aTabSeparator);        
           }        
           if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond())
           {
               reportWriterObjL.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond())
           {
               reportWriterObjL.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond())
           {
               reportWriterObjL.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getCategory())
           {
               reportWriterObjL.write(aVector.get(7) + aTabSeparator);
           }  
           if(aExportMSDataHighlightedResultsParam.getMainClass())
           {
               reportWriterObjL.write(aExportLipidInfo.getMainClass() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getSubClass())
           {
               reportWriterObjL.write(aExportLipidInfo.getSubClass() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getLipidStructure())
           {
               aIndexLipidNoMap.put(aIndexLipidNoMap.size(), aLipidNo);
               reportWriterObjL.write((aLipidNo == 0 ? "" : aImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT")) + aTabSeparator);
           }
           // Each row ends with a trailing tab, the same as the header row.
           reportWriterObjL.newLine(); 
        }

        // The writer is closed before the export choices are saved, the user is told, and the file
        // is opened, so the file is complete when it is shown.
        reportWriterObjL.close();  
        if(aExportMSDataHighlightedResultsParam.getLipidStructure())
        {
            new ReportMSAnnotation(aImgFilePath, itsTopFrame, new HashSet(aIndexLipidNoMap.values()), aIndexLipidNoMap, true, false, false).generateReport();
        }
        // The chosen export columns are saved to their own file so that the same choice can be
        // used again.
        writeObjectToFile(aExportMSDataHighlightedResultsParam, theExportMSDataHighlightedResultsFilePath);        
        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
        SiteLauncher.displaySite(aExportFilePath);
    }
    catch(FileNotFoundException theEx)
    {
        // A FileNotFoundException is reported as the file being open, which covers a target held
        // by another program.
        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
    }
    catch(Exception theEx)
    {
        // Any other failure is only printed. No message is shown, and the steps after the failure
        // point are skipped.
        theEx.printStackTrace();
    }
}

    /**
     * Method to export the MS high throughput search results as a tab separated file named
     * <report folder name>_MS<theFileExtension> inside the report folder. MS/MS profiles are
     * collected and handed on to the MS/MS exporters.
     * @param theGenerateReportHTPSearchResultsParam
     * @param theSelProfileNoMSLevelMap
     * @param theReportNameFolderPath
     * @param theFileExtension
     * @return boolean
     **/
    public boolean exportHighThroughputResultsInCSV(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension){
    	File reportFile = null;
    	int exportLipidNo = -1;
    	String exportFilePath = "";
        String tabSeparator = new String("\t");
        boolean isAnyMSProfileExist = false;
        boolean isHeadersToWrite = true;
        boolean result = false;
        String experimentalMzStr = "";
        // -1 is written in place of a missing drift time.
        double driftTimeDefaultValue = -1.0;
        int profileNo = -1;
        int msLevel =1;
        BufferedWriter fileWriter = null;
        Vector resultsVector = null;
        Vector dataVector = null;
        Vector rowDataVector = null;
        List msmsProfileNoList = new ArrayList();
        ProfileData profileData = null;
        Map mByZNoOfHitsMap = null;
        ProfileParameters defaultParameter = null;
        GenerateHtpReportParameters generateReportParam = theGenerateReportHTPSearchResultsParam;
        MsSearchParameters msDataSearchParameters = null;
        String  htpFileType = "";
        
        Map lipidNoExportLipidInfoMap = null;
        ExportLipidInfo exportLipidInfo = null;
        
        try{
            String fileType = "";
            String previousFileType = "";
            String previousProfileParentName = "";
            // The peak-list file type is passed to the query only when the selected project node
            // is an LC-MS analysis node; otherwise it stays empty.
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            	htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }
            generateReportParam.getPredictedStructureValue();
            boolean isMSRetentionTime = generateReportParam.getIsToExportMsRetentionTime();
            boolean isMSDriftTime = generateReportParam.getIsToExportMsDriftTime();
            boolean isMSMByZ = generateReportParam.getIsToExportMsMz();
            boolean isMSIntensity = generateReportParam.getIsToExportMsIntensity();
            boolean isNoOfHits = generateReportParam.getIsToExportNoOfHits();
            boolean isMSIonType = generateReportParam.getIsToExportMsIonType();
            boolean isMSAbbreviation = generateReportParam.getIsToExportMsAbbreviation();
            boolean isMSDeltaMass = generateReportParam.getIsToExportMsDeltaMass();
            boolean isMSCategory = generateReportParam.getIsToExportMsCategory();
            boolean isMSFattyAcylsCarbonBond = generateReportParam.getIsToExportMsCarbonAndDoubleBond();
            boolean isMSMainClass = generateReportParam.getIsToExportMsMainClass();
            boolean isMSSubClass = generateReportParam.getIsToExportMsSubClass();
            boolean isMSNoOfDoubleBonds = generateReportParam.getIsToExportMsNoOfDoubleBond();
            boolean isMSNoTripleBonds = generateReportParam.getIsToExportMsNoOfTripleBond();
            boolean isMSNoCCDoubleBonds = generateReportParam.getIsToExportMsNoOfCcDoubleBond();
            boolean isMSKEGGID = generateReportParam.getIsToExportMsKeggId();
            boolean isMsNameWithoutDb = generateReportParam.getIsMsNameWithoutDb();
            boolean isMsShortName = generateReportParam.getIsMsShortName();
            Iterator profileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
            // The last path segment of the report folder names the file. For example, "/out/run1"
            // with ".csv" gives "/out/run1/run1_MS.csv".
            String selFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1 );
            // The sort clause is computed once and used for every MS profile.
            String msOrderByStr = getMSHTPReportSortOptionsStr(generateReportParam);
            
            while(profileNoIterator.hasNext()){
            	profileNo = ((Integer)profileNoIterator.next()).intValue();
                msLevel = ((Integer) theSelProfileNoMSLevelMap.get(new Integer(profileNo))).intValue();
                // MS levels 0 and 1 are written to the shared MS file here. Every other level is
                // only collected and handed to an MS/MS exporter after the loop.
                if(msLevel == 0 || msLevel == 1){
                    // The file is created only on the first MS profile, so a selection with no MS
                    // profile creates no MS file. All MS profiles then append to the same writer.
                    if(!isAnyMSProfileExist){
                        exportFilePath = theReportNameFolderPath + File.separator+ selFileName + "_MS" + theFileExtension;
                        reportFile = new File(exportFilePath);
                        fileWriter = new BufferedWriter(new FileWriter(reportFile));
                        isAnyMSProfileExist = true;
                    }
                    defaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);
                    profileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
                    String profileName    = profileData.getProfileName();
                    String parentName    = profileData.getParentName();
                    // A profile with a parent is a scan inside a file, so both the file name and
                    // the scan name are written. Otherwise only the profile name is written.
                    if(parentName == null){
                        fileWriter.write(MenuBundle.getValue("FILE_NAME") +": "+tabSeparator+profileName);
                        fileWriter.newLine();
                    }else{
                        fileWriter.write(MenuBundle.getValue("FILE_NAME") +": "+tabSeparator+parentName);
                        fileWriter.newLine();
                        fileWriter.write(MenuBundle.getValue("SCAN_NAME") +": "+tabSeparator+profileName);
                        fileWriter.newLine();
                    }
                    fileWriter.write(MenuBundle.getValue("MSLEVEL") +": "+tabSeparator+msLevel);
                    fileWriter.newLine();
                    
                    // When the profile has no retention time, the label is still written with no
                    // value so every block keeps the same header lines.
                    if(defaultParameter.getRetentionTime().length()>0) {
                    	// With the pattern "0.0###", 12.5 prints as "12.5" and 3 prints as "3.0",
                    	// keeping at most four decimals.
                    	DecimalFormat decimalFormat = new DecimalFormat("0.0###");
                       fileWriter.write(MenuBundle.getValue("RETENTION_TIME") +": "+tabSeparator+decimalFormat.format(new java.lang.Double(defaultParameter.getRetentionTime())));
                    }else {
                    	fileWriter.write(MenuBundle.getValue("RETENTION_TIME") +": ");
                    }
                                    
                    fileWriter.newLine();
                    // A blank line separates the profile header lines from the column header row.
                    fileWriter.newLine();
                	dataVector = lipidModule.getMSDataHTPSearchResultDataVectorForExport(profileNo,  getMSHTPReportColumnNames(generateReportParam), theFileExtension, generateReportParam, htpFileType, msOrderByStr);
                    if(dataVector != null) {
                        resultsVector = (Vector) dataVector.get(0);
                        lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap((List)dataVector.get(1), generateReportParam, msLevel);
                    }
                    
                    // The header order here must match the write order of the data cells below.
                    // Every cell, including the last one, is followed by a tab.
                    if(isMSRetentionTime){
                        fileWriter.write(MenuBundle.getValue("RETENTION_TIME")+tabSeparator);
                    }
                    if(isMSDriftTime){
                        fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME")+tabSeparator);
                    }
                    if(isMSMByZ){
                        fileWriter.write(MenuBundle.getValue("M_BY_Z")+tabSeparator);
                    }
                    if(isMSIntensity){
                        fileWriter.write(MenuBundle.getValue("INTENSITY")+tabSeparator);
                    }
                    if(isNoOfHits){
                        fileWriter.write(MenuBundle.getValue("NO_OF_HITS")+tabSeparator);
                    }
                    if(isMSIonType){
                        fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparator);
                    }
                    if(isMSAbbreviation){
                        fileWriter.write(MenuBundle.getValue("ABBR")+tabSeparator);
                    }
                     if(isMsNameWithoutDb){
                        fileWriter.write(MenuBundle.getValue("NAME_LBL")+tabSeparator);
                    }
                    if(isMsShortName){
                        fileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
                    }
                   
                    if(isMSFattyAcylsCarbonBond){
                        fileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+tabSeparator);
                    }
                    if(isMSNoOfDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+tabSeparator);
                    }
                    if(isMSNoCCDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+tabSeparator);
                    }
                    if(isMSNoTripleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+tabSeparator);
                    }
                    if(isMSCategory){
                        fileWriter.write(MenuBundle.getValue("LIPID_CAT")+tabSeparator);
                    }
                    
                    if(isMSMainClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+tabSeparator);
                    }
                    if(isMSSubClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+tabSeparator);
                    }
                    // The lipid ID column is written unconditionally, between the class columns
                    // and the KEGG ID.
                    fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
                    if(isMSKEGGID){
                        fileWriter.write(MenuBundle.getValue("KEGGID")+tabSeparator);
                    }
                    // The error tolerance unit is shown in brackets. It is empty when no search
                    // parameters are found, giving "(...)" with nothing inside.
                    if(isMSDeltaMass){
                        msDataSearchParameters = lipidModule.getMSDataSearchParam(profileNo, 4);
                        String errTolUnit = "";
                        if(msDataSearchParameters != null) {
                        	errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
                        }
                        fileWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
                    }
                    fileWriter.newLine();
                    // The hit-count map is fetched after the profile's search results are queried.
                    mByZNoOfHitsMap = lipidModule.getMByZNoOfHitsMap();
                    rowDataVector = null;
                    // Value columns in the row are consumed, after the lipid ID it starts with, in
                    // the order m/z, retention time, drift time, intensity, ion type, abbreviation,
                    // name and short name (written from the lipid info), delta mass. Only enabled
                    // columns are present, so adding or reordering a column here needs the same
                    // change in getMSHTPReportColumnNames.
                    for(int j = 0; j< resultsVector.size();j++){
                    	int vectorIndex = 0;
                        rowDataVector = (Vector)resultsVector.get(j);
                        // The last element of each row is the lipid number, which keys the
                        // ExportLipidInfo map built from the second element of dataVector. The
                        // columns before it are read in a fixed order by vectorIndex.
                        exportLipidNo = ((Integer)rowDataVector.get(rowDataVector.size()-1)).intValue();
                        exportLipidInfo   = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(exportLipidNo);
                        String lipidId = exportLipidInfo.getLipidId();
                        
                        // m/z is taken from the row whenever either the m/z column or the hit
                        // count is wanted, because the hit-count map is keyed by this m/z string.
                        // It is read before retention time even though it is written after drift
                        // time, so the order of reads here must match the column order returned by
                        // the query, not the header order.
                        if(isMSMByZ || isNoOfHits){
                        	vectorIndex = vectorIndex + 1;
                        	experimentalMzStr = rowDataVector.get(vectorIndex).toString();
                        }
                        if(isMSRetentionTime){
                        	vectorIndex = vectorIndex + 1;
                            String retentionTimeStr = rowDataVector.get(vectorIndex).toString();
                            // A retention time of zero is written as a blank cell rather than "0".
                            if(new Double(retentionTimeStr).doubleValue() == 0) {
                            	fileWriter.write(" "+tabSeparator);
                            }else {
                            	fileWriter.write(retentionTimeStr+tabSeparator);
                            }
                        }
                        
                        if(isMSDriftTime){
                        	vectorIndex = vectorIndex + 1;
                            String driftTimeStr = rowDataVector.get(vectorIndex).toString();
                            // For scans profile type 22 the drift value is written with its
                            // decimals removed, and a value that is not positive is replaced by
                            // the default of -1. For other types only an exact zero is replaced,
                            // and it is written as "-1.0" because the double is concatenated
                            // directly.
                            if(defaultParameter.getScansProfileType() == 22){
                                if(new Double(driftTimeStr).doubleValue() > 0){
                                    fileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(rowDataVector.get(vectorIndex).toString()).doubleValue()).toString()+tabSeparator);
                                }else{
                                    fileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).toString()+tabSeparator);
                                }
                            }else{
                                if(new Double(driftTimeStr).doubleValue() == 0) {
                                	fileWriter.write(driftTimeDefaultValue+tabSeparator);
                                }else{
                                	fileWriter.write(driftTimeStr+tabSeparator);
                                }
                            }
                        }
                        
                        if(isMSMByZ){
                            fileWriter.write(experimentalMzStr+tabSeparator);
                        }
                        if(isMSIntensity){
                        	vectorIndex = vectorIndex + 1;
                            fileWriter.write(rowDataVector.get(vectorIndex).toString()+tabSeparator);
                        }
                        if(isNoOfHits){
                            // Looks up the hit count with the exact m/z string read above, so the
                            // key must be formatted the same way as in the map from
                            // getMByZNoOfHitsMap.
                            fileWriter.write(mByZNoOfHitsMap.get(experimentalMzStr).toString()+tabSeparator);
                        }
                        if(isMSIonType){
                            String newComposition = "";
                            vectorIndex = vectorIndex + 1;
                            String ionTypeString = rowDataVector.get(vectorIndex).toString();
                            String ionTypeTempStr = new String(ionTypeString);
                            // The lipid composition is spliced in just before the first '+'. For
                            // example, ion type "[M+H]" with composition "C16H32O2" gives
                            // "[MC16H32O2+H]". With no '+' or an empty ion type, the formula is
                            // built from an empty string.
                            if(ionTypeTempStr.length() > 0){
                                int mIndex = ionTypeTempStr.indexOf('+');
                                if(mIndex != -1){
                                    StringBuffer adduct = new StringBuffer(ionTypeTempStr);
                                    newComposition = ionTypeTempStr.substring(0, mIndex) + exportLipidInfo.getComposition() + ionTypeTempStr.substring(mIndex, adduct.length());
                                }
                            }
                            String ionType = Utility.getFormulaForXLSAndCSVFile(newComposition);
                            fileWriter.write(ionType+tabSeparator);
                        }
                        if(isMSAbbreviation){
                        	vectorIndex = vectorIndex + 1;
                            fileWriter.write(exportLipidInfo.getAbbreviation()+tabSeparator);
                        }
                         if(isMsNameWithoutDb){
                        	vectorIndex = vectorIndex + 1;
                            fileWriter.write(exportLipidInfo.getNameWithoutDb()+tabSeparator);
                        }
                        if(isMsShortName){
                        	vectorIndex = vectorIndex + 1;
                            fileWriter.write(exportLipidInfo.getShortName()+tabSeparator);
                        }
                        if(isMSFattyAcylsCarbonBond){
                            String carbonDoubleBondStr = "";
                            // A count of -1 means the value is absent. Carbon 16 and double bond 1
                            // gives "16:1", carbon 16 and double bond -1 gives "16:", and both -1
                            // leave the cell empty.
                            if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                            	if(exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                                	carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                }
                            	carbonDoubleBondStr = carbonDoubleBondStr + ":";
                            	if(exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                	carbonDoubleBondStr = carbonDoubleBondStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                            }
                            fileWriter.write(carbonDoubleBondStr+tabSeparator);
                        }
                        if(isMSNoOfDoubleBonds){
                            fileWriter.write(exportLipidInfo.getTotalDoubleBondCount()+tabSeparator);
                        }
                        if(isMSNoCCDoubleBonds){
                            fileWriter.write(exportLipidInfo.getTotalCarbonDoubleBondCount()+tabSeparator);
                        }
                        if(isMSNoTripleBonds){
                            fileWriter.write(exportLipidInfo.getTotalTripleBondCount()+tabSeparator);
                        }
                        if(isMSCategory){
                            fileWriter.write(exportLipidInfo.getCategory()+tabSeparator);
                        }
                        if(isMSMainClass){
                            fileWriter.write(exportLipidInfo.getMainClass()+tabSeparator);
                        }
                        if(isMSSubClass){
                            fileWriter.write(exportLipidInfo.getSubClass()+tabSeparator);
                        }
                        fileWriter.write(lipidId+tabSeparator);
                        if(isMSKEGGID){
                            fileWriter.write(exportLipidInfo.getKeggId()+tabSeparator);
                        }
                        if(isMSDeltaMass) {
                        	// Delta mass is always the last value column consumed from the row.
                        	fileWriter.write(rowDataVector.get(++vectorIndex)+tabSeparator);
                        }
                        fileWriter.newLine();
                    } // End of for loop
                    // Two blank lines end each profile's block before the next profile starts.
                    fileWriter.newLine();
                    fileWriter.newLine();
                }else{
                	// For MSMS Data
                	msmsProfileNoList.add(new Integer(profileNo));
                }
            } // End of while loop
            
            // The writer exists only if an MS profile was seen, so it is closed only in that case.
            if(isAnyMSProfileExist){
                fileWriter.close();
            }
            
            // result is set only by an MS/MS exporter, so a selection holding only MS profiles
            // returns false even when the MS file was written.
            if(msmsProfileNoList.size()>0) {
            	
	            // The lipid option and layout type choose between one row per scan, one row per
	            // lipid, or an export of lipid IDs only. The IDs-only export takes no file
	            // extension.
	            if(generateReportParam.getMsmsLipidOption() == 2)
	        	{
	            	
	        		if(generateReportParam.getMsmsReportLayoutType() == 1) {
	        			
	        			result = exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(generateReportParam, msmsProfileNoList, theReportNameFolderPath, theFileExtension);
	        		
	        		}else { 
	        			 // EACH_LIPID_IN_INDIVIDUAL_ROW
	        			
	        			result =  exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(generateReportParam, msmsProfileNoList, theReportNameFolderPath, theFileExtension);
	        		
	        		}
	        	}else {
	        		result = exportMsmsHighThroughputOnlyLipidIdInCsv(generateReportParam, msmsProfileNoList, theReportNameFolderPath);
	        	}
            }
        }catch(java.io.FileNotFoundException theEx) {
        	JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }catch(Exception theEx){
            theEx.printStackTrace();
        }
            
        return result;
    }

	/**
	 * Builds the comma-separated select list for the MS report; column order follows the export
	 * flags, e.g. retention time and intensity give "MBYZ, RETENTION_TIME, INTENSITY, LIPIDNO".
	 */
	private String getMSHTPReportColumnNames(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		// common columns to be selected - M/Z column
		aColumnNamesStrBuffer.append("MBYZ, ");
		// retention time column, if applicable
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime()) {
			aColumnNamesStrBuffer.append("RETENTION_TIME, ");
		}
		// drift time column, if applicable
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime()) {
			aColumnNamesStrBuffer.append("DRIFT_TIME, ");
		}
		// intensity column, if applicable
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity()) {
			aColumnNamesStrBuffer.append("INTENSITY, ");
		}
		// charge state and adduct columns
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType()) {
			aColumnNamesStrBuffer.append("CHARGE_STATE, ");
			aColumnNamesStrBuffer.append("ADDUCT, ");
		}
		// deltamass column
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass()) {
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		}
		// lipid number column
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		// delete ", " from the end of the string
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());

		return aColumnNamesStrBuffer.toString();
	}

	private String getMSHTPReportSortOptionsStr(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {

		// Any order label other than the localized ascending label, including unexpected text,
		// sorts descending.
		String aOrderString = "DESC";
		// The order and sort options are compared with localized menu labels, so they must come
		// from the same MenuBundle; a null option throws here.
		if (theGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
			aOrderString = "ASC";
		}

		// The leading space lets this fragment be appended directly after a query's FROM or WHERE
		// clause.
		StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");

		if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("MBYZ ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer
					.append((new StringBuilder("INTENSITY ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer
					.append((new StringBuilder("RETENTION_TIME ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer
					.append((new StringBuilder("DELTAMASS ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME"))
				|| theGenerateReportHTPSearchResultsParam.getMsSortByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"))
				|| theGenerateReportHTPSearchResultsParam.getMsSortByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))) {
			// The two quadrupole-position-bin options fall back to sorting on the DRIFT_TIME
			// column, since no separate column is named for them.
			aSortOptionsStrBuffer
					.append((new StringBuilder("DRIFT_TIME ").append(aOrderString)).append(",").toString());
		}

		// The then-by branches assume a sort-by column was appended; with no sort-by match and no
		// then-by, only the trailing space of " ORDER BY " is deleted, leaving " ORDER BY".
		if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
			// delete the "," from end of the string
			aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length() - 1, aSortOptionsStrBuffer.length());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("MBYZ ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("INTENSITY ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("RETENTION_TIME ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("DELTAMASS ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME"))
				|| theGenerateReportHTPSearchResultsParam.getMsThenByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"))
				|| theGenerateReportHTPSearchResultsParam.getMsThenByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("DRIFT_TIME ").append(aOrderString)).toString());
		}

		return aSortOptionsStrBuffer.toString();
	}

	/**
	 * Builds the MS/MS select list using L and M table aliases, which the query using it must
	 * define; the three leading columns are always present.
	 */
	private String getMsmsHtpReportColumnNames(GenerateHtpReportParameters generateHtpReportParameters) {
		StringBuffer columnNamesStrBufferL = new StringBuffer("");
		// common columns to be selected
		columnNamesStrBufferL.append("L.LIPIDID, ");
		columnNamesStrBufferL.append("M.LIPIDNO, ");
		columnNamesStrBufferL.append("M.RANK, ");

		// theoretical mass to charge ratio
		if (generateHtpReportParameters.getIsToExportMsmsTheoreticalMz()) {
			columnNamesStrBufferL.append("M.THEORETICALMBYZ, ");
		}
		// Delta mass column
		if (generateHtpReportParameters.getIsToExportMsmsDeltaMass()) {
			columnNamesStrBufferL.append("M.DELTAMASS, ");
		}
		// Lipid score column
		if (generateHtpReportParameters.getIsToExportMsmsLipidScore()) {
			columnNamesStrBufferL.append("M.SCORE, ");
		}
		// Chemical composition column
		if (generateHtpReportParameters.getIsToExportMsmsChemicalComposition()) {
			columnNamesStrBufferL.append("M.ADDUCT, M.COMPOSITION, ");
		}
		// Sum RI column
		if (generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported()) {
			columnNamesStrBufferL.append("M.SUM_RI, ");
		}
		// delete , from the end of the string
		columnNamesStrBufferL.delete(columnNamesStrBufferL.length() - 2, columnNamesStrBufferL.length());

		return columnNamesStrBufferL.toString();
	}

	// write lipid quantitation search results to the file
	public void exportLipidQuantitationSearchResults(int theProfileNo,
			ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
			List theSelSNoList, String theExportFilePath,
                        String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames) {
		try {
			String aTabSeparator = new String("\t");
			List aSelSNoList = theSelSNoList;
			String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
			ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
			LipidQuantitationSearchParameters aSearchParams = null;
			// Search parameters are loaded only for delta mass and chemical formula, the two
			// columns that need the error tolerance unit or the polarity; for all other options
			// aSearchParams stays null.
			if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()
					|| aExportLipidQuantitationSearchResultsParam
							.getIsChemicalFormula()) {
				aSearchParams = itsTopFrame.getLipidQuantitationManager()
						.getLipidQuantitationModule()
						.getLipidQuantitationLipidSearchParam(theProfileNo);
			}
			String aExportFilePath = theExportFilePath;
			// The folder part is everything up to and including the last platform separator; with
			// no separator in the path this is an empty string.
			String aExportFolderPath = aExportFilePath.substring(0,
					aExportFilePath.lastIndexOf(System
							.getProperty("file.separator")) + 1);
			File aExportFolder = new File(aExportFolderPath);
			if (!aExportFolder.exists()) {
				aExportFolder.mkdirs();
			}
			File aExportFile = new File(aExportFilePath);
			ReportWriter reportWriterObjL = null;
			// The writer type is chosen by whether the path contains the CSV extension anywhere,
			// not only at the end; type 2 is used when it does, type 1 otherwise.
			if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
				reportWriterObjL = ReportWriterFactory.getWriter(
						ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
			else
				reportWriterObjL = ReportWriterFactory.getWriter(
						ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);

			// Each header is written to the output and also kept in this list, in the same order,
			// so the writer receives the header row as well; the two must stay in step.
			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL = new ArrayList<String>();

			if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
				reportWriterObjL.write(MenuBundle.getValue("OBSERVED_MZ_LBL")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
			}

			if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
				reportWriterObjL.write(MenuBundle.getValue("THEORETICAL_MBYZ")
						+ aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle
						.getValue("THEORETICAL_MBYZ") + aTabSeparator);
			}

			if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
				String aErrTolUnit = "";
				if (aSearchParams != null)
					aErrTolUnit = aSearchParams.getErrorToleranceUnit();
				reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS") + "("
						+ aErrTolUnit + ")" + aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle
						.getValue("DELTA_MASS")
						+ "("
						+ aErrTolUnit
						+ ")"
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.getIsIntensity()) {
				reportWriterObjL.write(MenuBundle.getValue("INTENSITY")
						+ aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsObservedIntensity()) {
				reportWriterObjL.write(MenuBundle
						.getValue("OBSERVED_INTENSITY") + aTabSeparator);

				firstRowHeadersNameListL.add(MenuBundle
						.getValue("OBSERVED_INTENSITY") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsCorrectedIntensity()) {
				reportWriterObjL.write(MenuBundle
						.getValue("CORRECTED_INTENSITY") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CORRECTED_INTENSITY") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsTotalAbundance()) {
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
				reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsChemicalFormula()) {
				reportWriterObjL.write(MenuBundle
						.getValue("CHEMICAL_FORMULA") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CHEMICAL_FORMULA") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
				reportWriterObjL
						.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam
					.getIsCarbonDoubleBond()) {
				reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_CARBON")
						+ aTabSeparator);
				reportWriterObjL.write(MenuBundle
						.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("NUMBER_OF_CARBON") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.isName()) {
				reportWriterObjL
						.write(MenuBundle.getValue("NAME") + aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle.getValue("NAME")
						+ aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
				reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("SHORT_NAME_LBL") + aTabSeparator);
			}
			if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
				reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL")
						+ aTabSeparator);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("LIPID_ID_LBL") + aTabSeparator);
			}
			
			// The headers form a single row, given to the writer before the first data line.
			headersNameListL.add(firstRowHeadersNameListL);
			reportWriterObjL.setHeadersNameList(headersNameListL);
			reportWriterObjL.newLine();

			int aLoopCounter = aSelSNoList.size() / 500;
			List aList = null;
			ResultSet aRSet = null;
			double aMZ;
			// Prints at least one and at most four decimal places, e.g. 512.3 becomes "512.3" and
			// 512.34567 becomes "512.3457".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			String aComposition = "";
			String aChargeMode = "";
			String anAdductStr = "";
			int aMIndex = 0;
			// Carbon and double bond columns are written only when LIPIDNO is above -1, so LIPIDNO
			// is added to the requested column names for the query whenever that option is on.
			if (aExportLipidQuantitationSearchResultsParam
					.getIsCarbonDoubleBond())
				theExportSelectedParametersNames = theExportSelectedParametersNames
						+ ", " + "LIPIDNO";
			boolean aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam
					.getIsCorrectedIntensity();
			boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam
					.getIsTotalAbundance();
			boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
			int aSelection = -1;
			// aSelection and aColumnsName record which of corrected intensity and total abundance
			// were chosen (1, 2, or 3 for both); they are not used further in this method.
			if (aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
				StringBuffer aColumnsName = new StringBuffer("MBYZ,");
				if (aIsCorrectedIntensitySelected
						&& aIsTotalAbundanceSelected) {
					aSelection = 3;
					aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
					aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
					aCorrectedIntensityTotalAbundanceBothSelected = true;
				} else if (aIsCorrectedIntensitySelected) {
					aSelection = 1;
					aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
				} else {
					aSelection = 2;
					aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
				}
			}
			// The list is sent in chunks of 500 serial numbers per query; the loop runs size/500 +
			// 1 times, so when the size is an exact multiple of 500 the last chunk is empty and is
			// skipped by the size check below. Example: 1000 rows give chunks 0-499, 500-999 and
			// an empty one.
			for (int i = 0; i <= aLoopCounter; i++) {
				if (((i + 1) * 500) > aSelSNoList.size())
					aList = aSelSNoList.subList(i * 500, aSelSNoList.size());
				else
					aList = aSelSNoList.subList(i * 500, (i + 1) * 500);
				if (aList.size() > 0) {
					// List.toString() yields "[a, b, c]"; stripping the brackets leaves "a, b, c",
					// which is passed on as the selection of serial numbers for this chunk.
					String aSelectedSNoString = aList.toString();
					aSelectedSNoString = aSelectedSNoString.substring(1,
							aSelectedSNoString.length() - 1);
					aRSet = itsTopFrame.getLipidQuantitationManager()
							.getLipidQuantitationModule()
							.getExportLipidQuantitationSelRowsVector(
									theProfileNo,
									theExportSelectedParametersNames,
									aSelectedSNoString);
					if (aRSet != null) {
						aMZ = 0;
						while (aRSet.next()) {
							aMZ = aRSet.getDouble("MBYZ");
							if (aExportLipidQuantitationSearchResultsParam
									.getIsExperimentalMz()) {
								reportWriterObjL.write(aDecimalFormat
										.format(aMZ) + aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsTheoreticalMz()) {
								// Values of zero or below are written as empty cells so that the
								// columns stay aligned; the same rule applies to delta mass,
								// intensity, corrected intensity and total abundance below.
								if (aRSet.getDouble("THEORETICALMBYZ") > 0) {
									reportWriterObjL
											.write(aDecimalFormat
													.format(aRSet
															.getDouble("THEORETICALMBYZ"))
													+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsDeltaMass()) {
								if (aRSet.getDouble("DELTAMASS") > 0) {
									reportWriterObjL.write(aDecimalFormat
											.format(aRSet
													.getDouble("DELTAMASS"))
											+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsIntensity()) {
								if (aRSet.getDouble("INTENSITY") > 0) {
									reportWriterObjL
											.write(aDecimalFormat.format(aRSet
													.getDouble("INTENSITY"))
													+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsObservedIntensity()) {
								// Observed intensity is written as it is, zero included.
								reportWriterObjL
										.write(aDecimalFormat.format(aRSet
												.getDouble("OBSERVED_INTENSITY"))
												+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsCorrectedIntensity()) {
								double correctedIntensityL = aRSet
										.getDouble("CORRECTED_INTENSITY");
								if (correctedIntensityL > 0) {
									reportWriterObjL.write(aDecimalFormat
											.format(correctedIntensityL)
											+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsTotalAbundance()) {
								double totalAbundanceL = aRSet
										.getDouble("TOTAL_ABUNDANCE");
								if (totalAbundanceL > 0) {
									reportWriterObjL.write(aDecimalFormat
											.format(totalAbundanceL)
											+ aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
								}
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsLipidClass()) {
								reportWriterObjL.write(aRSet
										.getString("MAIN_CLASS")
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsChemicalFormula()) {
								aComposition = aRSet.getString("COMPOSITION");
								// aSearchParams is non-null here because chemical formula being
								// selected was one of the conditions for loading it above.
								if (aSearchParams.getPolarity().equals(
										MenuBundle.getValue("POSITIVE")))
									aChargeMode = "+";
								else
									aChargeMode = "-";
								anAdductStr = aRSet.getString("ADDUCT");
								// When the adduct holds the M placeholder, the composition is put
								// in its place and the charge state and sign are appended;
								// otherwise the bare composition is written.
								aMIndex = anAdductStr
										.indexOf(MenuBundle
												.getValue("ADUUCT_M_CHARACTER"));
								if (aMIndex != -1) {
									aComposition = anAdductStr.substring(0,
											aMIndex)
											+ aComposition
											+ anAdductStr.substring(     
													aMIndex + 1,
													anAdductStr.length())
											+ " "
											+ aRSet.getInt("CHARGE_STATE")
											+ aChargeMode;
								}
								reportWriterObjL.write(aComposition
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.getIsAbbreviation())
								reportWriterObjL.write(aRSet
										.getString("ABBREVIATION")
										+ aTabSeparator);
							if (aExportLipidQuantitationSearchResultsParam
									.getIsCarbonDoubleBond()) {
								// A LIPIDNO of -1 or below writes two empty cells, one for carbon
								// count and one for double bond count, so the row keeps its column
								// count.
								if (aRSet.getInt("LIPIDNO") > -1) {
									if (aRSet.getInt("CARBON_COUNT") > -1)
										reportWriterObjL.write(aRSet
												.getInt("CARBON_COUNT")
												+ aTabSeparator);
									else
										reportWriterObjL.write(aTabSeparator);
									if (aRSet.getInt("DOUBLEBOND_COUNT") > -1)
										reportWriterObjL.write(aRSet
												.getInt("DOUBLEBOND_COUNT")
												+ aTabSeparator);
									else
										reportWriterObjL.write(aTabSeparator);
								} else {
									reportWriterObjL.write(aTabSeparator);
									reportWriterObjL.write(aTabSeparator);
								}
							}

							if (aExportLipidQuantitationSearchResultsParam
									.isName()) {
								reportWriterObjL.write(aRSet
										.getString("NAMEWITHOUTDB")
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.isShortName()) {
								reportWriterObjL.write(aRSet
										.getString("SHORTNAME")
										+ aTabSeparator);
							}
							if (aExportLipidQuantitationSearchResultsParam
									.isLipidId()) {
								reportWriterObjL.write(aRSet.getString("LIPIDID")+aTabSeparator);
							}
							reportWriterObjL.newLine();
						}// while(aRSet.next()) ends here
						aRSet.close();
					}// if(aRSet != null) ends here
				}
			}// for(int i = 0; i <= aLoopCounter; i++) ends here
			// The writer is closed before the settings are saved and the file is opened, so the
			// report is complete on disk when it is shown.
			reportWriterObjL.close();
			// The chosen export options are saved by serialization so they can be read back later.
			writeObjectToFile(aExportLipidQuantitationSearchResultsParam,
					aExportLipidQuantitationFilePath);
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(aExportFilePath);
		} catch (FileNotFoundException theEx) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Builds the path of the export dialog file in the data files folder under the working
	 * directory.
	 */
	private String getDataFilePath() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_DIALOG_FILE");
		return aDataFilePath;
	}

	/**
	 * Same as above, for the file that keeps the highlighted MS results.
	 */
	private String getExportMSDataHighlightedResultsFilePath() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE");
		return aDataFilePath;
	}

	// write the object to the file
	private void writeObjectToFile(Object theObject, String theFilePath) {
		try {
			// If writing fails the error is printed and the stream is left unclosed; the caller
			// gets no signal.
			ObjectOutputStream aOut = new ObjectOutputStream(
					new java.io.FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	// read the object from the file
	private Object readObjectFromFile(String theFilePath) {
		try {
			ObjectInputStream aIn = new ObjectInputStream(
					new java.io.FileInputStream(theFilePath));
			// Any failure, including a missing file or an unknown class, returns null, so callers
			// must handle null. The stream is not closed here.
			return aIn.readObject();
		} catch (Exception theEx) {
			return null;
		}
	}

    /**
     * This method exports the results to csv, image &html format.
     */

    public void exportMSAnnotation() {

	MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME
		.getMSAnnotationPanel();
	// This set holds the distinct positive lipid numbers of the selected rows and is passed to the
	// lipid export.
	final Set aLipidNoSet = new HashSet<>();
	itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();
	itsSelRowMap = new LinkedHashMap<>();

	// Rows are gathered only when the active tab is the MS annotation tab, a file tree node is
	// set, or the peak list search results tab shows the peak list annotation. Otherwise the map
	// stays empty and the user gets the "nothing selected" message.
	if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))
		|| TopFrame.ACTIVE_FRAME.getFileTreeNode() != null
		|| (TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane()
			.getTitleAt(
				TopFrame.ACTIVE_FRAME
					.getPeakListSearchResultsTabbedPane()
					.getSelectedIndex())
			.equalsIgnoreCase(
				MenuBundle.getValue("PEAKLIST_ANNOTATION")))) {
	    Vector aRowDataVector = null;
	    for (int i = 0; i < itsDataVector.size(); i++) {
		aRowDataVector = (Vector) itsDataVector.get(i);
		// Column 5 holds the row's Boolean selection flag and column 6 its Integer lipid number.
		// An unboxing cast fails if either column holds another type or null.
		if ((Boolean) aRowDataVector.get(5)) {
		    // The map is keyed by table row index. Because it is a LinkedHashMap, the export sees
		    // the selected rows in table order.
		    itsSelRowMap.put(new Integer(i), aRowDataVector.get(6));
		    // Only positive lipid numbers enter the set, and duplicates collapse into one entry.
		    // Rows with zero or a negative number are still exported through the row map.
		    if (((Integer) aRowDataVector.get(6)).intValue() > 0)
			aLipidNoSet.add(aRowDataVector.get(6));
		}
	    }
	}

	// An empty selection stops here, before any file dialog is shown.
	if (itsSelRowMap.size() == 0) {
	    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
		    .getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE,
		    JOptionPane.INFORMATION_MESSAGE);
	    return;
	}

	// A result of -1 from browseFile ends the export without writing anything.
	if (browseFile() == -1) {
	    return;
	}
	if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
	    itsSelFileName += MenuBundle.getValue("DOT_HTML");
	}

	// The image path is the report name without its extension, e.g. "C:\out\report.html" becomes
	// "C:\out\report". Because ".html" was appended above when missing, lastIndexOf(".") always
	// finds at least that dot.
	itsImgFilePath = itsSelFileName.substring(0, itsSelFileName
		.lastIndexOf("."));

	final boolean isReportToBeGenerated;
	final File aReportFile;

	// Export the data of the selected lipids.
	ExportMSAnnotation aReportLipids = new ExportMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap);
	// The HTML report is written only when exportLipids returns true.
	isReportToBeGenerated = aReportLipids.exportLipids();

	try {
	    if (isReportToBeGenerated) {
		aReportFile = new File(itsSelFileName);
		
		// Write the HTML report.
		writeHTMLImageReport(aReportFile);
		JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
			.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
			JOptionPane.INFORMATION_MESSAGE);
		SiteLauncher.displaySite(aReportFile.getAbsolutePath());
	    }
	    // This also runs when no report was generated.
	    System.gc();
	} catch (Exception theEx) {
	    theEx.printStackTrace();
	}
    }

    /**
     * When the flag is false, doSaveAs still shows the save dialog, but no extension is added and
     * no export is started.
     */
    public boolean isEnforceFileExtensions() {
        return enforceFileExtensions;
    }
 
    public void setEnforceFileExtensions(boolean enforce) {
        enforceFileExtensions = enforce;
    }

    /**
     * Both the peak list tab and the aligned peak list tab lead to the same save-as dialog. For
     * any other tab, nothing happens.
     */
    public void exportLCMSandPCAPeaklist() {

	if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
	    try {
		doSaveAs(itsTopFrame);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	} else if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(
			MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))) {
	    try {
		doSaveAs(itsTopFrame);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

    }

    /**
     * This method asks for a target file and exports the peak list into .xls
     * or .csv format.
     * 
     * @param theTopFrame
     * @throws IOException
     */
    public void doSaveAs(TopFrame theTopFrame) throws IOException {

	String aPath = "";

	// The default location is the home directory, then the output folder name, then the same name
	// again as a subfolder.
	aPath = getHomeDir()
		+ System.getProperty("file.separator")
		+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
		+ System.getProperty("file.separator")
		+ MenuBundle.getValue("OUTPUT_FOLDER_NAME");

	PFileChooser aNewFileChooser = new PFileChooser();
	// This chooser replaces the one constructed on the line above.
	aNewFileChooser = itsTopFrame.createFileChooser(
		GUIConstants.SAVE_CSV_AND_XLS_EXPORT_FILECHOOSER, aPath);

	PCustomFileFilter filter = new PCustomFileFilter(MenuBundle
		.getValue("XLS_FILE_FORMAT"), MenuBundle
		.getValue("XLS_EXTENSION"));
	aNewFileChooser.addChoosableFileFilter(filter);

	filter = new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"),
		MenuBundle.getValue("DOT_CSV"));
	aNewFileChooser.addChoosableFileFilter(filter);

	int option = aNewFileChooser.showSaveDialog(itsTopFrame);
	String filename = null;
	String selectedOpt = null;

	if (option == JFileChooser.APPROVE_OPTION) {

	    filename = aNewFileChooser.getSelectedFile().getPath();

	    // The path is split at the last separator so that only the file name part is trimmed, e.g.
	    // "C:\data\ peaks " becomes "C:\data\peaks".
	    String fileNameL = filename.substring(
		    (filename.lastIndexOf(File.separator) + 1), (filename.length()))
		    .trim();
	    String folderLocationL = filename.substring(0, filename
		    .lastIndexOf(File.separator) + 1);
	    filename = folderLocationL + fileNameL;
	    selectedOpt = aNewFileChooser.getFileFilter().getDescription();

	    if(isEnforceFileExtensions()) {
        	    // The filter description must match ".X (*.X)" exactly. If neither the XLS nor the
        	    // CSV test matches, the method returns without exporting.
        	    if (selectedOpt.equals("." + MenuBundle.getValue("XLS_FILE_FORMAT")
        		    + " (*." + MenuBundle.getValue("XLS_FILE_FORMAT") + ")")) {
        		if (!filename.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) {
        		    filename += MenuBundle.getValue("XLS_EXTENSION");
        		}
        		if (new File(filename).exists()) {
        		    String aMessage = filename
        			    + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
        		    int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
        			    aMessage, PApplication.APP_TITLE,
        			    JOptionPane.YES_NO_OPTION);
        		    // Yes deletes the old file and carries on with the export. Any other answer
        		    // reopens the dialog through a recursive call, and the return keeps this call
        		    // from continuing with the rejected name.
        		    if (aOption == JOptionPane.YES_OPTION) {
        			new File(filename).delete();
        		    } else {
        			doSaveAs(itsTopFrame);
        			return;
        		    }
        		    // The export runs only while the peak list tab is active. From the aligned
        		    // peak list tab, the dialog and overwrite check run but no export starts.
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {
        			SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
        				itsTopFrame, MSGBundle
        					.getValue("EXPORT_TITLE"), MSGBundle
        					.getValue("EXPORTING_MSG"));
        			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				.getProjectGUIPanel().getProjectTreePanel()
        				.getSelectedNode();
        			Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				aLCMSDataAnalysisTreeNode
        					.getLCMSDataAnalysisNodeNumber(), filename,
        				aSLPrgBarDlg);
        			// The export thread is started before the progress dialog is shown. The
        			// dialog's stop/close button is disabled before showSLProgressBarDlg is
        			// called.
        			Thread aProcessThread = new Thread(
        				aExportPeaklistandPCAPeaklistPrgBarClass);
        			aProcessThread.start();
        			aSLPrgBarDlg.disableStopOrCloseButton();
        			aSLPrgBarDlg.showSLProgressBarDlg();
        		    }
        		} else {
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {
        			SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
        				itsTopFrame, MSGBundle
        					.getValue("EXPORT_TITLE"), MSGBundle
        					.getValue("EXPORTING_MSG"));
        			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				.getProjectGUIPanel().getProjectTreePanel()
        				.getSelectedNode();
        			Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				aLCMSDataAnalysisTreeNode
        					.getLCMSDataAnalysisNodeNumber(), filename,
        				aSLPrgBarDlg);
        			Thread aProcessThread = new Thread(
        				aExportPeaklistandPCAPeaklistPrgBarClass);
        			aProcessThread.start();
        			aSLPrgBarDlg.disableStopOrCloseButton();
        			aSLPrgBarDlg.showSLProgressBarDlg();
        		    }
        		}
        	    }
        	    // This test runs even after the XLS branch has run. A CSV export needs a
        	    // description built from the "CSV" and "CSV_FILE_FORMAT" values.
        	    if (selectedOpt.equals("." + MenuBundle.getValue("CSV") + " (*."
        		    + MenuBundle.getValue("CSV_FILE_FORMAT") + ")")) {
        		if (!filename.endsWith(MenuBundle.getValue("DOT_CSV")))
        		    filename += MenuBundle.getValue("DOT_CSV");
        		if (new File(filename).exists()) {
        		    String aMessage = filename
        			    + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
        		    int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
        			    aMessage, PApplication.APP_TITLE,
        			    JOptionPane.YES_NO_OPTION);
        		    if (aOption == JOptionPane.YES_OPTION) {
        			new File(filename).delete();
        		    } else {
        			doSaveAs(itsTopFrame);
        			return;
        		    }
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {
        			try {
        			    SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
        				    itsTopFrame, MSGBundle
        					    .getValue("EXPORT_TITLE"),
        				    MSGBundle.getValue("EXPORTING_MSG"));
        			    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				    .getProjectGUIPanel().getProjectTreePanel()
        				    .getSelectedNode();
        			    Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				    aLCMSDataAnalysisTreeNode
        					    .getLCMSDataAnalysisNodeNumber(),
        				    filename, aSLPrgBarDlg);
        			    Thread aProcessThread = new Thread(
        				    aExportPeaklistandPCAPeaklistPrgBarClass);
        			    aProcessThread.start();
        			    aSLPrgBarDlg.disableStopOrCloseButton();
        			    aSLPrgBarDlg.showSLProgressBarDlg();
        			} catch (Exception theEx) {
        			    theEx.printStackTrace();

        			}
        		    }
        		} else {
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {

        			try {
        			    SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(
        				    itsTopFrame, MSGBundle
        					    .getValue("EXPORT_TITLE"),
        				    MSGBundle.getValue("EXPORTING_MSG"));
        			    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				    .getProjectGUIPanel().getProjectTreePanel()
        				    .getSelectedNode();
        			    Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				    aLCMSDataAnalysisTreeNode
        					    .getLCMSDataAnalysisNodeNumber(),
        				    filename, aSMPrgBarDlg);
        			    Thread aProcessThread = new Thread(
        				    aExportPeaklistandPCAPeaklistPrgBarClass);
        			    aProcessThread.start();
        			    aSMPrgBarDlg.disableStopOrCloseButton();
        			    aSMPrgBarDlg.showSLProgressBarDlg();
        			} catch (Exception theEx) {
        			    theEx.printStackTrace();

        			}
        		    }
        		}
        	    }	
            }
	}
    }
   
    /**
     * This method exports the results to .html format.
     * 
     */

    public void exportMSMSAnnotation() {

	MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME
		.getMSMSAnnotationPanel();
	itsDataVector = ((PDefaultTableModel) aMSMSAnnotationPanel
		.getTableModel()).getDataVector();
	// A fresh map for each export, so selections from an earlier export never carry over.
	itsSelRowMap = new LinkedHashMap<>();

	if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))
		|| (TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane()
			.getTitleAt(
				TopFrame.ACTIVE_FRAME
					.getPeakListSearchResultsTabbedPane()
					.getSelectedIndex())
			.equalsIgnoreCase(
				MenuBundle.getValue("PEAKLIST_ANNOTATION")))
		|| TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
	    Vector aRowDataVector;
	    for (int i = 0; i < itsDataVector.size(); i++) {
		aRowDataVector = (Vector) itsDataVector.get(i);
		// The MS/MS table uses column 6 for the selection flag and column 7 for the value stored
		// per selected row.
		if ((Boolean) aRowDataVector.get(6))
		    itsSelRowMap.put(new Integer(i), aRowDataVector.get(7));
	    }
	}

	if (itsSelRowMap.size() == 0) {
	    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
		    .getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE,
		    JOptionPane.INFORMATION_MESSAGE);
	    return;
	}

	if (browseFile() == -1) {
	    return;
	}
	if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
	    itsSelFileName += MenuBundle.getValue("DOT_HTML");
	}
        
	// Same derivation as in the MS export: ".html" is guaranteed, so a dot is always found.
	itsImgFilePath = itsSelFileName.substring(0, itsSelFileName
		.lastIndexOf("."));
       
	// Export the data of the selected fragments.
        ExportMSMSAnnotation aReportLipids = new ExportMSMSAnnotation(itsImgFilePath, itsTopFrame, itsSelRowMap);
	// The result of exportFragments is not checked, so the HTML report is always written after it.
	aReportLipids.exportFragments();
	try {
	    File aReportFile = new File(itsSelFileName);
	    // Write the HTML report.
	    writeHTMLImageReportForMSMSAnnotation(aReportFile);
	    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
		    .getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
		    JOptionPane.INFORMATION_MESSAGE);
	    
	    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
	    System.gc();
	} catch (Exception theEx) {
	    theEx.printStackTrace();
	}
    }

    /** Writes the HTML image report of the selected results into the given file. */
	private void writeHTMLImageReport(final File theReportFile)
	{
		String aLCMSProfileName = "";

		String aCellString = "";
		String aInfoTableString = "<html><body>";

		//get the LCMS profile info
		if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
		{
	  		final LCMSDataAnalysisTreeNode aLcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsTopFrame.
	  			getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

	  		final int aProfileNo = aLcmsDataAnalysisTreeNode.getProfileNumber();

	  		String aParentName = "";
			String analysisType = "";

	  		// The parent name is only looked up for a positive profile number; otherwise it stays
	  		// empty and step 2 is skipped.
	  		if(aProfileNo > 0)
			{
				//1. Retrieve the parent name to get the analysis type value
				aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getParentName(aProfileNo);
			}

			if(aParentName.length() > 0)
			{
				//2. Retrieve anaysis type value. Returns the profileType value for the parent name
				analysisType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
					getParentTypeForProfileNo(aParentName);
			}

			// The profile number sits in a hidden column whose index depends on the analysis type:
			// 12 for "ProfileType", 11 for every other value, including the empty default.
			int profileNoHiddenColumnNumber = 0;
			if(analysisType.equals("ProfileType"))
			{
				profileNoHiddenColumnNumber = 12;
			}
			else
			{
				profileNoHiddenColumnNumber = 11;
			}

			final int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
			int aProfileNo1 = 0;

			// JTable returns -1 when no row is selected; the profile number then stays 0 and no
			// profile name is shown.
			if (aSelRow > -1)
			{
				aProfileNo1 = ((Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().
					getValueAt(aSelRow, profileNoHiddenColumnNumber)).
					intValue();
			}

	 		if (aProfileNo1 > 0)
			{
	 			aLCMSProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
	 				getProfileName(aProfileNo1);
			}
		}

		boolean isRetentionDriftTimeAvailable = false;

		// Nodes of the LCMS data analysis tree never get the retention and drift time columns.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
		{
			isRetentionDriftTimeAvailable = false;
		}
		else
		{
			int aProfileNo = -1;

			if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
			}
			else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
			{
				aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
			}


			//Check the profile type
			final List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
				getProfileTypeInfoList(aProfileNo);

			// Retention and drift time columns are added only when the profile type is 4 and the
			// second entry matches the MSE file filter name.
			if(aProfileTypeInfoList.size() > 0 &&
					((Integer)aProfileTypeInfoList.get(0)).intValue() == 4 &&
					aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				isRetentionDriftTimeAvailable = true;
			}
		}

		File aReportFile = theReportFile;

		//Check that the given file exists
		if(!aReportFile.exists())
		{
			aReportFile = new File(aReportFile.toString());
		}

		// The image folder is the report path without its extension, for example
		// "/out/report.html" gives "/out/report". The path must contain a dot, or substring is
		// called with -1 and throws.
		final String aHTMLFolderPath = aReportFile.getPath().substring(0,
			aReportFile.getPath().lastIndexOf('.'));

		// Image links are written relative to the report, for example "report/", so the report and
		// its folder can be moved together.
		final String aRelativePath = aReportFile.getName().substring(0,
			aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";

		try
		{
			final File aHTMLFolder = new File(aHTMLFolderPath);

			if(!aHTMLFolder.exists())
			{
				aHTMLFolder.mkdirs();
			}

			// Writing replaces any existing report file. The folder is created before this so that
			// images can be placed beside the report.
			final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aReportFile));

			try
			{
				//Prepare the report string
				if(itsSelRowMap != null)
				{
					final DefaultMutableTreeNode aSelectedNode = itsTopFrame.
						getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

					final DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();

					final DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
					final DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();

					final Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					final MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();

					Integer aSelRowNo = null;
					int aTotalFragment = itsSelRowMap.size();

					float aLoopCounter = 0;
					float aPageLimit = 500.0F;
					final float aLoop = aTotalFragment/aPageLimit;

					int aCounter = 0;
					final int aPageNo = 0;
					
					
					// Rounds the page count up: 1200 rows / 500 = 2.4, which rounds to 2 and is
					// below 2.4, so 3 pages; 1000 rows gives exactly 2.
					if(aLoop > Math.round(aLoop))
					{
						aLoopCounter = Math.round(aLoop) + 1;
					}
					else
					{
						aLoopCounter = Math.round(aLoop);
					}

					// With no selected rows the quotient is 0, so at least one page is counted.
					if(aLoopCounter == 0)
					{
						aLoopCounter += 1;
					}

					//Heading for search results table
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
					aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
					aInfoTableString += aCellString;

					//Details about peaklist/input file/mse file, scan no, profile name etc
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";

					// When the grandparent is the root, the selected node is an input file or
					// peaklist. Otherwise it is a scan below its file, and the parent supplies the
					// file name.
					if(aSecParent.equals(aRootNode))
					{
						if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && aLCMSProfileName.length() > 0)
						{
							aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode +
									"</div><div> " + MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName + " </div></th></tr>";
						}
						else
						{
							aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode + "</div>";

							if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
							{
								aCellString += "<div> " + MenuBundle.getValue("SCAN_NO") + ((MSProfileModule)itsTopFrame.
										getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo()) + "</div>";
							}

							aCellString += "</th></tr>";
						}
					}
					else
					{
						aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent + "</div><div> " +
								MenuBundle.getValue("SCAN_NO") + aSelectedNode + " </div></th></tr>";
					}

					aCellString += "</table>";
					aInfoTableString += aCellString;

					//Fragments fields
					aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";

					aCellString = "";
					aCellString = "<tr><th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
						MenuBundle.getValue("M_BY_Z") + " </div></th>";

					if(isRetentionDriftTimeAvailable)
					{
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
							MenuBundle.getValue("RETENTION_TIME") + " </div></th>";
						aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
							MenuBundle.getValue("DRIFT_TIME") + " </div></th>";
					}

					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("INTENSITY") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " + MenuBundle.getValue("ABBR") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " + MenuBundle.getValue("NAME_LBL") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " + MenuBundle.getValue("SHORT_NAME_LBL") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("ION_TYPE") + " </div></th>";
					aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " + MenuBundle.getValue("STRUCTURE") + " </div></th></tr>";

					Integer aLipidNo = null;
					LipidInfo lipidInfoL = null;

					while(aSelRowIterator.hasNext())
					{
						aCounter++;

						aSelRowNo = (Integer)aSelRowIterator.next();
						aLipidNo = (Integer)itsSelRowMap.get(aSelRowNo);

						// Data rows are appended to the string that already holds the header row.
						// The whole table body is added to the report in one step after the loop.
						aCellString += "<tr>";

						//Retrieve MbyZe no and columns add into the report
						aCellString += "<td border='0.5' valign='Baseline'><div>" + aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 1).
							toString() + "</div></td>";

						if(isRetentionDriftTimeAvailable)
						{
							final Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);

							// A value of zero counts as "not measured" and is written as an empty
							// cell instead of 0.0.
							if(new Double(aRowDataVector.get(8).toString()).doubleValue() == 0.0)
							{
								aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
							}
							else
							{
								aCellString += "<td border='0.5' valign='Baseline'><div>" + aRowDataVector.get(8).toString() + "</div></td>";
							}

							if(new Double(aRowDataVector.get(9).toString()).doubleValue() == 0.0)
							{
								aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
							}
							else
							{
								aCellString += "<td border='0.5' valign='Baseline'><div>" + aRowDataVector.get(9).toString() + "</div></td>";
							}
						}

						aCellString += "<td border='0.5' valign='Baseline'><div>" + aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 2).toString() +
							"</div></td>";

						//Retrieve lipid info to add abbreviation
						lipidInfoL = itsTopFrame.getLipidManager().getLipidModule().getLipidInfo(aLipidNo);

						// Without lipid info, three blank cells keep the row aligned with the
						// abbreviation, name and short name headers.
						if(lipidInfoL == null)
						{
							aCellString += "<td border='0.5'>&nbsp;</td>";
							aCellString += "<td border='0.5'>&nbsp;</td>";
							aCellString += "<td border='0.5'>&nbsp;</td>";
						}
						else
						{
							aCellString += "<td border='0.5' valign='Baseline'><div>" + lipidInfoL.getAbbreviation() + "</div></td>";
							aCellString += "<td border='0.5' valign='Baseline'><div>" + lipidInfoL.getNameWithoutDb() + "</div></td>";
							aCellString += "<td border='0.5' valign='Baseline'><div>" + lipidInfoL.getShortName() + "</div></td>";
						}

						//Retrieve ion type and add into the report
						aCellString += "<td border='0.5' valign='Baseline'><div>" + aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 4).toString() +
							"</div></td>";

						String aFileName = "";

						//Build the image path only for an actual lipid
						if(!aLipidNo.equals(new Integer(0)))
						{
							aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") +
							aLipidNo + ".jpeg";
						}

						// Existence is checked at the absolute image path, but the src written is
						// relative to the report folder, so the image has to be present in both
						// places for the link to resolve.
						if(new File(aFileName).exists())
						{
							aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo + ".jpeg";
							aCellString += "<td border='0.5'><img src='" + aFileName + "' align='Left'/></td>";
						}
						else
						{
							aCellString += "<td border='0.5'>&nbsp;</td>";
						}

						aCellString += "</tr>";
					}

					aInfoTableString += aCellString;

					aInfoTableString += "</table>";
				}
			}
			catch(final Exception theEx)
			{
				theEx.printStackTrace();
			}

			aInfoTableString += "</body></html>";

			//Write the fields into writer
			aBufferedWriter.write(aInfoTableString);

			aBufferedWriter.close();
		}
   		catch(final Exception theEx)
   		{
   			theEx.printStackTrace();
   		}
	} 
	
	/**
	 * Export data into HTML image Report
	 * 
	 * @param theReportFile - file to save data
	 */
	 private void writeHTMLImageReportForMSMSAnnotation(File theReportFile)
	 {
		 String aLCMSProfileName = "";
		 String aLCMSParentProfileName = "";		
		 String aCellString = "";		  
	     String aLabelString = "";	           
		 String aInfoTableString = "<html><body>";
		 // Folder name for image links is the report file name up to its last dot, so
		 // "report.html" gives "report/"; a name without a dot makes lastIndexOf return -1 and
		 // substring throws before anything is written.
		 String aRelativePath = theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
		 
		                  
		 //Profile name and parent profile name of the row selected in the search results
		 if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {				
			        
				int aProfileNo = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();				
				String aParentName = "";
				String aParentTypeL = "";
				
				if(aProfileNo >0)
					aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
				if(aParentName.length()>0)
				    aParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(aParentName);
				
				int aProfileNoHiddenColumnIndex = 0;
				
				// Where the profile number sits in the search results table depends on the parent
				// type: column 12 for "ProfileType" parents, column 11 otherwise.
				if(aParentTypeL.equals("ProfileType"))
			         aProfileNoHiddenColumnIndex = 12;	
				else{	
				 
				     aProfileNoHiddenColumnIndex = 11;
				}
				
				int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();		
				int aProfileNo_L = 0;
				int aParentProfileNo = 0;
				
				// With no row selected, getSelectedRow returns -1, the profile number stays 0 and
				// both profile names stay empty.
				if(aSelRow>-1){				
				      aProfileNo_L = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().
						 getValueAt(aSelRow,aProfileNoHiddenColumnIndex);
				}
				        
				
				if(aProfileNo_L >0){				
					aLCMSProfileName =(((MSProfileModule)itsTopFrame.getProfileManager()
							       .getProfileModule()).getProfileName(aProfileNo_L));							
					
					aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager()
						       .getProfileModule()).getParentProfileNo(aProfileNo_L);
					
					if(aParentProfileNo > 0)
						aLCMSParentProfileName = ((MSProfileModule)itsTopFrame.
							getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
				}				
				
		 }
				
		 boolean isRetentionDadtaAvaialble = false;		
			if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
				List aProfileTypeInfoListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
				// Retention and drift time columns are added only when the profile type list
				// starts with 4 and its second entry matches the MSE file filter name; both tree
				// branches apply the same test.
				if (aProfileTypeInfoListL.size() > 0 && (((Integer) aProfileTypeInfoListL.get(0)).intValue() == 4)
					&& aProfileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDadtaAvaialble = true;
				}
			}
			else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
				List aProfileTypeInfoListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
					getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
				if (aProfileTypeInfoListL.size() > 0 && (((Integer) aProfileTypeInfoListL.get(0)).intValue() == 4)
					&& aProfileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDadtaAvaialble = true;
				}
			}	   		
		 		
		if (!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());		
		}		
		
		// The image folder path is the full report path without its extension, so it sits beside
		// the report file and matches the relative path used in the img links.
		String aHTMLFolderPath = theReportFile.getPath().substring(0,theReportFile.getPath().lastIndexOf('.'));				
		
		try {
			
			File aHTMLFolder = new File (aHTMLFolderPath);
			
			if(! aHTMLFolder.exists()){
				aHTMLFolder.mkdirs();
			}
			
			// The writer is opened before the body is built, so an existing report is truncated
			// even when building the table fails later.
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));	
			
			// Errors while building the table are only printed; the outer block still closes the
			// html and writes whatever was built so far.
			try {
				
				// With no selected rows, the report holds only the opening and closing html and
				// body tags.
				if( itsSelRowMap != null){	

					DefaultMutableTreeNode aNode = itsTopFrame
						.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					
					// Reading the grandparent assumes the selected node is at least two levels
					// below the root; a node nearer the root makes getParent return null and the
					// next call throws.
					DefaultMutableTreeNode aNode_PARENT = ((DefaultMutableTreeNode) aNode.getParent());
					DefaultMutableTreeNode aNode_PARENT_PARENT = (DefaultMutableTreeNode)aNode_PARENT.getParent();
					DefaultMutableTreeNode aRoot = ((DefaultMutableTreeNode)aNode.getRoot());
					
					Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					
					MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
					
					// Page count is the number of selected fragments divided by 500 and rounded
					// up, with at least 1: 1200 rows give 2.4, rounded to 2, so 3 pages; 0 rows
					// give 1. aCounter, aPageNo and this count are not used to split the output.
					int aTotalFragment = itsSelRowMap.size();
					float aPageLiminterationByLoop = 0;
					float aHTMLTableSizeL = 500;
					float aLoop = aTotalFragment / aHTMLTableSizeL;	
					int aCounter = 0;
					int aPageNo = 0;	
					
									
					
					if(aLoop > Math.round(aLoop)){
						
						aPageLiminterationByLoop = Math.round(aLoop)+1;						
					 }			
					else{						
						aPageLiminterationByLoop = Math.round(aLoop);											
					}
					
					
					if(aPageLiminterationByLoop == 0)
						aPageLiminterationByLoop = aPageLiminterationByLoop + 1;										   
					
					

					aInfoTableString +=( "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>"); // Table open tag			
					aCellString +=("<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr></table>"); // Title row	
					aInfoTableString = aInfoTableString + aCellString;
					
					aInfoTableString +=("<table width='100.0%' align='Center' cellpadding= '0.0' cellspacing='10.0' border='0.0'>"); // Table open tag  
					
					// A node whose grandparent is the root is a peak list or input file; deeper
					// nodes are scans, so their parent gives the input file name.
					if(aNode_PARENT_PARENT.equals(aRoot)){
						if((aNode instanceof LCMSDataAnalysisTreeNode) && aLCMSProfileName.length() >0){
							
							if(aLCMSParentProfileName.length()>0)
								aLabelString = MenuBundle.getValue("PROFILE_NAME")+": "+aLCMSProfileName+" ("+aLCMSParentProfileName+")";
							else
								aLabelString = MenuBundle.getValue("PROFILE_NAME")+": "+aLCMSProfileName;
							
							aCellString = ("<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("PEAKLIST_NAME")+": "+aNode+"</div><div> "+aLabelString+" </div></th></tr>");	
							
						}
						else{
							if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null){
								
								aLabelString = "";
								aLabelString = MenuBundle.getValue("SCAN_NO")+((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
								
						     }
							
							aCellString = ("<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aNode+"</div><div> "+aLabelString+" </div></th></tr>");
						}						
						
					}
					else{						
						aLabelString = MenuBundle.getValue("SCAN_NO")+aNode;						
						aCellString = "<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aNode_PARENT+"</div><div> "+aLabelString+" </div></th></tr>";
					}
					
					aInfoTableString +=aCellString+("</table>");// Close Table
				
					
					aCellString = "";
					aLabelString = "";
					
				    aInfoTableString = aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("M_BY_Z")+"</div></th>";
					if(isRetentionDadtaAvaialble){
						aCellString = aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("RETENTION_TIME")+"</div></th>";
						aCellString = aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("DRIFT_TIME")+"</div></th>";
					}	
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("INTENSITY")+"</div></th>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='80'><div>"+MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY")+"</div></th>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff' width='50'><div>"+MenuBundle.getValue("FRAGMENT_NAME_COLUMN")+"</div></th>";
					aCellString =aCellString +"<th border='0.5' bgcolor='#00ffff'><div>"+MenuBundle.getValue("STRUCTURE")+"</div></th></tr>";
					aInfoTableString = aInfoTableString + aCellString;
					
					aCellString = "";
					
					// These indices are fixed positions in the annotation table and in the rows of
					// itsDataVector; changing either table's column order breaks the report.
					int aRTColIndex = 8; 		    
					int aDTColIndex = 9;
					int aFragmentNameColIndex = 4;
					int aMzColIndex = 1;
					int aIntensityColIndex = 2;
					int aRelativeIntensityColIndex = 3;
					
					String aGPCategoryL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
					String aGlyceroCategoryL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
					
										
					while(aSelRowIterator.hasNext()){
						
						
						aCounter++;
						
						// Map keys are annotation table row numbers and values are fragment
						// numbers; the rows come out in the key set's iteration order.
						Integer aInt = (Integer)aSelRowIterator.next();	
						Integer aFragmentNo = (Integer)itsSelRowMap.get(aInt);				
						int aSelRowNo = aInt;			
						
						aCellString +=("<tr><td border='0.5' valign='Baseline'><div>"+(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aMzColIndex)).toString()+"</div></td>");
						if(isRetentionDadtaAvaialble){
							Vector aRowDataVector_L = (Vector)itsDataVector.get(aSelRowNo);
							
							// Retention and drift times of exactly 0 are shown as empty cells, not
							// as "0"; a value that cannot be parsed as a double throws and ends
							// the table.
							if(new Double(aRowDataVector_L.get(aRTColIndex).toString()).doubleValue() == 0){
								aCellString +=("<td border='0.5' valign='Baseline'></td>");
							}
							else{
								aCellString +=("<td border='0.5' valign='Baseline'><div>"+aRowDataVector_L.get(aRTColIndex).toString()+"</div></td>");
							}
							
							
							if(new Double(aRowDataVector_L.get(aDTColIndex).toString()).doubleValue() == 0){
								aCellString +=("<td border='0.5' valign='Baseline'></td>");
							}
							else{
							   
								aCellString +=("<td border='0.5' valign='Baseline'><div>"+aRowDataVector_L.get(aDTColIndex).toString()+"</div></td>");
							}
						}	
						
						aCellString +=("<td border='0.5' valign='Baseline'><div>"+(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aIntensityColIndex)).toString()+"</div></td>");
						aCellString +=("<td border='0.5' valign='Baseline'><div>"+(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aRelativeIntensityColIndex)).toString()+"</div></td>");						
						
						String aFragmentName = (aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo,aFragmentNameColIndex)).toString();
						// The lipid comes from the panel, not from the row, so every row is
						// checked against the same lipid category.
						LipidInfo aLipidInfo = itsLipidModule.getLipidInfo(aMSMSAnnotationPanel.getLipidNo());		
						aLipidInfo.getLipidID();
						String aCategoryName = aLipidInfo.getCategory();
						
						
						// For glycerophospholipids and glycerolipids, fragment names that already
						// contain html markup are placed in the cell unchanged.
						if((aCategoryName.equals(aGPCategoryL) || aCategoryName.equals(aGlyceroCategoryL)) && 
							aFragmentName.contains("<html>")){
							
								if(aFragmentName != null)
									aCellString +=("<td border='0.5' valign='Baseline'><div>"+aFragmentName+"</div></td>");
								else{
									aCellString +=("<td border='0.5' valign='Baseline'></td>");
									}														
						}
						else{
							aCellString +=("<td border='0.5' valign='Baseline'><div>"+aFragmentName+"</div></td>");					
						}
					
						File aFile_L = null;
						String fileNameL = "";
						
						// Fragment number 0 keeps the file name empty, so the existence check
						// fails and the structure cell stays empty.
						if(!aFragmentNo.equals(new Integer(0))){
							
							fileNameL = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("FRAGMENT")+aFragmentNo+".jpeg";													
						}
						
						aFile_L = new File(fileNameL);
						
						// Only images already saved under itsImgFilePath are linked, and the link
						// uses the relative folder path so the report and its folder can be moved
						// together.
						if(aFile_L.exists()){
							
							fileNameL = aRelativePath+MenuBundle.getValue("FRAGMENT")+aFragmentNo+".jpeg";							
							
							aCellString +=("<td border='0.5'><img src='"+fileNameL+"' align='Left'/></td>");
						}
						else{
							aCellString +=("<td border='0.5'></td>");
						}			
												
						aCellString +=("</tr>"); // End row  
					}							
					
					// The rows are appended after the header row, inside the bordered table that
					// was opened before the loop.
					aInfoTableString = aInfoTableString + aCellString +("</table>");
				}
				
				
			}
			
			catch (Exception exception) {
				exception.printStackTrace();				
			}							
			
			
			aInfoTableString += ("</body></html>");
			aBufferedWriter.write(aInfoTableString);
			aBufferedWriter.close();
		}		
		catch (Exception exception) {
			exception.printStackTrace();			
		}
			
	 }
	
	public void exportLipidQuantitationResults() {
		int aOption;
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator") + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE");
		// These are the last saved export choices. They seed the dialog and are written back to
		// the same path after a successful export.
		ExportLipidQuantitationParam aExportLipidQuantitationParam = (ExportLipidQuantitationParam) readObjectFromFile(aDataFilePath);
		
		LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
		int aProfileNumber = aTreeNode.getLipidQuantitationNodeNumber();
		
		itsResultVector = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(aProfileNumber);
		
		String aHelpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_EXPORT_RESULT_HELP_FILE");

		LipidQuantitationSearchParameters aLipidSearchParam = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
		boolean isNeutralLossFragmentFormula = aLipidSearchParam.getIsNeutralLossFragmentFormula();
		boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
		
		boolean isISUsed = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(aProfileNumber);

		
		ExportLipidQuantitationResultsDlg aExportLipidQuantitationResultsDlg = new ExportLipidQuantitationResultsDlg(itsTopFrame, 
				itsResultVector, aExportLipidQuantitationParam, aHelpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
		aOption = aExportLipidQuantitationResultsDlg.showDlg();
		
		File aReportFile = null;
		// 0 is the dialog's confirm result. Any other value leaves without writing a file or
		// saving the parameters.
		if (aOption == 0) {
			aExportLipidQuantitationParam = aExportLipidQuantitationResultsDlg.getExportLipidQuantitationParam();
				
			String aExportFilePath = aExportLipidQuantitationResultsDlg.getExportFilePath();
			
			Map aSampleNameProfileNoListMap = aExportLipidQuantitationResultsDlg.getSampleNameProfileNoListMap();

			
			try {
				// Keeps everything up to and including the last separator, so "out/a/res.csv"
				// gives "out/a/". If the path has no separator, lastIndexOf returns -1 and the
				// folder path is empty.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
				File aExportFolder = new File(aExportFolderPath);
				if (!aExportFolder.exists()) {
					aExportFolder.mkdirs();
				}
				
				aReportFile = new File(aExportFilePath);
				ReportWriter reportWriterObj = null;
				// writer type 1 for non-CSV files, 2 for CSV
				if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) 				
					reportWriterObj = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
				else
					reportWriterObj = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
				
				List aSelSampleNameList = aExportLipidQuantitationResultsDlg.getSelectedSampleNamesList();
				
				String aExportLipidQuantitationColumnNames = getExportLipidQuantitationColumnNames(aExportLipidQuantitationParam);
				String aOrderByString = "";
				
				// Sample-wise export sorts by sample first, so this prefix must come before the
				// "then by" columns. If neither "then by" option matches, the string keeps its
				// trailing ", ".
				if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
					aOrderByString += "SAMPLE_NAME, ";
				
				if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL"))) {
					aOrderByString += "MBYZ, ";
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "PROFILENO";
				} else if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE"))) {
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "MBYZ, ";
					aOrderByString += "PROFILENO";
				}
				
				// Sample-wise export runs one query per selected sample and appends each result to
				// the same report. Combined export runs a single query over the profile numbers of
				// all selected samples.
				if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {
					for (int i = 0; i < aSelSampleNameList.size(); i++) {
						ResultSet aResultSet;
						if (!isISUsed) {
							aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						} else {
							aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						}
						// The child profile map is needed for the header on the first pass, and
						// its size is passed to the report writer on every pass.
						Map childProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(aProfileNumber, 11);
						// The neutral loss line and the column headers are written once, before
						// the first sample's rows, so that every sample's rows fall under one
						// header block.
						if (i == 0) {
							LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
							String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
							if (aNeutralLossFormula.length() > 0) {
								reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
								reportWriterObj.write(aNeutralLossFormula);
								reportWriterObj.newLine();
								reportWriterObj.newLine();
							}
							writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, childProfileNoProfileNameMap);
						}
						// A null result set skips the rows for that sample, but the headers have
						// already been written.
						if(aResultSet != null){
							writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, childProfileNoProfileNameMap.size());
							aResultSet.close();							
						}

					}
					
				} else if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES"))) {
					String aFinalProfileNosStr = "";
					for (int i = 0; i < aSelSampleNameList.size(); i++) {
						String aSelectedSampleName = aSelSampleNameList.get(i).toString();
						List aProfileNoList = (List) aSampleNameProfileNoListMap.get(aSelectedSampleName);
						String aTempProfileNosStr = aProfileNoList.toString();
						// List.toString() renders as "[12, 15]"; stripping the first and last
						// character leaves "12, 15", so the profile numbers of every selected
						// sample can be joined into one comma-separated list.
						aTempProfileNosStr = aTempProfileNosStr.substring(1, aTempProfileNosStr.length() - 1);
						aFinalProfileNosStr += aTempProfileNosStr + ", ";
					}
					// Removes the ", " left after the last sample, e.g. "12, 15, 20, " becomes
					// "12, 15, 20". With no selected samples the string is empty and substring(0,
					// -2) throws, which is caught by the generic handler below.
					aFinalProfileNosStr = aFinalProfileNosStr.substring(0, aFinalProfileNosStr.length() - 2);
					
					ResultSet aResultSet;
					if (!isISUsed) {
						aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					} else {
						aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					}
					LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
					String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
					if (aNeutralLossFormula.length() > 0) {
						reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
						reportWriterObj.write(aNeutralLossFormula);
						reportWriterObj.newLine();
						reportWriterObj.newLine();
					}
					Map childProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(aProfileNumber, 11);
					writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, childProfileNoProfileNameMap);
					if(aResultSet != null){
						writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, childProfileNoProfileNameMap.size());
						aResultSet.close();
					}
				}
				// The parameters are saved only after the report is fully written, so a failed
				// export leaves the previously stored choices unchanged.
				reportWriterObj.close();
				writeObjectToFile(aExportLipidQuantitationParam, aDataFilePath);
				
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				SiteLauncher.displaySite(aExportFilePath);
			} catch (FileNotFoundException theEx) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the SELECT column list from the chosen export options. Column order follows the order
	 * of the appends below, not the order of the options in the dialog.
	 */
	private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam theExportLipidQuantitationParam) {
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		// PROFILENO is always present, so the buffer is never empty and removing the trailing ", "
		// at the end always has something to remove.
		aColumnNamesStrBuffer.append("PROFILENO, ");
		if (theExportLipidQuantitationParam.getSampleName())
			aColumnNamesStrBuffer.append("SAMPLE_NAME, ");
		if (theExportLipidQuantitationParam.getLipidAbbreviation())
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		if (theExportLipidQuantitationParam.getParentIon())
			aColumnNamesStrBuffer.append("COMPOSITION, ");
		if (theExportLipidQuantitationParam.getProductIon())
			aColumnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");
		// MAIN_CLASS is fetched when any of these three options is on, since the class value is
		// needed to produce the internal standard name and amount as well as the class itself.
		if (theExportLipidQuantitationParam.getLipidClass() || 
				theExportLipidQuantitationParam.getInternalStandardName() || 
				theExportLipidQuantitationParam.getAmountOfInternalStandard())
			aColumnNamesStrBuffer.append("MAIN_CLASS, ");
		if (theExportLipidQuantitationParam.getMBYZ())
			aColumnNamesStrBuffer.append("MBYZ, ");
		if (theExportLipidQuantitationParam.getUnCorrectedIntensity() || theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
			aColumnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
		if (theExportLipidQuantitationParam.getCorrectedIntensity() || theExportLipidQuantitationParam.isAvgCorrectedIntensity())
			aColumnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
		if (theExportLipidQuantitationParam.getTotalAbundance() || theExportLipidQuantitationParam.isAvgTotalAbundance())
			aColumnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
		// Relative quantity is fetched together with the normalized intensity, so
		// NORMALIZED_INTENSITY is queried whenever either is selected, in single or averaged form.
		if (theExportLipidQuantitationParam.getNormalizedIntensity() || theExportLipidQuantitationParam.getRelativeQuantity() ||
				theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
			aColumnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");
			if (theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
				aColumnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
			}
		}
		
		if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
			aColumnNamesStrBuffer.append("CARBON_COUNT, ");
			aColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
		}
		
		if (theExportLipidQuantitationParam.isName()) {
			aColumnNamesStrBuffer.append("NAMEWITHOUTDB, ");
		}
		
		if (theExportLipidQuantitationParam.isShortName()) {
			aColumnNamesStrBuffer.append("SHORTNAME, ");
		}
		
		if (theExportLipidQuantitationParam.isLipidId()) {
			aColumnNamesStrBuffer.append("LIPIDID, ");
		}
		
	    if (theExportLipidQuantitationParam.isRelativeIntensity() || theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
			aColumnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
		}
		
	    if (theExportLipidQuantitationParam.isRelativeTotalAbundance() || theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
			aColumnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
		}
		
		// drop the trailing ", "
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length()-2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}

	/**
	 * Writes the two header rows of the lipid quantitation report and also hands both rows to the
	 * writer via setHeadersNameList. The first row holds replicate profile names and the second
	 * holds column titles. Row 1 is only filled in when at least one per-replicate column is
	 * selected.
	 */
	private void writeLipidQuantitationResultsReportHeaders(ExportLipidQuantitationParam aExportLipidQuantitationParam, ReportWriter aReportWriterObj, Map aChildProfileNoProfileNameMap)
	{
		try
		{
			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL = new ArrayList<String>();
			List<String> secondRowHeadersNameListL = new ArrayList<String>();

			String aTabSeparator = new String("\t");

			int noOfraplicatsL = aChildProfileNoProfileNameMap.size();

			// Counts the columns written before the first replicate group. Each flag here must
			// match a title written in the second row, or the profile names in row 1 will sit over
			// the wrong columns.
			int noOftabBeforeFirstRaplicateL = 0;
			// Counts the columns repeated for each replicate. This is the width of one replicate
			// group.
			int noOfTabAfterReplicateL = 0;

			if(aExportLipidQuantitationParam.getScanName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getSampleName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getLipidAbbreviation())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getParentIon())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getProductIon())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getLipidClass())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getMBYZ())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getInternalStandardName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getUnCorrectedIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getCorrectedIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getTotalAbundance())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getAmountOfInternalStandard())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.getNormalizedIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.getRelativeQuantity())
				noOfTabAfterReplicateL++;
			// Carbon and double bond counts are two separate columns (see the second row), so this
			// flag adds 2.
			if(aExportLipidQuantitationParam.getCarbonDoubleBondCount())
				noOftabBeforeFirstRaplicateL += 2;
			if(aExportLipidQuantitationParam.isName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isShortName())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isLipidId())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgCorrectedIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgNormalizedIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgRelativeIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgRelativeQuantity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgTotalAbundance())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				noOftabBeforeFirstRaplicateL++;
			if(aExportLipidQuantitationParam.isRelativeIntensity())
				noOfTabAfterReplicateL++;
			if(aExportLipidQuantitationParam.isRelativeTotalAbundance())
				noOfTabAfterReplicateL++;

			// First header row: replicate profile names, each placed above its group of per-replicate columns
			if(noOfTabAfterReplicateL != 0)
			{
				// The TreeMap orders the entries by profile number, so names come out in ascending
				// number order. Position i in the list is the i-th replicate group.
				TreeMap<Integer, String> sortedChildProfileNoProfileNameMapL = new TreeMap<Integer, String>(aChildProfileNoProfileNameMap);
				// sorting child profile numbers
				List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));

				// For the Excel export type, one fewer tab is written between profile names. This
				// shifts each later name one column left compared with the other file types.
				if(aExportLipidQuantitationParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
					noOfTabAfterReplicateL--;

				// Pads past the leading columns so the first profile name lands above its group.
				// For example, with 3 leading and 2 per-replicate columns (non-Excel), the row
				// reads tab tab tab Name1 tab tab Name2. The names fall at columns 3 and 5
				// (0-based).
				for(int i = 0; i < noOftabBeforeFirstRaplicateL; i++)
				{
					aReportWriterObj.write(aTabSeparator);
					firstRowHeadersNameListL.add(aTabSeparator);
				}
				// The map must hold at least one entry here. An empty map with per-replicate
				// columns selected throws at get(0). The catch below then prints the stack trace
				// and leaves both rows unfinished.
				aReportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));
				firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));

				// Each later name is preceded by one group width of tabs, so name i starts i group
				// widths after the first.
				for(int i = 1; i < profileNoListL.size(); i++)
				{
					if(noOfTabAfterReplicateL >= 0)
					{
						for(int j = 0; j < noOfTabAfterReplicateL; j++)
						{
							aReportWriterObj.write(aTabSeparator);
							firstRowHeadersNameListL.add(aTabSeparator);
						}
					}

					aReportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
					firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
				}
			}

			// Ends row 1 even when it was left empty. The column titles therefore always start on
			// the second line.
			aReportWriterObj.newLine();

			// Second header row: column titles
			if(aExportLipidQuantitationParam.getSampleName())
			{
				aReportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getLipidAbbreviation())
			{
				aReportWriterObj.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getParentIon())
			{
				aReportWriterObj.write(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getProductIon())
			{
				aReportWriterObj.write(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getLipidClass())
			{
				aReportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isName())
			{
				aReportWriterObj.write(MenuBundle.getValue("NAME") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isShortName())
			{
				aReportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isLipidId())
			{
				aReportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getMBYZ())
			{
				aReportWriterObj.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getInternalStandardName())
			{
				aReportWriterObj.write(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.getAmountOfInternalStandard())
			{
				aReportWriterObj.write(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
			}
			// Two titles for the single carbon/double bond flag, which is why it counted 2 above.
			if(aExportLipidQuantitationParam.getCarbonDoubleBondCount())
			{
				aReportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
				aReportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgCorrectedIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgTotalAbundance())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgNormalizedIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgRelativeQuantity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgRelativeIntensity())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
			}
			if(aExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
			{
				aReportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
				secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
			}

			// Repeats the per-replicate titles once for each map entry. The number of groups
			// equals the number of profile names in row 1, and the titles appear in the same order
			// in every group.
			for(int i = 0; i < noOfraplicatsL; i++)
			{
				if(aExportLipidQuantitationParam.getUnCorrectedIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getCorrectedIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getTotalAbundance())
				{
					aReportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getNormalizedIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.getRelativeQuantity())
				{
					aReportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.isRelativeIntensity())
				{
					aReportWriterObj.write(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationParam.isRelativeTotalAbundance())
				{
					aReportWriterObj.write(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
					secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
				}
			}

			// Row order matters: index 0 is the profile-name row and index 1 is the column-title
			// row.
			headersNameListL.add(firstRowHeadersNameListL);
			headersNameListL.add(secondRowHeadersNameListL);
			aReportWriterObj.setHeadersNameList(headersNameListL);

			// Ends the title row, so data rows begin on the next line.
			aReportWriterObj.newLine();
		}
		catch(Exception theIOException)
		{
			// Failures are only printed; the caller is not told, and output written before the
			// failure stays in the report.
			theIOException.printStackTrace();
		}

	}

	/* -------------------- LIPID QUANTITATION -------------------- */

	/**
	 * Writes one report line per lipid. Each lipid spans noOfReplicates
	 * consecutive rows of the result set, one row per replicate.
	 */
	private void writeLipidQuantitationResultsReport(ResultSet theResultSet,
			ExportLipidQuantitationParam theExportLipidQuantitationParam,
			int theProfileNumber, ReportWriter reportWriterObj,
			int noOfReplicates) {
		try {

			String aTabSeparator = new String("\t");

			// Values print with at least one and at most four decimals, for example 2 as 2.0 and
			// 1.234567 as 1.2346.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			InternalStandardData aInternalStandardData = null;

			int aLoopCounter = 0;

			while (theResultSet.next()) {

				// Reset so a standard found for the previous lipid is never written for this one
				// when the lookup is skipped.
				aInternalStandardData = null;

				if (theExportLipidQuantitationParam.getSampleName()) {
					reportWriterObj.write(theResultSet
							.getString("SAMPLE_NAME")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
					reportWriterObj.write(theResultSet
							.getString("ABBREVIATION")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getParentIon()) {
					String aFinalComposition = "";

					String aComposition = theResultSet
							.getString("COMPOSITION");

					// The composition is converted to the form used in spreadsheet and CSV output
					// before writing.
					aFinalComposition = Utility
							.getFormulaForXLSAndCSVFile(aComposition);

					reportWriterObj.write(aFinalComposition + aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getProductIon()) {
					reportWriterObj.write(theResultSet
							.getString("PRODUCTCOMPOSITION")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getLipidClass()) {
					reportWriterObj.write(theResultSet
							.getString("MAIN_CLASS")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.isName()) {
					reportWriterObj.write(theResultSet
							.getString("NAMEWITHOUTDB")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.isShortName()) {
					reportWriterObj.write(theResultSet
							.getString("SHORTNAME")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.isLipidId()) {
					reportWriterObj.write(theResultSet
							.getString("LIPIDID")
							+ aTabSeparator);
				}

				if (theExportLipidQuantitationParam.getMBYZ()) {
					reportWriterObj.write(aDecimalFormat
							.format(theResultSet.getDouble("MBYZ"))
							+ aTabSeparator);
				}

				// The internal standard is looked up by the lipid's main class for the given
				// profile; a class with no entry leaves aInternalStandardData null and writes an
				// empty cell.
				if (theExportLipidQuantitationParam.getInternalStandardName()
						|| theExportLipidQuantitationParam
								.getAmountOfInternalStandard()) {
					// The map is fetched again for every lipid row because the lookup sits inside
					// the row loop.
					Map aInternalStandardClassAndDataObjMap = itsTopFrame
							.getLipidQuantitationManager()
							.getLipidQuantitationModule()
							.getInternalStandardClassAndInternalStandardDataObjectMap(
									theProfileNumber);

					aInternalStandardData = (InternalStandardData) aInternalStandardClassAndDataObjMap
							.get(theResultSet
									.getString("MAIN_CLASS"));

				}

				if (theExportLipidQuantitationParam.getInternalStandardName()) {
					if (aInternalStandardData != null) {
						reportWriterObj.write(aInternalStandardData.getName()
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				if (theExportLipidQuantitationParam
						.getAmountOfInternalStandard()) {
					if (aInternalStandardData != null) {
						reportWriterObj.write(aDecimalFormat
								.format(aInternalStandardData.getAmount())
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
					// Counts below zero mean no value; both cells are still written as empty so
					// the following columns stay aligned.
					if (theResultSet.getInt("CARBON_COUNT") > -1) {
						reportWriterObj.write(theResultSet
								.getInt("CARBON_COUNT")
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}

					if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
						reportWriterObj.write(theResultSet
								.getInt("DOUBLEBOND_COUNT")
								+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				// Sentinel codes stored in the normalized and relative columns; they are compared
				// against doubles below and printed as messages instead of numbers.
				int quantitationNotPerformedL = -2;
				int noIsSpecifiedL = -1;
				double avgUncorrectedIntensityL = 0.0d;
				double avgCorrectedIntensityL = 0.0d;
				double avgTotalAbundanceL = 0.0d;
				double avgNormalizedIntensityL = 0.0d;
				double avgRelativeQuantityL = 0.0d;
				double avgRelativeIntensityL = 0.0d;
				double avgRelativeTotalAbundanceL = 0.0d;
				double aValueL = 0.0000d;

				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;

				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();

				// Each pass consumes one result-set row per replicate, so rows must be ordered
				// with all noOfReplicates rows of one lipid adjacent; a missing row shifts every
				// later lipid onto the wrong rows.
				for (int i = 0; i < noOfReplicates; i++) {
					raplicateInfoListL = new ArrayList();

					// Un-Corrected Intensity
					if (theExportLipidQuantitationParam
							.isAvgUnCorrectedIntensity()
							|| theExportLipidQuantitationParam
									.getUnCorrectedIntensity()) {
						aValueL = theResultSet
								.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgUnCorrectedIntensity()) {
							// A value of zero counts, so the flag means "at least one non-negative
							// value", not strictly greater than zero; negative values are the
							// sentinels -1 and -2 and are left out of the sum.
							if (aValueL >= 0) {
								avgUncorrectedIntensityL += aValueL;
								isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						// A placeholder 0 keeps every metric at a fixed index (0 = uncorrected up
						// to 6 = relative total abundance), which the second loop relies on when
						// reading by position.
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Un-Corrected Intensity.

					// Corrected Intensity
					if (theExportLipidQuantitationParam
							.isAvgCorrectedIntensity()
							|| theExportLipidQuantitationParam
									.getCorrectedIntensity()) {

						aValueL = theResultSet
								.getDouble("CORRECTED_INTENSITY");

						raplicateInfoListL.add(aValueL);

						if (theExportLipidQuantitationParam
								.isAvgCorrectedIntensity()) {
							if (aValueL >= 0) {
								avgCorrectedIntensityL += aValueL;
								isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Corrected Intensity

					// Total Abundance
					if (theExportLipidQuantitationParam.isAvgTotalAbundance()
							|| theExportLipidQuantitationParam
									.getTotalAbundance()) {
						aValueL = theResultSet
								.getDouble("TOTAL_ABUNDANCE");

						raplicateInfoListL.add(aValueL);

						if (theExportLipidQuantitationParam
								.isAvgTotalAbundance()) {
							if (aValueL >= 0) {
								avgTotalAbundanceL += aValueL;
								isAtleastOneTotalAbundanceGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Total Abundance

					// Normalized Intensity
					if (theExportLipidQuantitationParam
							.isAvgNormalizedIntensity()
							|| theExportLipidQuantitationParam
									.getNormalizedIntensity()) {
						aValueL = theResultSet
								.getDouble("NORMALIZED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgNormalizedIntensity()) {
							if (aValueL >= 0) {
								avgNormalizedIntensityL += aValueL;
								isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Normalized Intensity

					// Relative Quantity
					if (theExportLipidQuantitationParam
							.isAvgRelativeQuantity()
							|| theExportLipidQuantitationParam
									.getRelativeQuantity()) {
						aValueL = theResultSet
								.getDouble("RELATIVE_QUANTITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgRelativeQuantity()) {
							if (aValueL >= 0) {
								avgRelativeQuantityL += aValueL;
								isAtleastOneRelativeQuantityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Relative Quantity

					// Relative Intensity
					if (theExportLipidQuantitationParam
							.isAvgRelativeIntensity()
							|| theExportLipidQuantitationParam
									.isRelativeIntensity()) {
						aValueL = theResultSet
								.getDouble("RELATIVE_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgRelativeIntensity()) {
							if (aValueL >= 0) {
								avgRelativeIntensityL += aValueL;
								isAtleastOneRelativeIntensityGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Relative Intensity

					// Relative Total Abundance
					if (theExportLipidQuantitationParam
							.isAvgRelativeTotalAbundance()
							|| theExportLipidQuantitationParam
									.isRelativeTotalAbundance()) {
						aValueL = theResultSet
								.getDouble("RELATIVE_TOTAL_ABUNDANCE");
						raplicateInfoListL.add(aValueL);
						if (theExportLipidQuantitationParam
								.isAvgRelativeTotalAbundance()) {
							if (aValueL >= 0) {
								avgRelativeTotalAbundanceL += aValueL;
								isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
							}
						}
					} else {
						raplicateInfoListL.add((double) 0);
					}// End of IF-ELSE for Relative Total Abundance

					allRaplicatesInfoListL.add(raplicateInfoListL);

					// The outer while already advanced to the first replicate row, so only
					// noOfReplicates - 1 further next() calls are made here; the return value is
					// ignored, so a short final group re-reads the current row.
					if (i < noOfReplicates - 1)
						theResultSet.next();
				}

				// Write average results in the report.
				if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
					if (isAtleastOneUncorrectedIntensityGreaterThanZeroL) {
						// The sum is divided by all replicates, including those skipped as
						// negative, so with 10, 20 and -1 the average is 30 / 3 = 10, not 15.
						reportWriterObj
								.write(aDecimalFormat
										.format((avgUncorrectedIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						// An empty cell keeps the column aligned when every replicate held a
						// sentinel.
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
					if (isAtleastOneCorrectedIntensityGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgCorrectedIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
					if (isAtleastOneTotalAbundanceGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgTotalAbundanceL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
					if (isAtleastOneNormalizedIntensityGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgNormalizedIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
					if (isAtleastOneRelativeQuantityGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgRelativeQuantityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
					if (isAtleastOneRelativeIntensityGreaterThanZeroL) {
						reportWriterObj
								.write(
										aDecimalFormat
										.format((avgRelativeIntensityL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}
				if (theExportLipidQuantitationParam
						.isAvgRelativeTotalAbundance()) {
					if (isAtleastOneRelativeTotalAbundanceGreaterThanZeroL) {
						reportWriterObj
								.write(aDecimalFormat
										.format((avgRelativeTotalAbundanceL / noOfReplicates))
										+ aTabSeparator);
					} else {
						reportWriterObj.write(aTabSeparator);
					}
				}

				// Now write individual results.
				String noIsSpecifiedMsgL = MSGBundle
						.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				
				String quantitationNotPerformedMsgL = MSGBundle
						.getValue("QUANTITATION_NOT_PERFORM");
				
				// Column order is grouped by replicate: all selected per-replicate metrics for
				// replicate 1, then replicate 2, so the header must follow the same nesting.
				for (int i = 0; i < noOfReplicates; i++) {
					raplicateInfoListL = (List) allRaplicatesInfoListL.get(i);

					if (theExportLipidQuantitationParam
							.getUnCorrectedIntensity()) {
						// Uncorrected, corrected and total abundance have no sentinel check, so a
						// negative stored value is printed as a number.
						reportWriterObj.write(aDecimalFormat
								.format((Double) raplicateInfoListL.get(0))
								+ aTabSeparator);
					}
					if (theExportLipidQuantitationParam
							.getCorrectedIntensity()) {
						reportWriterObj.write(aDecimalFormat
								.format((Double) raplicateInfoListL.get(1))
								+ aTabSeparator);
					}
					if (theExportLipidQuantitationParam.getTotalAbundance()) {
						reportWriterObj.write(aDecimalFormat
								.format((Double) raplicateInfoListL.get(2))
								+ aTabSeparator);
					}
					if (theExportLipidQuantitationParam
							.getNormalizedIntensity()) {
						double aNormalizedIntesity = (Double) raplicateInfoListL
								.get(3);
						// Exact equality works here because -1 and -2 are stored as whole numbers
						// and convert to double without rounding.
						if (aNormalizedIntesity == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (aNormalizedIntesity == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(aNormalizedIntesity)
									+ aTabSeparator);
						}
					}

					if (theExportLipidQuantitationParam.getRelativeQuantity()) {
						double relativeQuantityL = (Double) raplicateInfoListL
								.get(4);
						if (relativeQuantityL == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (relativeQuantityL == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(relativeQuantityL)
									+ aTabSeparator);
						}
					}
					if (theExportLipidQuantitationParam.isRelativeIntensity()) {
						double relativeIntensityL = (Double) raplicateInfoListL
								.get(5);
						if (relativeIntensityL == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (relativeIntensityL == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(relativeIntensityL)
									+ aTabSeparator);
						}
					}
					if (theExportLipidQuantitationParam
							.isRelativeTotalAbundance()) {
						double relativeTotalAbundance = (Double) raplicateInfoListL
								.get(6);
						if (relativeTotalAbundance == noIsSpecifiedL) {
							reportWriterObj.write(noIsSpecifiedMsgL
									+ aTabSeparator);
						} else if (relativeTotalAbundance == quantitationNotPerformedL) {
							reportWriterObj.write(quantitationNotPerformedMsgL
									+ aTabSeparator);
						} else {
							reportWriterObj.write(aDecimalFormat
									.format(relativeTotalAbundance)
									+ aTabSeparator);
						}
					}

				}

				// Every cell ends in a tab, so each line carries a trailing tab before the line
				// break.
				reportWriterObj.newLine();

				aLoopCounter++;
			}

			// An extra blank line follows the block only when at least one lipid was written.
			if (aLoopCounter > 0)
				reportWriterObj.newLine();
			
		} catch (Exception theException) {
			// Any database or write failure ends the report at that point, leaving lines already
			// written in place; the exception is printed and not passed to the caller.
			theException.printStackTrace();
		}
	}

    /**
     * Method exportLipidQuantitationPeakListResults.
     * @param theProfileNo int
     * @param theExportLipidQuantitationSearchResultsParam ExportLipidQuantitationSearchResultsParam
     * @param theSelSNoList List
     * @param theExportFilePath String
     * @param theExportLipidQuantitationFilePath String
     * @param theExportSelectedParametersNames String
     */
    public void exportLipidQuantitationPeakListResults(int theProfileNo, ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam, List theSelSNoList, String theExportFilePath, String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames) {
        try {
            String tabSeparator = new String("\t");
            List selSNoList = theSelSNoList;
            String exportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            ExportLipidQuantitationSearchResultsParam exportParam = theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters searchParams = null;
            // Search parameters are loaded only when a column needs them: the delta mass unit in
            // the header, or the polarity when building formulas. When neither is selected,
            // searchParams stays null and must not be used.
            if(exportParam.getIsDeltaMass() || exportParam.getIsChemicalFormula()){
                searchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
            }
            // Create the export folder if it does not exist
            String exportFilePath = theExportFilePath;
            // Keeps everything up to and including the last platform separator. A path with no
            // separator gives an empty folder path here.
            String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File exportFolder = new File(exportFolderPath);
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }
            new File(exportFilePath);
            ReportWriter reportWriter = null;
            // 1 = tab separated writer, 2 = CSV writer
            if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1)
                reportWriter = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, exportFilePath);
            else
                reportWriter = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, exportFilePath);
            List<List<String>> headersNameList = new ArrayList<List<String>>();
            List<String> firstRowHeadersNames = new ArrayList<String>();
            // experimental m/z values
            if (exportParam.getIsExperimentalMz()) {
                // Each header is written to the file and also recorded in firstRowHeadersNames, in
                // the same order as the data cells written per row below. Adding, removing or
                // reordering a column has to change both places and the row loop together.
                reportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
            }
            if (exportParam.getIsTheoreticalMz()) {
                reportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
            }
            if (exportParam.getIsDeltaMass()) {
                String errTolUnit = "";
                if(searchParams != null){
                    errTolUnit = searchParams.getErrorToleranceUnit();
                }
                reportWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
            }
            // observed intensity
            if (exportParam.getIsObservedIntensity()) {
                reportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
            }
            // corrected intensity
            if (exportParam.getIsCorrectedIntensity()) {
                reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
            }
            //total abundance
            if (exportParam.getIsTotalAbundance()) {
                reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
            }
            // lipid class
            if (exportParam.getIsLipidClass()) {
                reportWriter.write(MenuBundle.getValue("CLASS_TITLE")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparator);
            }
            // Chemical formula
            if (exportParam.getIsChemicalFormula()) {
                reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparator);
            }
            // Abbreviation
            if (exportParam.getIsAbbreviation()) {
                reportWriter.write(MenuBundle.getValue("ABBR")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("ABBR") + tabSeparator);
            }
            // Carbon and double bond
            if (exportParam.getIsCarbonDoubleBond()) {
                // This one option adds two columns, carbon count and double bond count.
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparator);
                reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("NUMBER_OF_CARBON") + tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + tabSeparator);
            }
            //Name
            if (exportParam.isName()) {
                reportWriter.write(MenuBundle.getValue("NAME")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("NAME") + tabSeparator);
            }
            // Short Name
            if (exportParam.isShortName()) {
                reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
            }
            if (exportParam.isLipidId()) {
                reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
                firstRowHeadersNames.add(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
            }
            headersNameList.add(firstRowHeadersNames);
            reportWriter.setHeadersNameList(headersNameList);
            reportWriter.newLine();
            // get all the selected row from the search result table
            int loopCount = selSNoList.size() / 500;
            List list = null;
            ResultSet resultSet = null;
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");
            String composition = "";
            String chargeMode = "";
            String adductStr = "";
            int mIndex = 0;
            //Carbon and double bond
            if (exportParam.getIsCarbonDoubleBond()) {
                // LIPIDNO is added to the selected columns because the carbon and double bond
                // output below checks it before writing the counts.
                theExportSelectedParametersNames = theExportSelectedParametersNames + ", " + "LIPIDNO";
            }
            boolean isCorrectedIntensitySelected = exportParam.getIsCorrectedIntensity();
            boolean isTotalAbundanceSelected = exportParam.getIsTotalAbundance();
            boolean isBoth = false;
            /**
             * Corrected intensity and/or total abundance per m/z for the given profile
             */
            Map correctedIntensityTotalAbundanceMap = null;
            int selection = -1;
            if (isCorrectedIntensitySelected || isTotalAbundanceSelected) {
                StringBuffer columnsName = new StringBuffer("MBYZ,");
                // selection: 1 = corrected intensity, 2 = total abundance, 3 = both
                if (isCorrectedIntensitySelected && isTotalAbundanceSelected) {
                    // The selection code and the column list must agree with each other: 1 =
                    // corrected intensity, 2 = total abundance, 3 = both. The value lists built
                    // from them are read by index further down.
                    selection = 3;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    isBoth = true;
                } else if (isCorrectedIntensitySelected) {
                    selection = 1;
                    columnsName.append("AVERAGE_CORRECTED_INTENSITY");
                } else {
                    selection = 2;
                    columnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                }
                correctedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(theProfileNo, selection, columnsName.toString());
            }
            // mz is read from every row even when the observed m/z column is not exported, because
            // it is also the key into the corrected intensity and abundance map.
            double mz=0;
            // Runs loopCount + 1 batches of up to 500 ids each. When the list size is an exact
            // multiple of 500, the last batch is empty and the list.size() check skips it. For
            // example, 1000 ids give batches 0-500 and 500-1000, then an empty batch; 1001 ids
            // give a last batch holding only the 1001st id.
            for (int i = 0; i <= loopCount; i++) {
                // send 500 selected rows at a time
                if (((i + 1) * 500) > selSNoList.size()) {
                    list = selSNoList.subList(i * 500, selSNoList.size());
                } else {
                    list = selSNoList.subList(i * 500, (i + 1) * 500);
                }
                if (list.size() > 0) {
                    String selectedSNoString = list.toString();
                    // Strips the brackets from List.toString(), leaving a comma-and-space
                    // separated id list such as "3, 7, 12" to pass to the row query.
                    selectedSNoString = selectedSNoString.substring(1, selectedSNoString.length() - 1);
                    // Query the selected rows
                    resultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(theProfileNo, theExportSelectedParametersNames, selectedSNoString);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            //Write one row per result for the selected parameters.
                            //m/Z values
                            mz = resultSet.getDouble("MBYZ");
                            if (exportParam.getIsExperimentalMz()) {
                                reportWriter.write(decimalFormat.format(mz) + tabSeparator);
                            }
                            // theoretical m/z values
                            if (exportParam.getIsTheoreticalMz()) {
                                // A zero or negative theoretical m/z or delta mass is treated as
                                // missing, and only a separator is written.
                                if(resultSet.getDouble("THEORETICALMBYZ")>0.0){
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ")) + tabSeparator);
                                }else{
                                    reportWriter.write(tabSeparator);
                                }
                            }
                            if (exportParam.getIsDeltaMass()) {
                                if(resultSet.getDouble("DELTAMASS")>0.0){
                                    reportWriter.write(decimalFormat.format(resultSet.getDouble("DELTAMASS")) + tabSeparator);
                                }else{
                                    reportWriter.write(tabSeparator);
                                }
                            }
                            // observed intensity
                            if (exportParam.getIsObservedIntensity()) {
                                reportWriter.write(decimalFormat.format(resultSet.getDouble("OBSERVED_INTENSITY")) + tabSeparator);
                            }
                            //Corrected Intensity
                            if (exportParam.getIsCorrectedIntensity()) {
                                // The lookup is keyed by the row's MBYZ double, so the map key
                                // must equal the database value exactly. If no entry exists for
                                // that m/z, only a separator is written.
                                if (correctedIntensityTotalAbundanceMap.get(mz) == null) {
                                    reportWriter.write(tabSeparator);
                                } else {
                                    reportWriter.write(decimalFormat.format(((List) correctedIntensityTotalAbundanceMap.get(mz)).get(0)) + tabSeparator);
                                }
                            }//end Corrected Intensity
                            //Total Abundance
                            if ((isBoth || exportParam.getIsTotalAbundance()) && correctedIntensityTotalAbundanceMap.get(mz) == null) {
                                reportWriter.write(tabSeparator);
                            } else if (isBoth) {
                                reportWriter.write(decimalFormat.format(((List) correctedIntensityTotalAbundanceMap.get(mz)).get(1)) + tabSeparator);
                            } else if (exportParam.getIsTotalAbundance()) {
                                reportWriter.write(((List) correctedIntensityTotalAbundanceMap.get(mz)).get(0) + tabSeparator);
                            }//end Total Abundance
                            // lipid class
                            if (exportParam.getIsLipidClass()) {
                                reportWriter.write(resultSet.getString("MAIN_CLASS") + tabSeparator);
                            }
                            // Chemical formula
                            if (exportParam.getIsChemicalFormula()) {
                                composition = resultSet.getString("COMPOSITION");
                                // searchParams is always non-null here, because the chemical
                                // formula flag also caused it to be loaded above.
                                if(searchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                                    chargeMode = "+";
                                else
                                    chargeMode = "-";
                                adductStr = resultSet.getString("ADDUCT");
                                // The adduct string carries one marker character that stands for
                                // the molecule. The composition replaces that marker, and the
                                // charge state and sign are appended. Adducts without the marker
                                // leave the composition unchanged and add no charge.
                                mIndex = adductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                if(mIndex!=-1){
                                    composition = adductStr.substring(0,mIndex)+composition+adductStr.substring(mIndex+1,adductStr.length())+" "+
                                                    resultSet.getInt("CHARGE_STATE")+chargeMode;
                                }
                                reportWriter.write(composition + tabSeparator);
                            }
                            // Abbreviation
                            if (exportParam.getIsAbbreviation()) {
                                reportWriter.write(resultSet.getString("ABBREVIATION") + tabSeparator);
                            }
                            //Carbon and double bond
                            if (exportParam.getIsCarbonDoubleBond()) {
                                // A negative LIPIDNO or count means no value, so an empty cell is
                                // written instead. Both carbon and double bond cells are always
                                // written, which keeps the columns aligned with the two headers.
                                if(resultSet.getInt("LIPIDNO")>-1){
                                    if(resultSet.getInt("CARBON_COUNT")>-1){
                                        reportWriter.write(resultSet.getInt("CARBON_COUNT") + tabSeparator);
                                    }else{
                                        reportWriter.write(tabSeparator);
                                    }
                                    if(resultSet.getInt("DOUBLEBOND_COUNT")>-1){
                                        reportWriter.write(resultSet.getInt("DOUBLEBOND_COUNT") + tabSeparator);
                                    }else{
                                        reportWriter.write(tabSeparator);
                                    }
                                }else{
                                    reportWriter.write(tabSeparator);
                                    reportWriter.write(tabSeparator);
                                }
                            }
                            //Name
                            if (exportParam.isName()) {
                                reportWriter.write(resultSet.getString("NAMEWITHOUTDB") + tabSeparator);
                            }
                            // short name
                            if (exportParam.isShortName()) {
                                reportWriter.write(resultSet.getString("SHORTNAME") + tabSeparator);
                            }
                            // Lipid ID
                            if (exportParam.isLipidId()) {
                                reportWriter.write(resultSet.getString("LIPIDID") + tabSeparator);
                            }
                            reportWriter.newLine();
                        }
                        // Each batch's result set is closed before the next query.
                        resultSet.close();
                    }
                }
            }
            // The report is closed before the parameters file is written and before the result is
            // shown in the site launcher.
            reportWriter.close();
            // Writes the export search parameters object to file
            writeObjectToFile(exportParam, exportLipidQuantitationFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            SiteLauncher.displaySite(exportFilePath);
        } catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }
	
	/**
	 * This method will be used to export the profile data results.
	 * 
	 * @param theProfileNumber the number of the profile whose results are exported
	 */
	public void exportProfileDataResults(int theProfileNumber) {
		try {
			boolean aIsProfileTreeNode = false;
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean isAlignePeaklistL = false;
			String fileTypeL = "";
			int profileTypeL = 0;
			int aMSLevel = 0;
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				isAgilentProfile = false;
				aIsProfileTreeNode = false;
				String parentNameL = "";
				String parentTypeL = "";
				
				// A parent name is looked up only for positive profile numbers; with zero or a
				// negative number the aligned peak list flag stays false.
				if (theProfileNumber > 0) {
					parentNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
							getParentName(theProfileNumber);

					if (parentNameL.length() > 0) {
						parentTypeL = this.itsTopFrame.getLCMSDataAnalysisManager().
							getLCMSModule().getParentTypeForProfileNo(parentNameL);

						// Only a parent of type "PeakListType" marks the profile as an aligned
						// peak list, which is passed on to the dialog and the export task.
						if (parentTypeL.equals("PeakListType")) {

							isAlignePeaklistL =true;
						}
					}
				}

				// Get the default profile parameters from the module
				ProfileParameters profileParametersL =
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
					getDefaultParameters(theProfileNumber);

				aMSLevel = profileParametersL.getMsLevel();
				profileTypeL = profileParametersL.getScansProfileType();
			} else if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()) instanceof ProfileTreeNode
					|| (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()) instanceof DefaultMutableTreeNode) {
				List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().
						getProfileModule()).getProfileTypeInfoList(theProfileNumber);
				// The info list is read positionally: index 0 holds the profile type as an Integer
				// and index 1 the file type name, so a shorter list or a non-Integer first entry
				// throws and ends in the catch below.
				int aProfileType = (Integer) aProfileTypeInfoList.get(0);
				fileTypeL = aProfileTypeInfoList.get(1).toString();

				if (aProfileType == 4
						&& fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {

					isRetentionDriftTimeAvailable = true;
				} else if (aProfileType == 15
						&& fileTypeL.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){

					isAgilentProfile = true;
				}
				
				aIsProfileTreeNode = true;

				// Get the default profile parameters from the module
				ProfileParameters profileParametersL =
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
					getDefaultParameters(theProfileNumber);
				aMSLevel = profileParametersL.getMsLevel();
	
				// For profile type 14 the effective type comes from the stored scans profile type;
				// every other type is used as reported by the profile type info list.
				if (aProfileType == 14) {
	
					profileTypeL = profileParametersL.getScansProfileType();
				} else {
					profileTypeL = aProfileType;
				}
			}
			if (aMSLevel == 0 || aMSLevel == 1) {
				isNoOfHitsAvailable = true;

				// Only profiles reached through the LCMS analysis node get the retention drift
				// time column for MS level 0 or 1; profile tree nodes keep the value set from the
				// file type check above.
				if (aIsProfileTreeNode == false) {
					isRetentionDriftTimeAvailable = true;
				}
			}

			String aDataFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
	
			// Get the last saved export profile parameters.
			ExportProfileParam aExportProfileParam = 
				(ExportProfileParam)readObjectFromFile(aDataFilePath);
	
			// Get the help file name for export profile data dialog.
			String aHelpFileName = HelpFileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
	
			// Passing the retrieved parameters to the export profile data dialog.
			ExportProfileDataDlg aExportProfileDataDlg = new ExportProfileDataDlg(
					itsTopFrame,
					aExportProfileParam,
					isRetentionDriftTimeAvailable,
					isNoOfHitsAvailable,
					aHelpFileName,
					isAgilentProfile,
					aIsProfileTreeNode,
					aMSLevel,
					profileTypeL,
					isAlignePeaklistL);
	
			int aOption = aExportProfileDataDlg.showDlg();
			
			// Option 0 is the accept result of the dialog; any other result ends the method
			// without exporting.
			if (aOption == 0) {
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
						itsTopFrame,
						PApplication.APP_TITLE,
						MenuBundle.getValue(""));
				ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass =
					new ExportProfileDataResultsPrgBarClass(
							aSLPrgBarDlg, 
							aExportProfileDataDlg.getExportProfileParam(),
							theProfileNumber,
							aDataFilePath,
							aMSLevel,
							aIsProfileTreeNode,
							isAlignePeaklistL,
							profileTypeL);
	
				Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);
				// The runnable is queued on the Swing event thread, not started as a separate
				// thread; it runs after this method reaches the modal progress dialog below, so
				// the export work shares the event thread with the dialog.
				SwingUtilities.invokeLater(aProcessThread);
				
				// Disable the stop/close option of the progress bar dialog.
				aSLPrgBarDlg.disableStopOrCloseButton();
	
				// Setting the progress bar dialog visible.
				aSLPrgBarDlg.showSLProgressBarDlg();		      
			}
		} catch (Exception theEx) {
			// Every failure, including a wrong cast or a missing list entry, is only printed, so
			// the caller gets no signal that the export did not start.
			theEx.printStackTrace();
		}
	}
	
	/**
	 * This method will be responsible for displaying the dialog for file browsing and
	 * storing the selected file name without its extension.
	 * @return 1 when a file is selected, -1 otherwise
	 */
	private int browseFile() {
		String aPath = "";
		aPath = getHomeDir()
			+ System.getProperty("file.separator")
			+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
			+ System.getProperty("file.separator")
			+ MenuBundle.getValue("OUTPUT_FOLDER_NAME");

		PFileChooser aNewFileChooser = new PFileChooser();
		aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_HTML_FILECHOOSER, aPath);
		
		// Zero is the approve result of the save dialog; cancel or error returns -1 and leaves the
		// previously selected name unchanged.
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
			String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
			// The path is split at the last separator, so only the file name is trimmed.
			String fileNameL = aFileChooserStr.substring(aFileChooserStr.lastIndexOf(File.separator) + 1,
					aFileChooserStr.length()).trim();
			String folderLocationL = aFileChooserStr.substring(0,
					aFileChooserStr.lastIndexOf(File.separator) + 1);
			aFileChooserStr = folderLocationL + fileNameL;
			
			// The HTML extension is appended when missing, so a name like "report" becomes
			// "report" plus that extension before the extension is stripped again below.
			if (!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML"))) {
				aFileChooserStr = aFileChooserStr + MenuBundle.getValue("DOT_HTML");
			}
			
			// The stored name drops everything from the last dot, so "C:\out\my.v2.html" is kept
			// as "C:\out\my.v2"; a dot in a folder name with no dot in the file name would cut
			// inside the folder.
			if (aFileChooserStr.contains(".")) {
				itsSelFileName = aFileChooserStr.substring(0, aFileChooserStr.lastIndexOf("."));
			} else {
				itsSelFileName = aFileChooserStr;
			}
			
			return 1;
		}

		return -1;
	}
	
	/**
	 * This method will return the home directory.
	 * @return returns home directory.
	 */
	private String getHomeDir() {
		// Gets the user.dir property, the directory the application was launched from.
		return System.getProperty("user.dir");
	}
	
	/**
	 * This class gives the implementation for thread - runnable interface; it 
	 * creates the export MS data results dialog and updates the progress bar dialog. 
	 */
	private class ExportMSDataResultsThread implements Runnable {
		SLProgressBarDlg itsSLProgressBarDlg;
		int itsProfileNumber;
		private boolean itsIsRetentionDriftTimeAvailable;

		private ExportMSDataResultsDlg itsExportMSDataResultsDlg;

		/**
		 * This is the constructor, which will initialize the Class variables.
		 *  
		 * @param theSLProgressBarDlg its an instance of SLProgressBarDlg
		 * @param theProfileNumber its an profile no.
		 * @param theIsRetentionDriftTimeAvailable its an boolean object.
		 */
		private ExportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber,
				boolean theIsRetentionDriftTimeAvailable) {

			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
			itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		}

		/**
		 * This method is responsible for calling the execute method.
		 */
		@Override
		public void run() {
			execute();
			
			// Return if the progress bar dialog reports option 2.
			if (itsSLProgressBarDlg.getOption() == 2) {
				return;
			}

			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected the dialog closes by itself and the status bar is reset;
			// otherwise it stays open with a close button.
			if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * This method is responsible for creating the export MS data results dialog.
		 */
		private void execute() {
			String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().
					getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();

			// create the Export MS data results dialog from the MS search result data
			// and the last saved export parameters.
			itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(
					itsTopFrame,
					itsTopFrame.getLipidManager().getLipidModule().
						getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType),
					(ExportParam)readObjectFromFile(itsDataFilePath),
					HelpFileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"),
					itsIsRetentionDriftTimeAvailable);
		}
		
		/**
		 * This is a getter method which will return the instance of 
		 * Export MS data results dialog.
		 * @return itsExportMSDataResultsDlg instance of Export MS data results dialog.
		 */
		private ExportMSDataResultsDlg getExportMSDataResultsDlg() {
			return itsExportMSDataResultsDlg;
		}}
	
	public void search() {
	}
	
	public void clearResults() {
	}
	
	public void load() {
	}
	
	public void delete() {
	}
	
	public void deleteAll() {
	}
	
	public void export() {
	}

    /**
     * Writes one profile's data to a tab-separated report on the thread that runs it, then
     * finishes the given progress dialog. It depends on the outer frame for the profile module and
     * as the parent of its message dialogs.
     */
    private class ExportProfileDataResultsPrgBarClass implements Runnable
    {
        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfileParam itsExportProfileParam;
        private int itsProfileNumber;
        private int itsMSLevel;
        private String itsDataFilePath;
        private boolean itsIsProfileTreeNode;
        private boolean isAlignePeaklist;
        /**
         * The profile type values 22 and 24 select the quadrupole-bin header and the integer
         * format for the drift-time column.
         */
        private int profileType = 0;

        public ExportProfileDataResultsPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,
                           ExportProfileParam theExportProfileParam,
                           int theProfileNumber,
                           String theDataFilePath,
                           int theMSLevel,
                           boolean theIsProfileTreeNode, boolean isAlignePeaklistL, int profileType)
        {
            itsSLProgressBarDlg=theSLProgressBarDlg;
            itsExportProfileParam=theExportProfileParam;
            itsProfileNumber=theProfileNumber;
            itsDataFilePath=theDataFilePath;
            itsMSLevel=theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
            isAlignePeaklist = isAlignePeaklistL;
            this.profileType = profileType;
        }
        public void run()
        {
            try
            {
                String aExportFilePath = itsExportProfileParam.getFilePath();
                // The folder is everything up to and including the last platform separator. If the
                // path has no separator, lastIndexOf gives -1, the substring is empty, and the
                // folder check below runs on an empty path.
                String aExportFolderPath = aExportFilePath.substring(0,
                        aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);

                File aExportFolder = new File(aExportFolderPath);

                if(!aExportFolder.exists())
                   aExportFolder.mkdirs();

                ReportWriter reportWriterObjL = null;

                // Any path that does not contain the CSV extension text gets writer type 1, and
                // only paths containing it get type 2. The match is a plain substring search, so
                // the extension can appear anywhere in the path.
                if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                    reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
                } else {
                    reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
                }

                // Set the content header..
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                String aTabSeparator = new String("\t");

                // Each header is written both as a tab-terminated cell and into the header list
                // passed to the writer. The order of these checks must match the per-row writes
                // further down, or the columns will shift under the wrong headers.
                if (itsIsProfileTreeNode)
                {
                    //First row values
                    if (itsExportProfileParam.getMBYZ())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                    }
                    if (itsExportProfileParam.getRetentionTime())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                    }
                    if (itsExportProfileParam.getDriftTime())
                    {
                        // Profile types 22 and 24 reuse the drift-time column for a quadrupole
                        // position bin and change its header label. The data loop below applies
                        // the same test to switch the number format, so the two checks must always
                        // be kept identical.
                        if (profileType == 22
                                || profileType == 24)
                        {
                            reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                        }
                        else
                        {
                            reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                        }
                    }
                    if (itsExportProfileParam.getIntensity())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                    }
                    if (itsExportProfileParam.getChargeState())
                    {
                        reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                    }
                    // Only MS levels 0 and 1 get the hit-count column. The row loop for tree nodes
                    // repeats this test, so the header and the cells stay in step.
                    if (itsMSLevel==0 || itsMSLevel==1)
                    {
                        if (itsExportProfileParam.getNoOfHits())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_HITS"));
                        }
                    }
                }
                else
                {
                     if (itsMSLevel==0 || itsMSLevel==1)
                     {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                        if (itsExportProfileParam.getRetentionTime())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                        }

                        // Aligned peak lists never get a drift-time column, even when it is
                        // selected. The row loop applies the same check.
                        if (!isAlignePeaklist)
                        {
                            if (itsExportProfileParam.getDriftTime())
                            {
                                if (profileType == 22
                                        || profileType == 24)
                                {
                                    reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                                }
                                else
                                {
                                    reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                                }
                           }
                       }
                        if (itsExportProfileParam.getFileName())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("FILE_NAME"));
                        }
                        if (itsExportProfileParam.getAdduct())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("ADDUCT_LBL"));
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                        }
                        if (itsExportProfileParam.getNoOfHits())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_HITS"));
                        }
                        if (itsExportProfileParam.getMSMSDataFiles()) {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
                        }
                        if (itsExportProfileParam.getIsotopeLabel()) {
                            reportWriterObjL.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
                        }
                     }
                    else
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                                firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                         if (itsExportProfileParam.getIntensity())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                        }
                    }
                }
                // The header block is a single row.
                headersNameListL.add(firstRowHeadersNameListL);
                reportWriterObjL.setHeadersNameList(headersNameListL);
                reportWriterObjL.newLine();
                // write the file

                MSProfileModule theMSProfileModuleObjL = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
                //Get the details of this profile from the database
                ProfileDetailsData aProfileDetails = theMSProfileModuleObjL.getProfileDetailsObject(itsProfileNumber);

                List aMByZList = aProfileDetails.getMzList();
                List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
                List aDriftTimeList = aProfileDetails.getDriftTimeList();
                List aIntensityList = aProfileDetails.getIntensityList();
                List aChargeStateList = aProfileDetails.getChargeList();
                List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
                // These lists stay null for tree nodes. The tree-node branch never reads them, so
                // they are only needed in the non-tree branch.
                List aFileNameList = null;
                List aAdductList = null;
                List aMSMSDataFileList = null;
                List aIsotopeLabelList = null;

                // File name, adduct, MS/MS and isotope label lists are only read for non-tree nodes
                if (!itsIsProfileTreeNode) {
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMsmsDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }

                //Create a decimal format object
                DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
                
                if (itsIsProfileTreeNode){
                    // The row count is taken from the m/z list. Every other list is read at the
                    // same index and must be at least as long, or the exception is caught by the
                    // generic handler and the export stops without a message.
                    for(int i=0; i<aMByZList.size();i++)
                    {
                        if (itsExportProfileParam.getMBYZ())
                            reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);

                        if (itsExportProfileParam.getRetentionTime())
                        {
                            // A retention time of zero or less leaves an empty cell but still
                            // writes the tab, which keeps the later columns aligned.
                            if ((Double)aRetentionTimeList.get(i) > 0)
                                reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            else
                                reportWriterObjL.write(aTabSeparator);
                        }
                        if (itsExportProfileParam.getDriftTime())
                        {
                            if (profileType == 22
                                || profileType == 24)
                            {
                                 // For profile types 22 and 24 the value is a bin index, so it is
                                 // written without decimals instead of through the "0.0###"
                                 // format.
                                 reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(((Double)aDriftTimeList.get(i)).doubleValue()) + aTabSeparator);
                            }
                            else
                            {
                                reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()){
                            String aHitsStr = aChargeStateList.get(i).toString();
                            // The stored charge text is assumed to carry one wrapping character at
                            // each end, which is stripped off. A value shorter than two characters
                            // throws, and the exception is caught by the generic handler, so the
                            // export stops silently with no message shown.
                            aHitsStr = aHitsStr.substring(1, aHitsStr.length()-1);
                            reportWriterObjL.write(aHitsStr + aTabSeparator);
                        }
                        if (itsMSLevel==0 || itsMSLevel==1)
                        {
                            if (itsExportProfileParam.getNoOfHits())
                            {
                                reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                        }
                        reportWriterObjL.newLine();
                    }
                    // Only the tree-node export saves the export settings to the data file.
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);
                }
                else
                {
                     if (itsMSLevel==0 || itsMSLevel==1)
                     {
                        for(int i=0; i<aMByZList.size();i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            if (itsExportProfileParam.getRetentionTime())
                            {
                                if ((Double)aRetentionTimeList.get(i) > 0)
                                    reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                                else
                                    reportWriterObjL.write(aTabSeparator);
                            }
                            if (!isAlignePeaklist)
                            {
                                if (itsExportProfileParam.getDriftTime())
                                {
                                    if (profileType == 22
                                        || profileType == 24)
                                    {
                                         reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(((Double)aDriftTimeList.get(i)).doubleValue()) + aTabSeparator);
                                    }
                                    else
                                    {
                                        reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                                    }
                                }
                            }
                            if (itsExportProfileParam.getFileName())
                                reportWriterObjL.write(aFileNameList.get(i) + aTabSeparator);
                            if (itsExportProfileParam.getAdduct()) {
                                // An adduct stored as "NA" is written as an empty cell.
                                if (aAdductList.get(i).toString().equals("NA")) {
                                    reportWriterObjL.write(aTabSeparator);
                                } else {
                                    reportWriterObjL.write(aAdductList.get(i) + aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getIntensity())
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            if (itsExportProfileParam.getChargeState())
                            {
                                String aHitsStr = aChargeStateList.get(i).toString();
                                aHitsStr = aHitsStr.substring(1, aHitsStr.length()-1);
                                reportWriterObjL.write(aHitsStr + aTabSeparator);
                            }
                            if (itsExportProfileParam.getNoOfHits())
                                reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                            if (itsExportProfileParam.getMSMSDataFiles())
                                reportWriterObjL.write(aMSMSDataFileList.get(i) + aTabSeparator);
                            if (itsExportProfileParam.getIsotopeLabel())
                                reportWriterObjL.write(aIsotopeLabelList.get(i) + aTabSeparator);
                            reportWriterObjL.newLine();
                        }
                    }
                    else
                    {
                        for(int i=0; i<aMByZList.size();i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) +  aTabSeparator);
                            if (itsExportProfileParam.getIntensity())
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) +  aTabSeparator);
                            if (itsExportProfileParam.getChargeState())
                            {
                                String aHitsStr = aChargeStateList.get(i).toString();
                                aHitsStr = aHitsStr.substring(1, aHitsStr.length()-1);
                                reportWriterObjL.write(aHitsStr + aTabSeparator);
                            }
                            reportWriterObjL.newLine();
                        }
                    }
                }
                // The writer has to be closed before the progress dialog is marked complete and
                // the file is opened for the user.
                reportWriterObjL.close();
                setProgressBarProperties();

                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
                                              PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                // The exported file is opened once the success message has been dismissed.
                SiteLauncher.displaySite(aExportFilePath);
            }
            catch(FileNotFoundException theEx)
            {
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
               theEx.printStackTrace();
            }
        }

        /**
         * Switches the dialog to a finished state and relabels its button. If the dialog's
         * checkbox is selected, the dialog closes on its own.
         */
        private void setProgressBarProperties()
        {      
            // Completed
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected())
                itsSLProgressBarDlg.dispose();
        }}

    /** Runnable that exports a peak list or PCA peak list while a progress bar is shown. */
    private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable
    {
        PeakListDetails itsPeakList = null;
        SLProgressBarDlg itsSLProgressBarDlg;
        int itsLCMSOrPCADataAnalysisNodeNo;
        String itsFilePath;
        String profileType = "ProfileType";

        public ExportPeaklistandPCAPeaklistPrgBarClass(int theLCMSOrPCADataAnalysisNodeNo,String theFilePath,
                                    SLProgressBarDlg theSLProgressBarDlg)
        {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsLCMSOrPCADataAnalysisNodeNo = theLCMSOrPCADataAnalysisNodeNo;
            itsFilePath = theFilePath;
        }

        @Override
        public void run()
        {

            // The peak list is looked up only when an LCMS data analysis node is selected. In
            // every other case, itsPeakList must already be set before run is called, or the row
            // count below fails on null.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
            {
                int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(
                        itsLCMSOrPCADataAnalysisNodeNo);
                itsPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(
                        aParentPeakListID);

            }

            int peakDetectionTypeL = 0;
            String aParentPeaklistType = "";
            // The parent type stays empty unless an LCMS analysis node is selected. An empty type
            // matches neither "ProfileType" nor "PeakListType", so the profile-style per-file
            // columns are used with no drift column.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
            {

                aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(
                        itsPeakList.getName());

                // The peak detection type is only read for profile-type parents. It stays 0 for
                // other parents, which selects the drift time column in the profile branch.
                if (aParentPeaklistType.equals(profileType))
                {
                    peakDetectionTypeL = itsTopFrame.getPeakDetectionType(itsLCMSOrPCADataAnalysisNodeNo);
                }
            }

            int aRowCount = itsPeakList.getNumberOfRows();

            // The rows are written straight to the writer, so this array is not needed for the
            // output.
            String[][] aData2DArray = new String[aRowCount + 2][];

            String aTabSeparator = new String("\t");
            // With "0.0###", at least one and at most four decimals are kept. For example,
            // 12.3456789 gives "12.3457" and 5 gives "5.0".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // With "0.0#", one or two decimals are kept. For example, 2.456 gives "2.46" and 3
            // gives "3.0".
            DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");

            try
            {

                String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

                File aOutputFile = new File(itsFilePath);

                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameL = new ArrayList<String>();
                List<String> secondRowHeadersNameL = new ArrayList<String>();

                ReportWriter reportWriterObjL = null;
                // The writer kind depends on whether the path contains the CSV extension text
                // anywhere. Kind 1 is used when it does not, and kind 2 when it does.
                if (itsFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
                {
                    reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, itsFilePath);
                }
                else
                {
                    reportWriterObjL = ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, itsFilePath);
                }

                // Set headers name of rows and columns
                reportWriterObjL.write("Retention Time " + aTabSeparator);
                firstRowHeadersNameL.add("Retention Time " + aTabSeparator);

                if (aParentPeaklistType.equals(profileType))
                {
                    // Detection type 2 gets a quadrupole position bin column; any other value gets
                    // drift time. The row loop formats the value to match: a whole number for the
                    // bin, and 0.0### for drift time.
                    if (peakDetectionTypeL == 2)
                    {
                        reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                        firstRowHeadersNameL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);

                    }
                    else
                    {
                        reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        firstRowHeadersNameL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);

                    }
                }

                reportWriterObjL.write("m/z" + aTabSeparator);
                firstRowHeadersNameL.add("m/z" + aTabSeparator);

                if (aParentPeaklistType.equals("PeakListType"))
                {
                    reportWriterObjL.write("CID" + aTabSeparator);
                    reportWriterObjL.write("Charge State " + aTabSeparator);
                    reportWriterObjL.write("Adduct" + aTabSeparator);
                    reportWriterObjL.write("Isotope Label " + aTabSeparator);
                    reportWriterObjL.write("No. of Hits " + aTabSeparator);
                    reportWriterObjL.write("No. of MS/MS " + aTabSeparator);

                    reportWriterObjL.write("P-Value " + aTabSeparator);
                    reportWriterObjL.write("Max. Fold Change " + aTabSeparator);

                    firstRowHeadersNameL.add("CID" + aTabSeparator);
                    firstRowHeadersNameL.add("Charge State " + aTabSeparator);
                    firstRowHeadersNameL.add("Adduct" + aTabSeparator);
                    firstRowHeadersNameL.add("Isotope Label " + aTabSeparator);
                    firstRowHeadersNameL.add("No. of Hits " + aTabSeparator);
                    firstRowHeadersNameL.add("No. of MS/MS " + aTabSeparator);
                    firstRowHeadersNameL.add("P-Value " + aTabSeparator);
                    firstRowHeadersNameL.add("Max. Fold Change " + aTabSeparator);

                }

                LcmsRawData[] aRawDataFile = itsPeakList.getRawDataFiles();
                for (int j = 0; j < aRawDataFile.length; j++)
                {

                    // Only the first comma in the file name is removed, since indexOf finds a
                    // single position. For example, "a,b,c" becomes "ab,c".
                    if (aRawDataFile[j].getDataFileName().contains(","))
                    {
                        StringBuffer aTempBuffer2 = new StringBuffer();
                        aTempBuffer2.append(aRawDataFile[j].getDataFileName());
                        aTempBuffer2 = new StringBuffer(aRawDataFile[j].getDataFileName());
                        aTempBuffer2.deleteCharAt(aTempBuffer2.indexOf(","));

                        reportWriterObjL.write(aTempBuffer2.toString() + aTabSeparator);
                        firstRowHeadersNameL.add(aTempBuffer2.toString() + aTabSeparator);
                    }
                    else
                    {

                        reportWriterObjL.write(aRawDataFile[j].getDataFileName() + aTabSeparator);
                        firstRowHeadersNameL.add(aRawDataFile[j].getDataFileName() + aTabSeparator);
                    }

                    // Row one has one name cell per file and is padded with blanks to the width of
                    // that file's group in row two. That is 1 blank (2 columns) for "PeakListType"
                    // and 9 blanks (10 columns) otherwise. Changing either count shifts every
                    // later column.
                    if (aParentPeaklistType.equals("PeakListType"))
                    {
                        reportWriterObjL.write(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                    }
                    else
                    {
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);
                        reportWriterObjL.write(" " + aTabSeparator);

                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                        firstRowHeadersNameL.add(" " + aTabSeparator);
                    }

                }

                // The second header row starts with empty cells under the retention time, the
                // optional drift/bin column and m/z. This lines its per-file labels up under the
                // file names in row one.
                reportWriterObjL.newLine();
                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                if (aParentPeaklistType.equals(profileType))
                {
                    reportWriterObjL.write(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                }

                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                // There are eight empty cells, one for each summary header (CID through Max. Fold
                // Change) written in row one for "PeakListType".
                if (aParentPeaklistType.equals("PeakListType"))
                {
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);

                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);

                }

                // These second-row labels must match, in number and order, the values written per
                // file in the data loop below.
                for (int j = 0; j < aRawDataFile.length; j++)
                {

                    if (aParentPeaklistType.equals("PeakListType"))
                    {
                        reportWriterObjL.write("Intensity " + aTabSeparator);
                        reportWriterObjL.write("Normalization Response " + aTabSeparator);

                        secondRowHeadersNameL.add("Intensity " + aTabSeparator);
                        secondRowHeadersNameL.add("Normalization Response " + aTabSeparator);

                    }
                    else
                    {
                        reportWriterObjL.write("CID " + aTabSeparator);
                        reportWriterObjL.write("Observed Retention Time " + aTabSeparator);
                        reportWriterObjL.write("Observed m/z" + aTabSeparator);
                        reportWriterObjL.write("Intensity " + aTabSeparator);
                        reportWriterObjL.write("Area " + aTabSeparator);
                        reportWriterObjL.write("Charge State " + aTabSeparator);
                        reportWriterObjL.write("Adduct" + aTabSeparator);
                        reportWriterObjL.write("Isotope Label " + aTabSeparator);
                        reportWriterObjL.write("No. of Hits " + aTabSeparator);
                        reportWriterObjL.write("No. of MS/MS " + aTabSeparator);

                        secondRowHeadersNameL.add("CID " + aTabSeparator);
                        secondRowHeadersNameL.add("Observed Retention Time " + aTabSeparator);
                        secondRowHeadersNameL.add("Observed m/z" + aTabSeparator);
                        secondRowHeadersNameL.add("Intensity " + aTabSeparator);
                        secondRowHeadersNameL.add("Area " + aTabSeparator);
                        secondRowHeadersNameL.add("Charge State " + aTabSeparator);
                        secondRowHeadersNameL.add("Adduct" + aTabSeparator);
                        secondRowHeadersNameL.add("Isotope Label " + aTabSeparator);
                        secondRowHeadersNameL.add("No. of Hits " + aTabSeparator);
                        secondRowHeadersNameL.add("No. of MS/MS " + aTabSeparator);

                    }

                }

                // The writer gets the same header cells that were written, as two rows. Every
                // write above must have a matching add to these lists, or the two will differ.
                headersNameListL.add(firstRowHeadersNameL);
                headersNameListL.add(secondRowHeadersNameL);
                reportWriterObjL.setHeadersNameList(headersNameListL);
                reportWriterObjL.newLine();

                // Set value rows and columns
                for (int i = 0; i < aRowCount; i++)
                {
                    PeakListRowDetails peakListRow = itsPeakList.getRow(i);

                    // Row values must follow the header column order exactly. The sequence is
                    // retention time, then the optional drift or bin value, then m/z, then the
                    // summary columns, then one group per raw data file.
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getCorrectedRt()) + " " + aTabSeparator);

                    if (aParentPeaklistType.equals(profileType))
                    {
                        if (peakDetectionTypeL == 2)
                        {
                            reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(peakListRow.getAverageDriftTime()).toString() + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write(aDecimalFormat.format(peakListRow.getAverageDriftTime()) + aTabSeparator);
                        }
                    }
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getMzCorrespondsToMaximumIntensity()) + " " + aTabSeparator);

                    if (aParentPeaklistType.equals("PeakListType"))
                    {
                        reportWriterObjL.write(peakListRow.getCidValue() + " " + aTabSeparator);
                        reportWriterObjL.write(peakListRow.getChargeStateCorrespondsToMaxIntensity() + " " + aTabSeparator);
                        // A missing adduct still writes one cell, keeping the column count fixed.
                        if (peakListRow.getAdductCorrespondsToMaxIntensity() != null)
                        {
                            reportWriterObjL.write(peakListRow.getAdductCorrespondsToMaxIntensity().getName() + " " + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write(" " + aTabSeparator);
                        }
                        reportWriterObjL.write(peakListRow.getIsotopeLabelCorrespondsToMaxIntensity() + " " + aTabSeparator);
                        reportWriterObjL.write(peakListRow.getNoOfHitsCorrespondsToMaxIntensity() + " " + aTabSeparator);
                        reportWriterObjL.write(peakListRow.getNoOfMsmsCorrespondsToMaxIntensity() + " " + aTabSeparator);

                        // A P-value of zero or below is written as a blank cell, so only positive
                        // values appear.
                        if (peakListRow.getPvalue() > 0)
                        {
                            reportWriterObjL.write(peakListRow.getPvalue() + " " + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write(" " + aTabSeparator);
                        }

                        // The fold change is stored as text and is parsed here before two-decimal
                        // formatting. A missing value is written as "NA". A non-numeric string
                        // throws, and the general catch below handles that.
                        if (peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity() != null)
                        {
                            reportWriterObjL.write(aTwoDecimalFormat.format(Double.parseDouble(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity()))
                                    + " " + aTabSeparator);
                        }
                        else
                        {
                            reportWriterObjL.write("NA" + aTabSeparator);
                        }

                    }

                    // Each file group writes the same number of cells as its headers. That is 10
                    // cells for a profile-style list and 2 for "PeakListType". If a row has no
                    // peak in a file, the same count of empty tabs is written so later files stay
                    // in their columns.
                    for (int j = 0; j < aRawDataFile.length; j++)
                    {
                        LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
                        if (aChromatographicPeak != null)
                        {
                            if (!aParentPeaklistType.equals("PeakListType"))
                            {
                                reportWriterObjL.write(aChromatographicPeak.getCidValue() + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getRt()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getMz()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getHeight()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getArea()) + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getCharge() + " " + aTabSeparator);
                                // A missing identity writes a blank cell so the ten-cell group
                                // stays complete.
                                if (aChromatographicPeak.getLcmsPeakIdentity() != null)
                                {
                                    reportWriterObjL.write(aChromatographicPeak.getLcmsPeakIdentity().getName() + " " + aTabSeparator);
                                }
                                else
                                {
                                    reportWriterObjL.write(" " + aTabSeparator);
                                }
                                reportWriterObjL.write(aChromatographicPeak.getIsotopeLevel() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getNoOfHits() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getMatchedMsmsDataFileCount() + " " + aTabSeparator);
                            }
                            else
                            {

                                // Height is written unformatted here, unlike the 0.0### formatting
                                // used in the profile branch.
                                reportWriterObjL.write(aChromatographicPeak.getHeight() + " " + aTabSeparator);

                                // A missing normalization result still writes one blank cell to
                                // keep the two-cell group.
                                if (aChromatographicPeak.getLcmsNormalizationResultInfo() != null)
                                {
                                    reportWriterObjL.write(aChromatographicPeak.getLcmsNormalizationResultInfo().getNormalizedResponse() + " "
                                            + aTabSeparator);
                                }
                                else
                                {
                                    reportWriterObjL.write(" " + aTabSeparator);
                                }

                            }

                        }
                        else
                        {
                            if (!aParentPeaklistType.equals("PeakListType"))
                            {
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);

                            }
                            else
                            {

                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                            }

                        }

                    }

                    reportWriterObjL.newLine();

                }

                // The writer is closed before the user is told the export finished, so the file is
                // complete when the launcher opens it.
                reportWriterObjL.close();
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                // When the dialog's check box is selected, the progress dialog closes on its own.
                // Otherwise it stays open with a Close button.
                if (itsSLProgressBarDlg.getIsCheckBoxSelected())
                {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                // The exported file is opened through its absolute path once the message dialog is
                // dismissed.
                SiteLauncher.displaySite(aOutputFile.getAbsolutePath());
                return;

            }
            catch (FileNotFoundException theEx)
            {
                // A file-not-found error is reported as the file being open elsewhere. The
                // progress dialog is still switched to its completed state first.
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (itsSLProgressBarDlg.getIsCheckBoxSelected())
                {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
                // Any other error, including a parse failure or a null peak list, is only printed.
                // The progress dialog is not switched to completed and no message is shown.
                theEx.printStackTrace();
            }

        }}

	// Orders report profiles by precursor m/z, intensity, retention time or drift time,
	// with an optional secondary sort key.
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
		private boolean isDriftTimeSortByOption = false;
		private boolean isDriftTimeThenByOption = false;

		public ProfileComparator(String theSortBy, String theThanBy, String theOrder) {
			itsSortBy = theSortBy;
			itsThenBy = theThanBy;
			itsOrder = theOrder;
			// Labels are matched against MenuBundle text, ignoring case, so the strings passed in
			// must be the displayed menu values. Text that matches no label leaves every primary
			// flag false, and the primary comparison then yields 0.
			if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzSortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensitySortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeSortByOption = true;
			} else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsSortBy)) {
				isDriftTimeSortByOption = true;
			} else if (MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsSortBy)) {
				isDriftTimeSortByOption = true;
			} else if (MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsSortBy)) {
				isDriftTimeSortByOption = true;
			}
			if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensityThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeThenByOption = true;
			} else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsThenBy)) {
				isDriftTimeThenByOption = true;
			} else if (MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsThenBy)) {
				isDriftTimeThenByOption = true;
			} else if (MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsThenBy)) {
				isDriftTimeThenByOption = true;
			}


			// The secondary key is used only when it differs from the primary key and is not the
			// "any" menu choice. The first check is case-sensitive, so labels that differ only in
			// case still count as different keys.
			if (((! itsSortBy.equals(itsThenBy)) && (! itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY")))) ) {
				isFurtherSortingPossible = true;
			}
			// Any order other than the ascending label sorts descending, and that one direction
			// applies to both the primary and the secondary key.
			if (itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				isAscendingOrder = true;
			}
			
		}

		@Override
		public int compare(Object theObj1, Object theObj2) {
			// Both arguments must be GenerateReportProfileData, or the casts throw
			// ClassCastException.
			GenerateReportProfileData aProfile1 = (GenerateReportProfileData) theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData) theObj2;
			int aCompare = 0;
				if (isPrecursorMzSortByOption == true) {
					if (isAscendingOrder == true) {
						aCompare = (Double.valueOf(aProfile1.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
					} else {
						aCompare = (Double.valueOf(aProfile2.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
					}
				} else if (isPrecursorIntensitySortByOption == true) {
					if (isAscendingOrder == true) {
						// Intensity is compared as Float, while m/z, retention time and drift time
						// are compared as Double.
						aCompare = (Float.valueOf(aProfile1.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
					} else {
						aCompare = (Float.valueOf(aProfile2.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
					}
				} else if (isRetentionTimeSortByOption == true) {
					// A profile with an empty retention time ties with every other profile, and
					// this early return also skips the secondary key. So a list with blanks need
					// not be totally ordered.
					if ((aProfile1.getRetentionTime().equals("")) || (aProfile2.getRetentionTime().equals(""))) {
						return aCompare;
					}
					if (isAscendingOrder == true) {
						// Retention and drift times are parsed from their getter values on every
						// comparison. A non-blank value that is not a number throws
						// NumberFormatException out of the sort.
						aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));
					} else {
						aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));
					}
				} else if (isDriftTimeSortByOption) {
                    if (isAscendingOrder) {
                        aCompare = (new Double(aProfile1.getDriftTime())).compareTo(new Double(aProfile2.getDriftTime()));
                    } else {
                        aCompare = (new Double(aProfile2.getDriftTime())).compareTo(new Double(aProfile1.getDriftTime()));
                    }
                }
			// The secondary key runs only when the primary key ties, or when no primary key was
			// recognised.
			if (aCompare == 0) {
				if (isFurtherSortingPossible == true) {
					if (isPrecursorMzThenByOption == true) {
						if (isAscendingOrder == true) {
							aCompare = (Double.valueOf(aProfile1.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
						} else {
							aCompare = (Double.valueOf(aProfile2.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
						}
					} else if (isPrecursorIntensityThenByOption == true) {
						if (isAscendingOrder == true) {
							aCompare = (Float.valueOf(aProfile1.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
						} else {
							aCompare = (Float.valueOf(aProfile2.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
						}
					} else if (isRetentionTimeThenByOption == true) {
						// A blank retention time on either profile keeps the primary result of 0.
						if ((aProfile1.getRetentionTime().equals("")) || (aProfile2.getRetentionTime().equals(""))) {
							return aCompare;
						}
						if (isAscendingOrder == true) {
							aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));
						} else {
							aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));
						}
					} else if (isDriftTimeThenByOption == true) {
                        if (isAscendingOrder == true) {
                            aCompare = (new Double(aProfile1.getDriftTime())).compareTo(new Double(aProfile2.getDriftTime()));
                        } else {
                            aCompare = (new Double(aProfile2.getDriftTime())).compareTo(new Double(aProfile1.getDriftTime()));
                        }
                    }
				}
			}
			return aCompare;
		}}

	/**
	 * Export High Throughput Results As XLS
	 * @param theGenerateReportHTPSearchResultsParam 
	 * @param theSelProfileNoMSLevelMap 
	 * @param theReportNameFolderPath 
	 * @param theFileExtension 
	 * @return whether a message about the MS/MS export is to be shown
	 */
	public boolean exportHighThroughputResultsInXLS(
			GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension)
	{
		// Only the lipid-ID-only MS/MS export sets this flag. When the MS/MS lipid option is 2,
		// the method returns that export's result directly.
		boolean isToShowMessageForMsmsL = false;
		try
		{
			String htpFileType = "";
			String fileSep = System.getProperty("file.separator");
			Map msIndexLipidNoMap = null;
			Map msmsIndexLipidNoMap = null;
			
			if(theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure() || theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure())
			{
				// The images folder is created when structures are exported at either MS or MS/MS
				// level, so the MS/MS exports can use itsImgFilePath too.
				itsImgFilePath = theReportNameFolderPath + File.separator + MenuBundle.getValue("IMAGES_FOLDER_NAME");
				File imageFolder = new File(itsImgFilePath);
				if (!imageFolder.exists())
					imageFolder.mkdirs();
			}
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
				htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");

			theGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
						
			int exportLipidNo = -1;
			boolean isHeadersToWrite = true;
			Vector resultsVector = null;
			Vector dataVector = null;
			List msmsProfileNoList = new ArrayList();
			int rowCount = 0;
			int colCount = 0;
			int lipidNoMapIndex = -1;
			
			Map mByZNoOfHitsMap = null;
			Map lipidNoExportLipidInfoMap = null;
			
			boolean isMSRetentionTime;
			boolean isMSDriftTime;
			boolean isMSMByZ;
			boolean isMSIntensity;
			boolean isNoOfHits;
			boolean isMSIonType;
			boolean isMSAbbreviation;
			boolean isMSDeltaMass;
			boolean isMSCategory;
			boolean isMSFattyAcylsCarbonBond;
			boolean isMSMainClass;
			boolean isMSSubClass;
			boolean isMSNoOfDoubleBonds;
			boolean isMSNoTripleBonds;
			boolean isMSNoCCDoubleBonds;
			boolean isMSKEGGID;
			boolean isMSLipidStructure;
			boolean isMsNameWithoutDb;
			boolean isMsShortName;
		
			isMSRetentionTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
			isMSDriftTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
			isMSMByZ = theGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
			isMSIntensity = theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
			isNoOfHits = theGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
			isMSIonType = theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
			isMSAbbreviation = theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
			isMSDeltaMass = theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
			isMSCategory = theGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
			isMSFattyAcylsCarbonBond = theGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
			isMSMainClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
			isMSSubClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
			isMSNoOfDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
			isMSNoTripleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
			isMSNoCCDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
			isMSKEGGID = theGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();
			isMSLipidStructure = theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
			isMsNameWithoutDb = theGenerateReportHTPSearchResultsParam.getIsMsNameWithoutDb();
			isMsShortName = theGenerateReportHTPSearchResultsParam.getIsMsShortName();

			// Read elements of the Search Results HashMap and write them into
			// the file
			ProfileData profileData = null;
			Iterator profileNoIterator = theSelProfileNoMSLevelMap.keySet()
					.iterator();
			LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
			MsSearchParameters msDataSearchParameters = null;
		
			String experimentalMzStr = "";
			double driftTimeDefaultValue = -1.0;
			
			Vector rowDataVector = null;
			StringReader ionTypeReader = null;
			StringBuffer ionTypeStrBuffer = null;
			ArrayList ionTypeList = null;
			ProfileParameters defaultParameter = null;
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			
			// The last path segment of the report folder becomes the file name prefix. For
			// example, ".../Run1" gives "Run1_MS" plus the extension.
			String selFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
			String exportFilePath = "";
			File reportFile = null;
			SXSSFWorkbook workbook = null;
			Sheet sheet = null;
			Row row = null;
			Cell cell = null;
			Hyperlink link = null;
			boolean isAnyMSProfileExist = false;
			ExportLipidInfo exportLipidInfo = null;
			String msOrderByStr = getMSHTPReportSortOptionsStr(theGenerateReportHTPSearchResultsParam);
			String value = "";
			
			// The maximum number of rows per sheet, counting the header row of continuation
			// sheets.
			int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
			if(isMSLipidStructure)
				msIndexLipidNoMap = new LinkedHashMap();
			
			while (profileNoIterator.hasNext())
			{
				int profileNo = ((Integer) profileNoIterator.next()).intValue();
				int msLevel = ((Integer)theSelProfileNoMSLevelMap.get(new Integer(profileNo))).intValue();
				
				// Profiles at MS level 0 or 1 go to the shared MS workbook. Every other level is
				// collected and exported after the MS file has been written.
				if(msLevel == 0 || msLevel == 1)
				{
					// The workbook and target path are created once, on the first MS profile, so
					// all MS profiles share one file. If there are none, no MS file is written.
					if(!isAnyMSProfileExist)
					{
						exportFilePath = theReportNameFolderPath + File.separator + selFileName + "_MS" + theFileExtension;
						// Streaming workbook that keeps at most 10000 rows in memory and flushes
						// older rows to temporary storage.
						workbook = new SXSSFWorkbook(10000);
						sheet = workbook.createSheet();
						isAnyMSProfileExist = true;
					}
						
						defaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);
						profileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);
						String profileName = profileData.getProfileName();
						String parentName = profileData.getParentName();
						
						// A profile without a parent gets one file-name line. A scan with a parent
						// gets the parent file name followed by a scan-name line.
						if(parentName == null)
						{
							row = sheet.createRow(rowCount++);
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
							cell = row.createCell((short) colCount++);
							cell.setCellValue(profileName);
						}
						else
						{
							row = sheet.createRow(rowCount++);
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
							cell = row.createCell((short) colCount++);
							cell.setCellValue(parentName);
							
							row = sheet.createRow(rowCount++);
							colCount=0;
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("SCAN_NAME") + ": ");
							cell = row.createCell((short) colCount++);
							cell.setCellValue(profileName);
						}
						
						row = sheet.createRow(rowCount++);
						colCount=0;
						cell = row.createCell((short) colCount++);
						cell.setCellValue(MenuBundle.getValue("MSLEVEL") + ": ");
						cell = row.createCell((short) colCount++);
						cell.setCellValue(msLevel);
						
						row = sheet.createRow(rowCount++);
						colCount=0;
						cell = row.createCell((short) colCount++);
						cell.setCellValue(MenuBundle.getValue("RETENTION_TIME") + ": ");
						// The retention time value cell is added only when the default parameters
						// hold a non-empty retention time. The text must parse as a number.
						if (defaultParameter.getRetentionTime().length() > 0){
							cell = row.createCell((short) colCount++);
							cell.setCellValue(decimalFormat.format(new Double(defaultParameter.getRetentionTime())));
						}

						// One blank spacer row, then the header row, which the following cells
						// fill.
						row = sheet.createRow(rowCount++);
						row = sheet.createRow(rowCount++);
						colCount=0;
						// Element 0 of the returned vector is the list of result rows. Element 1
						// is the list used to build the lipid-number-to-export-info map.
						dataVector = lipidModule.getMSDataHTPSearchResultDataVectorForExport(
										profileNo, getMSHTPReportColumnNames(theGenerateReportHTPSearchResultsParam), theFileExtension, theGenerateReportHTPSearchResultsParam, htpFileType, msOrderByStr);
						
						if (dataVector != null) {
							resultsVector = (Vector) dataVector.get(0);
							lipidNoExportLipidInfoMap = lipidModule
									.getLipidNoExportLipidInfoMap((List) dataVector.get(1),
											theGenerateReportHTPSearchResultsParam,msLevel);
						}
						
						if (isMSRetentionTime)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
						}
						if (isMSDriftTime)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
						}

						if (isMSMByZ)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
						}
						if (isMSIntensity)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("INTENSITY"));
						}
						if (isNoOfHits)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
						}
						if (isMSIonType)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
						}
						if (isMSAbbreviation)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("ABBR"));
						}
						
						if (isMsNameWithoutDb)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
						}
						
						if (isMsShortName)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
						}
						
						if (isMSFattyAcylsCarbonBond)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
						}
						if (isMSNoOfDoubleBonds)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
						}
						if (isMSNoCCDoubleBonds)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
						}
						if (isMSNoTripleBonds)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
						}
						if (isMSCategory)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
						}
						if (isMSMainClass)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
						}
						if (isMSSubClass)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
						}
						cell = row.createCell((short) colCount++);
						if (isMSLipidStructure)
						{
							cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
						}
						else
						{
							cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
						}
						if (isMSKEGGID)
						{
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("KEGGID"));
						}
						if (isMSDeltaMass)
						{
							// Search parameters of type 4 supply the error tolerance unit shown in
							// the delta mass header. If none are stored, the unit is empty.
							msDataSearchParameters = lipidModule.getMSDataSearchParam(profileNo, 4);
							String errTolUnit = "";
							if (msDataSearchParameters != null)
								errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
							
							cell = row.createCell((short) colCount++);
							cell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")");
						}
						// The first data row is created in advance. Each iteration fills the
						// current row and then creates the next one, which leaves an empty row
						// after the last result.
						row = sheet.createRow(rowCount++);
						colCount=0;
						mByZNoOfHitsMap = lipidModule.getMByZNoOfHitsMap();
						
						rowDataVector = null;
						// The structure index continues from the entries already added by earlier
						// profiles.
						if (msIndexLipidNoMap != null) lipidNoMapIndex = msIndexLipidNoMap.size();
						for (int j = 0; j < resultsVector.size(); j++)
						{
							// Values in rowDataVector are read in a fixed order after the lipid ID
							// it starts with: m/z, retention time, drift time, intensity, ion type,
							// abbreviation, name and short name (written from the lipid info),
							// delta mass. Each is read only if its column is exported. This order
							// must match the columns requested from getMSHTPReportColumnNames, or
							// cells are shifted.
							int vectorIndex = 0;
							rowDataVector = (Vector) resultsVector.get(j);

							// The last element of each result row is the lipid number, used to
							// look up the per-lipid export details.
							exportLipidNo = ((Integer) rowDataVector.get(rowDataVector.size() - 1)).intValue();
							exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(exportLipidNo);
							
							String lipidId = exportLipidInfo.getLipidId();
							// The m/z value is read when either m/z or the hit count is exported,
							// because the hit count is looked up by this m/z string.
							if(isMSMByZ || isNoOfHits){
								vectorIndex++;
								experimentalMzStr = rowDataVector.get(vectorIndex).toString();
							 }
							
							 if (isMSRetentionTime)
							 {
								vectorIndex++;
								String retentionTimeStr = rowDataVector.get(vectorIndex).toString();
								cell = row.createCell((short) colCount++);
								// A retention time of zero is written as a blank cell instead of
								// 0.
								if (new Double(retentionTimeStr).doubleValue() == 0.0){
									cell.setCellValue(" ");
								}
								else{
									cell.setCellValue(Double.parseDouble(retentionTimeStr));
								}
							 }
							 if (isMSDriftTime)
							 {
								 	vectorIndex++;
								 	int driftIndex = vectorIndex;
								 	String driftTimeStr = rowDataVector.get(driftIndex).toString();
								 	cell = row.createCell((short) colCount++);
								 	// For scans profile type 22, drift values are written as whole
								 	// numbers, and non-positive values become -1. For other types
								 	// only an exact zero is replaced by -1.
								 	if (defaultParameter.getScansProfileType() == 22){
								 		if(new Double(driftTimeStr) > 0.0){
								 			cell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(rowDataVector.get(driftIndex).toString()).doubleValue()).intValue());
								 		}else{
								 			cell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());
								 		}
								 		
								 	}else{
										if (new Double(driftTimeStr).doubleValue() == 0.0)
										{
											cell.setCellValue(driftTimeDefaultValue);
										}
										else
										{
											cell.setCellValue(Double.parseDouble(driftTimeStr));
										}
								 	}
							 }
							 			
							if (isMSMByZ)
							{
								cell = row.createCell((short) colCount++);	
								if (!(experimentalMzStr.trim().equals("")))
								{
									cell.setCellValue(Double.parseDouble(experimentalMzStr));	
								}
								else
								{	
									cell.setCellValue(experimentalMzStr);		
								}
							}
							if (isMSIntensity)
							{
								cell = row.createCell((short) colCount++);
								vectorIndex++;
								value = rowDataVector.get(vectorIndex).toString();
								if (!(value.trim().equals("")))
								{
									cell.setCellValue(Double.parseDouble(value));	
								}
								else
								{	
									cell.setCellValue(value);		
								}
							}
							if(isNoOfHits)
							{
								cell = row.createCell((short) colCount++);
								// The hit count is keyed by the exact m/z string taken from the
								// result row.
								value = mByZNoOfHitsMap.get(experimentalMzStr).toString();
								if (!(value.trim().equals("")))
								{
									cell.setCellValue(Integer.parseInt(value));
								}
								else
								{
									cell.setCellValue(value);		
								}
							}
							
							if(isMSIonType)
							{
								String newComposition = "";
								vectorIndex++;
								String ionTypeString = rowDataVector.get(vectorIndex).toString();
								String ionTypeTempStr = new String(ionTypeString);
								if (ionTypeTempStr.length() > 0)
								{
									// The lipid composition is inserted just before the first '+'
									// of the ion type. For example, "[M+H]+" with composition
									// "C6H12" becomes "[MC6H12+H]+". If there is no '+', or the
									// ion type is empty, the composition stays empty.
									int mIndex = ionTypeTempStr.indexOf('+');
									if (mIndex != -1)
									{
										StringBuffer adduct = new StringBuffer(ionTypeTempStr);
										newComposition = ionTypeTempStr.substring(0,mIndex)+exportLipidInfo.getComposition()+ionTypeTempStr.substring(mIndex,adduct.length());
									}
								}	
								String ionType = Utility.getFormulaForXLSAndCSVFile(newComposition);
								cell = row.createCell((short) colCount++);	
								cell.setCellValue(ionType);
							}
							
							if (isMSAbbreviation)
							{
								vectorIndex++;
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getAbbreviation());
							}
							if (isMsNameWithoutDb)
							{
								vectorIndex++;
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getNameWithoutDb());
							}
							if (isMsShortName)
							{
								vectorIndex++;
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getShortName());
							}
							if (isMSFattyAcylsCarbonBond)
							{
								String carbonDoubleBondStr = "";
								// A count of -1 means the value is absent. Carbon 16 with double
								// bonds -1 gives "16:". Carbon -1 with double bonds 2 gives ":2".
								// Both -1 give an empty cell.
								if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
								{
									if (exportLipidInfo.getFattyAcylsCarbonCount() > -1)
										carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
									carbonDoubleBondStr += ":";
									if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
										carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
								}
								cell = row.createCell((short) colCount++);
								cell.setCellValue(carbonDoubleBondStr);
							}
							if (isMSNoOfDoubleBonds)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getTotalDoubleBondCount());
							}
							if (isMSNoCCDoubleBonds)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getTotalCarbonDoubleBondCount());
							}
							if (isMSNoTripleBonds)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getTotalTripleBondCount());
							}
							if (isMSCategory)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getCategory());
							}
							if (isMSMainClass)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getMainClass());
							}
							if (isMSSubClass)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getSubClass());
							}
							
							// The lipid ID cell is always written. Its header reads as a structure
							// link or a plain ID depending on isMSLipidStructure, and the same
							// cell carries the image hyperlink.
							cell = row.createCell((short) colCount++);
							cell.setCellValue(lipidId);
							
							if (isMSLipidStructure)
							{
								String fileNameStr = "";
								// Lipid number 0 gets neither an image link nor an entry in the
								// structure map.
								if (exportLipidNo != 0)
								{
									fileNameStr = itsImgFilePath + System.getProperty("file.separator")
													+ MenuBundle.getValue("LIPID") + exportLipidNo + MenuBundle.getValue("JPEG_EXT");
									
									// msIndexLipidNoMap maps a running index to a lipid number, in
									// insertion order and with each lipid number at most once. The
									// index continues from the map size across profiles, so images
									// are generated once per lipid.
									if(!msIndexLipidNoMap.containsValue(exportLipidNo))
									{
										msIndexLipidNoMap.put(new Integer(lipidNoMapIndex), new Integer(exportLipidNo));
										lipidNoMapIndex++;
									}
								}
								if(!fileNameStr.equals(""))
								{
									CreationHelper helper = workbook.getCreationHelper();
									link = helper.createHyperlink(HyperlinkType.FILE);
									File imageFilePath = new File(itsImgFilePath+fileSep+MenuBundle.getValue("LIPID")+exportLipidNo+MenuBundle.getValue("JPEG_EXT"));
									// The link is a file URI into the images folder. It points to
									// images that are generated after the whole loop.
									link.setAddress(imageFilePath.toURI().toString());
									cell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) link);	
								}
							}
							if (isMSKEGGID)
							{
								cell = row.createCell((short) colCount++);
								cell.setCellValue(exportLipidInfo.getKeggId());
							}
							if (isMSDeltaMass)
							{
								cell = row.createCell((short) colCount++);
								vectorIndex++;
								value = rowDataVector.get(vectorIndex).toString();
								if (!(value.trim().equals("")))
								{
									cell.setCellValue(Double.parseDouble(value));
								}
								else
								{	
									cell.setCellValue(value);		
								}
							}
							
							// When a sheet reaches the configured row count, a new sheet is
							// started that repeats only the column header row, not the file name,
							// MS level or retention time lines. The check runs after a data row is
							// filled and before the next row is created.
							if(rowCount == rowCountPerSheet)
							{
								rowCount = 0;
								colCount=0;
								sheet = workbook.createSheet();
								
								row = sheet.createRow(rowCount++);
								
								if (isMSRetentionTime)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
								}
								if (isMSDriftTime)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
								}

								if (isMSMByZ)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
								}
								if (isMSIntensity)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("INTENSITY"));
								}
								if (isNoOfHits)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
								}
								if (isMSIonType)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
								}
								if (isMSAbbreviation)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("ABBR"));
								}
								if (isMsNameWithoutDb)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
								}
								if (isMsShortName)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
								}
								if (isMSFattyAcylsCarbonBond)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
								}
								if (isMSNoOfDoubleBonds)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
								}
								if (isMSNoCCDoubleBonds)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
								}
								if (isMSNoTripleBonds)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
								}
								if (isMSCategory)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
								}
								if (isMSMainClass)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
								}
								if (isMSSubClass)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
								}
								cell = row.createCell((short) colCount++);
								if (isMSLipidStructure)
								{
									cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
								}
								else
								{
									cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
								}
								if (isMSKEGGID)
								{
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("KEGGID"));
								}
								if (isMSDeltaMass)
								{
									// The repeated header must list the same columns in the same
									// order as the first header so that later rows line up.
									msDataSearchParameters = lipidModule.getMSDataSearchParam(profileNo, 4);
									String errTolUnit = "";
									if (msDataSearchParameters != null)
										errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
									cell = row.createCell((short) colCount++);
									cell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")");
								}
							}

							row = sheet.createRow(rowCount++);
							 colCount = 0;
						} // for rows
						 
						 // An extra blank row separates this profile's block from the next.
						 row = sheet.createRow(rowCount++);
				}
				else
				{
					msmsProfileNoList.add(new Integer(profileNo));
				}
			} // for profiles
			
			// Structure images are generated once, after all profiles, from the unique lipid
			// numbers gathered across every MS profile.
			if (isMSLipidStructure)	
			{
				Set msLipidNoSet = new HashSet(msIndexLipidNoMap.values());
				ReportMSAnnotation reportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, msLipidNoSet, msIndexLipidNoMap, isMSLipidStructure, false, false);
				reportLipids.generateReport();
			}
					
			// The file is written only if at least one MS profile was exported. Writing happens
			// after image generation.
			if(isAnyMSProfileExist)
			{
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			}
			workbook = null;
			sheet = null;
			
			// MS/MS profiles are exported to separate files, using a layout chosen by the MS/MS
			// lipid option and the report layout type.
			if(msmsProfileNoList.size() > 0)
			{
				if(theGenerateReportHTPSearchResultsParam.getMsmsLipidOption() == 2)
				{
					// Layout type 1 puts all lipids of a scan in one row. Any other layout gives
					// each lipid its own row.
					if(theGenerateReportHTPSearchResultsParam.getMsmsReportLayoutType() == 1)
						return exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(theGenerateReportHTPSearchResultsParam,
							msmsProfileNoList, theReportNameFolderPath, theFileExtension);
					
					return exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(theGenerateReportHTPSearchResultsParam,
							msmsProfileNoList, theReportNameFolderPath, theFileExtension);
				}
				else
					isToShowMessageForMsmsL = exportMsmsHighThroughputOnlyLipidIdInXls(theGenerateReportHTPSearchResultsParam,
							msmsProfileNoList, theReportNameFolderPath, theFileExtension);
			}
		}
		catch (FileNotFoundException theEx)
		{
			JOptionPane.showMessageDialog(itsTopFrame,
					MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
		return isToShowMessageForMsmsL;
	}

    /**
     * Writes peak list search results to a CSV or XLS report.
     */
    public boolean writePeakListSearchResultsCSVXLSReport(GenerateReportPeakListParam theGenerateReportPeakListParam,Vector[] theHeaderRowColNamesVec,int theLipidOptionsColumnCount,int thePeakListOptionsColumnCount,Vector theCustomizedDataVector,PeakListDetails thePeakListObj,int peakDetectionType) {
        File aReportFile = null;
        String aTabSeparator = new String("\t");
        String aExportFilePath = theGenerateReportPeakListParam.getFilePath();
        boolean isCorrectedRT = theGenerateReportPeakListParam.getCorrectedRt();
        boolean isAverageMZ   = theGenerateReportPeakListParam.getAverageMz();
        boolean isChargeState = theGenerateReportPeakListParam.getChargeState();
        boolean isIsotope     = theGenerateReportPeakListParam.getIsotopeLabel();
        boolean isAdduct      = theGenerateReportPeakListParam.getAdduct();
        boolean isChemcicalComp  = theGenerateReportPeakListParam.getChemicalComposition();
        boolean isDeltaMass      = theGenerateReportPeakListParam.getDeltaMass();
        boolean isScore          = theGenerateReportPeakListParam.getScore();
        boolean isAbbreviation   = theGenerateReportPeakListParam.getAbbreviation();
        boolean isLipidClass     = theGenerateReportPeakListParam.getLipidClass();
        boolean isSubClass       = theGenerateReportPeakListParam.getLipidSubClass();
        boolean isLipidMass      = theGenerateReportPeakListParam.getLipidMass();
        boolean isKEGGID      = theGenerateReportPeakListParam.getLipidKeggId();
        boolean isCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
        boolean isTotalDoubleBondCount  = theGenerateReportPeakListParam.getDoubleBondCount();
        boolean isTripleBondCount  = theGenerateReportPeakListParam.getTripleBondCount();
        boolean isCarbonCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
        boolean isMatchedIons         = theGenerateReportPeakListParam.getMatchedIons();
        boolean isCID                 = theGenerateReportPeakListParam.getCompoundId();
        boolean isObservedRT          = theGenerateReportPeakListParam.getObservedRt();
        boolean isObservedMBYZ        = theGenerateReportPeakListParam.getObservedMz();
        boolean isIntensity           = theGenerateReportPeakListParam.getIntensity();
        boolean isArea                = theGenerateReportPeakListParam.getArea();
        boolean isNoOfHits            = theGenerateReportPeakListParam.getNoOfHits();
        boolean isNoOfMSMSScan        = theGenerateReportPeakListParam.getNoOfMsMsDataFiles();
        boolean isMSMSScanNo          = theGenerateReportPeakListParam.getMsMsScanNo();
        boolean isNormalizedResponse  = theGenerateReportPeakListParam.getNormalizedResponse();
        boolean islipidDriftTimeToExportedL = theGenerateReportPeakListParam.getIslipidDriftTimeToExported();
        boolean isPeakListDriftTimeToExportedL = theGenerateReportPeakListParam.getIsPeakListDriftTimeToExported();
        boolean isPeakListSimilarityScoreToBeExportedL = theGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
        
        boolean isNameWithoutDbL = theGenerateReportPeakListParam.getIsNameWithoutDb();
        boolean isShortNameL     = theGenerateReportPeakListParam.getIsShortName();
        boolean isMsmsTheoreticalMzCheckedL = theGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked();
        boolean isPeaklistNameCheckedL = theGenerateReportPeakListParam.getIsPeaklistNameChecked();
        boolean isFileNameCheckedL     = theGenerateReportPeakListParam.getIsFileNameChecked();
        boolean isPvalueCheckedL       = theGenerateReportPeakListParam.getIsPvalueChecked();
        boolean isFoldChangeCheckedL   = theGenerateReportPeakListParam.getIsFoldChangeChecked();
        boolean isMatchedIonIntensitySumCheckedL   = theGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
        
        List aSelectedPeakListNameList = theGenerateReportPeakListParam.getSelectedPeaklistNameList();
        String aSelectedPeaklistType = theGenerateReportPeakListParam.getSelectedPeaklistType();
        
        try {
        	// The folder part keeps the trailing separator. When the path has no separator,
        	// lastIndexOf gives -1, the folder path is empty and no folder is created.
        	String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            // The mkdirs result is not checked, so a folder that cannot be created shows up only
            // when the writer fails.
            if(!aExportFolder.exists()){
                aExportFolder.mkdirs();
            }
            aReportFile = new File(aExportFilePath);
            ReportWriter reportWriterObjL=null;
            // A path that does not contain the DOT_CSV bundle text gets writer type 1, and any
            // path that contains it gets type 2. The test matches anywhere in the path, not only
            // at its end.
            if(aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1){
            	reportWriterObjL=ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER, aExportFilePath);
            }
            else{
            	reportWriterObjL=ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER, aExportFilePath);
            }
            List<List<String>> headersNameListL=new ArrayList<List<String>>();
            List<String> firstRowHeadersNameListL=new ArrayList<String>();
            List<String> secondRowHeadersNameListL=new ArrayList<String>();
            int aRowCount = 0;
            for (int aHeaderRowIndex=0; aHeaderRowIndex<theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
                Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
                if (aHeaderRowIndex == 0) {
                    // if first header row
                    for (int aColIndex=0; aColIndex<aHeaderRow.size(); aColIndex++) {
                        // From the first peak list column on, each first-row name is followed by
                        // thePeakListOptionsColumnCount - 1 blank cells, so one name spans a whole
                        // per-file group. With a count of 4, a name takes 4 cells: the name and 3
                        // blanks.
                        if (aColIndex >= theLipidOptionsColumnCount) {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);                            
                            for (int i=1; i<thePeakListOptionsColumnCount; i++){
                                reportWriterObjL.write(" " + aTabSeparator);
                                firstRowHeadersNameListL.add(" " + aTabSeparator);                            
                            }                             
                        } else {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                        }
                    }
                } else {
                    // Later header rows start on a new line and are padded with one blank cell per
                    // lipid option column, so their names sit under the grouped names of the first
                    // row.
                    reportWriterObjL.newLine();
                    for (int i=0; i < theLipidOptionsColumnCount; i++){
                        reportWriterObjL.write(" " + aTabSeparator);
                        secondRowHeadersNameListL.add(" " + aTabSeparator);
                    }
                    for (int aColIndex=0; aColIndex<aHeaderRow.size(); aColIndex++) {
                        reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                        secondRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                    }
                }
            }
            // Option 3 drops the closing total-lipids line.
            boolean isMetaboanalystCompatibleReportOptionSelectedL = (theGenerateReportPeakListParam.getMsmsLipidOption()==3)?true:false;
            headersNameListL.add(firstRowHeadersNameListL);
            headersNameListL.add(secondRowHeadersNameListL);
            // The header lists are handed to the writer only after the header text has been
            // written. Both rows are always passed, and the second stays empty when only one
            // header row is given.
            reportWriterObjL.setHeadersNameList(headersNameListL);
            reportWriterObjL.newLine();
            // aRowCount counts every data row, so it always equals the size of
            // theCustomizedDataVector. This total is written in the footer.
            for (int i = 0; i < theCustomizedDataVector.size(); i++) {
                aRowCount++;

                final Vector aVector = (Vector) theCustomizedDataVector.get(i);

                if (isCorrectedRT) {
                    reportWriterObjL.write(aVector.get(0).toString() + aTabSeparator);
                }

                if (aSelectedPeaklistType.equals("ProfileType") && islipidDriftTimeToExportedL) {

                	// When peakDetectionType is 2, the drift time text is parsed as a Double and
                	// written without decimals. A value that does not parse throws, and the export
                	// then returns false.
                	if(peakDetectionType == 2){
                		reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(new Double(aVector.get(30).toString()).doubleValue()).toString() + aTabSeparator);
                	}else{
                		reportWriterObjL.write(aVector.get(30).toString() + aTabSeparator);
                	}

                }

                if (isAverageMZ) {
                    reportWriterObjL.write(aVector.get(1).toString() + aTabSeparator);
                }

                if (isChargeState) {
                    reportWriterObjL.write(aVector.get(2).toString() + aTabSeparator);
                }

                if (isIsotope) {
                    reportWriterObjL.write(aVector.get(3).toString() + aTabSeparator);
                }

                if (isAdduct) {
                    reportWriterObjL.write(aVector.get(4).toString() + aTabSeparator);
                }

                // Column 5 is always written, whatever the options are, so every data row has at
                // least one cell.
                reportWriterObjL.write(aVector.get(5).toString() + aTabSeparator);

                if (isChemcicalComp) {
                    reportWriterObjL.write(aVector.get(6).toString() + aTabSeparator);
                }

                if (isDeltaMass) {
                    reportWriterObjL.write(aVector.get(7).toString() + aTabSeparator);
                }

                if (isScore) {
                    reportWriterObjL.write(aVector.get(8).toString() + aTabSeparator);
                }

                // The abbreviation and short name columns sit at different indexes for the two
                // peak list types: 31/32 for "ProfileType" (one data file) and, otherwise, after
                // the 20 lipid columns, the 9 columns of each data file and the drift time.
                if (isAbbreviation) {

                    if (aSelectedPeaklistType.equals("ProfileType")) {
                        reportWriterObjL.write(aVector.get(31).toString() + aTabSeparator);
                    }else{
                        reportWriterObjL.write(aVector.get(21 + 9 * thePeakListObj.getNumberOfRawDataFiles()).toString() + aTabSeparator);
                    }

                }

                if (isNameWithoutDbL) {
                    reportWriterObjL.write(aVector.get(9).toString() + aTabSeparator);
                }

                if (isShortNameL) {

                    if (aSelectedPeaklistType.equals("ProfileType")) {
                        reportWriterObjL.write(aVector.get(32).toString() + aTabSeparator);
                    }else{
                        reportWriterObjL.write(aVector.get(22 + 9 * thePeakListObj.getNumberOfRawDataFiles()).toString() + aTabSeparator);
                    }
                }

                if (isLipidClass) {
                    reportWriterObjL.write(aVector.get(10).toString() + aTabSeparator);
                }

                if (isSubClass) {
                    reportWriterObjL.write(aVector.get(11).toString() + aTabSeparator);
                }

                if (isLipidMass) {
                    reportWriterObjL.write(aVector.get(12).toString() + aTabSeparator);
                }

                if (isKEGGID) {
                    reportWriterObjL.write(aVector.get(13).toString() + aTabSeparator);
                }

                // This option writes two adjacent columns, 14 and 15. The header must give it two
                // column names, or the data will shift against the header.
                if (isCarbonDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(14).toString() + aTabSeparator);
                    reportWriterObjL.write(aVector.get(15).toString() + aTabSeparator);
                }

                if (isTotalDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(16).toString() + aTabSeparator);
                }

                if (isTripleBondCount) {
                    reportWriterObjL.write(aVector.get(17).toString() + aTabSeparator);
                }

                if (isCarbonCarbonDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(18).toString() + aTabSeparator);
                }

                if (isMatchedIons) {
                    reportWriterObjL.write(aVector.get(19).toString() + aTabSeparator);
                }

                // Each raw data file owns a block of columns in the row vector: 9 per file for
                // "PeakListType" and 8 otherwise. The block for file k is shifted by 9*k or 8*k,
                // so with two PeakList files the compound id of the second file is read from index
                // 29 rather than 20.
                for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
                    int aDifference = 0;

                    if (k > 0) {

                        if (aSelectedPeaklistType.equals("PeakListType")) {
                            aDifference = 9 * k;
                        } else {
                            aDifference = 8 * k;
                        }
                    }

                    final LcmsRawData dataFile = thePeakListObj.getRawDataFile(k);

                    // Files whose names are not in the selected peak list name list are skipped,
                    // but their offset is still counted through k. This keeps the later files
                    // reading their own column block.
                    if (aSelectedPeakListNameList.contains(dataFile.getDataFileName())) {

                        if (isCID) {
                            reportWriterObjL.write((aVector.get(20 + aDifference).toString()) + aTabSeparator);
                        }

                        if (isObservedRT) {
                            reportWriterObjL.write(aVector.get(21 + aDifference).toString() + aTabSeparator);
                        }

                        // Peak list drift time and similarity score are read from the fixed
                        // indexes 28 and 29, with no per-file offset. Every selected file in a
                        // "ProfileType" export therefore writes the same two values.
                        if (aSelectedPeaklistType.equals("ProfileType") && isPeakListDriftTimeToExportedL) {

                        	if(peakDetectionType == 2){
                        		reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(new Double(aVector.get(28).toString()).doubleValue()).toString() + aTabSeparator);
                        	}else{
                        		reportWriterObjL.write(aVector.get(28).toString() + aTabSeparator);
                        	}
                        }

                        if (aSelectedPeaklistType.equals("ProfileType") && isPeakListSimilarityScoreToBeExportedL) {
                            reportWriterObjL.write(aVector.get(29).toString() + aTabSeparator);
                        }

                        if (isObservedMBYZ) {
                            reportWriterObjL.write(aVector.get(22 + aDifference).toString() + aTabSeparator);
                        }

                        if (isIntensity) {
                            reportWriterObjL.write(aVector.get(23 + aDifference).toString() + aTabSeparator);
                        }

                        if (isArea) {
                            reportWriterObjL.write(aVector.get(24 + aDifference).toString() + aTabSeparator);
                        }

                        if (isNoOfHits) {
                            reportWriterObjL.write(aVector.get(25 + aDifference).toString() + aTabSeparator);
                        }

                        if (isNoOfMSMSScan) {
                            reportWriterObjL.write(aVector.get(26 + aDifference).toString() + aTabSeparator);
                        }

                        if (isMSMSScanNo) {
                            reportWriterObjL.write(aVector.get(27 + aDifference).toString() + aTabSeparator);
                        }

                        // Normalized response is only written for "PeakListType". It sits at 28
                        // plus the offset, which is the ninth column of that file's block.
                        if (aSelectedPeaklistType.equals("PeakListType")) {

                            if (isNormalizedResponse) {
                                reportWriterObjL.write(aVector.get(28 + aDifference).toString() + aTabSeparator);
                            }
                        }
                    }
                }
                reportWriterObjL.newLine();
            }
            // This newline leaves a blank line between the data and the total line.
            reportWriterObjL.newLine();
            
            //total reported lipids should not be displayed in metaboanalyst compatible generated report
            if(!isMetaboanalystCompatibleReportOptionSelectedL){	
            	reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL") + aTabSeparator);
            	reportWriterObjL.write(aRowCount+"");
            	reportWriterObjL.newLine();
            }
            reportWriterObjL.close();            
        } catch (Exception theException) {
        	theException.printStackTrace();
            return false;
        }
        return true;
    }

	/**
	 * Writes the selected columns of each row in dataVector to the file at the parameter's path,
	 * shows a confirmation dialog, then opens the file. Each element of dataVector must itself be
	 * a Vector of Strings.
	 */
	public void exportLipidQuantitationSampleSearchResults(
			ExportLipidQuantitationSampleSearchResultsParam exportLipidQuantSampleSearchResultsParam,
			Vector dataVector) {

		try {

			String tabSeparatorL = new String("\t");
			String exportFilePathL = exportLipidQuantSampleSearchResultsParam
					.getFilePath();

			// The folder is the path up to and including the last separator, e.g. "C:\out\r.csv"
			// gives "C:\out\". A path with no separator gives an empty string, because lastIndexOf
			// returns -1.
			String exportFolderPathL = exportFilePathL.substring(0,
					exportFilePathL.lastIndexOf(System
							.getProperty("file.separator")) + 1);

			File exportFolderL = new File(exportFolderPathL);

			if (!exportFolderL.exists()) {
				exportFolderL.mkdirs();
			}

			new File(exportFilePathL);

			boolean isLipidClassL = exportLipidQuantSampleSearchResultsParam
					.isLipidClass();
			boolean isChemicalFormulaL = exportLipidQuantSampleSearchResultsParam
					.isChemicalFormula();
			boolean isAbbreviationL = exportLipidQuantSampleSearchResultsParam
					.isAbbreviation();
			boolean isCarbonDoubleBondL = exportLipidQuantSampleSearchResultsParam
					.isCarbonDoubleBond();
			boolean isObservedIntensityL = exportLipidQuantSampleSearchResultsParam
					.isObservedIntensity();
			boolean isCorrectedIntensityL = exportLipidQuantSampleSearchResultsParam
					.isCorrectedIntensity();
			boolean isTotalAbundanceL = exportLipidQuantSampleSearchResultsParam
					.isTotalAbundance();
			boolean isNameL = exportLipidQuantSampleSearchResultsParam
					.isName();
			boolean isShortNameL = exportLipidQuantSampleSearchResultsParam
					.isShortName();

			boolean isRelativeQuantityL = exportLipidQuantSampleSearchResultsParam
					.isRelativeQuantity();

			ReportWriter reportWriterObjL = null;

			// A path that contains the CSV extension text anywhere, not only at the end, selects
			// writer kind 2. Any other path selects kind 1.
			if (exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) != -1) {
				reportWriterObjL = ReportWriterFactory.getWriter(
						ReportWriterFactory.CSV_FILE_WRITER, exportFilePathL);
			} else {
				reportWriterObjL = ReportWriterFactory.getWriter(
						ReportWriterFactory.XLS_FILE_WRITER, exportFilePathL);
			}

			// This list holds the same header texts written to the file, each with its trailing
			// tab, so the writer receives exactly the header row it wrote.
			List<String> firstRowHeadersNameListL = new ArrayList<String>();

			// The header order here must match the per-row write order in the loop below.
			// Reordering one without the other misaligns columns.
			if (isAbbreviationL) {
				reportWriterObjL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
			}
			if (isCarbonDoubleBondL) {
				reportWriterObjL.write(MenuBundle.getValue(
						"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue(
						"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")
						+ tabSeparatorL);
			}
			
			if (isNameL) {
				reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
			}
			if (isShortNameL) {
				reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
			}
			if (isChemicalFormulaL) {
				reportWriterObjL.write(MenuBundle
						.getValue("CHEMICAL_FORMULA")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CHEMICAL_FORMULA")
						+ tabSeparatorL);
			}
			if (isLipidClassL) {
				reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE")
						+ tabSeparatorL);
			}
			if (isObservedIntensityL) {
				reportWriterObjL.write(MenuBundle
						.getValue("UNCORRECTED_INTENSITY")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("UNCORRECTED_INTENSITY")
						+ tabSeparatorL);
			}
			if (isCorrectedIntensityL) {
				reportWriterObjL.write(MenuBundle
						.getValue("CORRECTED_INTENSITY")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle
						.getValue("CORRECTED_INTENSITY")
						+ tabSeparatorL);
			}
			if (isTotalAbundanceL) {
				reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE")
						+ tabSeparatorL);
			}

			if (isRelativeQuantityL) {
				reportWriterObjL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")
						+ tabSeparatorL);
				firstRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")
						+ tabSeparatorL);
			}

			List<List<String>> headersNameListL = new ArrayList<List<String>>();
			
			headersNameListL.add(firstRowHeadersNameListL);
			
			reportWriterObjL.setHeadersNameList(headersNameListL);
			
			reportWriterObjL.newLine();

			// Positions of the exported values within each row of the data vector
			int abbrColumnIndexL = 13;
			// The exported values sit at consecutive indices 13 to 22 of each row. Any row shorter
			// than the highest index of an enabled column makes get throw, and the generic handler
			// below swallows that error.
			int carbonDoubleBondColumnIndexL = abbrColumnIndexL + 1;
			int nameColumnIndexL = carbonDoubleBondColumnIndexL + 1;
			int shortNameColumnIndexL = nameColumnIndexL + 1;
			int chemicalFormulaColumnIndexL = shortNameColumnIndexL + 1;
			int lipidClassColumnIndexL = chemicalFormulaColumnIndexL + 1;
			int unCorrectedIntensityColumnIndexL = lipidClassColumnIndexL + 1;
			int correctedIntensityColumnIndexL = unCorrectedIntensityColumnIndexL + 1;
			int totalAbundanceColumnIndexL = correctedIntensityColumnIndexL + 1;
			int relativeQuantityColumnIndexL = totalAbundanceColumnIndexL + 1;

			String chemicalFormulaColumnValueL;

			// An empty dataVector produces a file holding only the header line.
			for (int i = 0; i < dataVector.size(); i++) {

				Vector rowDataVectorL = (Vector) dataVector.get(i);

				if (isAbbreviationL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(abbrColumnIndexL)
							+ tabSeparatorL);
				}

				if (isCarbonDoubleBondL) {
					// Only this column is prefixed with a space before its value.
					reportWriterObjL.write(" "
							+ (String) rowDataVectorL
									.get(carbonDoubleBondColumnIndexL)
							+ tabSeparatorL);
				}
				
				if (isNameL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(nameColumnIndexL)
							+ tabSeparatorL);
				}
				if (isShortNameL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(shortNameColumnIndexL)
							+ tabSeparatorL);
				}
				if (isChemicalFormulaL) {

					chemicalFormulaColumnValueL = (String) rowDataVectorL
							.get(chemicalFormulaColumnIndexL);
					// An empty formula still writes a tab, so the following columns keep their
					// positions. A null value would throw here.
					if (!chemicalFormulaColumnValueL.equals("")) {

						// The formula is held as HTML: keep the bracketed part and the superscript text
						String formulaL = chemicalFormulaColumnValueL
								.substring(chemicalFormulaColumnValueL
										.indexOf("["),
										chemicalFormulaColumnValueL
												.indexOf("]") + 1);

						// Both "[" and "]" and both sup tags must be present. If any is missing,
						// indexOf returns -1 and substring throws.
						String powerL = chemicalFormulaColumnValueL
								.substring(
										chemicalFormulaColumnValueL
												.indexOf("<sup>") + 6,
										chemicalFormulaColumnValueL
												.indexOf("</sup>"));
						reportWriterObjL.write(formulaL + " " + powerL
								+ tabSeparatorL);
					} else {
						reportWriterObjL.write(tabSeparatorL);
					}
				}
				if (isLipidClassL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(lipidClassColumnIndexL)
							+ tabSeparatorL);
				}
				if (isObservedIntensityL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(unCorrectedIntensityColumnIndexL)
							+ tabSeparatorL);
				}
				if (isCorrectedIntensityL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(correctedIntensityColumnIndexL)
							+ tabSeparatorL);
				}
				if (isTotalAbundanceL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(totalAbundanceColumnIndexL)
							+ tabSeparatorL);
				}
				if (isRelativeQuantityL) {
					reportWriterObjL.write((String) rowDataVectorL
							.get(relativeQuantityColumnIndexL)
							+ tabSeparatorL);
				}

				reportWriterObjL.newLine();
			}

			// Close is reached only when every write succeeds. Any exception skips it, and the
			// confirmation and launch as well.
			reportWriterObjL.close();

			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);

			// The exported file is opened only after the user dismisses the confirmation dialog.
			SiteLauncher.displaySite(exportFilePathL);

		} catch (FileNotFoundException fileNotFoundExceptionObjL) {
			// A FileNotFoundException is reported to the user as the file being open elsewhere.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);

		} catch (Exception exceptionObjL) {
			// All other failures are only printed. No dialog is shown, so the user gets no notice
			// that the export failed.
			exceptionObjL.printStackTrace();
		}

	}
	
/*	************************************************************************
	exportLipidQuantitationExperimentSearchResults

	Description
		Exports lipid quantitation experiment search result table data in
		text or CSV format at given location. The exported data is
		Abbreviation, Shortname, carbondoublebond ratio, Name,
		Chemical formula, class, sample name, Observed intensity,
		Corrected Intensity, Total abundance, Relative Quantity; the
		alignment view also exports IS name and amount of IS per row
		and the intensity columns per sample
	Parameters
		experimentNodeProfileNo : experiment Profile No
		exportLipidQuantitationExperimentSearchResultsParams: Params for
										 lipid quantitation experiment
										 search result table data
		sampleProfileNoSampleNameMap:Map of sample profileNo Sample Name
		selectedRadioButtonName: selected view of the exported data
									
************************************************************************ */
@SuppressWarnings("unchecked")
public void exportLipidQuantitationExperimentSearchResults(
		int experimentNodeProfileNo,
		ExportLipidQuantitationExperimentSearchResultsParams
		exportLipidQuantitationExperimentSearchResultsParams, Map sampleProfileNoSampleNameMap,String selectedRadioButtonName)
{
	Vector				dataVectorL;
	Vector				rowVectorL;
	ReportWriter		 reportWriterObjL;
	
	try 
	{
			boolean isAbbrevationL =
				exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();
			boolean isLipidClassL =
				exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
			boolean isISNameL =
				exportLipidQuantitationExperimentSearchResultsParams.getIsIsName();
			boolean isAmountOfISL =
				exportLipidQuantitationExperimentSearchResultsParams.getIsAmountOfIs();
			boolean isObservedIntensityL =
				exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
			boolean isCorrectedIntensityL =
				exportLipidQuantitationExperimentSearchResultsParams.isCorrectedIntensity();
			boolean isTotalAbundanceL =
				exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
			boolean isRelativeQuantityL =
				exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
			boolean isSampleNameL =
				exportLipidQuantitationExperimentSearchResultsParams.isSampleName();
			boolean isShortNameL =
				exportLipidQuantitationExperimentSearchResultsParams.isShortName();
			boolean isNameWithoutDBL =
				exportLipidQuantitationExperimentSearchResultsParams.isName();
			boolean isCarbonDoubleBondL =
				exportLipidQuantitationExperimentSearchResultsParams.isCarbonDoubleBond();
			boolean isChemicalFormulaL =
				exportLipidQuantitationExperimentSearchResultsParams.isChemicalFormula();
			String exportFilePathL =
				exportLipidQuantitationExperimentSearchResultsParams.getFilePath();
			// The folder is everything up to and including the last platform separator. If the
			// path contains no separator, lastIndexOf returns -1 and this gives an empty string.
			String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System
					.getProperty("file.separator")) + 1);
			String tabSeparatorL = new String("\t");
			File exportFolderL = new File(exportFolderPathL);
			File exportFileL = new File(exportFilePathL);

			if (!exportFolderL.exists())
				exportFolderL.mkdirs();

			rowVectorL = null;
			dataVectorL =
				TopFrame.ACTIVE_FRAME
					.getLipidQuantitationExperimentSearchResultsPanel()
					.getTableModel()
					.getDataVector();
			reportWriterObjL=null;
			// 1: text writer, 2: CSV writer
			if (exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV"))==-1)
			{
				reportWriterObjL = 
				ReportWriterFactory.getWriter(ReportWriterFactory.XLS_FILE_WRITER,exportFilePathL);
			}
			 else
			{
				reportWriterObjL = 
				ReportWriterFactory.getWriter(ReportWriterFactory.CSV_FILE_WRITER,exportFilePathL);
			}
			if(selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL")))
			{
				// These are fixed positions in the "show all" table model. The header order below
				// follows the same sequence, so a change here must be matched in both the header
				// block and the row block.
				int abbervationColIndexL = 0;
				int carbonDoubleBondColIndexL = 1;
				int nameWithoutDBColIndexL = 2;
				int shortNameColIndexL = 3;
				int chemicalFormulaColIndexL = 4;
				int lipidClassColIndexL = 5;
				int sampleNameColIndexL = 6;
				int observedIntensityColIndexL = 7;
				int correctedIntensityColIndexL=8;
				int totalAbundanceColIndexL=9;	
				int relativeQuantityColIndexL=10;				
				// The writer receives the header names as a list of header rows. The same names
				// are also written straight into the output as the first line.
				List<List<String>> headersNameListL=new ArrayList<List<String>>();
				List<String> firstRowHeadersNameListL=new ArrayList<String>();

				if(isAbbrevationL)
				{
					reportWriterObjL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
				}
				if(isCarbonDoubleBondL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
				}
				if(isNameWithoutDBL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"NAME_LBL") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"NAME_LBL") + tabSeparatorL);
				}
				if(isShortNameL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"SHORT_NAME_LBL") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"SHORT_NAME_LBL") + tabSeparatorL);
				}
				if(isChemicalFormulaL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"CHEMICAL_FORMULA") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"CHEMICAL_FORMULA") + tabSeparatorL);
				}
				if(isLipidClassL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"CLASS_TITLE") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"CLASS_TITLE") + tabSeparatorL);
				}
				if(isSampleNameL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"SAMPLE_NAME") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"SAMPLE_NAME") + tabSeparatorL);
				}
				if(isObservedIntensityL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"OBS_INTENSITY") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"OBS_INTENSITY") + tabSeparatorL);
				}
				if(isCorrectedIntensityL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"CORR_INTENSITY") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"CORR_INTENSITY") + tabSeparatorL);
				}
				if(isTotalAbundanceL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"TOTAL_ABUNDANCE") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"TOTAL_ABUNDANCE") + tabSeparatorL);
				}
				if(isRelativeQuantityL)
				{
					reportWriterObjL.write(MenuBundle.getValue(
							"RELATIVE_QUANTITY_LBL") + tabSeparatorL);
					firstRowHeadersNameListL.add(MenuBundle.getValue(
							"RELATIVE_QUANTITY_LBL") + tabSeparatorL);
				}
				headersNameListL.add(firstRowHeadersNameListL);
				reportWriterObjL.setHeadersNameList(headersNameListL);
				reportWriterObjL.newLine();
				int dataVectorSizeL = dataVectorL.size();
				for(int i = 0; i < dataVectorSizeL; i++){
					rowVectorL =(Vector)dataVectorL.get(i);
					if(isAbbrevationL)
					{
						reportWriterObjL.write(rowVectorL.get(
								abbervationColIndexL) + tabSeparatorL);
					}
					if(isCarbonDoubleBondL)
					{
						// The leading space makes spreadsheet programs keep the carbon:double-bond
						// ratio as text rather than reading it as a time or a number.
						reportWriterObjL.write(" " + rowVectorL.get(
								carbonDoubleBondColIndexL) + tabSeparatorL);
					}
					if(isNameWithoutDBL)
					{
						reportWriterObjL.write(rowVectorL.get(
								nameWithoutDBColIndexL) + tabSeparatorL);
					}
					
					if(isShortNameL)
					{
						reportWriterObjL.write(rowVectorL.get(
								shortNameColIndexL) + tabSeparatorL);
					}
					if(isChemicalFormulaL)
					{
						// The table holds the formula as markup: a bracketed part and a charge in
						// a <sup> element. The +6 skips over the "<sup>" tag and the ">" that
						// follows it. An empty formula writes no cell at all, so the columns after
						// it in that row shift left by one.
						String chemicalFormulaL = (String)rowVectorL.get(chemicalFormulaColIndexL);
						if(!chemicalFormulaL.equals(""))
						{
							String formulaL = chemicalFormulaL.substring(chemicalFormulaL.indexOf(
													"["),chemicalFormulaL.indexOf("]")+1);
							
							String powerL = chemicalFormulaL.substring(chemicalFormulaL.indexOf(
											"<sup>")+6,chemicalFormulaL.indexOf("</sup>"));
							
							reportWriterObjL.write(formulaL + " " + powerL +tabSeparatorL);
						}
					}
					if(isLipidClassL)
					{
						reportWriterObjL.write(rowVectorL.get(
								lipidClassColIndexL) + tabSeparatorL);
					}
					if(isSampleNameL)
					{
						reportWriterObjL.write(rowVectorL.get(
							sampleNameColIndexL) + tabSeparatorL);
					}
					if(isObservedIntensityL)
					{
						reportWriterObjL.write(rowVectorL.get(
							observedIntensityColIndexL) + tabSeparatorL);
					}
					if(isCorrectedIntensityL)
					{
						reportWriterObjL.write(rowVectorL.get(
							correctedIntensityColIndexL) + tabSeparatorL);
					}
					if(isTotalAbundanceL)
					{
						reportWriterObjL.write(rowVectorL.get(
							totalAbundanceColIndexL) + tabSeparatorL);
					}
					if(isRelativeQuantityL)
					{
						reportWriterObjL.write(rowVectorL.get(
							relativeQuantityColIndexL) + tabSeparatorL);
					}
					
					reportWriterObjL.newLine();
				}
			}
			else
			{
				// The counters start at -1 and are used as the last index, not as sizes, so the
				// loops run "i <= count". With two main options selected, mainColumnCountL ends at
				// 1 and the loop writes indices 0 and 1.
				int mainColumnCountL =-1;
				int sampleOptionColumnCountL =-1;
				int totalNoOfSamplesL =-1;
				Vector sampleOptionColVectorL = new Vector();
				ArrayList<Integer> sampleNoListL;
				String fileSepraratorL = System.getProperty("file.separator");
				// The alignment header file sits under the database path, then the profile-details
				// folders, then a folder named after the selected tree node. The selected node
				// must be a LipidQuantitationExperimentTreeNode, or this cast throws.
				String filePathL = itsTopFrame.getProjectManager().getProjectInfo()
				.getDatabasePath() + fileSepraratorL 
				+ FileBundle.getValue("PROFILE_DETAILS_FOLDER") +fileSepraratorL
				+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER")+fileSepraratorL
				+((LipidQuantitationExperimentTreeNode)(itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode())).toString()
				+fileSepraratorL
				+ FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
				String colNameL = (String)Utility.readObjectFromFile(filePathL);
				Vector colNameVectorL= new Vector();
				// Abbreviation, short name and name share one column in this view. Its header is
				// whatever text is stored in the experiment's alignment file, and the value is
				// taken from row index 8.
				if(isShortNameL||isNameWithoutDBL||isAbbrevationL)
				{
					colNameVectorL.add(colNameL);
					mainColumnCountL++;
				}
				if(isCarbonDoubleBondL)
				{
					colNameVectorL.add(MenuBundle.getValue(
											"ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
					mainColumnCountL++;
				}
				if(isLipidClassL)
				{
					colNameVectorL.add(MenuBundle.getValue("CLASS_TITLE"));
					mainColumnCountL++;
				}
				if(isISNameL)
				{
					colNameVectorL.add(MenuBundle.getValue(
										"INTERNAL_STANDARD_NAME_LBL"));
					mainColumnCountL++;
				}
				if(isAmountOfISL)
				{
					colNameVectorL.add(MenuBundle.getValue(
											"AMOUNT_OF_IS_LBL"));
					mainColumnCountL++;
				}

				if(isObservedIntensityL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"OBS_INTENSITY"));
					sampleOptionColumnCountL++;
				}
				if(isCorrectedIntensityL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"CORR_INTENSITY"));
					sampleOptionColumnCountL++;
				}
				if(isTotalAbundanceL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"TOTAL_ABUNDANCE"));
					sampleOptionColumnCountL++;
				}
				if(isRelativeQuantityL)
				{
					sampleOptionColVectorL.add(MenuBundle.getValue(
											"RELATIVE_QUANTITY_LBL"));
					sampleOptionColumnCountL++;
				}
				sampleNoListL = itsTopFrame.getLipidQuantitationManager().
							getLipidQuantitationModule().
							getDistinctSampleNoForExperiment(experimentNodeProfileNo);
				
				// The sample header row is written only when at least one intensity option is
				// selected. A newLine is still written afterwards, so the column header row always
				// comes second.
				if(sampleOptionColumnCountL!=-1)
				{
					Iterator<Map.Entry<Integer, String>> sampleProfileNoSampleNameMapIteratorL=
						sampleProfileNoSampleNameMap.entrySet().iterator();
					Map.Entry<Integer, String> mapEntryL=null;
					// The first header row holds one empty cell per main column, so each sample
					// name lines up above that sample's own group of option columns.
					for(int i=0; i<=mainColumnCountL;i++)
						reportWriterObjL.write(""+tabSeparatorL);
					while(sampleProfileNoSampleNameMapIteratorL.hasNext())
					{
						mapEntryL=sampleProfileNoSampleNameMapIteratorL.next();
						// Only samples that the experiment actually contains get a column group.
						// The iteration order of the map decides the order of the groups, and the
						// row data is read from index 13 onwards in that same order.
						if(sampleNoListL.contains(mapEntryL.getKey()))
						{
							totalNoOfSamplesL++;
							reportWriterObjL.write(mapEntryL.getValue()+tabSeparatorL);
							// After the sample name come sampleOptionColumnCountL blank cells.
							// With three options selected the count is 2, so each sample spans
							// three cells: its name and two blanks.
							for(int j=1; j<=sampleOptionColumnCountL;j++)
								reportWriterObjL.write(""+tabSeparatorL);
						}
					}
				}
				reportWriterObjL.newLine();
				for(int i=0; i<=mainColumnCountL;i++)
					reportWriterObjL.write(colNameVectorL.get(i)+tabSeparatorL);

				// Sample names and option headers both come from the same counters, so each
				// matched sample gets exactly sampleOptionColumnCountL + 1 header cells. When no
				// sample option is selected, totalNoOfSamplesL stays at -1 and neither this header
				// loop nor the per-row sample loop runs.
				for(int i=0; i<=totalNoOfSamplesL;i++)
				{
					for(int j=0; j<=sampleOptionColumnCountL;j++)
						reportWriterObjL.write(sampleOptionColVectorL.get(j)+tabSeparatorL);
				}
				int alignmentOptionColIndexL = 8;
				int lipidClassColIndexL = 10;
				int amountOfISColIndexL = 12;
				int isNameColIndexL =11;
				int carbonDoubleBondColIndexL=9;
				reportWriterObjL.newLine();
				int dataVectorSizeL = dataVectorL.size();
				for(int i = 0; i < dataVectorSizeL; i++){
					// Sample intensity columns start at index 13 in every row. Sample n begins at
					// 13 + 4n whichever options are exported, so the offset must grow by 4 even
					// when some of the four values are skipped. For example, the second sample's
					// corrected intensity is at 13 + 4 + 1 = 18.
					int dynamicColStartIndexL = 13; 
					rowVectorL =(Vector)dataVectorL.get(i);
					if(isShortNameL||isNameWithoutDBL||isAbbrevationL)
						reportWriterObjL.write(rowVectorL.get(alignmentOptionColIndexL)+tabSeparatorL);
					if(isCarbonDoubleBondL)
						reportWriterObjL.write(" " + rowVectorL.get(carbonDoubleBondColIndexL)+tabSeparatorL);
					if(isLipidClassL)
						reportWriterObjL.write(rowVectorL.get(lipidClassColIndexL)+tabSeparatorL);
					if(isISNameL)
						reportWriterObjL.write(rowVectorL.get(isNameColIndexL)+tabSeparatorL);
					if(isAmountOfISL)
						reportWriterObjL.write(rowVectorL.get(amountOfISColIndexL)+tabSeparatorL);
					// each sample occupies four consecutive intensity columns
					for(int j=0; j<=totalNoOfSamplesL;j++)
					{
						if(isObservedIntensityL)
						{
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL)+tabSeparatorL);
						}	
						if(isCorrectedIntensityL)
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL+1)+tabSeparatorL);
						if(isTotalAbundanceL)
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL+2)+tabSeparatorL);
						if(isRelativeQuantityL)
							reportWriterObjL.write(rowVectorL.get(dynamicColStartIndexL+3)+tabSeparatorL);
						dynamicColStartIndexL+=4;
					}
					reportWriterObjL.newLine();
				}
			}

			// The success dialog and the opening of the exported file happen only if writing
			// finished without an exception.
			reportWriterObjL.close();
			JOptionPane.showMessageDialog(itsTopFrame, 
					MSGBundle.getValue("RESULTS_EXPORTED"), 
					PApplication.APP_TITLE, 
					JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(exportFilePathL);
		} catch (FileNotFoundException fileNotFoundException) {
			JOptionPane.showMessageDialog(itsTopFrame, 
					MSGBundle.getValue("FILE_IS_OPEN"), 
					PApplication.APP_TITLE, 
					JOptionPane.ERROR_MESSAGE);
		}catch (Exception exception) {
			exception.printStackTrace();	
		}
			
	}

	/**
	 * This method generates concentration and composition report in CSV format
	 * @param fragStringSubClassAbundanceSumMapList
	 * @param profileNoPolarityTargetMassListsMap
	 * @param uniqueSubClassList
	 * @param exportFilePath
	 * @param isPercentCompositionSelected
	 */
	@SuppressWarnings("unchecked")
	public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapList,
			HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList,
			String exportFilePath, boolean isPercentCompositionSelected) {
		// Stays empty if writing fails; the caller then receives an empty string.
		String path = "";
		try {
			Iterator<String> fragmentIterator = null;
			// At least one decimal and up to four, e.g. 3 becomes "3.0" and 1.23456 becomes
			// "1.2346".
			DecimalFormat decimalFormat = new DecimalFormat("0.0###"); //$NON-NLS-1$
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			int i=0;
			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;
			String profileNo = "";
			String fragmentName = "";
			String fragmentType = "";
			String tabSeparator = new String("\t"); //$NON-NLS-1$
			int uniqueClassCount = 0;
			// Keeps the trailing separator so file names can be appended directly; with no
			// separator in the path this is the empty string.
			String exportFolderPath = exportFilePath.substring(0,exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1); //$NON-NLS-1$
			double sumValue = 0.0;
			double concentrationValue = 0.0;
			double compositionValue = 0.0;
			String naString = MenuBundle.getValue("NOT_AVAILABLE"); //$NON-NLS-1$
			String noIsSpecified = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED"); //$NON-NLS-1$
			String quantitaionNotPerformed = MSGBundle.getValue("QUANTITATION_NOT_PERFORM"); //$NON-NLS-1$
			File fileObj = null;
			File exportFolder = new File(exportFolderPath);
			BufferedWriter fileWriter = null;
			int profileNoCount = 0;
			ArrayList polarityTargetMassList = null;
			LinkedHashMap<String,Double> subClassAbundanceSumMap= null;
			// Negative sentinel abundance values; cells holding them print a message instead of a
			// number.
			int noInternalStandardSpecified = -1;
			int internalStandardIntensityZero = -2;
			int counter = 0;
			if(!exportFolder.exists()) {
				exportFolder.mkdirs();
			}
			fileObj = new File(exportFilePath);
			fileWriter = new BufferedWriter (new FileWriter(fileObj));
			// Five blank cells line up with the five descriptive columns of the second header row.
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			uniqueClassCount = uniqueSubClassList.size();
			for (i=0; i<uniqueClassCount; i++) {
				fileWriter.write(uniqueSubClassList.get(i)+tabSeparator);
				// One running total per sub class, in the same order as the columns.
				concentrationList.add(0.0);
			}
			fileWriter.write(MenuBundle.getValue("COMPOSITION")+tabSeparator); //$NON-NLS-1$
			fileWriter.newLine();
			fileWriter.write(MenuBundle.getValue("SCAN_TYPE")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("POLARITY")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("TARGET_MASS")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL")+tabSeparator); //$NON-NLS-1$
			fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL")+tabSeparator); //$NON-NLS-1$
			// Uses <= so the blanks also cover the composition column.
			for(i = 0; i <= uniqueClassCount; i++){
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			}
			fileWriter.newLine();
			profileNoCount = fragStringSubClassAbundanceSumMapList.size();
			for (i=0; i<profileNoCount; i++) {
				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(i);
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while(fragmentIterator.hasNext()){
					String fragmentString = fragmentIterator.next();
					// Every character of "#$#" is a delimiter, so the key splits on each '#' or
					// '$'. A single token is the profile number alone; otherwise the first three
					// tokens are profile number, fragment type and fragment name.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#"); //$NON-NLS-1$ 
					int fragLength=fragDetails.countTokens();
					if(fragLength!=1){
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					}else{
						profileNo = fragDetails.nextToken();
						fragmentName = "";//$NON-NLS-1$
						fragmentType = "";//$NON-NLS-1$
					}
					// Index 0 is polarity, 1 is target mass and 2 is scan type. The profile number
					// must be a key, or the next line throws and the export stops.
					polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
					fileWriter.write(polarityTargetMassList.get(2)+tabSeparator);// Scan Type
					fileWriter.write(polarityTargetMassList.get(0)+tabSeparator);// Polarity
					double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+""); //$NON-NLS-1$
					// A target mass of zero or less prints the not-available text for mass, type
					// and name.
					if(targetMass > 0) {
						fileWriter.write(targetMass+tabSeparator); //TargetMass
						fileWriter.write(fragmentType+tabSeparator);
						fileWriter.write(fragmentName+tabSeparator);
					} else {
						fileWriter.write(naString+tabSeparator); //TargetMass
						fileWriter.write(naString+tabSeparator); // Fragment Type
						fileWriter.write(naString+tabSeparator); // Fragment Name
					}
					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					for (int j=0; j<uniqueClassCount; j++) {
						String subClass = uniqueSubClassList.get(j);
						if(subClassAbundanceSumMap.containsKey(subClass)) {
							sumValue =subClassAbundanceSumMap.get(subClass);
							concentrationValue =concentrationList.get(j);
							// The first column starts the row composition and adds to its column
							// total. A negative value there sets both to zero.
							if (j == 0){
								if(sumValue < 0){
									compositionValue  = 0.0;
									concentrationValue = 0.0;
								}else{
									compositionValue  =  sumValue;
									if(counter != 0){
										concentrationValue = concentrationValue + sumValue;
									}else {
										concentrationValue = sumValue;
									}
								}

							}else{
								// Other columns add only positive values, so sentinels and zeros
								// leave the totals as they are.
								if(sumValue > 0){
									if (compositionValue < 0){
										compositionValue  =  0.0;
									}
									if (concentrationValue < 0){
										concentrationValue  =  0.0;
									}
									compositionValue = compositionValue +sumValue;
									concentrationValue = concentrationValue +sumValue;
								}
							}
							if (sumValue == noInternalStandardSpecified) {	
								fileWriter.write(noIsSpecified+tabSeparator); 
							} else if (sumValue == internalStandardIntensityZero ){
								fileWriter.write(quantitaionNotPerformed+tabSeparator);
							} else {
								fileWriter.write(decimalFormat.format(sumValue)+tabSeparator);
							}
							// Stored even when unchanged, so the column total carries over to
							// later rows.
							concentrationList.set(j, concentrationValue);
						} else {
							fileWriter.write(naString+tabSeparator);
						}
						counter ++;
					}

					// Row composition is the sum of that row's added values, e.g. 2.0 and 3.5 give
					// 5.5.
					if (compositionValue == noInternalStandardSpecified) {	
						fileWriter.write(noIsSpecified+tabSeparator); 
					} else if (compositionValue == internalStandardIntensityZero ){
						fileWriter.write(quantitaionNotPerformed+tabSeparator);
					} else {
						fileWriter.write(decimalFormat.format(compositionValue)+tabSeparator);
					}
					// Reset so the next row starts its own sum.
					compositionValue = 0.0;
					fileWriter.newLine();
				}
			}
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
			// Last row: the accumulated total of each sub class column over all rows.
			fileWriter.write(MenuBundle.getValue("CONCENTRATION")+tabSeparator); //$NON-NLS-1$
			for (i=0; i<uniqueClassCount; i++) {
				concentrationValue = concentrationList.get(i);
				if (concentrationValue == noInternalStandardSpecified) {	
					fileWriter.write(noIsSpecified+tabSeparator); 
				} else if (concentrationValue == internalStandardIntensityZero ){
					fileWriter.write(quantitaionNotPerformed+tabSeparator);
				} else {
					fileWriter.write(decimalFormat.format(concentrationValue)+tabSeparator);
				}
			}
			fileWriter.write(" "+tabSeparator); 
			// The matrix file is closed before the heat map file is opened.
			fileWriter.flush();
			fileWriter.close();
			if(isPercentCompositionSelected) {
				// Base name between the last separator and the last dot; the path needs a dot
				// after the separator or substring throws.
				String fileName = exportFilePath.substring(exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1, exportFilePath.lastIndexOf('.')); //$NON-NLS-1$
				fileObj = new File(exportFolderPath+fileName+MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME")); //$NON-NLS-1$
				fileWriter = new BufferedWriter (new FileWriter(fileObj));
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
				fileWriter.write(" "+tabSeparator); //$NON-NLS-1$
				// Only three leading cells here, matching target mass, type and name.
				for (i=0; i<uniqueClassCount; i++) {
					fileWriter.write(uniqueSubClassList.get(i)+tabSeparator);
				}
				fileWriter.newLine();
				fileWriter.write(MenuBundle.getValue("TARGET_MASS")+tabSeparator); //$NON-NLS-1$
				fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL")+tabSeparator); //$NON-NLS-1$
				fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL")+tabSeparator); //$NON-NLS-1$
				fileWriter.newLine();
				for (i=0; i<profileNoCount; i++) {
					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(i);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while(fragmentIterator.hasNext()){
						String fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#"); //$NON-NLS-1$ 
						int fragLength=fragDetails.countTokens();
						if(fragLength!=1){
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						}else{
							profileNo = fragDetails.nextToken();
							fragmentName = "";//$NON-NLS-1$
							fragmentType = "";//$NON-NLS-1$
						}
						polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
						double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+""); //$NON-NLS-1$
						if(targetMass > 0) {
							fileWriter.write(targetMass+tabSeparator); //TargetMass
							fileWriter.write(fragmentType+tabSeparator);
							fileWriter.write(fragmentName+tabSeparator);
						} else {
							fileWriter.write(naString+tabSeparator); //TargetMass
							fileWriter.write(naString+tabSeparator); // Fragment Type
							fileWriter.write(naString+tabSeparator); // Fragment Name
						}

						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for (int j=0; j<uniqueClassCount; j++) {
							String subClass = uniqueSubClassList.get(j);
							if(subClassAbundanceSumMap.containsKey(subClass)) {
								sumValue =subClassAbundanceSumMap.get(subClass);
								concentrationValue = concentrationList.get(j);
								if (sumValue == noInternalStandardSpecified) {	
									// Sentinel and missing cells count as 0 percent.
									fileWriter.write(0+tabSeparator); 
								} else if (sumValue == internalStandardIntensityZero ){
									fileWriter.write(0+tabSeparator);
								} else {
									// Share of the column total in percent, e.g. 2.5 in a column
									// totalling 10.0 gives 25.
									fileWriter.write(decimalFormat.format((( sumValue / concentrationValue)*100))+tabSeparator);
								}
							} else {
								fileWriter.write(0+tabSeparator);
							}
							counter ++;
						}
						fileWriter.newLine();
					}
				}
				fileWriter.flush();
				fileWriter.close();
			}
			// With the heat map the folder is returned, since it holds both files; otherwise the
			// single file path is returned.
			if(isPercentCompositionSelected) {
				path = exportFolderPath;
			}else {
				path = exportFilePath;
			}
			fragmentIterator = null;
			concentrationList = null;
			fragStringSubClassAbundanceSumMap = null;
			fileWriter = null;
			StringTokenizer fragDetails = null;
			polarityTargetMassList = null;
			subClassAbundanceSumMap= null;
			fileObj = null;
			decimalFormat = null;
			return path;
		} catch (FileNotFoundException e) {
			// The file cannot be opened for writing; the user is told it is open elsewhere and the
			// empty path is returned.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}catch (Exception e) {
			e.printStackTrace();
		}
		return path;

	}

	/*Method is used to generate composition matrix report in XLSX format,
	 with an additional heat map sheet when percent composition is selected. */

	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String,LinkedHashMap<String,Double>>> fragStringSubClassAbundanceSumMapList , HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap, ArrayList<String> uniqueSubClassList, String exportFilePath, boolean isPercentCompositionSelected , ArrayList<ArrayList<Double>> allPartitionsToFromListsList , ArrayList<Color> allPartitionsColorsList){
		String pathL = "";

		try{

			/* Getting number of selected partitions.*/

			int noOfSelectedPartitionL = allPartitionsColorsList.size();

			/* Selecting percent composition whenever partitions are selected.*/

			if(noOfSelectedPartitionL > 0 && !isPercentCompositionSelected){

				// Partition colors are percentage ranges, so choosing any partition forces the
				// heat map sheet even if percent composition was not ticked.
				isPercentCompositionSelected = true;

			}

			Iterator<String> fragmentIteratorL = null;

			// Shows at least one decimal and up to four, for example 2 becomes "2.0" and 0.123456
			// becomes "0.1235".
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###"); 

			ArrayList<Double> concentrationListL = new ArrayList<Double>();

			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;

			String profileNoL = "", fragmentNameL = "",  fragmentTypeL = "";

			// Keeps everything up to and including the last separator; with no separator in the
			// path, lastIndexOf gives -1, so the folder path becomes empty.
			String exportFolderPathL = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);

			String naStringL = MenuBundle.getValue("NOT_AVAILABLE");

			String noIsSpecifiedL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");

			String quantitaionNotPerformedL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");

			File exportFolderL = new File(exportFolderPathL);

			// Sentinel sums: -1 marks a missing internal standard and -2 marks a zero internal
			// standard intensity, and each is written as a message instead of a number.
			int noInternalStandardSpecifiedL  = -1, internalStandardIntensityZeroL = -2, counterL = 0;

			if(!exportFolderL.exists()){

				exportFolderL.mkdirs();

			}

			// The streaming workbook keeps a window of 10000 rows in memory and flushes older rows
			// to disk as new ones are created.
			SXSSFWorkbook workbookL = new SXSSFWorkbook(10000);

			SXSSFSheet sheetL = workbookL.createSheet(MenuBundle.getValue("MATRIX_REPORT"));

			int rowCountL = 0, cellCountL = 0;

			Row rowL = sheetL.createRow(rowCountL++); 

			Cell cellL = rowL.createCell(cellCountL++); 

			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //polarity
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //target mass
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //fragment type
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); //fragment name
			cellL.setCellValue(" ");	

			int uniqueClassCountL = uniqueSubClassList.size();

			for (int i = 0; i < uniqueClassCountL; i++){

				cellL = rowL.createCell(cellCountL++);

				cellL.setCellValue(uniqueSubClassList.get(i)); //adding all unique subclass to export file


				// One running total per subclass column, kept in the same order as
				// uniqueSubClassList.
				concentrationListL.add(0.0);

			}

			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("COMPOSITION"));

			rowL = sheetL.createRow(rowCountL++);

			cellCountL = 0;

			cellL = rowL.createCell(cellCountL++); //scan type
			cellL.setCellValue(MenuBundle.getValue("SCAN_TYPE"));

			cellL = rowL.createCell(cellCountL++); //polarity
			cellL.setCellValue(MenuBundle.getValue("POLARITY"));

			cellL = rowL.createCell(cellCountL++); //target mass
			cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));	

			cellL = rowL.createCell(cellCountL++); //fragment type
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));

			cellL = rowL.createCell(cellCountL++); //fragment name
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));	

			// Uses <= so the blank header cells also cover the trailing composition column.
			for (int i = 0; i <= uniqueClassCountL; i++){

				cellL = rowL.createCell(cellCountL++);

				cellL.setCellValue(" "); //inserting extra empty header cells for formatting export file

			}

			rowL = sheetL.createRow(rowCountL++);
			cellCountL = 0;

			ArrayList polarityTargetMassListL = null;

			LinkedHashMap<String,Double> subClassAbundanceSumMapL = null;

			double compositionL = 0.0, sumValueL = 0.0, concentrationValueL  = 0.0;

			int profileNoCountL = fragStringSubClassAbundanceSumMapList.size();

			// This first pass fills concentrationListL; the heat map pass needs those finished
			// column totals.
			for (int j = 0; j < profileNoCountL; j++){// iterating through selected ranges for all profile numbers

				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j); // getting details for selected range


				fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator(); //getting keys


				while(fragmentIteratorL.hasNext()){

					String fragmentStringL  = fragmentIteratorL.next(); // getting profilenumber#$fragmentype#$fragmentNAme

					// separating profile number, fragment type, fragment name present in form of string that is delimited by #$#

					StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL,"#$#");

					// StringTokenizer treats "#$#" as the set of characters '#' and '$', so any
					// run of them splits the key. A key with exactly two tokens makes the third
					// nextToken throw, and the catch below then returns "".
					int fragLengthL = fragDetailsL.countTokens(); //getting total number of tokens

					if(fragLengthL!=1){ // checking for profile number + fragment type + fragment name

						profileNoL = fragDetailsL.nextToken(); 

						fragmentTypeL = fragDetailsL.nextToken();			

						fragmentNameL = fragDetailsL.nextToken();

					}else{ // only profile number present

						profileNoL = fragDetailsL.nextToken(); 

						fragmentNameL = "";

						fragmentTypeL = "";

					}

					// Index 0 is polarity, 1 is target mass and 2 is scan type. A profile number
					// missing from the map gives null here, and the next call throws.
					polarityTargetMassListL = profileNoPolarityTargetMassListsMap.get(profileNoL); //getting polarity and target masses for profile number

					cellL = rowL.createCell(cellCountL++);  //getting scan type
					cellL.setCellValue(polarityTargetMassListL.get(2)+" ");

					cellL = rowL.createCell(cellCountL++);   //getting polarity
					cellL.setCellValue(polarityTargetMassListL.get(0)+" ");


					double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1)+""); // getting target mass and adding
					// A target mass of zero or less writes the not-available text in the mass,
					// type and name columns.
					if(targetMassL > 0) { 
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(targetMassL);
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(fragmentTypeL);
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(fragmentNameL);
					}else{
						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(naStringL);

						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(naStringL);

						cellL = rowL.createCell(cellCountL++);  //adding value to export file
						cellL.setCellValue(naStringL);
					}

					subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL); // getting subclass abundance values for all keys

					for (int i = 0; i < uniqueClassCountL; i++) { //iterating through selected ranges for different unique subclasses in y axis


						String subClassL = uniqueSubClassList.get(i); //getting subclass choosed

						if(subClassAbundanceSumMapL.containsKey(subClassL)){

							sumValueL = subClassAbundanceSumMapL.get(subClassL); //getting sum of abundance value

							concentrationValueL = concentrationListL.get(i); // getting concentration value if present

							// The first subclass starts the row's composition from its own value,
							// so the previous row does not carry over; a negative sentinel gives
							// 0.
							if(i == 0){ //checking for x- axis value if first value

								if(sumValueL < 0){ //checking for whether sumValue is present


									compositionL = 0; //setting composition value to zero

									concentrationValueL = 0; //setting concentration value to zero

								}else{

									compositionL = sumValueL; // setting composition

									// counterL is 0 only for the very first cell processed; since
									// the list starts at 0.0, both branches give the same total.
									if(counterL != 0){ // checking atleast once column is iterated

										concentrationValueL = concentrationValueL + sumValueL; // adding sumvalue to concentration										

									}else{ //only once initial value

										concentrationValueL = sumValueL; //copying sum value to concentration value

									}

								}


							}else{ // if not first value

								// Later columns add only positive sums; a sentinel value leaves
								// the row and column totals unchanged.
								if(sumValueL>0){ //checking for whether sum value is present


									// Clears a negative value left in compositionL before adding
									// to it.
									if(compositionL < 0){ //checking for composition value is less than 0

										compositionL = 0; //setting composition value to zero

									}

									if(concentrationValueL < 0) { // checking for concentration value is less than 0

										concentrationValueL = 0; //setting concentration value to zero
									}

									compositionL = compositionL + sumValueL; //adding sum value to composition

									concentrationValueL = concentrationValueL + sumValueL; //adding sum value to concentration

								}

							}//ending else representing not first value

							// The exact double comparison works because the sentinels are whole
							// numbers that are stored exactly.
							if(sumValueL == noInternalStandardSpecifiedL){ //checking whether internal standard not specified								

								cellL = rowL.createCell(cellCountL++); 
								cellL.setCellValue(noIsSpecifiedL); //exporting message to file

							}else if(sumValueL == internalStandardIntensityZeroL){ //checking whether quantiatation is not performed for fragments with respect to internal standard	

								cellL = rowL.createCell(cellCountL++); 

								cellL.setCellValue(quantitaionNotPerformedL); //exporting message to file

							}else{

								cellL = rowL.createCell(cellCountL++);  //exporting sum value
								cellL.setCellValue(decimalFormatL.format(sumValueL));

							}

							// Worked example: if a subclass has sums 2 and 6 in two rows, its
							// column total becomes 8.
							concentrationListL.set(i, concentrationValueL); //setting concentration value in concentrationList

						}else{ //if sumValue is not present

							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);

						}

						counterL++;

					}//ending for iterating subclasses

					// compositionL is the row total across subclasses and is written in the last
					// column.
					if(compositionL == noInternalStandardSpecifiedL){ //checking whether internal standard not specified					

						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(noIsSpecifiedL);//exporting message to file

					}else if(compositionL == internalStandardIntensityZeroL){ //checking whether quantitaiton not performed for fragments with respect to internal standard	

						cellL = rowL.createCell(cellCountL++); 

						cellL.setCellValue(quantitaionNotPerformedL); //exporting message to file

					}else{

						cellL = rowL.createCell(cellCountL++); //exporting composition value
						cellL.setCellValue(decimalFormatL.format(compositionL));


					}

					// Resets the row total so the next fragment starts from zero.
					compositionL = 0;
					rowL = sheetL.createRow(rowCountL++);
					cellCountL = 0;

				}//ending for iterating fragment categories						

			}//ending for iterating profile no details



			// The last row holds the per-subclass column totals under the concentration label.
			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			cellL = rowL.createCell(cellCountL++); // creating cell in which concentration text is added
			cellL.setCellValue(MenuBundle.getValue("CONCENTRATION"));


			for (int i = 0; i < uniqueClassCountL; i++) { //iterating through selected ranges for different unique subclasses in y axis

				concentrationValueL = concentrationListL.get(i);

				if(concentrationValueL == noInternalStandardSpecifiedL){ //checking whether internal standard not specified					

					cellL = rowL.createCell(cellCountL++);  
					cellL.setCellValue(noIsSpecifiedL ); //exporting message to file

				}else if(concentrationValueL == internalStandardIntensityZeroL){ //checking whether quantitation not performed

					cellL = rowL.createCell(cellCountL++); 
					cellL.setCellValue(quantitaionNotPerformedL); //exporting message to file

				}else{

					cellL = rowL.createCell(cellCountL++);  //exporting concentration value
					cellL.setCellValue(decimalFormatL.format(concentrationValueL)); 

				}

			}

			cellL = rowL.createCell(cellCountL++); // creating empty cell
			cellL.setCellValue(" ");

			/*
			 * Creating Heat map when compostion is selected.
			 */

			if(isPercentCompositionSelected == true){

				// Black fill marks cells that hold no percentage: missing values and sentinel
				// values.
				XSSFCellStyle cellStyleL = (XSSFCellStyle) workbookL.createCellStyle();
				cellStyleL.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyleL.setFillPattern(FillPatternType.SOLID_FOREGROUND);

				XSSFCellStyle cellStyle1L = null;

				cellCountL = 0;
				rowCountL = 0;
				Color colorL = null;

				// The heat map has no scan type or polarity columns, so the subclass columns start
				// at index 3 instead of 5.
				sheetL = workbookL.createSheet(MenuBundle.getValue("HEAT_MAP"));

				rowL = sheetL.createRow(rowCountL++); 

				cellL = rowL.createCell(cellCountL++); //target mass
				cellL.setCellValue(" ");

				cellL = rowL.createCell(cellCountL++); //fragment type
				cellL.setCellValue(" ");

				cellL = rowL.createCell(cellCountL++); //fragment name
				cellL.setCellValue(" ");

				for (int i = 0; i < uniqueClassCountL; i++){


					cellL = rowL.createCell(cellCountL++);

					cellL.setCellValue(uniqueSubClassList.get(i)); //adding all unique subclass to export file



				}

				rowL = sheetL.createRow(rowCountL++); 

				cellCountL = 0;

				cellL = rowL.createCell(cellCountL++); //target mass
				cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));

				cellL = rowL.createCell(cellCountL++); //fragment type
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));

				cellL = rowL.createCell(cellCountL++); //fragment name
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));		

				rowL = sheetL.createRow(rowCountL++); 

				cellCountL = 0;

				for (int j = 0; j < profileNoCountL; j++) {

					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j); // getting details for selected range


					fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator(); //getting keys


					while(fragmentIteratorL.hasNext()){

						String fragmentStringL  = fragmentIteratorL.next(); // getting profilenumber#$fragmentype#$fragmentNAme

						// separating profile number, fragment type, fragment name present in form of string that is delimited by #$#

						StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL,"#$#");

						int fragLengthL = fragDetailsL.countTokens(); //getting total number of tokens

						if(fragLengthL!=1){ // checking for profile number + fragment type + fragment name

							profileNoL = fragDetailsL.nextToken(); 

							fragmentTypeL = fragDetailsL.nextToken();			

							fragmentNameL = fragDetailsL.nextToken();

						}else{ // only profile number present

							profileNoL = fragDetailsL.nextToken(); 

							fragmentNameL = "";

							fragmentTypeL = "";

						}

						polarityTargetMassListL = profileNoPolarityTargetMassListsMap.get(profileNoL); //getting polarity and target masses for profile number

						double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1)+""); // getting target mass and adding				
						if(targetMassL>0){

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(targetMassL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(fragmentTypeL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(fragmentNameL);
						}else{

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(naStringL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(naStringL);

							cellL = rowL.createCell(cellCountL++);  //adding value to export file
							cellL.setCellValue(naStringL);
						}

						subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL); // getting subclass abundance values for all keys

						for (int i = 0; i < uniqueClassCountL; i++) { //iterating through selected ranges for different unique subclasses in y axis	

							String subClassL = uniqueSubClassList.get(i); //getting subclass choosed

							if(subClassAbundanceSumMapL.containsKey(subClassL)){

								sumValueL = subClassAbundanceSumMapL.get(subClassL); //getting sum of abundance value

								concentrationValueL = concentrationListL.get(i); // getting concentration value if present

								// Writes 0 here because the message text does not fit a heat map
								// cell.
								if(sumValueL == noInternalStandardSpecifiedL){ //internal standard not specified, writing zero as the message does not fit in heat map									

									cellL = rowL.createCell(cellCountL++); 

									cellL.setCellValue(0);

									if(noOfSelectedPartitionL > 0){

										cellL.setCellStyle(cellStyleL);
									}

								}else if(sumValueL == internalStandardIntensityZeroL){ //checking whether quantitation is not performed for fragments with respect to internal standard

									cellL = rowL.createCell(cellCountL++); 

									cellL.setCellValue(0);

									if(noOfSelectedPartitionL > 0){

										cellL.setCellStyle(cellStyleL);

									}

								}else{	

									cellL = rowL.createCell(cellCountL++); 
									// Percent of the column total, for example 2 / 8 * 100 = 25. A
									// column total of 0 gives NaN or infinity.
									double calculatedCompositionL = (sumValueL / concentrationValueL)*100;

									cellL.setCellValue(decimalFormatL.format(calculatedCompositionL)); 

									/* Coloring the range based on percent composition.*/

									if(noOfSelectedPartitionL > 0){

										// A range matches when from < value <= to; the first match
										// in list order wins.
										for(int k = 0; k < noOfSelectedPartitionL; k++){

											ArrayList<Double> toAndFromValueListL = allPartitionsToFromListsList.get(k);
											if(toAndFromValueListL.get(0) < calculatedCompositionL && toAndFromValueListL.get(1) >= calculatedCompositionL){

												colorL = allPartitionsColorsList.get(k);
												break;
											}
										}

										// Creates a new style for every colored cell. If no range
										// matches, colorL keeps the color from the last match, and
										// it is null before the first match.
										cellStyle1L = (XSSFCellStyle) workbookL.createCellStyle();
										cellStyle1L.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										cellStyle1L.setFillForegroundColor(new XSSFColor(colorL));
										cellL.setCellStyle(cellStyle1L);
									}
								}

							}else{

								cellL = rowL.createCell(cellCountL++); 

								cellL.setCellValue(0);

								if(noOfSelectedPartitionL > 0){

									cellL.setCellStyle(cellStyleL);

								}

							}

							counterL++;

						}

						rowL = sheetL.createRow(rowCountL++);
						cellCountL = 0;

					}

				}//End of Composition value writing

				// Both sheets go into the same file, written only after all rows are built.
				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(exportFilePath)); // writing on to file
				workbookL.write(fileOutputStreamL);

				fileOutputStreamL.close();

				pathL = exportFilePath;

			}else{

				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(exportFilePath)); // writing on to file
				workbookL.write(fileOutputStreamL);

				fileOutputStreamL.close();

				pathL = exportFilePath;
			}

			fragmentIteratorL = null;
			concentrationListL = null;
			fragStringSubClassAbundanceSumMap = null;
			StringTokenizer fragDetailsL = null;
			polarityTargetMassListL = null;
			subClassAbundanceSumMapL = null;
			decimalFormatL = null;

		}
		catch(FileNotFoundException fileNotFoundException){

			// Opening the output throws FileNotFoundException when another program has the file
			// open, and the user sees a message. No path is returned.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);


		}catch(Exception exception){

			// Any other failure is only printed, and the method returns an empty path.
			exception.printStackTrace();

		}

		return pathL;

	}   
    /**
     * Writes one tab-separated MS/MS report for the given profiles, with one line per matched
     * lipid, and returns true when no profile had any lipid to export. In that case no file is
     * created or written, and the caller is expected to show a message. Columns appear only when
     * their export flag is set, and the header and data rows must list the optional columns in the
     * same order.
     */
    private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(GenerateHtpReportParameters generateHtpReportParameters, List msmsProfileNoList, String reportNameFolderPath, String fileExtension){
        
        boolean isToShowMessageForMsms = true;
        
        try {
            
            String htpFileType = "";
            
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            } 
            
            int maxNoOfLipidsToExport = generateHtpReportParameters.getPredictedStructureValue();
            int count = 1;
            int loopCounter = 0;
            int lipidNo = -1;
            int charge = 0;
            
            boolean isHeadersToWrite = true;
            
            Map lipidNoExportLipidInfoMap = null;
            List lipidNoList = null; 
            
            ExportLipidInfo exportLipidInfo = null;
            LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();

            String composition = "";
            String newComposition = "";
            String adductString = "";
            String chemicalComposition = "";
            String matchedIonString = "";
            String msmsIntensity = "";
            String experimentalMz = "";
            String modeString = "+";
            String ionTypeTempString = "";
            String deltaMassString = "";
            String lipidScoreString = "";
            String parentName = null;
            String previousProfileParentName = "";
            String fileType = "";
            String previousFileType = "";
            String msmsRetentionTime = "";
            String lipidId = "";
            String carbonDoubleBondString = "";
            String profileName = "";
            
            double driftTimeDefaultValue = -1;
            double multiplyerForIntensity = 1.0;
            double maxIntensity = 0;
            double msmsScoreValue = 0;
            double msmsMatchedRiValue = 0;
            
            Vector rowDataVector = null;
            
            // Cells are always tab-separated, whatever file extension was passed in.
            String tabSeparator = new String("\t");
            
            StringReader ionTypeReader = null;
            
            StringBuffer ionTypeStrBuffer = null;
            
            ResultSet msmsDataResultSet = null;
            File reportFile = null;
            BufferedWriter fileWriter = null;
            ProfileParameters defaultParameters = null;
            MSProfileModule msProfileModule = null;
            ProfileData profileData = null;
            // Numbers keep at least one and at most four decimals. For example, 1.23456 becomes
            // "1.2346" and 2 becomes "2.0".
            DecimalFormat decimalFormat = new DecimalFormat("0.0###");
            MsmsSearchParameters msmsDataSearchParameters = null; 
            List profileIntensityList = null;
            List msProfileDataList = null;
            ArrayList ionTypeList = null;
            // The report takes its name from the last path element of the folder. For example,
            // "/data/run1" with ".csv" gives "/data/run1/run1_MSMS.csv".
            String selectedFileName = reportNameFolderPath.substring( reportNameFolderPath.lastIndexOf( System.getProperty("file.separator") ) + 1 );
            // Profiles are written in this sorted order. The blank-line grouping further down
            // compares each profile with the one written before it, so a different order changes
            // where group breaks fall.
            List sortedMsmsProfileNoList = sortMsmsProfileNo(generateHtpReportParameters, msmsProfileNoList);
            Integer profileNo = null;
            String exportFilePath = "";
            
            exportFilePath = reportNameFolderPath + File.separator + selectedFileName + "_MSMS" + fileExtension;
            reportFile = new File(exportFilePath);                
            
            boolean isMSMSAbbreviation = generateHtpReportParameters.getIsToExportMsmsAbbreviation();
            boolean isMSMSRetentionTime = generateHtpReportParameters.getIsToExportMsmsRetentionTime();
            boolean isMSMSExperimentalMByZ = generateHtpReportParameters.getIsToExportMsmsExperimentalMz();
            boolean isMSMSIntensity = generateHtpReportParameters.getIsToExportMsmsIntensity();
            boolean isMSMSNoOfHits = generateHtpReportParameters.getIsToExportMsmsNoOfHits();
            boolean isMSMSDeltaMass = generateHtpReportParameters.getIsToExportMsmsDeltaMass();
            boolean isMSMSLipidScore = generateHtpReportParameters.getIsToExportMsmsLipidScore();
            boolean isMatchedIons = generateHtpReportParameters.getIsToExportMatchedIons();
            boolean isMSMSChemicalComposition = generateHtpReportParameters.getIsToExportMsmsChemicalComposition();
            boolean isMSMSCategory = generateHtpReportParameters.getIsToExportMsmsCategory();
            boolean isMSMSFattyAcylsCarbonBond = generateHtpReportParameters.getIsToExportMsmsCarbonAndDoubleBond();
            boolean isMSMSMainClass = generateHtpReportParameters.getIsToExportMsmsMainClass();
            boolean isMSMSSubClass = generateHtpReportParameters.getIsToExportMsmsSubClass();
            boolean isMSMSNoOfDoubleBonds = generateHtpReportParameters.getIsToExportMsmsNoOfDoubleBond();
            boolean isMSMSNoTripleBonds = generateHtpReportParameters.getIsToExportMsmsNoOfTripleBond();
            boolean isMSMSNoCCDoubleBonds = generateHtpReportParameters.getIsToExportMsmsNoOfCcDoubleBond();
            boolean isMSMSKEGGID = generateHtpReportParameters.getIsToExportMsmsKeggId();
            boolean isMSMSLipidStructure = generateHtpReportParameters.getIsToExportMsmsLipidStructure();
            boolean isDriftTime = generateHtpReportParameters.getIsToExportHtpReportMsmsDriftTime();
            boolean isSimilarityScore = generateHtpReportParameters.getIsToExportHtpReportMsmsSimilarityScore(); 
            boolean isTheoreticalMbyz = generateHtpReportParameters.getIsToExportMsmsTheoreticalMz();
            boolean isMatchedIonIntensitySum = generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported();
            
            
            int matchedIonIntensityType = generateHtpReportParameters.getMatchedIonIntensityType();
            boolean isNameWithoutDb = generateHtpReportParameters.getIsMsMsNameWithoutDb();
            boolean isShortName = generateHtpReportParameters.getIsMsMsShortName();
            int mIndex = -1;
            int intensityType = generateHtpReportParameters.getIntensityType();
   
            // When a filter is unchecked its threshold stays 0 and is passed to the lipid query as
            // 0.
            if(generateHtpReportParameters.getIsMsmsScoreChecked()) {
                msmsScoreValue = generateHtpReportParameters.getMsmsScoreValue();
            }
            
            
            if(generateHtpReportParameters.getIsMsmsMatchedRiChecked()) {
                msmsMatchedRiValue = generateHtpReportParameters.getMsmsMatchedRiValue();
            }  

            
            // This is true only when the selected project tree node is an LCMS analysis node.
            // Otherwise htpFileType stays empty and the precursor intensity column is used.
            boolean isLcmsProfile = htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"));
            
            for(int i=0; i < sortedMsmsProfileNoList.size(); i++){
                
                // Reset for each profile, because the chemical composition and delta mass steps
                // fetch these parameters only when they are null.
                msmsDataSearchParameters = null;
                
                profileNo = (Integer) sortedMsmsProfileNoList.get(i);
                
                // The multiplier goes back to 1.0 for each profile, so dividing by it leaves sums
                // unchanged unless relative intensity was requested.
                multiplyerForIntensity = 1.0;
                
                // Scales intensities against the profile maximum. For example, a maximum of 2000
                // gives a multiplier of 0.05, so a peak of 500 becomes 25 on a 0 to 100 scale.
                if(intensityType == 1 || matchedIonIntensityType == 2){
                    msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo.intValue());
                    profileIntensityList = (List) msProfileDataList.get(1);
                    maxIntensity = ( (Double) Collections.max(profileIntensityList) ).doubleValue();                                               
                    multiplyerForIntensity = 100/maxIntensity;
                    
                }
                
                msProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
                profileData = msProfileModule.getProfileData(profileNo.intValue());
                profileName = profileData.getProfileName();
                parentName = profileData.getParentName();
                fileType = profileData.getFileType();
                //get the no of lipid nos for each profile according to the Top structure number
                lipidNoList = lipidModule.getMinDelMassForSameRankLipidNosList( profileNo.intValue(), maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);  
                                    
                // Profiles with no lipids are skipped before the writer is opened, so the file is
                // created only once some profile has results.
                if(lipidNoList.size() >= 1){
                    isToShowMessageForMsms = false;
                }else{
                    continue;
                }

                
                lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateHtpReportParameters, 2);
                defaultParameters = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo.intValue()); 
                
                itsLipidNoMZIntensityDetailsMap  =  lipidModule.getMZIntensityDetailsForHTPPKLExportMap(profileNo, lipidNoList);                                           
               
                msmsDataResultSet = lipidModule.getMSMSSearchDataResultSetForHTPExport(profileNo.intValue(), lipidNoList, maxNoOfLipidsToExport, getMsmsHtpReportColumnNames(generateHtpReportParameters) );
                
                // The writer is opened once, on the first profile that has lipids, and then shared
                // by all later profiles.
                if(fileWriter == null){
                    fileWriter = new BufferedWriter(new FileWriter(reportFile));                             
                }
                
                // The header is written once. Its optional columns must stay in the same order as
                // the cells written for each row below.
                if(isHeadersToWrite){ 
                    
                    isHeadersToWrite = false;
                    
                    // Every row writes two name cells, so both name headers are always present.
                    fileWriter.write(MenuBundle.getValue("FILE_NAME") + tabSeparator);
                    fileWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparator);
                    fileWriter.write(MenuBundle.getValue("MSLEVEL") + tabSeparator);
                    
                    if(isMSMSRetentionTime){
                        fileWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
                    }
                    
                    if(isMSMSExperimentalMByZ){
                        fileWriter.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);
                    }
                    
                    if(isMSMSIntensity){
                        fileWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);                       
                    }
                    
                    if(isMSMSNoOfHits){
                        fileWriter.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparator);
                    }
                    
                    fileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
                                                                                                                                                                                                                  
                    String cellString = ""; 
                    
                    if(isMSMSChemicalComposition){
                        fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
                    }
                    
                    if(isMSMSAbbreviation){
                        fileWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);
                    }
                    
                    if(isNameWithoutDb){
                        fileWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
                    }
                    
                    if(isShortName){
                        fileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
                    }
                    
                    if(isMSMSFattyAcylsCarbonBond){
                        fileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparator);
                    }
                    
                    if(isMSMSNoOfDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
                    }
                    
                    if(isMSMSNoCCDoubleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparator);
                    }
                    
                    if(isMSMSNoTripleBonds){
                        fileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);
                    }
                    
                    if(isMSMSCategory){
                        fileWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
                    }
                    
                    if(isMSMSMainClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
                    }
                    
                    if(isMSMSSubClass){
                        fileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);
                    }
                    
                    fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);                        
                    
                    if(isMSMSKEGGID){
                        fileWriter.write(MenuBundle.getValue("KEGGID") + tabSeparator);
                    }     
                                     
                    if(isMatchedIonIntensitySum){
                        fileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + tabSeparator);
                    }
                    
                    if(isTheoreticalMbyz){
                        fileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
                    }

                    if(isMSMSDeltaMass){
                        fileWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparator);
                    }
                    
                    if(isMSMSLipidScore){
                        fileWriter.write(MenuBundle.getValue("SCORE") + tabSeparator);
                    }
                    
                    if(isMatchedIons){
                        fileWriter.write(MenuBundle.getValue("MATCHED_IONS") + tabSeparator);
                    }  
                    
                    if(isDriftTime){
                        fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparator);
                    }
                    
                    if(isSimilarityScore){
                        fileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + tabSeparator);
                    } 
                }
                   
                // These profile-level cells are built once per profile, each with its trailing
                // tab, and are repeated on every row of that profile.
                int noOfHits = lipidModule.getMSMSTotalNoOfHits(profileNo.intValue());                    
                experimentalMz = "";
                msmsIntensity = "";
                msmsRetentionTime = "";
                
                if(isMSMSExperimentalMByZ){
                    msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo.intValue(), 8);
                    // A precursor m/z of zero or less leaves the cell empty but keeps its tab, so
                    // later columns stay aligned.
                    if(msmsDataSearchParameters.getPrecursorIonMzValue() > 0){
                        experimentalMz +=  decimalFormat.format(msmsDataSearchParameters.getPrecursorIonMzValue()) + tabSeparator;
                    }else{
                        experimentalMz += tabSeparator;
                    }
                    
                }
                
                if(isMSMSIntensity){
                    
                   if(isLcmsProfile){
                        
                        if(defaultParameters.getCidMinimumIsotopeLabelInetnsity() > 0){
                            msmsIntensity +=  decimalFormat.format( defaultParameters.getCidMinimumIsotopeLabelInetnsity() ) + tabSeparator;
                        }else{
                            msmsIntensity += tabSeparator;
                        }
                    }else{
                        if(defaultParameters.getPrecursorIntensity() > 0){
                            msmsIntensity +=  decimalFormat.format( defaultParameters.getPrecursorIntensity()) + tabSeparator;
                        }else{
                            msmsIntensity += tabSeparator;
                        }
                    }
                }
                
                if(isMSMSRetentionTime){
                    
                    // Retention time is stored as text and parsed as a Double. An empty value
                    // gives an empty cell.
                    if(defaultParameters.getRetentionTime().length() > 0){
                        msmsRetentionTime += decimalFormat.format(new Double( defaultParameters.getRetentionTime() ) ) + tabSeparator;
                    }else{
                        msmsRetentionTime += tabSeparator;
                    }       
                                            
                }
                
                // Inserts a blank line between groups. A new group starts when the parent name is
                // missing or empty, or when the parent name or the file type differs from the
                // previous written profile.
                if(i > 0){
                    if(parentName == null || parentName.equals("") ||( !parentName.equals(previousProfileParentName) ||  !fileType.equals(previousFileType)) ){
                        fileWriter.newLine();
                    }
                }
                
                // These are updated only for profiles that reached this point, because profiles
                // without lipids skip the loop earlier.
                previousProfileParentName = parentName;
                previousFileType = fileType;
                
                                
                loopCounter = 0;
                lipidNo = 0;
                charge = 0;
                newComposition = "";
                composition = "";
                modeString = "+"; 
                
                
                // Polarity and charge form the superscript of the ion formula. The parameters
                // fetched here are also reused by the delta mass column.
                if(isMSMSChemicalComposition){
                    
                    if(msmsDataSearchParameters == null){                                                
                        msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo.intValue(), 8);
                    }
                    
                    if(msmsDataSearchParameters != null){
                        modeString = "+"; 
                        if(msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
                            modeString = "-";
                        }                    
                        charge = new Integer(msmsDataSearchParameters.getPrecursorIonChargeState()).intValue();
                    }

                }
                
                count = 1;                                                                                                                       
                                                                                           
                // Each row starts with a newline instead of ending with one. The header line
                // therefore ends with a tab, and the file has no trailing newline.
                while(msmsDataResultSet != null && msmsDataResultSet.next()){
                              
                    fileWriter.newLine();
                    
                    // Without a parent, the profile name goes in the first column and the second
                    // is left empty, so the column count stays the same.
                    if(parentName == null){
                        fileWriter.write(profileName + tabSeparator);
                        fileWriter.write(tabSeparator);
                    }else{
                        fileWriter.write(parentName + tabSeparator);                                                            
                        fileWriter.write(profileName + tabSeparator);                         
                    }    
                    
                    fileWriter.write(defaultParameters.getMsLevel() + tabSeparator);
                    
                    if(isMSMSRetentionTime){
                        fileWriter.write(msmsRetentionTime);
                    }
                    
                    if(isMSMSExperimentalMByZ){
                        fileWriter.write(experimentalMz);
                    }  
                    
                    if(isMSMSIntensity){
                        fileWriter.write(msmsIntensity);                       
                    }
                    
                    if(isMSMSNoOfHits){
                        fileWriter.write(noOfHits + tabSeparator);
                    }
                    
                    // RANK comes from the search result set, not from the local count.
                    fileWriter.write(msmsDataResultSet.getInt("RANK") + tabSeparator);
                                                                                      
                    count++;

                    adductString = ""; 
                    lipidNo = msmsDataResultSet.getInt("LIPIDNO"); 
                    
                    // Every LIPIDNO returned by the result set is expected to have an entry in the
                    // map built for this profile's lipid list.
                    exportLipidInfo = (ExportLipidInfo)lipidNoExportLipidInfoMap.get(new Integer(lipidNo));
                    lipidId = exportLipidInfo.getLipidId();
                                       
                    String cellString = ""; 
                    
                    if(isMSMSChemicalComposition){
                        newComposition = "";                       
                        adductString = msmsDataResultSet.getString("ADDUCT");                       
                        composition = msmsDataResultSet.getString("COMPOSITION");
                        
                        if(adductString.length() > 0){
                            // Only the first "M" of the adduct is replaced by the composition. For
                            // example, "[M+H]" with "C40H80NO8P" gives "[C40H80NO8P+H]".
                            newComposition =  adductString.replaceFirst("M", composition);
                        }else{
                            newComposition = composition;
                        }
                        
                        // This is wrapped as HTML so the utility can turn the superscript into
                        // plain text. For example, charge 1 with positive polarity gives a
                        // superscript of "1+".
                        ionTypeTempString = "<html>" + newComposition+ "<sup> " + charge + modeString + "</sup></html>";
                        chemicalComposition = Utility.getFormulaForXLSAndCSVFile(ionTypeTempString);
                        fileWriter.write(chemicalComposition + tabSeparator);
                    }
                    
                    if(isMSMSAbbreviation){
                        fileWriter.write(exportLipidInfo.getAbbreviation() + tabSeparator);
                    }
                    
                    if(isNameWithoutDb){
                        fileWriter.write(exportLipidInfo.getNameWithoutDb() + tabSeparator);
                    }
                    
                    if(isShortName){
                        fileWriter.write(exportLipidInfo.getShortName() + tabSeparator);
                    }
                    
                    if(isMSMSFattyAcylsCarbonBond){
                        carbonDoubleBondString = "";
                        // A count of -1 means the value is absent. Carbon 36 with double bonds -1
                        // gives "36:", and both -1 gives an empty cell, though the tab is still
                        // written.
                        if(exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1 ){
                            if(exportLipidInfo.getFattyAcylsCarbonCount() > -1){
                                carbonDoubleBondString += exportLipidInfo.getFattyAcylsCarbonCount(); 
                            }

                            carbonDoubleBondString += ":";

                            if(exportLipidInfo.getFattyAcylsDoubleBondCount()  > -1){
                                carbonDoubleBondString += exportLipidInfo.getFattyAcylsDoubleBondCount();  
                            }   
                        }

                        fileWriter.write(carbonDoubleBondString + tabSeparator);
                    }                   

                    if(isMSMSNoOfDoubleBonds){                       
                        fileWriter.write(exportLipidInfo.getTotalDoubleBondCount() + tabSeparator);
                    }
                    
                    if(isMSMSNoCCDoubleBonds){                       
                        fileWriter.write(exportLipidInfo.getTotalCarbonDoubleBondCount() + tabSeparator);
                    }
                    
                    if(isMSMSNoTripleBonds){                       
                        fileWriter.write(exportLipidInfo.getTotalTripleBondCount() + tabSeparator);
                    }                    

                    if(isMSMSCategory){
                        fileWriter.write(exportLipidInfo.getCategory() + tabSeparator);
                    }
                    
                    if(isMSMSMainClass){
                        fileWriter.write(exportLipidInfo.getMainClass() + tabSeparator);
                    }
                    
                    if(isMSMSSubClass){
                        fileWriter.write(exportLipidInfo.getSubClass() + tabSeparator);
                    } 
                    
                    fileWriter.write(lipidId + tabSeparator);
                    
                    if(isMSMSKEGGID){
                        fileWriter.write(exportLipidInfo.getKeggId() + tabSeparator);
                    }            
                    
                    if(isMatchedIonIntensitySum){
                        
                        matchedIonString = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(lipidNo));
                        matchedIonString = decimalFormat.format((msmsDataResultSet.getDouble("SUM_RI")/multiplyerForIntensity)); 
                        
                        // Type 1 writes the raw SUM_RI. Any other type divides SUM_RI by the
                        // multiplier. For example, 50 / 0.05 gives 1000, and with a multiplier of
                        // 1.0 the value is unchanged.
                        if(matchedIonIntensityType == 1){
                            matchedIonString = decimalFormat.format(msmsDataResultSet.getDouble("SUM_RI"));
                        }
                        
                        fileWriter.write(matchedIonString + tabSeparator);
                    }
                    
                    if(isTheoreticalMbyz){
                        fileWriter.write(decimalFormat.format(msmsDataResultSet.getDouble("THEORETICALMBYZ")) + tabSeparator);
                    }                     
                    
                    if(isMSMSDeltaMass){
                        
                        deltaMassString = "";
                        
                        // If the parameters were not fetched earlier, they are fetched here for
                        // the unit and then set back to null. This means the lookup repeats on
                        // each row of the profile.
                        if(msmsDataSearchParameters != null){
                            deltaMassString = decimalFormat.format(msmsDataResultSet.getDouble("DELTAMASS")) + " " + msmsDataSearchParameters.getPrecursorIonUnit();
                        }else{
                            msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam( profileNo.intValue(), 8);
                            deltaMassString = decimalFormat.format(msmsDataResultSet.getDouble("DELTAMASS")) + " " + msmsDataSearchParameters.getPrecursorIonUnit();
                            msmsDataSearchParameters = null;
                        }
                                                                              
                        if(deltaMassString.length() > 0){
                            fileWriter.write(deltaMassString + tabSeparator);
                        }

                    }                   
                    
                    if(isMSMSLipidScore){
                        lipidScoreString = decimalFormat.format(msmsDataResultSet.getDouble("SCORE"));                       
                        fileWriter.write(lipidScoreString + tabSeparator);
                    }
                    
                    if(isMatchedIons){
                        matchedIonString = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(lipidNo));    

                        // Only intensity type 1 rescales the matched ion list by the profile
                        // multiplier. Otherwise the stored text is written as it is.
                        if(intensityType == 1){
                            matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplyerForIntensity);
                        }
                        
                        fileWriter.write(matchedIonString + tabSeparator);
                    } 
                    
                    if(isDriftTime){
                        
                        // Profile type 22 writes the drift value with its decimals removed, and -1
                        // when no value is present. Other types use the decimal format, or write
                        // the default -1 as "-1.0".
                        if(defaultParameters.getScansProfileType() == 22){
                            if(defaultParameters.getDriftTime().length() > 0){
                                fileWriter.write( Utility.formatNumberToRemoveDecimal(new Double( defaultParameters.getDriftTime() ).doubleValue()) + tabSeparator);                                                               
                            }else{
                                fileWriter.write( Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue) + tabSeparator);
                            }
                            
                        }else{
                            if(defaultParameters.getDriftTime().length() > 0){
                                fileWriter.write(decimalFormat.format(new Double( defaultParameters.getDriftTime() ) ) + tabSeparator);
                            }else{                                                                
                                fileWriter.write(driftTimeDefaultValue + tabSeparator);
                            }
                        }                       
                    }  
                    
                    if(isSimilarityScore){
                        fileWriter.write(decimalFormat.format(defaultParameters.getSimilarityScore()) + tabSeparator);
                    } 

                    
                    // This caps the rows per profile at the requested top structure number, in
                    // addition to the limit passed to the query.
                    loopCounter = loopCounter + 1;
                    
                    if(loopCounter == maxNoOfLipidsToExport){
                        break;
                    } 
                    
                }  
                
                
                // The result set is closed and the writer flushed after each profile, so rows from
                // finished profiles are already on disk if a later profile fails.
                if(msmsDataResultSet != null){
                    msmsDataResultSet.close();
                }
                
                fileWriter.flush();
                                                                         
            }
            
            if(fileWriter != null){
                fileWriter.close();   
            }
            
        } 
        catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        
        return isToShowMessageForMsms;
    }

    /**
     * In this method the High-Throughput report for all MS/MS data Search
     * Results is generated, with all lipids of a scan in a single row.
     * 
     * @param aGenerateReportHTPSearchResultsParam contains parameters to form report.
     * @param aMSMSProfileNoList List of all profile nos. for which msms search results will be inserted into report.
     * @param theReportNameFolderPath path of the file to be created.
     * @param theFileExtension extension of the file which will be used to form path of report.
     * @return true if no lipid was exported for any profile.
     */
    private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInCsv(
             GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam,
             List aMSMSProfileNoList, String theReportNameFolderPath , String theFileExtension ) {

        // This flag stays true until some profile yields at least one lipid. The return value
        // tells the caller whether to show the "nothing exported" message.
        boolean isToShowMessageForMsmsL = true;
        try {
            int aProfileNo = -1;
            String aLipidID = "";
            String aIonTypeTempStr = "";
            String aProfileName = "";
            String aParentName = "";
            String aFileType = "";
            String aPreviousProfileParentName = "";
            String aPreviousFileType = "";
            String aHTPFileType = "";

            LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }

//Variable to store the records count to be exported.
            int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
//for MSMS results which are to be place in one row;
            int aExportLipidNo = -1;
//Flag is used to see whether headers are to written to the report or not
            boolean aIsHeadersToWrite = true;
            // -1 is written in the drift-time column when a profile has no drift time.
            double driftTimeDefaultValueL = -1;

            StringReader aIonTypeReader = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            // Up to four decimals are kept, with at least one. For example, 12.5 is written as
            // 12.5 and 3 as 3.0.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // The report name is the last path segment of the folder path, and the file goes
            // inside that folder. For example, a folder path of /data/run1 with extension .csv
            // gives /data/run1/run1_MSMS.csv.
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String aExportFilePath = "";
            File aReportFile = null;
            BufferedWriter aFileWriter = null;
            ExportLipidInfo aExportLipidInfo = null;
            String aTabSeparator = new String("\t");
            MsmsSearchParameters aMSMSDataSearchParameters = null;
            // Rows follow the order of this sorted list, and the blank-line grouping depends on
            // neighbouring profiles sharing a parent and file type.
            List aSortedMSMSProfileNoList = sortMsmsProfileNo( aGenerateReportHTPSearchResultsParam, aMSMSProfileNoList );
            aExportFilePath = theReportNameFolderPath + File.separator +
                    aSelFileName + "_MSMS" + theFileExtension;

            aReportFile = new File(aExportFilePath);

            boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
            boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
            boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
            boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
            boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();
            boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();
            boolean isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();
            boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();
            boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();
            boolean isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
            boolean isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
            boolean isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
            boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
            boolean isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
            boolean isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
            boolean isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
            boolean isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
            boolean isMSMSMBZLipidStructureValue = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
            boolean isMsmsDriftTimeL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
            boolean isMsmsSimilarityScoreL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
            boolean isMsmsTheoreticalMbyzCheckedL = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsTheoreticalMz();
            boolean isMsMsMatchedIonIntensitySumL = aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
            int matchedIonIntensityTypeL = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
            boolean isMsMsNameWithoutDbL = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
            boolean isMsMsShortNameL = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();
            ResultSet aMSMSDataResultSet = null;
            int aMIndex = -1;
            int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
            List aLipidNoList = null;
            double msmsScoreValueL = 0.0;
            double msmsMatchedRiValueL = 0.0;
            // An unchecked filter leaves its threshold at 0.0, which is what the lipid lookup
            // receives.
            if( aGenerateReportHTPSearchResultsParam.getIsMsmsScoreChecked() ){
                msmsScoreValueL = aGenerateReportHTPSearchResultsParam.getMsmsScoreValue();
            }
            if( aGenerateReportHTPSearchResultsParam.getIsMsmsMatchedRiChecked() ){
                msmsMatchedRiValueL = aGenerateReportHTPSearchResultsParam.getMsmsMatchedRiValue();
            }
            int rankCounterL = 1;
            String chemicalCompositionL = null;
            // LCMS mode depends only on which project tree node was selected when the report
            // started.
            boolean isLcmsProfileL = aHTPFileType.equals( MenuBundle.getValue("LCMS_PEAK_LIST") );
            for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {
            // Rank counting restarts for each profile, because every profile has its own row of
            // rank blocks.
            rankCounterL = 1;
                aMSMSDataSearchParameters = null;
                // The list holds Integer profile numbers, which are unboxed here.
                aProfileNo = (Integer) aSortedMSMSProfileNoList.get(i);
                double aMultiplyerForIntensity = 1.0d;
                // The maximum profile intensity is read only when relative values are needed:
                // intensity type 1 or matched-ion intensity type 2. The multiplier is 100 divided
                // by that maximum. For example, a maximum of 4000 gives 0.025.
                if (aIntensityType == 1 || matchedIonIntensityTypeL == 2) {
                    List msProfileDataListL = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo( aProfileNo );
                    List profileIntensityListL = (List) msProfileDataListL.get(1);
                    double maxIntensityL = (Double) Collections.max( profileIntensityListL );
                    aMultiplyerForIntensity = 100.0d / maxIntensityL;
                }
                ProfileData aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                aProfileName = aProfileData.getProfileName();
                aParentName = aProfileData.getParentName();
                aFileType = aProfileData.getFileType();
                // At most the configured number of lipid numbers is returned per profile. An empty
                // list means the profile writes no row at all.
                aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport, msmsMatchedRiValueL,
                        msmsScoreValueL);
                if (aLipidNoList.size() >= 1) {
                    isToShowMessageForMsmsL = false;
                    // Export details are looked up by lipid number for each result row. A lipid
                    // number missing from this map would fail at the lipid ID lookup below.
                    Map aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, aGenerateReportHTPSearchResultsParam, 2);
                    ProfileParameters aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    // This field is replaced for each profile and read by the matched-ion columns
                    // while that profile's rows are written.
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport( aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames( aGenerateReportHTPSearchResultsParam ) );
                    // The writer is opened only when a profile first yields lipids. If no profile
                    // has any, no report file is created and the method returns true.
                    if(aFileWriter == null)
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
			        // Headers are written once, before the first data row, using the column flags
			        // shared by all profiles.
			        if (aIsHeadersToWrite) {
                            aIsHeadersToWrite = false;
//write the header row 1
                            aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                            aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
                            aFileWriter.write(MenuBundle.getValue("MSLEVEL") + aTabSeparator);
                            if (isMSMSRetentionTime) {
                                aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                            }
                            if (isMSMSExperimentalMByZ) {
                                aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            }
                            if (isMSMSIntensity) {
                                aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            }
                            if (isMSMSNoOfHits) {
                                aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                            }

                            // Header row 1 writes one rank label per block, followed by one tab
                            // for each enabled column of that block. The label then sits above the
                            // first column of its block, and row 2 names each column beneath it.
                            for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                                aFileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + j);

                                if ( isMSMSChemicalComposition ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSAbbreviation ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsMsNameWithoutDbL) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsMsShortNameL) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSFattyAcylsCarbonBond) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSNoOfDoubleBonds) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSNoCCDoubleBonds) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSNoTripleBonds) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSCategory ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSMainClass ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if ( isMSMSSubClass ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                // This tab is unconditional because the lipid ID column is always
                                // written, in the headers and in every data block.
                                aFileWriter.write(aTabSeparator);

                                if ( isMSMSKEGGID ) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsmsTheoreticalMbyzCheckedL){
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSDeltaMass) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMSMSLipidScore) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMatchedIons) {
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsmsDriftTimeL){
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsmsSimilarityScoreL){
                                    aFileWriter.write(aTabSeparator);
                                }
                                if (isMsMsMatchedIonIntensitySumL){
                                    aFileWriter.write(aTabSeparator);
                                }
                            }

                            aFileWriter.newLine();
//write the header row 2
                            aFileWriter.write(aTabSeparator);
                            aFileWriter.write(aTabSeparator);
                            aFileWriter.write(aTabSeparator);
                            if (isMSMSRetentionTime) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSExperimentalMByZ) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSIntensity) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSNoOfHits) {
                                aFileWriter.write(aTabSeparator);
                            }
                            String aCellString = "";

                            for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                                if ( isMSMSChemicalComposition ) {
                                    aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                                }
                                if ( isMSMSAbbreviation ) {
                                    aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                                }
                                if (isMsMsNameWithoutDbL) {
                                    aFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                                }
                                if (isMsMsShortNameL) {
                                    aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                                }
                                if (isMSMSFattyAcylsCarbonBond) {
                                    aFileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
                                }
                                if (isMSMSNoOfDoubleBonds) {
                                    aFileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
                                }
                                if (isMSMSNoCCDoubleBonds) {
                                    aFileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
                                }
                                if (isMSMSNoTripleBonds) {
                                    aFileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
                                }
                                if ( isMSMSCategory ) {
                                    aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                                }
                                if ( isMSMSMainClass ) {
                                    aFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                                }
                                if ( isMSMSSubClass ) {
                                    aFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                                }
                                aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);

                                if ( isMSMSKEGGID ) {
                                    aFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                                }
                                if (isMsMsMatchedIonIntensitySumL) {
                                    aFileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + aTabSeparator);
                                }
                                if (isMsmsTheoreticalMbyzCheckedL) {
                                    aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                                }
                                if (isMSMSDeltaMass) {
                                    aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + aTabSeparator);
                                }
                                if (isMSMSLipidScore) {
                                    aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
                                }
                                if (isMatchedIons) {
                                    aFileWriter.write(MenuBundle.getValue("MATCHED_IONS") + aTabSeparator);
                                }
                                if (isMsmsDriftTimeL){

                                    aFileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + aTabSeparator );

                                }
                                if (isMsmsSimilarityScoreL){
                                    aFileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + aTabSeparator);
                                }

                            }
                            aFileWriter.newLine();
                        }

                        // A blank line separates groups of rows. It is written before a profile
                        // whose parent name or file type differs from the previous profile's, and
                        // never before the first profile.
                        if ( i > 0 ) {
                            if ( aParentName==null || aParentName=="" || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType) ) {
                                aFileWriter.newLine();
                            }
                        }
                        aPreviousProfileParentName = aParentName;
                        aPreviousFileType = aFileType;
                        // When there is no parent name, the profile name fills the file-name
                        // column and the scan-name column stays empty, so the column count is
                        // unchanged.
                        if ( aParentName == null ) {
                            aFileWriter.write(aProfileName + aTabSeparator);
                            aFileWriter.write(aTabSeparator);
                        }
                        else {
                            aFileWriter.write(aParentName + aTabSeparator);
                            aFileWriter.write(aProfileName + aTabSeparator);
                        }
//ms level
                        aFileWriter.write(aDefaultParameter.getMsLevel() + aTabSeparator);

                        if(isMSMSRetentionTime){
                            // An empty retention time string gives an empty cell. Otherwise the
                            // string is parsed as a double and formatted with up to four decimals.
                            if(aDefaultParameter.getRetentionTime().length() > 0){
                                aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()))
                                        + aTabSeparator);
                            } else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (isMSMSExperimentalMByZ) {
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                            // A precursor m/z of zero or below is written as an empty cell.
                            if (aMSMSDataSearchParameters.getPrecursorIonMzValue()>0) {
                                aFileWriter.write(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()) + aTabSeparator);
                            }
                            else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (isMSMSIntensity) {
                            // For LCMS profiles the intensity column is taken from a different
                            // parameter. A value of zero or below gives an empty cell in both
                            // cases.
                            if ( isLcmsProfileL ) {
                                if (aDefaultParameter.getCidMinimumIsotopeLabelInetnsity()>0) {
                                aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getCidMinimumIsotopeLabelInetnsity()) + aTabSeparator);
                            }
                                else {
                                    aFileWriter.write(aTabSeparator);
                                }
                            }
                            else if (aDefaultParameter.getPrecursorIntensity() > 0) {
                                aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
                                }
                            else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (isMSMSNoOfHits) {
                            aFileWriter.write(aLipidModule.getMSMSTotalNoOfHits(aProfileNo) + aTabSeparator);
                        }
                        int aLoopCounter = 0;

                        int aLipidNo = 0;
                        int aCharge = 0;
                        String aNewComposition = "";
                        String aComposition = "";
                        String aModestr = "+";
                        if ( isMSMSChemicalComposition ) {
                                // Search parameters are fetched at most once per profile here and
                                // reused by the delta mass column.
                                if ( aMSMSDataSearchParameters == null ) {
                                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                }
                            if ( aMSMSDataSearchParameters != null ) {
                                aModestr = "+";
                                // Polarity becomes the trailing sign of the charge. For example,
                                // charge 1 in negative mode is written as 1-.
                                if ( aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")) ) {
                                    aModestr = "-";
                                }
                                aCharge = new Integer( aMSMSDataSearchParameters.getPrecursorIonChargeState() ).intValue();
                            }
                        }

                        if (aMSMSDataResultSet != null) {
                            while (aMSMSDataResultSet.next()) {
                                String aAdductStr = "";
                                aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");
                                aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                                // The lipid ID is read from the export info for every row, because
                                // the ID column is always written.
                                aLipidID = aExportLipidInfo.getLipidId();
                                String aCellString = "";
                                // leave empty cells for the ranks that have no hit
                                while ( rankCounterL != aMSMSDataResultSet.getInt("RANK") ) {
                                    rankCounterL += 1;
                                    if ( isMSMSChemicalComposition ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSAbbreviation ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMsMsNameWithoutDbL ){
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMsMsShortNameL ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSFattyAcylsCarbonBond ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSNoOfDoubleBonds ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSNoCCDoubleBonds ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMSMSNoTripleBonds) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSCategory ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSMainClass ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if ( isMSMSSubClass ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    // This padding tab stands for the lipid ID column, which is
                                    // always present, so an empty rank has the same width as a
                                    // filled one.
                                    aFileWriter.write(aTabSeparator);

                                    if ( isMSMSKEGGID ) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                     if (isMsmsTheoreticalMbyzCheckedL){
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMSMSDeltaMass) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMSMSLipidScore) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMatchedIons) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMsmsDriftTimeL) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMsmsSimilarityScoreL) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (isMsMsMatchedIonIntensitySumL){
                                        aFileWriter.write(aTabSeparator);
                                    }
                                }
                                if (isMSMSChemicalComposition) {
                                    aNewComposition = "";
//get the adduct string to add with composition
                                    aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
                                    aComposition = aMSMSDataResultSet.getString("COMPOSITION");
                                    if ( aAdductStr.length()>0 ) {
                                        // The first "M" in the adduct is replaced by the
                                        // composition. For example, an adduct "[M+H]" with
                                        // composition C2H6O gives "[C2H6O+H]". An empty adduct
                                        // uses the composition alone.
                                        aNewComposition = aAdductStr.replaceFirst("M",aComposition);
                                    }
                                    else {
                                        aNewComposition = aComposition;
                                    }
                                    // The composition is wrapped as HTML with the charge in
                                    // superscript and then converted for plain-text output.
                                    aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                    chemicalCompositionL = Utility.getFormulaForXLSAndCSVFile( aIonTypeTempStr );
                                    aFileWriter.write(chemicalCompositionL + aTabSeparator);
                                }
                                if ( isMSMSAbbreviation ) {
                                    aFileWriter.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
                                }
                                if ( isMsMsNameWithoutDbL ) {
                                    aFileWriter.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
                                }
                                if ( isMsMsShortNameL ) {
                                    aFileWriter.write(aExportLipidInfo.getShortName() + aTabSeparator);
                                }
                                if ( isMSMSFattyAcylsCarbonBond ) {
                                    String carbonDoubleBondStrL = "";
                                    // Fatty acyl counts of -1 mean the value is absent. For
                                    // example, 34 and 1 give "34:1", and a carbon count alone
                                    // gives "34:". When both counts are absent, the cell is empty.
                                    if ( aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1 ) {
                                        if ( aExportLipidInfo.getFattyAcylsCarbonCount()>-1 ) {
                                            carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsCarbonCount();
                                        }
                                        carbonDoubleBondStrL += ":";
                                        if ( aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1 ) {
                                            carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                        }
                                    }
									aFileWriter.write(carbonDoubleBondStrL + aTabSeparator);
                                    }
                                if ( isMSMSNoOfDoubleBonds ) {
                                    aFileWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                                }
                                if ( isMSMSNoCCDoubleBonds ) {
                                    aFileWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                                }
                                if (isMSMSNoTripleBonds) {
                                    aFileWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                                }
                                if ( isMSMSCategory ) {
                                    aFileWriter.write(aExportLipidInfo.getCategory() + aTabSeparator);
                                }
                                if ( isMSMSMainClass ) {
                                    aFileWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
                                }
                                if ( isMSMSSubClass ) {
                                    aFileWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                                }
                                aFileWriter.write(aLipidID + aTabSeparator);

                                if ( isMSMSKEGGID ) {
                                    aFileWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                                }
                                if (isMsMsMatchedIonIntensitySumL) {
                                    String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                    // By default SUM_RI is divided by the multiplier. With a
                                    // multiplier of 0.025, a sum of 50 is written as 2000.
                                    matchedIonStringL = aDecimalFormat.format( aMSMSDataResultSet.getDouble("SUM_RI")/aMultiplyerForIntensity );
                                    // Matched-ion intensity type 1 writes SUM_RI unchanged and
                                    // overrides the value computed above.
                                    if ( matchedIonIntensityTypeL==1 ) {
                                        matchedIonStringL = aDecimalFormat.format( aMSMSDataResultSet.getDouble("SUM_RI") );
                                    }
                                    aFileWriter.write( matchedIonStringL + aTabSeparator );
                                }
                                if (isMsmsTheoreticalMbyzCheckedL){
                                    aFileWriter.write( aDecimalFormat.format(aMSMSDataResultSet.getDouble("THEORETICALMBYZ")) + aTabSeparator );
                                }
                                if (isMSMSDeltaMass) {
                                    String aMSMSDeltaMass = "";
                                    if ( aMSMSDataSearchParameters != null ) {
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " "
                                        + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                    } else {
                                        // When no search parameters were loaded, they are fetched
                                        // only to read the unit and then reset to null, so the
                                        // state left for later rows is unchanged.
                                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " "
                                        + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                        aMSMSDataSearchParameters = null;
                                    }
                                    if (aMSMSDeltaMass.length() > 0) {
                                        aFileWriter.write(aMSMSDeltaMass + aTabSeparator);
                                    }
                                }
                                if (isMSMSLipidScore) {
                                    String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
                                    aFileWriter.write(aMSMSLipidScore + aTabSeparator);
                                }
                                if (isMatchedIons) {
                                    String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                    // Only intensity type 1 rescales the matched-ion string with
                                    // the profile multiplier. Otherwise the stored string is
                                    // written as is.
                                    if ( aIntensityType == 1 ) {
                                        matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative( matchedIonStringL, aMultiplyerForIntensity );
                                    }
                                    aFileWriter.write( matchedIonStringL + aTabSeparator );
                                }
                                if (isMsmsDriftTimeL){
                                    // Profiles of scan type 22 write drift time without decimals.
                                    // Other types use the shared decimal format. A missing drift
                                    // time writes -1.
                                    if ( aDefaultParameter.getScansProfileType() == 22 ) {
                                        if (aDefaultParameter.getDriftTime().length() > 0) {
                                            aFileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime()).doubleValue()) + aTabSeparator);
                                        } else {
                                            aFileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + aTabSeparator);
                                        }
                                    } else {
                                        if (aDefaultParameter.getDriftTime().length() > 0) {
                                            aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime())) + aTabSeparator);
                                        } else {
                                            aFileWriter.write(driftTimeDefaultValueL + aTabSeparator);
                                        }
                                    }
                                }
                                if (isMsmsSimilarityScoreL){
                                    aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getSimilarityScore()) + aTabSeparator);
                                }
                                aLoopCounter++;
                                rankCounterL += 1;
                                // Output stops after the configured number of lipids, even if the
                                // result set holds more rows.
                                if(aLoopCounter == aMaxNoOfLipidsToExport){
                                    break;
                                }
                            }
                            // The result set is closed after each profile, because a new one is
                            // created for the next profile.
                            aMSMSDataResultSet.close();
                        }

                        // Each profile's row ends here and is flushed, so rows already written
                        // persist even if a later profile fails.
                        aFileWriter.newLine();
                        aFileWriter.flush();
                    }
                }
                if(aFileWriter != null){
                    aFileWriter.close();
                }
            } catch (FileNotFoundException theEx) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
            return isToShowMessageForMsmsL;
        }

	private boolean exportMsmsHighThroughputResultsAllLipidOfScanInSingleRowInXls(
			GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, List aMSMSProfileNoList,
			String theReportNameFolderPath, String theFileExtension) {
		GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		boolean isToShowMessage = true;
		try {
			boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
			boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
			boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
			boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
			boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();
			boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();
			boolean isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();
			boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();
			boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();
			boolean isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
			boolean isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam
					.getIsToExportMsmsCarbonAndDoubleBond();
			boolean isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
			boolean isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
			boolean isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
			boolean isMSMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
			boolean isMsmsDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
			boolean isMsmsSimilarityScore = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
			boolean isMsmsTheoreticalMbyzChecked = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsTheoreticalMz();
			int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
			boolean isMsMsMatchedIonIntensitySum = aGenerateReportHTPSearchResultsParam
			.getIsMatchedIonIntensitySumToBeExported();
			int matchedIonIntensityType = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
	        boolean isMsMsNameWithoutDb = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
	        boolean isMsMsShortName = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();
	        			
			Map aMSMSIndexLipidNoMap = null;
			
			if (isMSMSLipidStructure) {
				aMSMSIndexLipidNoMap = new LinkedHashMap();
			}
			int aLipidNoMapIndex = -1;
			
			ArrayList aIonTypeList = null;
			Map aMbyZNoOfHitsMap = null;
			
			Map aLipidNoExportLipidInfoMap = null;
			
			String aHTPFileType = "";
			String aFileSep = System.getProperty("file.separator");
			ResultSet aMSMSDataResultSet = null;
			int aMIndex = -1;
			List aLipidNoList = null;
			StringBuffer aAdduct = null;
			double msmsScoreValue = 0;
			double msmsMatchedRiValue = 0;
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsScoreChecked()) {
				msmsScoreValue = aGenerateReportHTPSearchResultsParam.getMsmsScoreValue();
			}
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiValue = aGenerateReportHTPSearchResultsParam.getMsmsMatchedRiValue();
			}
			
			// The profile is treated as an LCMS peak list only when the selected project-tree node
			// is an LCMS analysis node. This choice decides which intensity is exported.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
			}
			boolean isLcmsProfile = aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"));
			
			int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
			int aExportLipidNo = -1;
			boolean aIsHeadersToWrite = true;
			int aRowCount = 0;
			int aColCount = 0;
			LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
			ProfileParameters aDefaultParameter = null;
			ExportLipidInfo aExportLipidInfo = null;
			double driftTimeDefaultValue = -1.0;
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			// The report file is named after the last segment of the folder path. For example, a
			// folder ".../Run1" with extension ".xlsx" gives ".../Run1/Run1_MSMS.xlsx".
			String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath
					.lastIndexOf(System.getProperty("file.separator")) + 1);
			String aExportFilePath = "";
			File aReportFile = null;
			SXSSFWorkbook aWorkbook = null;
			Sheet aSheet = null;
			Row aRow = null;
			Cell aCell = null;
			int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
			Hyperlink aLink = null;
			String aPreviousProfileParentName = "";
			String aFileType = "";
			String aPreviousFileType = "";
			StringReader aIonTypeReader = null;
			StringBuffer aIonTypeStrBuffer = null;

			aWorkbook = null;
			aSheet = null;
						
			// Profiles are processed in the order given by sortMsmsProfileNo, and that order
			// decides both row order and where blank separator rows fall.
			List aSortedMSMSProfileNoList = sortMsmsProfileNo(aGenerateReportHTPSearchResultsParam, aMSMSProfileNoList);
			
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;

			aRowCount = 0;
			aColCount = 0;
			
			double multiplyerForIntensity = 1.0;
			int rankCounter = 1;
			
			for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {
				rankCounter = 1;
				aMSMSDataSearchParameters = null;
				int aProfileNo = ((Integer) aSortedMSMSProfileNoList.get(i)).intValue();
				
				// scale factor that turns intensities into percent of the profile's maximum
				multiplyerForIntensity = 1.0;
                // Intensities are reported relative to the profile's largest intensity when either
                // the intensity type is 1 or the matched-ion intensity type is 2. In that case the
                // scale factor is 100 divided by the maximum, so a maximum of 2500 gives 0.04.
                // Otherwise the factor stays 1.0 and values pass through unchanged.
                if(aIntensityType == 1 || matchedIonIntensityType == 2){

				List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
				List aProfileIntensityList = (List) aMSProfileDataList.get(1);
				double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
				multiplyerForIntensity = 100 / aMaxIntensity;
                }
				ProfileData aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileData(aProfileNo);
				String aProfileName = aProfileData.getProfileName();
				String aParentName = aProfileData.getParentName();

				aFileType = aProfileData.getFileType();
				
				aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo,
						aMaxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);
				
				// The workbook is created only when some profile has at least one lipid. If no
				// profile has any, no file is written and the method returns true.
				if (aLipidNoList.size() >= 1) {
					isToShowMessage = false;
					if (aWorkbook == null) {
						// The streaming workbook keeps a window of 10000 rows in memory and
						// flushes older rows to temporary storage, so rows written earlier cannot
						// be revisited.
						aWorkbook = new SXSSFWorkbook(10000);
						aSheet = aWorkbook.createSheet();
					}
					
					aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList,
							aGenerateReportHTPSearchResultsParam,2); 
					
					aDefaultParameter = ((MSProfileModule) itsTopFrame
							.getProfileManager()
							.getProfileModule()).getDefaultParameters(aProfileNo);
					itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
					
					aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, 
							   aMaxNoOfLipidsToExport,  
							   getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));

				
					// Headers take two rows. The first row holds the fixed columns plus one rank
					// label per rank block. The second row holds the per-rank column titles. The
					// fixed-column cells in the second row are left blank.
					if (aIsHeadersToWrite) {
						aIsHeadersToWrite = false;
						aRow = aSheet.createRow(aRowCount++);
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(MenuBundle.getValue("FILE_NAME"));

						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(MenuBundle.getValue("MSLEVEL"));
						if (isMSMSRetentionTime) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));

						}
						if (isMSMSExperimentalMByZ) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));

						}
						if (isMSMSIntensity) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("INTENSITY"));

						}
						if (isMSMSNoOfHits) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));

						}
						// first header row: one rank label followed by empty cells spanning that rank's columns
						for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {

							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL") + j);
						    
							if (isMSMSChemicalComposition) {
								aCell = aRow.createCell((short) aColCount++);
							}

							if (isMSMSAbbreviation) {
								aCell = aRow.createCell((short) aColCount++);
							}
                            if(isMsMsNameWithoutDb){
                                aCell = aRow.createCell((short) aColCount++);    
                            }
                            if(isMsMsShortName){
                                aCell = aRow.createCell((short) aColCount++);    
                            }
							
							if (isMSMSFattyAcylsCarbonBond) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSNoOfDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSNoCCDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSNoTripleBonds) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSCategory) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSMainClass) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSSubClass) {
								aCell = aRow.createCell((short) aColCount++);

							}
							
							if (isMsmsTheoreticalMbyzChecked) {
								aCell = aRow.createCell((short) aColCount++);

							}

							if (isMSMSKEGGID) {
								aCell = aRow.createCell((short) aColCount++);
							}
							
							if (isMSMSDeltaMass) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMSMSLipidScore) {
								aCell = aRow.createCell((short) aColCount++);

							}
							if (isMatchedIons) {
								aCell = aRow.createCell((short) aColCount++);

							}

							if (isMsmsDriftTime) {
								aCell = aRow.createCell((short) aColCount++);

							}
							
							if (isMsmsSimilarityScore) {
								aCell = aRow.createCell((short) aColCount++);

							}
							
							if (isMsMsMatchedIonIntensitySum) {

								aCell = aRow.createCell((short) aColCount++);
							}
						}
						// These blank cells line up the second header row with the fixed columns
						// written above. They must follow the same optional flags in the same
						// order.
						aRow = aSheet.createRow(aRowCount++);
						aColCount = 0;

						aCell = aRow.createCell((short) aColCount++);

						aCell = aRow.createCell((short) aColCount++);
						aCell = aRow.createCell((short) aColCount++);
						if (isMSMSRetentionTime) {
							aCell = aRow.createCell((short) aColCount++);

						}
						if (isMSMSExperimentalMByZ) {
							aCell = aRow.createCell((short) aColCount++);

						}
						if (isMSMSIntensity) {
							aCell = aRow.createCell((short) aColCount++);

						}
						if (isMSMSNoOfHits) {
							aCell = aRow.createCell((short) aColCount++);

						}

						// second header row: column titles for every rank
						for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
							String aCellString = "";
							if (isMSMSChemicalComposition) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
							}
							if (isMSMSAbbreviation) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("ABBR"));
							}
                            if(isMsMsNameWithoutDb){
                                aCell = aRow.createCell((short) aColCount++);    
                                aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                            }
                            if(isMsMsShortName){
                                aCell = aRow.createCell((short) aColCount++);    
                                aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                            }
							
							if (isMSMSFattyAcylsCarbonBond) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));

							}
							if (isMSMSNoOfDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));

							}
							if (isMSMSNoCCDoubleBonds) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));

							}
							if (isMSMSNoTripleBonds) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));

							}
							if (isMSMSCategory) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));

							}
							if (isMSMSMainClass) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));

							}
							if (isMSMSSubClass) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));

							}
							aCell = aRow.createCell((short) aColCount++);
							if (isMSMSLipidStructure) {
								aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
							} else {
								aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
							}
							if (isMSMSKEGGID) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("KEGGID"));
							}
							
							if (isMsMsMatchedIonIntensitySum) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));

							}

							if (isMsmsTheoreticalMbyzChecked) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));

							}
							
							if (isMSMSDeltaMass) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));

							}
							if (isMSMSLipidScore) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("SCORE"));

							}
							if (isMatchedIons) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));

							}
							
							if (isMsmsDriftTime) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));

							}
							
							if (isMsmsSimilarityScore) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));

							}
							
						}
						aRow = aSheet.createRow(aRowCount++);
						aColCount = 0;
					}
					
					// A blank row separates consecutive scans that come from different parent
					// files or different file types. A null or empty parent name always counts as
					// a change. No separator is written before the first profile.
					if (i > 0) {
						// blank row between scans of different files or file types
						if (aParentName == null || aParentName.isEmpty()
								|| !aParentName.equals(aPreviousProfileParentName) 
								|| !aFileType.equals(aPreviousFileType) ) {
							aRow = aSheet.createRow(aRowCount++);
						}
					}
					aPreviousProfileParentName = aParentName;
					aPreviousFileType = aFileType;

					// A scan without a parent puts its own name in the file column and leaves the
					// scan-name column empty. This keeps the column count identical either way.
					if (aParentName == null) {
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aProfileName);
						aCell = aRow.createCell((short) aColCount++);

					} else {
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aParentName);
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aProfileName);
					}
					aCell = aRow.createCell((short) aColCount++);
					aCell.setCellValue(aDefaultParameter.getMsLevel());
					if (isMSMSRetentionTime) {
						aCell = aRow.createCell((short) aColCount++);
						if (aDefaultParameter.getRetentionTime().length() > 0) {
							// The "0.0###" format keeps at least one and at most four decimals, so
							// 12.345678 becomes "12.3457". The result is parsed back so the cell
							// holds a number, not text.
							String valueL = aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()));
							if(!valueL.trim().equals("")){
								aCell.setCellValue(Double.parseDouble(valueL));
							}
							else {
								aCell.setCellValue(valueL);
							}
						}
					}
					if (isMSMSExperimentalMByZ) {
						
						// The search parameters are read only when a column needs them. They are
						// kept for the chemical-composition block that follows, so they are not
						// fetched again for the same profile.
						aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
								.getMSMSDataSearchParam(aProfileNo, 8);
						
						aCell = aRow.createCell((short) aColCount++);
						// A precursor m/z of 0 or less leaves the cell empty, while the column is
						// still reserved.
						if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0){
						String valueL = aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue());
						if(!valueL.trim().equals("")){
							aCell.setCellValue(Double.parseDouble(valueL));
						}
						else {
							aCell.setCellValue(valueL);
						}
					}
					}
					if (isMSMSIntensity) {
						aCell = aRow.createCell((short) aColCount++);
						// LCMS peak lists export the CID minimum isotope-label intensity. Other
						// profiles export the precursor intensity. A value of 0 or less leaves the
						// cell empty.
						if (isLcmsProfile) {
							if (aDefaultParameter.getCidMinimumIsotopeLabelInetnsity() > 0) {
								String valueL = aDecimalFormat.format(aDefaultParameter
										.getCidMinimumIsotopeLabelInetnsity());
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(Double.parseDouble(valueL));
								} else {
									aCell.setCellValue(valueL);
								}
							}
						} else {
							if (aDefaultParameter.getPrecursorIntensity() > 0) {
								String valueL = aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity());
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(Double.parseDouble(valueL));
								} else {
									aCell.setCellValue(valueL);
								}
							}
						}
					}
					if (isMSMSNoOfHits) {
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aLipidModule.getMSMSTotalNoOfHits(aProfileNo));
					}
					int aLoopCounter = 0;
					int aLipidNo = 0;
					int aCharge = 0;
					String aNewComposition = "";
					String aComposition = "";
					String aModestr = "+";
					String aAdductStr = "";
					if(isMSMSChemicalComposition){
					if (aMSMSDataSearchParameters == null) {
						aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
								.getMSMSDataSearchParam(aProfileNo, 8);
					}
					if (aMSMSDataSearchParameters != null) {
						// The charge sign follows the precursor polarity. It is used with the
						// charge state to write the ion superscript, for example "1+" or "1-".
						if((aMSMSDataSearchParameters.getPolarity()).equals(MenuBundle.getValue("NEGATIVE"))) {
							aModestr = "-";
						}else{
							aModestr = "+";
						}
						aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
					}
					}
					if (aMSMSDataResultSet != null) {
						while (aMSMSDataResultSet.next()) {
							// leave empty cells for ranks that have no result
							while (rankCounter != aMSMSDataResultSet.getInt("RANK")) {
								rankCounter = rankCounter + 1;
								aCell = aRow.createCell((short) aColCount++);
								if (isMSMSChemicalComposition) { 
									aCell = aRow.createCell((short) aColCount++);
								}
								if (isMSMSAbbreviation) {
									aCell = aRow.createCell((short) aColCount++);
								}
								if(isMsMsNameWithoutDb){
	                                aCell = aRow.createCell((short) aColCount++);    
	                            }
	                            if(isMsMsShortName){
	                                aCell = aRow.createCell((short) aColCount++);
	                            }
								if (isMSMSFattyAcylsCarbonBond) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSNoOfDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSNoCCDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSNoTripleBonds) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSCategory) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSMainClass) {
									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSSubClass) {
									aCell = aRow.createCell((short) aColCount++);

								}
	
								if (isMSMSKEGGID) {
									aCell = aRow.createCell((short) aColCount++);
								}				
	
								if (isMsmsTheoreticalMbyzChecked) {
							
									aCell = aRow.createCell((short) aColCount++);

								}
								
								
								if (isMSMSDeltaMass) {

									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMSMSLipidScore) {

									aCell = aRow.createCell((short) aColCount++);

								}
								if (isMatchedIons) {
									aCell = aRow.createCell((short) aColCount++);
								}

								if (isMsmsDriftTime) {
									aCell = aRow.createCell((short) aColCount++);
								}
								
								if (isMsmsSimilarityScore) {
									aCell = aRow.createCell((short) aColCount++);
								}
								if (isMsMsMatchedIonIntensitySum) {

									aCell = aRow.createCell((short) aColCount++);
								}
							}
							
								aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");
								aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
								String aLipidID = aExportLipidInfo.getLipidId();
								String aCellString = "";
								if (isMSMSChemicalComposition) {							
									aNewComposition = "";
									aComposition = aMSMSDataResultSet.getString("COMPOSITION");
									aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
									if (aAdductStr.length() > 0) {
										// The first "M" in the adduct string is replaced by the
										// lipid's composition. An empty adduct leaves the
										// composition as it is.
										aNewComposition = aAdductStr.replaceFirst("M", aComposition);
									} else {
										aNewComposition = aComposition;
									}
									
									// The formula is built as HTML with a superscript charge, then
									// converted to the plain form used in XLS and CSV output.
									String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> "
											+ aCharge + aModestr + "</sup></html>";

									aIonTypeTempStr = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);

									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aIonTypeTempStr.toString());
								}
								if (isMSMSAbbreviation) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getAbbreviation());
								}
	                            if(isMsMsNameWithoutDb){
	                                aCell = aRow.createCell((short) aColCount++);    
	                                aCell.setCellValue(aExportLipidInfo.getNameWithoutDb());
	                            }
	                            if(isMsMsShortName){
	                                aCell = aRow.createCell((short) aColCount++);    
	                                aCell.setCellValue(aExportLipidInfo.getShortName());
	                            }
								if (isMSMSFattyAcylsCarbonBond) {
									String carbonDoubleBondStrL = "";
									// A count of -1 means the value is absent. If one of the two
									// counts is present, the missing side is left empty: carbon 18
									// with no double-bond count gives "18:". If both are absent,
									// the cell is empty.
									if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
										if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
											carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsCarbonCount();
										}
										carbonDoubleBondStrL += ":";
										if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
											carbonDoubleBondStrL += aExportLipidInfo.getFattyAcylsDoubleBondCount();
										}
									}
									 aCell = aRow.createCell((short) aColCount++);
					                 aCell.setCellValue(carbonDoubleBondStrL);

								}
								if (isMSMSNoOfDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
								}
								if (isMSMSNoCCDoubleBonds) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
								}						
								if (isMSMSNoTripleBonds) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());

								}
								if (isMSMSCategory) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getCategory());
								}
								if (isMSMSMainClass) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getMainClass());
								}

								if (isMSMSSubClass) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getSubClass());
								}


								// The lipid ID is always written. When structures are exported,
								// this same cell also carries the hyperlink to the structure
								// image.
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(aLipidID);
								
								if (isMSMSLipidStructure) {
									String fileNameStrL = "";
									if (aLipidNo != 0) {
										fileNameStrL = itsImgFilePath + System.getProperty("file.separator")
												+ MenuBundle.getValue("LIPID") + aLipidNo
												+ MenuBundle.getValue("JPEG_EXT");
										
										// Each lipid number is added only once, so the structure
										// report gets one image per lipid even if the lipid
										// appears in several scans. The map keys start at -1 and
										// increase in insertion order.
										if (!aMSMSIndexLipidNoMap.containsValue(aLipidNo)) {
											aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
											++aLipidNoMapIndex;
										}
									}
									// link the lipid ID cell to the structure image
									if (!(fileNameStrL.equals(""))) {
										
										CreationHelper helper = aWorkbook.getCreationHelper();
										// The link is a file hyperlink to the JPEG built from the
										// image folder and the lipid number. The path is converted
										// to a URI so spreadsheet software can open it.
										aLink = helper.createHyperlink(HyperlinkType.FILE);
										File imageFilePathL = new File(itsImgFilePath + aFileSep
												+ MenuBundle.getValue("LIPID") + aLipidNo
										+ MenuBundle.getValue("JPEG_EXT"));
										aLink.setAddress(imageFilePathL.toURI().toString());
										aCell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) aLink);
										
									}									
								}

								if (isMSMSKEGGID) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aExportLipidInfo.getKeggId());
								}

								if (isMsMsMatchedIonIntensitySum) {
									aCell = aRow.createCell((short) aColCount++);
									
									String matchedIonStringL = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
									// The summed intensity is divided by the scale factor computed
									// for this profile. A matched-ion intensity type of 1
									// overrides this and writes the absolute sum instead.
									matchedIonStringL = aDecimalFormat.format((aMSMSDataResultSet.getDouble("SUM_RI") / multiplyerForIntensity));
									if(matchedIonIntensityType == 1){//Absolute							
									matchedIonStringL = aDecimalFormat.format((aMSMSDataResultSet.getDouble("SUM_RI") ));
									}
									if (!matchedIonStringL.trim().equals("")) {
		                                 aCell.setCellValue(Double.parseDouble(matchedIonStringL));
		                              }
									else {
										aCell.setCellValue(matchedIonStringL);
	                                  }
								}

								if (isMsmsTheoreticalMbyzChecked) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(aDecimalFormat.format(aMSMSDataResultSet
											.getDouble("THEORETICALMBYZ")));

								}
								// The delta mass is written as text: the formatted value, a space,
								// and the precursor unit of this profile.
								if (isMSMSDeltaMass) {
									aCellString = "";
									String aMSMSDeltaMass;
									if (aMSMSDataSearchParameters != null) {
										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet
												.getDouble("DELTAMASS"))
												+ " "
												+ aMSMSDataSearchParameters.getPrecursorIonUnit();
									} else {
										// The parameters are fetched only to read the unit, then
										// reset to null below. This keeps the per-profile state
										// the same as when nothing was fetched.
										aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
												.getMSMSDataSearchParam(aProfileNo, 8);	
						

										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet
												.getDouble("DELTAMASS"))
												+ " "
												+ aMSMSDataSearchParameters.getPrecursorIonUnit();
										aMSMSDataSearchParameters = null;
									}

									if (aMSMSDeltaMass.length() > 0) {
										aCellString += aMSMSDeltaMass;
									}
									if (aCellString.length() > 0) {
										aCell = aRow.createCell((short) aColCount++);
										aCell.setCellValue(aCellString);
									}
								}
								if (isMSMSLipidScore) {
									aCell = aRow.createCell((short) aColCount++);
									String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet
											.getDouble("SCORE"));
									if (!aMSMSLipidScore.trim().equals("")) {
										aCell.setCellValue(Double.parseDouble(aMSMSLipidScore));
									} else {
										aCell.setCellValue(aMSMSLipidScore);
									}
								}


								if (isMatchedIons) {
									aCell = aRow.createCell((short) aColCount++);
									
									String matchedIonStringL = (String)itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
									// An intensity type of 1 rewrites each matched-ion intensity
									// using the same per-profile scale factor as the other
									// relative values.
									if(aIntensityType == 1){
										matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensity);
									}
									aCell.setCellValue(matchedIonStringL);

								}
								
								if (isMsmsDriftTime) {
									aCell = aRow.createCell((short) aColCount++);
									// Profiles of type 22 report drift time as a whole number.
									// Other profiles use the four-decimal format. A missing drift
									// time is written as -1.
									if (aDefaultParameter.getScansProfileType() == 22 ) {
										if (aDefaultParameter.getDriftTime().length() > 0) {
											aCell.setCellValue(Utility.formatNumberToRemoveDecimal(
													new Double(aDefaultParameter.getDriftTime()).doubleValue()).intValue());
										} else {
											aCell.setCellValue(Utility.formatNumberToRemoveDecimal(
													driftTimeDefaultValue).intValue());
										}
									} else {
										if (aDefaultParameter.getDriftTime().length() > 0) {
											aCell.setCellValue(Double.parseDouble(
													aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime()))));
										} else {
											aCell.setCellValue(driftTimeDefaultValue);
										}
									}
								}
								
								if (isMsmsSimilarityScore) {
									aCell = aRow.createCell((short) aColCount++);
									aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(aDefaultParameter.getSimilarityScore())));

								}
								
								// rankCounter moves past the rank just written, so the gap-filling
								// loop compares against the next expected rank.
								aLoopCounter++;
								rankCounter=rankCounter+1;
								// At most aMaxNoOfLipidsToExport results are written per scan,
								// which matches the number of rank blocks in the header. Any rows
								// left in the result set are ignored.
								if (aLoopCounter == aMaxNoOfLipidsToExport) {
									break;
								}
							}
						aMSMSDataResultSet.close();
					}
						
						
					// start a new sheet once the current one is full
					if (aRowCount == rowCountPerSheet){ 
						aRowCount = 0;
						aColCount = 0;
						aSheet = aWorkbook.createSheet();
						aIsHeadersToWrite = true;
					}
					
					// This row is created ahead of time for the next profile. The header block and
					// the sheet rollover both leave aRow pointing at an empty row with the column
					// counter reset to 0.
					aRow = aSheet.createRow(aRowCount++);
					aColCount = 0;	
			

				
			}
				}
			// The structure report runs after all scans. It uses the set of distinct lipid numbers
			// collected while writing the links.
			if (isMSMSLipidStructure) {
				Set msmsLipidNoSet = new HashSet(aMSMSIndexLipidNoMap.values());
				ReportMSAnnotation reportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, msmsLipidNoSet,
						aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
				reportLipids.generateReport();
			}
			// Nothing is written when no profile produced results, so a file from an earlier run
			// at the same path is left untouched.
			if(aWorkbook != null){
				FileOutputStream out = new FileOutputStream(aExportFilePath);
				aWorkbook.write(out);
				out.close();
			}
			
			return isToShowMessage;
		} catch (FileNotFoundException theEx) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return isToShowMessage;
	}

	/**
	 * This method generates the xls report for MSMS top matched results, one lipid per row.
	 * @param theGenerateReportHTPSearchResultsParam
	 * @param aMSMSProfileNoList
	 * @param theReportNameFolderPath
	 * @param theFileExtension
	 * @return true if no profile had a matched lipid
	 */
	private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam,
			List aMSMSProfileNoList,
			String theReportNameFolderPath,
			String theFileExtension) {
		GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		boolean isToShowMessageForMsmsL = true;
		try {
			String aHTPFileType = "";
			String aFileSep = System.getProperty("file.separator");

			Map aMSMSIndexLipidNoMap = null;

			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
			}

			int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
			int aExportLipidNo = -1;
			boolean aIsHeadersToWrite = true;

			int aRowCount = 0;
			int aColCount = 0;
			int aLipidNoMapIndex = -1;

			Map aMByZNoOfHitsMap = null;
			Map aLipidNoExportLipidInfoMap = null;

			ProfileData aProfileData = null;
			LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();

			String aExperimentalMZStr = "";
			double driftTimeDefaultValueL = -1;
			Vector aRowDataVector = null;
			StringReader aIonTypeReader = null;
			StringBuffer aIonTypeStrBuffer = null;
			ArrayList aIonTypeList = null;
			ProfileParameters aDefaultParameter = null;
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			// The last segment of the folder path becomes the file name, so "/out/run1" gives
			// "/out/run1/run1_MSMS" plus the extension.
			String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
			String aExportFilePath = "";
			File aReportFile = null;
			SXSSFWorkbook aWorkbook = null;
			int rowCountPerSheetL = Utility.getNumberOfRowsPerSheetInXlsReport();
			Sheet aSheet = null;
			Row aRow = null;
			Cell aCell = null;
			Hyperlink aLink = null;
			ExportLipidInfo aExportLipidInfo = null;
			String valueL = "";
			String aPreviousProfileParentName = "";
			String aFileType = "";
			String aPreviousFileType = "";

			aWorkbook = null;
			aSheet = null;
			MsmsSearchParameters aMSMSDataSearchParameters = null;

			// Rows follow the sorted profile order, and the blank separator rows below depend on
			// that order.
			List aSortedMSMSProfileNoList = sortMsmsProfileNo(aGenerateReportHTPSearchResultsParam, aMSMSProfileNoList);


			aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;
			aRowCount = 0;
			aColCount = 0;


			boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
			boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
			boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
			boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
			boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();
			boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();

			boolean isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();
			boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();

			boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();
			boolean isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
			boolean isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
			boolean isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
			boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
			boolean isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
			boolean isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
			boolean isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
			boolean isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
			boolean isMSMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
			boolean isMsmsDriftTimeL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
			boolean isMsmsSimilarityScoreL = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();


			boolean isMsmsTheoreticalMbyzCheckedL = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsTheoreticalMz();

			//Export Matched Ion Intensity Options
			int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
			boolean isMsMsMatchedIonIntensitySumL = aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
			int matchedIonIntensityTypeL = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
			boolean isMsMsNameWithoutDbL = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
			boolean isMsMsShortNameL = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();


			if (isMSMSLipidStructure) {
				aMSMSIndexLipidNoMap = new LinkedHashMap();
			}

			aLipidNoMapIndex = -1;
			ResultSet aMSMSDataResultSet = null;
			int aMIndex = -1;
			List aLipidNoList = null;
			StringBuffer aAdduct = null;

			double msmsScoreValueL = 0.0;
			double msmsMatchedRiValueL = 0.0;
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsScoreChecked()) {
				msmsScoreValueL = aGenerateReportHTPSearchResultsParam.getMsmsScoreValue();
			}
			if (aGenerateReportHTPSearchResultsParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiValueL = aGenerateReportHTPSearchResultsParam.getMsmsMatchedRiValue();
			}
			boolean isLcmsProfileL = aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"));
			for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {

				aMSMSDataSearchParameters = null;
				int aProfileNo = (int) aSortedMSMSProfileNoList.get(i);

				double multiplyerForIntensityL = 1.0;
				// The scale factor makes the profile's highest intensity equal 100. For example, a
				// maximum of 2000 gives 100 / 2000 = 0.05. Only relative intensity (type 1) or
				// matched-ion type 2 needs it; otherwise it stays 1.0.
				if (aIntensityType == 1 || matchedIonIntensityTypeL == 2) {
					// Index 1 of the profile info list is read as the intensity list.
					// Collections.max throws on an empty list, and that exception ends up in the
					// generic catch.
					List msProfileDataListL = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
					List profileIntensityListL = (List) msProfileDataListL.get(1);
					double maxIntensityL = (double) Collections.max(profileIntensityListL);
					multiplyerForIntensityL = 100.0 / maxIntensityL;
				}

				aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);

				String aProfileName = aProfileData.getProfileName();
				String aParentName = aProfileData.getParentName();
				aFileType = aProfileData.getFileType();

				// Only lipids that pass the score and matched RI thresholds are returned. Each
				// threshold stays 0.0 when its option is unchecked.
				aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport, msmsMatchedRiValueL, msmsScoreValueL);

				// Profiles without a matched lipid add no rows. One profile with matches is enough
				// to flip the return value to false.
				if (aLipidNoList.size() < 1) { // no compound
					continue;
				} else {
					isToShowMessageForMsmsL = false;
				}

				aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, aGenerateReportHTPSearchResultsParam, 2);

				aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);

				itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
				aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList,
						aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));

				// The workbook is created lazily, so no file is written when no profile has a
				// match. The SXSSF window keeps 10000 rows in memory and flushes older rows to
				// temporary storage.
				if (aWorkbook == null) {
					aWorkbook = new SXSSFWorkbook(10000);
					aSheet = aWorkbook.createSheet();
				}

				// When the per-sheet row limit is reached, a new sheet is started and the header
				// is written again, so every sheet is readable on its own.
				if (aRowCount == rowCountPerSheetL) {
					aRowCount = 0;
					aSheet = aWorkbook.createSheet();
					aIsHeadersToWrite = true;
				}

				if (aIsHeadersToWrite) {
					aIsHeadersToWrite = false;
					aRow = aSheet.createRow(aRowCount++);
					writeMsmsHeaderForEachLipidInIndividualRowInXls(aGenerateReportHTPSearchResultsParam, aSheet, aRow);
				}

				int noOfHitsL = aLipidModule.getMSMSTotalNoOfHits(aProfileNo);

				// A blank row separates consecutive profiles. It is left out only when both share
				// the same non-empty parent name and the same file type.
				if (i > 0) {
					if (aParentName == null || aParentName.isEmpty() || !(aParentName.equals(aPreviousProfileParentName))
							|| !(aFileType.equals(aPreviousFileType))) {
						aRow = aSheet.createRow(aRowCount++);
					}
				}
				// These are updated on every profile, including skipped-ahead ones that produced
				// rows, so the comparison always uses the previous written profile.
				aPreviousProfileParentName = aParentName;
				aPreviousFileType = aFileType;
				int msLevelL = aDefaultParameter.getMsLevel();
				// The search parameters are fetched here unconditionally. The null check under the
				// composition option only acts if this call returned null.
				aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);

				int aLoopCounter = 0;
				int aLipidNo = 0;
				int aCharge = 0;
				String aNewComposition = "";
				String aComposition = "";
				String aModestr = "+";
				String aAdductStr = "";

				// Polarity and charge are used only in the composition superscript. Without
				// parameters they stay "+" and 0.
				if (isMSMSChemicalComposition) {
					if (aMSMSDataSearchParameters == null) {
						aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
					}

					if (aMSMSDataSearchParameters != null) {
						if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
							aModestr = "-";
						} else {
							aModestr = "+";
						}
						aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
					}

				}
				if (aMSMSDataResultSet != null) {

					while (aMSMSDataResultSet.next()) {

						// The same sheet rollover is repeated inside the row loop, because a
						// single profile can produce enough rows to cross the limit.
						if (aRowCount == rowCountPerSheetL) {
							aRowCount = 0;
							aSheet = aWorkbook.createSheet();
							aRow = aSheet.createRow(aRowCount++);
							writeMsmsHeaderForEachLipidInIndividualRowInXls(aGenerateReportHTPSearchResultsParam, aSheet, aRow);
						}
						aRow = aSheet.createRow(aRowCount++);
						aColCount = 0;
						// With no parent name, the profile name takes the first column and the
						// second cell is left empty. This keeps later columns under the same
						// headers as rows that have a parent.
						if (aParentName == null) {
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(aProfileName);
							aCell = aRow.createCell(((short) aColCount++));
						} else {
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(aParentName);
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(aProfileName);
						}

						//MS level
						aCell = aRow.createCell(((short) aColCount++));
						aCell.setCellValue(msLevelL);

						if (isMSMSRetentionTime) {
							aCell = aRow.createCell(((short) aColCount++));
							if (aDefaultParameter.getRetentionTime().length() > 0) {
								// Values are formatted with "0.0###" and parsed back to a double,
								// so the cell stays numeric while being rounded to 1–4 decimals.
								// For example, 12.345678 is written as 12.3457.
								valueL = aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()));
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(new Double(valueL).doubleValue());
								} else {
									aCell.setCellValue(valueL);
								}
							}
						}


						if (isMSMSExperimentalMByZ) {
							aCell = aRow.createCell(((short) aColCount++));
							// A precursor m/z of zero or less leaves the cell created but empty,
							// so the columns stay aligned.
							if ((aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0.0f)) {
								valueL = aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue());
								if (!valueL.trim().equals("")) {
									aCell.setCellValue(new Double(valueL).doubleValue());
								} else {
									aCell.setCellValue(valueL);
								}
							}


						}

						//Intensity


						if (isMSMSIntensity) {
							aCell = aRow.createCell(((short) aColCount++));
							// LCMS peak-list profiles take their intensity from the CID minimum
							// isotope label value, and other profiles take the precursor
							// intensity.
							if (isLcmsProfileL) {
								if ((aDefaultParameter.getCidMinimumIsotopeLabelInetnsity() > 0.0)) {
									valueL = aDecimalFormat.format(aDefaultParameter.getCidMinimumIsotopeLabelInetnsity());
									if (!valueL.trim().equals("")) {
										aCell.setCellValue(new Double(valueL).doubleValue());
									} else {
										aCell.setCellValue(valueL);
									}
								}
							} else {
								if ((aDefaultParameter.getPrecursorIntensity() > 0.0f)) {
									valueL = aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity());
									if (!valueL.trim().equals("")) {
										aCell.setCellValue(new Double(valueL).doubleValue());
									} else {
										aCell.setCellValue(valueL);
									}
								}
							}
						}


						//No. of hits
						if ((isMSMSNoOfHits)) {
							aCell = aRow.createCell(((short) aColCount++));
							aCell.setCellValue(noOfHitsL);
						}
						// The rank column is always written, whatever the options are.
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aMSMSDataResultSet.getInt("RANK"));
						aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");; //lipid No.
						// Every LIPIDNO in the result set is expected to be present in the info
						// map built from the same lipid list.
						aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
						String aLipidID = aExportLipidInfo.getLipidId(); //lipid id

						String aCellString = "";
						if (isMSMSChemicalComposition) { //Composition
							aNewComposition = "";
							aComposition = aMSMSDataResultSet.getString("COMPOSITION");
							aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
							if (aAdductStr.length() > 0) {
								// Only the first "M" of the adduct is replaced by the composition.
								// For example, adduct "M+H" with composition "C5H10" gives
								// "C5H10+H".
								aNewComposition = aAdductStr.replaceFirst("M", aComposition);
							} else {
								aNewComposition = aComposition;
							}
							// The HTML superscript form is built first and then converted by the
							// utility into the text used in the spreadsheet.
							String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
							String ionTypeL = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);

							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(ionTypeL);
						}


						if (isMSMSAbbreviation) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getAbbreviation());
						}

						if (isMsMsNameWithoutDbL) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getNameWithoutDb());
						}

						if (isMsMsShortNameL) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getShortName());
						}

						if (isMSMSFattyAcylsCarbonBond) { // Fatty acyls
							String carbonDoubleBondStrL = "";
							// Carbon and double bond counts become "carbon:bonds". For example, 18
							// and 2 give "18:2", and a missing carbon count (-1) with 2 bonds
							// gives ":2". If both are -1, the cell is empty.
							if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
								if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) { //carbon count
									carbonDoubleBondStrL = carbonDoubleBondStrL + aExportLipidInfo.getFattyAcylsCarbonCount();
								}
								carbonDoubleBondStrL = carbonDoubleBondStrL + ":";

								if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) { //double bond  count
									carbonDoubleBondStrL = carbonDoubleBondStrL + aExportLipidInfo.getFattyAcylsDoubleBondCount();
								}
							}

							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(carbonDoubleBondStrL);
						}

						if (isMSMSNoOfDoubleBonds) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
						}

						if (isMSMSNoCCDoubleBonds) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
						}

						if (isMSMSNoTripleBonds) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
						}

						//Category of lipid
						if (isMSMSCategory) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getCategory());
						}

						if (isMSMSMainClass) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getMainClass());
						}

						if (isMSMSSubClass) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getSubClass());
						}

						//Lipid ID
						aCell = aRow.createCell((short) aColCount++);
						aCell.setCellValue(aLipidID);

						// No new column is added here. The hyperlink goes onto the lipid ID cell
						// that aCell still refers to.
						if (isMSMSLipidStructure) {

							String fileNameStrL = "";

							// Lipid number 0 gets no image link and is not recorded for the
							// structure report.
							if (aLipidNo != 0) {
								fileNameStrL = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
								// Each lipid is recorded once, no matter how many profiles match
								// it. Keys start at -1, so the first unique lipid is stored under
								// -1.
								if (!aMSMSIndexLipidNoMap.containsValue(aLipidNo)) {
									aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
									aLipidNoMapIndex++;
								}
							}

							// link the lipid ID cell to the structure image
							if (!fileNameStrL.equals("")) {
								CreationHelper helper = aWorkbook.getCreationHelper();
								aLink = helper.createHyperlink(HyperlinkType.FILE);

								File imageFilePathL = new File(itsImgFilePath + aFileSep + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT"));
								aLink.setAddress(imageFilePathL.toURI().toString());
								aCell.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) aLink);
							}

						}

						if (isMSMSKEGGID) {
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(aExportLipidInfo.getKeggId());
						}

						if (isMsMsMatchedIonIntensitySumL) {
							aCell = aRow.createCell((short) aColCount++);
							String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
							// The raw SUM_RI is used for type 1. Other types divide it by the
							// scale factor; with a factor of 0.05, a sum of 40 is written as 800.
							matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI") / multiplyerForIntensityL);
							if (matchedIonIntensityTypeL == 1) {
								matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI"));
							}
							if (!matchedIonStringL.trim().equals("")) {
								aCell.setCellValue(new Double(matchedIonStringL).doubleValue());
							} else {
								aCell.setCellValue(matchedIonStringL);
							}
						}

						if (isMsmsTheoreticalMbyzCheckedL) {
							aCell = aRow.createCell((short) aColCount++);
							// The theoretical m/z is written as formatted text, unlike the other
							// numeric columns.
							aCell.setCellValue(aDecimalFormat.format(aMSMSDataResultSet.getDouble("THEORETICALMBYZ")));
						}

						//Delta Mass
						if ((isMSMSDeltaMass)) {
							aCellString = "";
							String aMSMSDeltaMass;
							if (aMSMSDataSearchParameters != null) {
								aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
							} else {
								// Parameters fetched only for this cell are reset to null
								// afterwards, so every row that reaches this branch fetches them
								// again.
								aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
								aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
								aMSMSDataSearchParameters = null;
							}

							if (aMSMSDeltaMass.length() > 0) {
								aCellString = aCellString + aMSMSDeltaMass;
							}
							// The delta mass cell is created only when the text is non-empty, so
							// this column is the one place where a row could come out shorter.
							if (aCellString.length() > 0) {
								aCell = aRow.createCell((short) aColCount++);
								aCell.setCellValue(aCellString);
							}
						}


						if ((isMSMSLipidScore)) { //Score

							aCell = aRow.createCell(((short) aColCount++));
							String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));

							if (!aMSMSLipidScore.trim().equals("")) {
								aCell.setCellValue(new Double(aMSMSLipidScore).doubleValue());
							} else {
								aCell.setCellValue(aMSMSLipidScore);
							}
						}

						if ((isMatchedIons)) { //Matched ions
							aCell = aRow.createCell((short) aColCount++);
							String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
							if (aIntensityType == 1) { //is relative
								// The matched ions text is rescaled by the same factor that is
								// used for the intensity sum.
								matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensityL);
							}
							aCell.setCellValue(matchedIonStringL);
						}

						if (isMsmsDriftTimeL) { //Drift Time
							aCell = aRow.createCell((short) aColCount++);
							// For scans profile type 22, drift time is written as a whole number.
							// When the drift time is empty, the default value -1 is written.
							if (aDefaultParameter.getScansProfileType() == 22) {
								if (aDefaultParameter.getDriftTime().length() > 0) {
									aCell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime()).doubleValue()).intValue());
								} else {
									aCell.setCellValue(Utility.formatNumberToRemoveDecimal(Double.valueOf(driftTimeDefaultValueL).doubleValue()).intValue());
								}
							} else {
								if (aDefaultParameter.getDriftTime().length() > 0) {
									aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime()))));
								} else {
									aCell.setCellValue(driftTimeDefaultValueL);
								}
							}
						}

						if (isMsmsSimilarityScoreL) { //msms ions similarity score
							aCell = aRow.createCell((short) aColCount++);
							aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(aDefaultParameter.getSimilarityScore())));
						}

						aLoopCounter++;
						// A profile contributes at most the configured number of lipids, even if
						// the result set holds more rows.
						if (aLoopCounter == aMaxNoOfLipidsToExport)
							break; // no need to move further, last rank
					}
					// Each profile's result set is closed before the next one is opened. If an
					// exception occurs, the close is skipped.
					aMSMSDataResultSet.close();

				}
			}

			// The structure report is generated once, after all profiles, using the distinct lipid
			// numbers collected above.
			if (isMSMSLipidStructure) {
				Set msmsLipidNoSetL = new HashSet(aMSMSIndexLipidNoMap.values());
				ReportMSAnnotation reportLipidsL = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, msmsLipidNoSetL, aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
				reportLipidsL.generateReport();
			}
			if (aWorkbook != null) {
				// The workbook is written only after every profile has been processed, so a
				// failure partway through leaves no file.
				FileOutputStream out = new FileOutputStream(aExportFilePath);
				aWorkbook.write(out);
				out.close();
			}
			return isToShowMessageForMsmsL;
		} catch (FileNotFoundException theEx) {
			// FileNotFoundException is taken to mean the target file is open in another program.
			// The flag collected so far is still returned.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch (Exception theEx) {
			// Other failures are only printed, and the method returns whatever the flag held at
			// that moment.
			theEx.printStackTrace();
		}
		return isToShowMessageForMsmsL;
	}
	
	
	
	/**
	 * This method is used to write the MSMS report column headers into the given row, as selected in the report parameters.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param hssfSheet
	 * @param hssfRow
	 */
	private void writeMsmsHeaderForEachLipidInIndividualRowInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam, Sheet hssfSheet, Row hssfRow)
	{
		// Header columns must stay in the same order and under the same conditions as the data
		// columns written for each row, or values land under the wrong headings. The file name,
		// scan name, MS level, rank and lipid ID columns are always written.
		Cell cell = null;
		int colCount = 0;
		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("FILE_NAME"));
		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("MSLEVEL"));
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("M_BY_Z"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("INTENSITY"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
		}

		cell = hssfRow.createCell((short)colCount++);
		cell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL"));

		if(generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("ABBR"));
		}
		if(generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("NAME_LBL"));
		}
		if(generateReportHtpSearchResultsParam.getIsMsMsShortName())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
		}

		if(generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsCategory())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		}
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		}
        
		// This column is always present; only its label changes, naming a structure view when
		// lipid structure export is on and the lipid ID otherwise.
		cell = hssfRow.createCell((short)colCount++);
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure())
			cell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
		else
			cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("KEGGID"));
		}

		if(generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported())
		{

			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("THEORETICAL_MBYZ"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("SCORE"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportMatchedIons())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
		}
		
		if(generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore())
		{
			cell = hssfRow.createCell((short)colCount++);
			cell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));
		}

	}

	
	/**
	 * This method is used to write only lipid IDs report in csv format for MSMS data.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param msmsProfileNoList
	 * @param reportNameFolderPath
	 * @return
	 */
	private boolean exportMsmsHighThroughputOnlyLipidIdInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList,	String reportNameFolderPath)
	{
		boolean isToShowMessageForMsms = true;
		try
		{
			int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
			LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
			// The report file takes the last folder name of the path, e.g. ".../Run1" gives
			// "Run1_MSMS" plus the extension inside that folder.
			String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);

			String exportFilePath = "";
			File reportFile = null;

			exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS" + MenuBundle.getValue("DOT_CSV");

			reportFile = new File(exportFilePath);

			// The CSV file is created or truncated before any profile is queried, so an existing
			// report of the same name is overwritten even when nothing is exported.
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(reportFile));
			
			ResultSet msmsDataResultSet = null;

			List lipidNoList = null;
			double msmsScoreValue = 0.0;
			double msmsMatchedRiValue = 0.0;

			// A filter left unchecked passes 0.0 as its threshold.
			if(generateReportHtpSearchResultsParam.getIsMsmsScoreChecked())
				msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();

			if(generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked())
				msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
			boolean isToWriteHeader = true;
			Set lipidIdSet = new HashSet();
			for(int i = 0; i < msmsProfileNoList.size(); i++)
			{
				int profileNo = ((Integer) msmsProfileNoList.get(i)).intValue();

				lipidNoList = lipidModule.getMinDelMassForSameRankLipidNosList(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);

				if(lipidNoList.size() >= 1)
				{
					// Returns true only when no profile had any lipid after filtering, so the
					// caller can show a no-data message; an exception also leaves the value as set
					// so far.
					isToShowMessageForMsms = false;

					msmsDataResultSet = lipidModule.getMSMSSearchDataResultSetForHTPExport(profileNo, lipidNoList, maxNoOfLipidsToExport, getMsmsHtpReportColumnNames(generateReportHtpSearchResultsParam));
					
					// The header is written once, before the first profile that has matches; if no
					// profile qualifies the file is still created but left empty.
					if(isToWriteHeader)
					{
						isToWriteHeader = false;
						fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL"));
					}
					int loopCounter = 0;
					if(msmsDataResultSet!=null)
					{
						while(msmsDataResultSet.next())
						{
							String lipidId = msmsDataResultSet.getString("LIPIDID");
							// Same de-duplication and per-profile cap as the Xls export: a
							// repeated ID is skipped but still counts toward
							// maxNoOfLipidsToExport.
							if(lipidIdSet.add(lipidId))
							{
								fileWriter.newLine();
								fileWriter.write(lipidId);
							}
							
							if(++loopCounter == maxNoOfLipidsToExport)
								break;
						}
						msmsDataResultSet.close();
					}
					fileWriter.flush();
				}
			}

			fileWriter.close();
			lipidIdSet = null;

		}
		catch(FileNotFoundException fileNotFoundExc)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception exception)
		{
			// Other failures, including SQL errors, are only printed; the writer is not closed on
			// that path.
			exception.printStackTrace();
		}

		return isToShowMessageForMsms;
	}

	/**
	 * This method is used to write only lipid IDs report in Xls/Xlsx format for MSMS search.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param msmsProfileNoList
	 * @param reportNameFolderPath
	 * @param fileExtension
	 * @return
	 */
	@SuppressWarnings("resource")
	private boolean exportMsmsHighThroughputOnlyLipidIdInXls(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList, String reportNameFolderPath, String fileExtension)
	{
		GenerateHtpReportParameters reportParam = generateReportHtpSearchResultsParam;
		boolean isToShowMessageForMsms = true;
		try
		{
			int maxNoOfLipidsToExport = reportParam.getPredictedStructureValue();
			boolean isHeadersToWrite = true;
			LipidModule lipidModule = itsTopFrame.getLipidManager().getLipidModule();
			String lipidId = "";
			String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);

			String exportFilePath = "";
			File reportFile = null;

		    SXSSFWorkbook workbook = null;
		    int rowCountPerSheet = Utility.getNumberOfRowsPerSheetInXlsReport();
		    Sheet sheet = null;
		    Row row = null;
		    Cell cell = null;
		    workbook = null;
		    sheet = null;

			exportFilePath = reportNameFolderPath + File.separator + selFileName + "_MSMS" + fileExtension;

			ResultSet msmsDataResultSet = null;

			List lipidNoList = null;
			double msmsScoreValue = 0.0;
			double msmsMatchedRiValue = 0.0;

			int rowCount = 0;
			int colCount = 0;
			if(reportParam.getIsMsmsScoreChecked())
				msmsScoreValue = reportParam.getMsmsScoreValue();

			if(reportParam.getIsMsmsMatchedRiChecked())
				msmsMatchedRiValue = reportParam.getMsmsMatchedRiValue();
			Set lipidIdSet = new HashSet();
			for(int i = 0; i < msmsProfileNoList.size(); i++)
			{
				int profileNo = ((Integer) msmsProfileNoList.get(i)).intValue();

				lipidNoList = lipidModule.getMinDelMassForSameRankLipidNosList(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue);

				if(lipidNoList.size() >= 1)
				{
					isToShowMessageForMsms = false;

					msmsDataResultSet = lipidModule.getMSMSSearchDataResultSetForHTPExport(profileNo, lipidNoList, maxNoOfLipidsToExport, getMsmsHtpReportColumnNames(reportParam));
					
					if(workbook == null)
					{
				      // Streaming workbook keeps 10000 rows in memory and flushes older ones to
				      // temporary storage. It is created only when some profile has matches, so no
				      // file is written when nothing qualifies.
				      workbook = new SXSSFWorkbook(10000);
				      sheet = workbook.createSheet();
					}
				
					// A new sheet is started before the header when the previous profile filled
					// the current one exactly, so no sheet exceeds rowCountPerSheet rows including
					// its header.
					if(rowCount == rowCountPerSheet)
					{
						rowCount = 0;
						sheet = workbook.createSheet();
						isHeadersToWrite = true;
					}
					if(isHeadersToWrite)
					{
						isHeadersToWrite = false;
						colCount = 0;
				        row = sheet.createRow(rowCount++);
				        cell = row.createCell((short)colCount++);
				        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
					}
					
					int loopCounter = 0;
					if(msmsDataResultSet!=null)
					{
						while(msmsDataResultSet.next())
						{
							// A full sheet is also checked inside the row loop, because one
							// profile's result set can cross the per-sheet limit; the new sheet
							// gets its own header row, which counts toward the limit.
							if(rowCount == rowCountPerSheet)
							{
								rowCount = 0;
								sheet = workbook.createSheet();
						        row = sheet.createRow(rowCount++);
						        cell = row.createCell((short) 0);
						        cell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
							}
							colCount =0;
							lipidId = msmsDataResultSet.getString("LIPIDID");
							// Lipid IDs are unique across all profiles in the file; a repeated ID
							// writes no row but still counts toward maxNoOfLipidsToExport for this
							// profile.
							if(lipidIdSet.add(lipidId))
							{
						        row = sheet.createRow(rowCount++);
						        cell = row.createCell((short) colCount++);
						        cell.setCellValue(lipidId);
							}
							
							// At most maxNoOfLipidsToExport result rows are read per profile,
							// duplicates included; if the value is zero or negative the counter
							// never matches and every row is read.
							if(++loopCounter == maxNoOfLipidsToExport)
								break;
						}
						msmsDataResultSet.close();
					}
				}
			}
			
			// The file is opened only after all rows are built; FileNotFoundException here, e.g.
			// when the file is open elsewhere, shows the FILE_IS_OPEN message.
			if(workbook!=null)
			{
				FileOutputStream out = new FileOutputStream(exportFilePath);
				workbook.write(out);
				out.close();
			}

		}
		catch(FileNotFoundException fileNotFoundException)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		return isToShowMessageForMsms;
	}

	/**
	 * Orders the MSMS profile numbers: consecutive profiles with the same parent name and file type
	 * are sorted as a group with ProfileComparator, other profiles keep their position.
	 * 
	 * @param generateReportHtpSearchResultsParam
	 * @param msmsProfileNoList
	 * @return
	 */
	private List sortMsmsProfileNo(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List msmsProfileNoList)
	{
		List sortedMsmsProfileNoList = new ArrayList();

		ProfileData profileData = null;
		String profileParentName = "", fileType = "";
		String previousProfileParentName = "";
		String previousFileType ="";

		ProfileParameters profileParameters = null;

		GenerateReportProfileData generateReportProfileData = null;
		List generateReportProfileDataList = new ArrayList();
		MsmsSearchParameters msmsDataSearchParameters = null;

		for(int i = 0; i < msmsProfileNoList.size(); i++)
		{
			int profileNo = ((Integer) msmsProfileNoList.get(i)).intValue();
			
			profileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(profileNo);

			// The return value is ignored.
			profileData.getProfileName();
			profileParentName = profileData.getParentName();
			fileType = profileData.getFileType();
			
			profileParameters = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(profileNo);

			generateReportProfileData = new GenerateReportProfileData();
			generateReportProfileData.setPrecursorIntensity(profileParameters.getPrecursorIntensity());
			generateReportProfileData.setRetentionTime(profileParameters.getRetentionTime());
			generateReportProfileData.setProfileNo(profileNo);
			// parseDouble throws if the drift time string is null or not numeric, which aborts the
			// whole sort.
			generateReportProfileData.setDriftTime(Double.parseDouble(profileParameters.getDriftTime()));

			msmsDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileNo, 8);
			generateReportProfileData.setPrecursorMByZ(msmsDataSearchParameters.getPrecursorIonMzValue());

			if(profileParentName != null && !profileParentName.equals(""))
			{
				if(previousProfileParentName.equals(profileParentName) && previousFileType.equals(fileType))
				{
					generateReportProfileDataList.add(generateReportProfileData);
				}
				else
				{
					if(generateReportProfileDataList.size() > 0)
					{
						// When the parent name or file type changes, the group collected so far is
						// sorted with ProfileComparator and flushed before the current profile
						// starts a new group; grouping is by adjacency only, so two runs of the
						// same parent split by another profile are sorted separately.
						Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

						for(int j = 0; j < generateReportProfileDataList.size(); j++)
						{
							sortedMsmsProfileNoList.add(new Integer(((GenerateReportProfileData) generateReportProfileDataList.get(j)).getProfileNo()));


							if(j == generateReportProfileDataList.size() - 1)
								generateReportProfileDataList = new ArrayList();
						}
					}
					generateReportProfileDataList.add(generateReportProfileData);
				}
			}
			else
			{
				// A profile with a null or empty parent name closes any open group and is placed
				// at once in its original position, unsorted.
				if(generateReportProfileDataList.size() > 0)
				{
					Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

					for(int j = 0; j < generateReportProfileDataList.size(); j++)
					{
						sortedMsmsProfileNoList.add(new Integer(((GenerateReportProfileData) generateReportProfileDataList.get(j)).getProfileNo()));


						if(j == generateReportProfileDataList.size() - 1)
							generateReportProfileDataList = new ArrayList();
					}
				}
				sortedMsmsProfileNoList.add(new Integer(profileNo));
			}

			// On the last element the open group is flushed, since no later profile will trigger
			// the change-of-group branch; without this the trailing group would be dropped from
			// the result.
			if(i == msmsProfileNoList.size() - 1)
			{
				if(profileParentName != null && !profileParentName.equals(""))
				{
					if(generateReportProfileDataList.size() > 0)
					{
						Collections.sort(generateReportProfileDataList, new ProfileComparator(generateReportHtpSearchResultsParam.getMsmsSortByOption(), generateReportHtpSearchResultsParam.getMsmsThenByOption(), generateReportHtpSearchResultsParam.getMsmsOrder()));

						for(int j = 0; j < generateReportProfileDataList.size(); j++)
						{
							sortedMsmsProfileNoList.add(new Integer(((GenerateReportProfileData) generateReportProfileDataList.get(j)).getProfileNo()));
						}
					}
				}
			}
			// A null parent name is stored as "" so the equals call on the next iteration cannot
			// throw; fileType is stored as is, so a null file type here makes the next equals call
			// throw.
			if(profileParentName != null)
				previousProfileParentName = profileParentName;
			else
				previousProfileParentName = "";
			previousFileType = fileType;
		}

		return sortedMsmsProfileNoList;
	}}
