package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
{
	/************START: Object Variables*********************/
	private TopFrame itsTopFrame;
	/************END: Object Variables*********************/

	/**
	 * Export Lipid Quantitation Search Results
	 **/
	public void exportLipidQuantitationSearchResults(int theProfileNo, ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam, List theSelSNoList, String theExportFilePath, String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames)
	{
		try
		{
            String aTabSeparator = new String("\t");
            List aSelSNoList = theSelSNoList;
            String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters aSearchParams = null;
            // Search parameters are only needed for the delta-mass unit and the chemical-formula
            // polarity, so they are fetched only when one of those is selected.
            if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass() || aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
            {
            	aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
            }

            String aExportFilePath = theExportFilePath;

            /*creating export folder if not exist. */
            String aExportFolderPath = aExportFilePath.substring(0,aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
            File aExportFolder = new File(aExportFolderPath);

            if (!aExportFolder.exists())
            {
                aExportFolder.mkdirs();
            }

            File aExportFile = new File(aExportFilePath);

            // writer type 2 for .csv files, type 1 otherwise
            ReportWriter aReportWriter = null;
            // The CSV writer is chosen when the path contains the DOT_CSV text anywhere, not only
            // at the end. Any other path gets writer type 1.
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
            {
                aReportWriter = ReportWriterFactory.getWriter(1, aExportFilePath);
            }
            else
            {
                aReportWriter = ReportWriterFactory.getWriter(2, aExportFilePath);
            }

		    List<List<String>> headersNameListL =  new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL =  new ArrayList<String>();

            // Header cells are written in a fixed order, and each data row below writes its cells
            // in the same order under the same flags. Changing one order without the other shifts
            // columns. Carbon/double bond adds two headers and always two cells.
            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
            {
                aReportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
            {
                aReportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
            {
            	// If no search parameters are found, the header still shows the parentheses with
            	// no unit inside.
            	String aErrTolUnit = "";
            	if(aSearchParams != null)
            	{
            		aErrTolUnit = aSearchParams.getErrorToleranceUnit();
            	}
                aReportWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity())
            {
                aReportWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
            {
                aReportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
            {
                aReportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
            {
                aReportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
            {
                aReportWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
            {
                aReportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
            {
                aReportWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
            {
                aReportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                aReportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.isName())
            {
            	aReportWriter.write(MenuBundle.getValue("NAME") + aTabSeparator);
            	firstRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.isShortName())
            {
            	aReportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            	firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.isLipidId())
            {
            	aReportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            	firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            }
            // Only one header row is built. The writer receives the same labels, with their tab
            // suffix, that were just written to the file.
            headersNameListL.add(firstRowHeadersNameListL);
	        aReportWriter.setHeadersNameList(headersNameListL);
            // Ends the header line so the first record starts on its own row.
            aReportWriter.newLine();
            //collecting selected records for export in batches of 500
            int aLoopCounter = aSelSNoList.size()/500;
            List aList = null;
            ResultSet aRSet = null;
            // Numbers show at least one and at most four decimals, e.g. 12 becomes "12.0" and
            // 3.141592 becomes "3.1416".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            String aComposition = "";
            String aChargeMode = "";
            String anAdductStr = "";
            int aMIndex = 0;
            if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
			{
	             // The carbon/double-bond cells read LIPIDNO from the result set, so that column
	             // is added to the requested columns whenever this option is on.
	             theExportSelectedParametersNames+=", LIPIDNO";
			}

            boolean aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
            boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
            boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
            int aSelection = -1;

            if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected)
            {
            	StringBuffer aColumnsName = new StringBuffer("MBYZ,");

            	if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected)
            	{
            		aSelection = 3;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    aCorrectedIntensityTotalAbundanceBothSelected = true;
            	}
            	else if(aIsCorrectedIntensitySelected)
            	{
            		aSelection = 1;
            		aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
            	}
            	else
            	{
                    aSelection = 2;
            		aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
            	}
            }

            // Rows are fetched in batches of 500 selected numbers. The loop runs size/500 + 1
            // times, so the last batch holds the remainder. For 1200 numbers, aLoopCounter is 2
            // and the batches are 0-500, 500-1000 and 1000-1200. For exactly 1000 numbers, the
            // third pass gets subList(1000,1000), which is empty and is skipped by the size check
            // below.
            for (int i=0;i<=aLoopCounter;i++)
            {
            	if (((i+1)*500)>aSelSNoList.size())
            	{
            		aList = aSelSNoList.subList(i*500,aSelSNoList.size());
            	}
            	else
            	{
            		aList = aSelSNoList.subList(i*500,(i+1)*500);
            	}
            	if (aList.size()>0)
            	{
            		// List.toString gives "[a, b, c]". Stripping the first and last characters
            		// leaves "a, b, c", the comma-separated form passed to the query for this
            		// batch.
            		String aSelectedSNoString = aList.toString();
            		aSelectedSNoString = aSelectedSNoString.substring(1,aSelectedSNoString.length()-1);
            		aRSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(theProfileNo, theExportSelectedParametersNames, aSelectedSNoString);

                    if (aRSet != null)
                    {
                        double aMZ = 0.0;
                    	while (aRSet.next())
                        {
                            // m/z is read for every row, even when the experimental m/z column is
                            // not exported.
                            aMZ = aRSet.getDouble("MBYZ");
                            if(aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
                            {
                                aReportWriter.write(aDecimalFormat.format(aMZ) + aTabSeparator);
                            }
                            if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
                            {
                                // A theoretical m/z of zero or less is written as an empty cell
                                // rather than a number. Delta mass, intensity, corrected intensity
                                // and total abundance follow the same rule.
                                if (aRSet.getDouble("THEORETICALMBYZ") > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
                            {
                                if (aRSet.getDouble("DELTAMASS") > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity())
                            {
                                if (aRSet.getDouble("INTENSITY") > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("INTENSITY")) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
                            {
                                // Unlike the other intensity columns, observed intensity is always
                                // formatted, so zero is written as "0.0".
                                aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
                            {
                            	double correctedIntensityL = aRSet.getDouble("CORRECTED_INTENSITY");
                                if(correctedIntensityL > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(correctedIntensityL) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
                            {
                            	double totalAbundanceL = aRSet.getDouble("TOTAL_ABUNDANCE");
                                if(totalAbundanceL > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(totalAbundanceL) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
                            {
                                // Text columns are written as returned; a null value from the
                                // result set is written as the text "null".
                                aReportWriter.write(aRSet.getString("MAIN_CLASS") + aTabSeparator);
                            }
                            if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
                            {
                                aComposition = aRSet.getString("COMPOSITION");

        						// aSearchParams is loaded above whenever chemical formula is
        						// selected. The polarity picks the sign, and any polarity other
        						// than the POSITIVE label counts as negative.
        						if(aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
        						{
        			                aChargeMode = "+";
        						}
        						else
        						{
        			                aChargeMode = "-";
        						}

        	        			anAdductStr = aRSet.getString("ADDUCT");
        	        			aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));

        	        			if(aMIndex != -1)
        	        			{
        		        			// The adduct text has its M marker replaced by the
        		        			// composition, followed by a space, the charge state and the
        		        			// polarity sign. For example, with adduct "[M+H]", composition
        		        			// "C5H10" and charge 1 in positive mode, this gives "[C5H10+H]
        		        			// 1+". Only the first marker is replaced. If the adduct has no
        		        			// marker, the bare composition is written with no charge or
        		        			// sign.
        		        			aComposition = anAdductStr.substring(0, aMIndex) + aComposition + anAdductStr.substring(aMIndex+1, anAdductStr.length()) +" "+aRSet.getInt("CHARGE_STATE")+ aChargeMode;
        	        			}

        	        			aReportWriter.write(aComposition + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
                            {
                                    aReportWriter.write(aRSet.getString("ABBREVIATION") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
                            {
                                // A LIPIDNO below 0 marks a row with no lipid. Both the carbon and
                                // the double-bond cell are then left empty so the row keeps the
                                // same column count as the header.
                                if(aRSet.getInt("LIPIDNO") > -1)
                                {
                                	if(aRSet.getInt("CARBON_COUNT") > -1)
                                	{
                                		aReportWriter.write(aRSet.getInt("CARBON_COUNT") + aTabSeparator);
                                	}
                                	else
                                	{
                                		aReportWriter.write("" + aTabSeparator);
                                	}

                                	if(aRSet.getInt("DOUBLEBOND_COUNT") > -1)
                                	{
                                		aReportWriter.write(aRSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                                	}
                                	else
                                	{
                                		aReportWriter.write("" + aTabSeparator);
                                	}
                                }
                                else
                                {
                                	aReportWriter.write("" + aTabSeparator);
                                	aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if(aExportLipidQuantitationSearchResultsParam.isName())
                            {
                                aReportWriter.write(aRSet.getString("NAMEWITHOUTDB") + aTabSeparator);
                            }
                            if(aExportLipidQuantitationSearchResultsParam.isShortName())
                            {
                                aReportWriter.write(aRSet.getString("SHORTNAME") + aTabSeparator);
                            }

                            if(aExportLipidQuantitationSearchResultsParam.isLipidId())
                            {
                                aReportWriter.write(aRSet.getString("LIPIDID") + aTabSeparator);
                            }

                            aReportWriter.newLine();
                        }
                    	// Each batch's result set is closed before the next batch query runs.
                    	aRSet.close();
                    }
            	}
            }
			// The writer is closed before the parameter object is saved and the file is opened, so
			// the launched file holds all rows.
			aReportWriter.close();

			// The selected export options are saved to the second path for later reuse.
			writeObjectToFile(aExportLipidQuantitationSearchResultsParam,aExportLipidQuantitationFilePath);
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
    		// Opens the exported file after the user dismisses the confirmation dialog.
    		SiteLauncher.displaySite (aExportFilePath);
		}
		catch(FileNotFoundException theEx)
		{
			// A FileNotFoundException is reported as the file being open elsewhere.
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception theEx)
		{
			// Any other failure is only printed, with no message to the user.
			theEx.printStackTrace();
		}
	}
}
