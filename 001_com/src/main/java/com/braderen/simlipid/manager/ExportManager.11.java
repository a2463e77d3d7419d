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
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The <code>ExportManager</code> class is responsible for export results files.
 */
public class ExportManager extends AbstractManager {

	private TopFrame topFrame;
	
	public void exportLipidQuantitationPeakListResults(int profileNo, ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,List selSnoList,String exportFilePath,String exportLipidQuantitationFilePath,String exportSelectedParametersNames){
		try{
			
			//Parameters definations and intializations
			String tabSeparator=new String("\t");
			
			ExportLipidQuantitationSearchResultsParam exportLipidQuantitationSearchResultsParam=theExportLipidQuantitationSearchResultsParam;
			LipidQuantitationSearchParameters theLipidQuantitationSearchParam=null;
			//Getting the LipidQuantitation Search parameters.
			if(exportLipidQuantitationSearchResultsParam.getIsDeltaMass() || exportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
				theLipidQuantitationSearchParam=topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(profileNo);
			}
			
			//IF the Folder does not exists, It is created.
			
			String filePath=exportFilePath;
			
			// The folder is everything up to and including the last platform separator; a path
			// without one yields an empty folder path.
			String folderPath=filePath.substring(0,filePath.lastIndexOf(System.getProperty("file.separator"))+1);
			 
			 File folder=new File(folderPath);
			 
			 if(!folder.exists()) {
				 
				 folder.mkdirs();
			 }
			 File file=new File(filePath);
			 ReportWriter reportWriter=null;
			 // Writer type 1 is used unless the path contains the CSV extension anywhere, in which
			 // case type 2 is used.
			 if(filePath.indexOf(MenuBundle.getValue("DOT_CSV"))==-1){
			 	reportWriter=ReportWriterFactory.getWriter(1, filePath);
			 }
			 else{
			 	reportWriter=ReportWriterFactory.getWriter(2, filePath);
			 }
			 
			//Writing the headers.	
			 List<String> headersName=new ArrayList<String>();
			 
			if(exportLipidQuantitationSearchResultsParam.getIsExperimentalMz()){
				 
				 // Each header is both written and kept in headersName so the writer receives the
				 // same column list through setHeadersNameList; the order here must match the
				 // order cells are written per row.
				 reportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
				 headersName.add(MenuBundle.getValue("OBSERVED_MZ_LBL")+tabSeparator);
				
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()){
				 reportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
				 headersName.add(MenuBundle.getValue("THEORETICAL_MBYZ")+tabSeparator);
			 }
				
		
			 if(exportLipidQuantitationSearchResultsParam.getIsDeltaMass()){
				 //Delta mass header carries the error tolerance unit.
				 String errTolUnit="";
				 if(theLipidQuantitationSearchParam!=null){
					 errTolUnit=theLipidQuantitationSearchParam.getErrorToleranceUnit();
				 }
				
				 reportWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
				 headersName.add(MenuBundle.getValue("DELTA_MASS")+"("+errTolUnit+")"+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsObservedIntensity()){
				 reportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
				 headersName.add(MenuBundle.getValue("OBSERVED_INTENSITY")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()){
				 reportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
				 headersName.add(MenuBundle.getValue("CORRECTED_INTENSITY")+tabSeparator);
			 }
			 if(exportLipidQuantitationSearchResultsParam.getIsTotalAbundance()){
				 reportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
				 headersName.add(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsLipidClass()){
				 reportWriter.write(MenuBundle.getValue("CLASS_TITLE")+tabSeparator);
				 headersName.add(MenuBundle.getValue("CLASS_TITLE")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsChemicalFormula()){
				 reportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparator);
				 headersName.add(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.getIsAbbreviation()){
				 reportWriter.write(MenuBundle.getValue("ABBR")+tabSeparator);
				 headersName.add(MenuBundle.getValue("ABBR")+tabSeparator);
			 }
			 // This option produces two columns, so rows must always write two cells for it,
			 // including when no lipid is matched.
			 if(exportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()){
				 reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparator);
				 reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparator);
				 headersName.add(MenuBundle.getValue("NUMBER_OF_CARBON")+tabSeparator);
				 headersName.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+tabSeparator);
			 }
			 
			 if(exportLipidQuantitationSearchResultsParam.isName()){
				 reportWriter.write(MenuBundle.getValue("NAME")+tabSeparator);
				 headersName.add(MenuBundle.getValue("NAME")+tabSeparator);
			 }
			 if(exportLipidQuantitationSearchResultsParam.isShortName()){
				 reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
				 headersName.add(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparator);
			 }
			 if(exportLipidQuantitationSearchResultsParam.isLipidId()){
				 reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
				 headersName.add(MenuBundle.getValue("LIPID_ID_LBL")+tabSeparator);
			 }
			 
			 List<List<String>> headersList=new ArrayList<List<String>>();
			 headersList.add(headersName);
			 reportWriter.setHeadersNameList(headersList);
			 reportWriter.newLine();
			 
			 //Selected serial numbers are fetched in batches of 500.
			 int step=0,rowCount=0;
			 
			 List selSnos=selSnoList;
			 step=500;
			 rowCount=selSnos.size();
			 
			 int batches=(int)rowCount/step;
			 List batch=null;
			 
			 ResultSet resultSet=null;
			 
			Double mbyZ;
			DecimalFormat decimalFormat=new DecimalFormat("0.0###");
			
			String	composition="";
			String chargeMode="";
			String adductStr="";
			int mIndex=0;
			if(exportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()){
				// LIPIDNO is added to the queried columns because the carbon and double-bond cells
				// below depend on it to decide whether the row has a matched lipid.
				exportSelectedParametersNames=exportSelectedParametersNames+", LIPIDNO";
			}
			
			// get results for corrected and total abundance for all the rows(whole batch) outer loop
			boolean isCorrected=exportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
			boolean isTotalAbundancecheked=exportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
			Map correctedTotal=null;
			int selected=-1;
			boolean correctedAndTotalBothSelecte=false;
			// The averaged values come from one query per export, not per batch; selected is 1 for
			// corrected only, 2 for total only, and 3 for both.
			if(isCorrected || isTotalAbundancecheked ){
				StringBuffer selectedParametersNamesVector = new StringBuffer("MBYZ,");
					
				if(isCorrected && isTotalAbundancecheked ){
					correctedAndTotalBothSelecte=true;
					selected=3;
					selectedParametersNamesVector.append("AVERAGE_CORRECTED_INTENSITY,");
					selectedParametersNamesVector.append("AVERAGE_TOTAL_ABUNDANCE");
				}else if(isCorrected){
					selected=1;
					selectedParametersNamesVector.append("AVERAGE_CORRECTED_INTENSITY");
				}else {
					selected=2;
					selectedParametersNamesVector.append("AVERAGE_TOTAL_ABUNDANCE");
				}
				
				correctedTotal = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(profileNo,selected,selectedParametersNamesVector.toString());
			}// if ends
			
			 for(int i=0;i<=batches;i++){
				 // The loop runs batches+1 times so the remainder is included; when rowCount is an
				 // exact multiple of 500 the last pass gets an empty subList, which the size check
				 // below skips. Example: 1200 snos give batches 2 and slices 0-500, 500-1000,
				 // 1000-1200.
				 if((i+1)*step>selSnos.size()){
					 batch=selSnos.subList((i)*step, selSnos.size());
				 
				 }else{
					 batch=selSnos.subList((i)*step, (i+1)*step);
					 
				 }
				
				 if(batch.size()>0){
					String selectedSnos = batch.toString();
					// List.toString yields "[a, b, c]"; stripping the brackets leaves a
					// comma-separated list passed to the query as the selected serial numbers.
					selectedSnos=selectedSnos.substring(1,selectedSnos.length()-1);
					
					resultSet=topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(profileNo,exportSelectedParametersNames,selectedSnos);
					 
					 if(resultSet!=null)	{
						 while(resultSet.next()){
								mbyZ=0.0;
							 	 mbyZ=resultSet.getDouble("MBYZ");
								 if(exportLipidQuantitationSearchResultsParam.getIsExperimentalMz()){
									 reportWriter.write(decimalFormat.format(mbyZ)+tabSeparator);
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()){
									 // Zero or negative theoretical m/z and delta mass are treated
									 // as absent and leave an empty cell so columns stay aligned.
									 if(resultSet.getDouble("THEORETICALMBYZ")>0){
										 
										 reportWriter.write(decimalFormat.format(resultSet.getDouble("THEORETICALMBYZ"))+tabSeparator);
									 }else{
										 reportWriter.write(tabSeparator);
									 }
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsDeltaMass()){
									 if(resultSet.getDouble("DELTAMASS")>0){
										 reportWriter.write(decimalFormat.format(resultSet.getDouble("DELTAMASS"))+tabSeparator);
									 }else{
										 reportWriter.write(tabSeparator);
									 }
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsObservedIntensity()){
									 reportWriter.write(decimalFormat.format(resultSet.getDouble("OBSERVED_INTENSITY"))+tabSeparator);
								 }
								 if(exportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()){
									 // The map is keyed by the row's MBYZ value, so a row whose
									 // m/z has no entry in correctedTotal fails here. When only
									 // corrected intensity is chosen, index 0 holds it.
									 reportWriter.write(decimalFormat.format(((List)correctedTotal.get(mbyZ)).get(0))+tabSeparator);
								 }
								 
								 // With both columns selected the map value holds corrected
								 // intensity at index 0 and total abundance at index 1, matching
								 // the order the names were appended above.
								 if(correctedAndTotalBothSelecte){
									 reportWriter.write(decimalFormat.format(((List)correctedTotal.get(mbyZ)).get(1))+tabSeparator);
								 }else{
									 if(exportLipidQuantitationSearchResultsParam.getIsTotalAbundance()){
										 // When total abundance is the only averaged column it
										 // sits at index 0, and it is written unformatted, unlike
										 // the other numeric columns.
										 reportWriter.write(((List)correctedTotal.get(mbyZ)).get(0)+tabSeparator);
									 }
								 }
								 
								
								 if(exportLipidQuantitationSearchResultsParam.getIsLipidClass()){
									 reportWriter.write(resultSet.getString("MAIN_CLASS")+tabSeparator);
								 }
								 
								if(exportLipidQuantitationSearchResultsParam.getIsChemicalFormula()){
									composition=resultSet.getString("COMPOSITION");
									
									if(theLipidQuantitationSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE"))){
										chargeMode="+";
									}else{
										chargeMode="-";
									}
									adductStr=resultSet.getString("ADDUCT");
									// If the adduct contains the M marker, the marker is replaced
									// by the composition and the charge state and sign are
									// appended; otherwise the plain composition is written.
									mIndex=adductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
									if(mIndex!=-1){
										composition=adductStr.substring(0, mIndex)+composition+adductStr.substring(mIndex+1, adductStr.length())+" "+resultSet.getInt("CHARGE_STATE")+chargeMode;
									}
									reportWriter.write(composition+tabSeparator);
								 }
								 
								if(exportLipidQuantitationSearchResultsParam.getIsAbbreviation()){
								
									reportWriter.write(resultSet.getString("ABBREVIATION")+tabSeparator);
								}
								if(exportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()){
									// A negative LIPIDNO means no lipid is matched, so both carbon
									// and double-bond cells are left empty; negative counts are
									// likewise written as empty cells.
									if(resultSet.getInt("LIPIDNO")>-1){
										if(resultSet.getInt("CARBON_COUNT")>-1){
											reportWriter.write(resultSet.getInt("CARBON_COUNT")+tabSeparator);
										
										}else{
											reportWriter.write(tabSeparator);
										}
										if(resultSet.getInt("DOUBLEBOND_COUNT")>-1){
											reportWriter.write(resultSet.getInt("DOUBLEBOND_COUNT")+tabSeparator);
										
										}else{
											reportWriter.write(tabSeparator);
										}
									}
									else{
										reportWriter.write(tabSeparator);
										reportWriter.write(tabSeparator);
									}
								}
								if(exportLipidQuantitationSearchResultsParam.isName()){
									reportWriter.write(resultSet.getString("NAMEWITHOUTDB")+tabSeparator);
								}
								if(exportLipidQuantitationSearchResultsParam.isShortName()){
									reportWriter.write(resultSet.getString("SHORTNAME")+tabSeparator);
								}
								if(exportLipidQuantitationSearchResultsParam.isLipidId()){
									reportWriter.write(resultSet.getString("LIPIDID")+tabSeparator);
								}
								reportWriter.newLine();
						}
						 
						 // Each batch's result set is closed before the next query is issued.
						 resultSet.close();
					 }/*resultSet !=null*/
				}/*Main list end*/
				
			}/*selected S no Batch End*/
			 reportWriter.close();
			
			 String exportLipidFile=exportLipidQuantitationFilePath;
			 
			// The chosen export options are saved after the report is closed, so they are stored
			// only when writing finished without an exception.
			writeObjectToFile(exportLipidQuantitationSearchResultsParam,exportLipidFile); 
			
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
			
			//Open the text file.
			SiteLauncher.displaySite(filePath);
		}catch(FileNotFoundException exe){
			// A FileNotFoundException is reported to the user as the target file being open
			// elsewhere; any other exception is only printed, with no message shown.
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch(Exception exe){
			exe.printStackTrace();
		}
	}

}
