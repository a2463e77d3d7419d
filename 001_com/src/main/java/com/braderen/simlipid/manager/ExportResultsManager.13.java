package com.braderen.simlipid.manager;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportResultsManager
{

	private TopFrame topFrame;

	/**
	 * Writes one profile pair as a two-row header followed by one line per result row.
	 */
	private class ExportMSAndMSMSSetResultsThread implements Runnable
	{
		
		/**
		 * This method will write MSMS results shown in xls or csv format
		 * @param result
		 * @param exportSearchResultsParamTheObj
		 * @param reportWriterTheObj
		 * @param exportMSAndMSMSSetDataTheObj
		 */
		private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(ResultSet result,
				ExportResultsParameters exportSearchResultsParamTheObj,
				ReportWriter reportWriterTheObj,
				ExportMSAndMSMSSetData exportMSAndMSMSSetDataTheObj)
		{
			try
			{
				// Values are rounded to at most four decimals and then parsed back to numbers, so
				// trailing zeros drop. For example, 523.12000 is written as 523.12, and 523.123456
				// as 523.1235.
				DecimalFormat decimalFormatLObj = new DecimalFormat("0.####");
				String tabSeparatorTypeLStr     = new String("\t");

				List<String> firstRowHeadersNameListLObj  = new ArrayList<String>(); 
				List<String> secondRowHeadersNameListLObj = new ArrayList<String>();

				reportWriterTheObj.write(exportMSAndMSMSSetDataTheObj.getProfileOneName()+tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(exportMSAndMSMSSetDataTheObj.getProfileOneName()+tabSeparatorTypeLStr);

				// Each optional column of profile one adds one empty cell here. This keeps the
				// shared lipid header and the second profile name above their own column groups in
				// the second header row.
				if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}
				
				// The shared lipid block is always three columns wide: ID, composition and mass.
				// The label takes one cell and two empty cells follow.
				reportWriterTheObj.write(MenuBundle.getValue("IDENTIFIED_LIPIDS")+tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(MenuBundle.getValue("IDENTIFIED_LIPIDS")+tabSeparatorTypeLStr);
				
				reportWriterTheObj.write(tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				
				reportWriterTheObj.write(tabSeparatorTypeLStr);
				firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				
				// Carbon and double bond counts are two columns, so two empty cells are added.
				if(exportSearchResultsParamTheObj.getIsToExportMsmsCarbonAndDoubleBond())
				{
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					reportWriterTheObj.write(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
					firstRowHeadersNameListLObj.add(tabSeparatorTypeLStr);
				}

				// Unlike the other cells, the last header cell has no trailing tab.
				reportWriterTheObj.write(exportMSAndMSMSSetDataTheObj.getProfileTwoName());
				firstRowHeadersNameListLObj.add(exportMSAndMSMSSetDataTheObj.getProfileTwoName());
				reportWriterTheObj.newLine();

				// Both stay 0 unless experimental m/z export is on. When it is off, the data loop
				// never writes them.
				float firstExpMzValueLFloat = 0f , secondExpMzValueLFloat = 0f; 
				MsmsSearchParameters searchParam1LObj = null , searchParam2LObj = null;

				// Search parameters are loaded when either experimental m/z or delta mass is on.
				// Delta mass needs them only for its unit label, and experimental m/z needs the
				// precursor value.
				if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz() ||
						exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					searchParam1LObj = topFrame.getLipidManager().getLipidModule().
					getMSMSDataSearchParam(exportMSAndMSMSSetDataTheObj.getProfileNoOne(),
							8);
					
					searchParam2LObj = topFrame.getLipidManager().getLipidModule().
					getMSMSDataSearchParam(exportMSAndMSMSSetDataTheObj.getProfileNoTwo(),
							8);

					if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
					{
						// The precursor m/z of each profile is the same for every data row. It is
						// computed once here and repeated on each row.
						firstExpMzValueLFloat  = Float.parseFloat(
								decimalFormatLObj.format(searchParam1LObj.getPrecursorIonMzValue()));
						secondExpMzValueLFloat = Float.parseFloat(
								decimalFormatLObj.format(searchParam2LObj.getPrecursorIonMzValue()));
					}
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					// The unit stays empty, giving "()" in the header, when no parameters were
					// loaded for profile one.
					String errTolUnitLStr = "";

					if(searchParam1LObj != null)
						errTolUnitLStr = searchParam1LObj.getPrecursorIonUnit();

					reportWriterTheObj.write(MenuBundle.getValue("DELTA_MASS")+
							"("+errTolUnitLStr +")"+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("DELTA_MASS")+
							"("+errTolUnitLStr +")"+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
				{
					reportWriterTheObj.write(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
				{
					reportWriterTheObj.write(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
				}

				reportWriterTheObj.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparatorTypeLStr);
				secondRowHeadersNameListLObj.add(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparatorTypeLStr);
				reportWriterTheObj.write(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparatorTypeLStr);
				secondRowHeadersNameListLObj.add(MenuBundle.getValue("CHEMICAL_COMPOSITION")+tabSeparatorTypeLStr);
				reportWriterTheObj.write(MenuBundle.getValue("LIPIDMASS")+tabSeparatorTypeLStr);
				secondRowHeadersNameListLObj.add(MenuBundle.getValue("LIPIDMASS")+tabSeparatorTypeLStr);

				if(exportSearchResultsParamTheObj.getIsToExportMsmsCarbonAndDoubleBond())
				{
					reportWriterTheObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparatorTypeLStr);
					reportWriterTheObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparatorTypeLStr);					
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
				{
					reportWriterTheObj.write(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("THEORETICAL_MBYZ")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
				{
					String errTol2UnitLStr = "";

					if(searchParam2LObj != null)
						errTol2UnitLStr = searchParam2LObj.getPrecursorIonUnit();

					reportWriterTheObj.write(MenuBundle.getValue("DELTA_MASS")+
							"("+errTol2UnitLStr +")"+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("DELTA_MASS")+
							"("+errTol2UnitLStr +")"+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
				{
					reportWriterTheObj.write(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("RANK")+
							tabSeparatorTypeLStr);
				}

				if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
				{
					reportWriterTheObj.write(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
					secondRowHeadersNameListLObj.add(MenuBundle.getValue("SCORE")+tabSeparatorTypeLStr);
				}

				// The two header rows are kept as lists as well as written as text, so the writer
				// can rebuild them for spreadsheet output. Each list entry keeps its trailing tab,
				// matching what was written.
				List<List<String>> headerNamesList = new ArrayList<List<String>>();
				headerNamesList.add(firstRowHeadersNameListLObj);
				headerNamesList.add(secondRowHeadersNameListLObj);

				reportWriterTheObj.setHeadersNameList(headerNamesList);
				reportWriterTheObj.newLine();

				// The counter only marks the first pass of the loop below. After the first
				// increment its value is never read again.
				int iLInt = 1;

				// The first row is already current when the method is called, so it is written before advancing
				while((iLInt == 1) || (result.next()))
				{
					iLInt++;

					// Each data row must keep the same column order as the second header row. The
					// first profile's columns (suffix 1) come first, then the shared lipid
					// columns, then the second profile's columns (no suffix). Adding or reordering
					// a column here means changing both header rows too.
					if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
					{
						reportWriterTheObj.write(firstExpMzValueLFloat+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("THEORETICALMBYZ1")))+tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("DELTAMASS1")))+tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
					{
						reportWriterTheObj.write((result.getInt("RANK1"))+tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("SCORE1")))+tabSeparatorTypeLStr);

					reportWriterTheObj.write(result.getString("LIPIDID")+tabSeparatorTypeLStr);
					reportWriterTheObj.write(result.getString("COMPOSITION")+tabSeparatorTypeLStr);
					reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
							result.getDouble("MASS")))+tabSeparatorTypeLStr);

					if(exportSearchResultsParamTheObj.getIsToExportMsmsCarbonAndDoubleBond())
					{
						// A negative count is written as an empty cell so the column stays
						// aligned. Zero is still written as 0.
						if(result.getInt("CARBON_COUNT") > -1)
						{
							reportWriterTheObj.write((result.getInt("CARBON_COUNT"))+
									tabSeparatorTypeLStr);
						}
						else
							reportWriterTheObj.write(tabSeparatorTypeLStr);

						if(result.getInt("DOUBLEBOND_COUNT") > -1)
						{
							reportWriterTheObj.write((result.getInt("DOUBLEBOND_COUNT"))+
									tabSeparatorTypeLStr);
						}
						else
							reportWriterTheObj.write(tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsExperimentalMz())
					{
						reportWriterTheObj.write(secondExpMzValueLFloat+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsTheoreticalMz())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("THEORETICALMBYZ")))+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsDeltaMass())
					{
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("DELTAMASS")))+
								tabSeparatorTypeLStr);
					}

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidRank())
						reportWriterTheObj.write((result.getInt("RANK"))+tabSeparatorTypeLStr);

					if(exportSearchResultsParamTheObj.getIsToExportMsmsLipidScore())
						reportWriterTheObj.write(Double.parseDouble(decimalFormatLObj.format(
								result.getDouble("SCORE")))+tabSeparatorTypeLStr);

					reportWriterTheObj.newLine();
				}

				// Two blank lines end the block, separating it from whatever the writer receives
				// next.
				reportWriterTheObj.newLine();
				reportWriterTheObj.newLine();
			}
			catch (Exception theExObj)
			{
				theExObj.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the dialog on a worker thread while the progress dialog is shown. The dialog is read
	 * back through the getters once the thread finishes.
	 */
	private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements Runnable 
	{
		SLProgressBarDlg slProgressBarDlg;
		String fileType                                     = "";
		ExportRTAlignmentMSMSSetResultsDlg exportRtAlignmentMsmsSetResultsDlg = null;
		List noParentProfileNameList                        = null;

		ShowRTAlignmentMSMSResultExportDlgPrgBarClass(SLProgressBarDlg progressBarTheDlgObj,String fileTypeTheStr)
		{
			slProgressBarDlg = progressBarTheDlgObj;
			fileType         = fileTypeTheStr;
		}

		public void run()
		{
			// A new list is created on every run. It is filled by the module call with profiles
			// that have no alignment parent, and it is then passed to the dialog.
			noParentProfileNameList = new ArrayList();
			List fileNamesListLObj  = (((MSProfileModule)topFrame.getProfileManager().
					getProfileModule()).getRetentionTimeAlignmentParentNamesList(fileType,
							8,noParentProfileNameList));

			// With no parent names, no dialog is created and the getter returns null.
			if(fileNamesListLObj.size() > 0) 
			{
				exportRtAlignmentMsmsSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(topFrame,
						HelpFileBundle.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE"),
						fileNamesListLObj, fileType, noParentProfileNameList);
			}

			// When the progress dialog option is 2, the progress dialog is left without the
			// completed state.
			if(slProgressBarDlg.getOption() == 2)
				return;

			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected, the progress dialog closes on its own once loading
			// completes.
			if(slProgressBarDlg.getIsCheckBoxSelected())
				slProgressBarDlg.dispose();
		}

		public ExportRTAlignmentMSMSSetResultsDlg getExportRTAlignmentMSMSSetResultsDlg()
		{
			return exportRtAlignmentMsmsSetResultsDlg;
		}

		public List getNoParentProfileNameList()
		{
			return noParentProfileNameList;
		}
	}
	
	/**
	 * Holds the export settings that are chosen in the dialog for the aligned MS/MS export.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
	{
      SLProgressBarDlg slProgressBarDlg;
      ExportRTAlignmentMSMSSearchResultsParams exportRtAlignmentMsmsSearchResultsParams;
      File reportFile, imageOutputFolder;
      StringBuffer noResultsMatchedStrBuffer ;
      /**
       * The report counts as generated until a step sets this to false.
       */
      boolean isResultsMatched, isReportGenerated = true, isLipidMass;
      boolean isChemicalComposition, isMz, isIntensity;
      boolean isDeltaMass, isLipidRank,isLipidScore;
      boolean isCarbonDoubleBondCount, isLipidStructure;
      boolean isMatchedFragments, isDoubleBonds,isTripleBonds;
      boolean isMainClass,isSubClass,isCategory,isAbbreviation;
      boolean isCarbonCarbonDoubleBond,isKeggId;
      boolean isIncludeOnlyTopRankStructure;
      private boolean isNameWithoutDb, isShortName;
      
      String itsFileOneName = "",fileTwoName = "";
      String imgFilePath = "";
      String fileType = "";
      List noParentProfileNameList;
      int intensityType;
      /**
       * Stays null unless a spreadsheet export creates it.
       */
      SXSSFWorkbook workbook = null;
	}
	
}
