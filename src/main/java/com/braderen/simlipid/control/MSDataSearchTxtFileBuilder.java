/*
 * Writes a plain-text search request file made of key=value lines and blocks set off by start and
 * end markers. Every key and marker text comes from MenuBundle.getValue. Both create methods write
 * the same header, tolerance, filter, polarity, adduct and category sections, then one record per
 * m/z value, and close with an optional database list. The time fields are filled through the
 * setters and read during writing, so the setters must be called before a create method whenever
 * client mode and the retention or drift type codes need those values.
 */
package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class writes the required data in the txt request file.
 */
public class MSDataSearchTxtFileBuilder {

	/**
	 * Read by index i for each m/z record when in client mode with the m/z-level retention type.
	 * It must then hold at least as many entries as mbyzList, or get(i) throws, and the method
	 * rethrows that as a RuntimeException. The default is an empty list.
	 */
	private List<Double> retentionTimeList = new ArrayList<Double>();
	private List<Double> driftTimeList = new ArrayList<Double>();
	/**
	 * Written once, as a single retention value, only when the retention type is profile level. It
	 * stays 0.0 if setRetentionTime is never called.
	 */
	private double retentionTime;
	/**
	 * Written only by createRequestTxtFile, when the drift type is profile level. It defaults to
	 * 0.0.
	 */
	private double driftTime;
	/**
	 * This method creates the txt request file.
	 */
	public void createRequestTxtFile(	List mbyzList, 
			List chargeStateList,
			MsSearchParameters msDataSearchParameters,
			String requestFileName,
			String fileType)
	{
		// mbyzList and chargeStateList are parallel lists: entry i of chargeStateList holds the
		// charge states for m/z entry i. Sections go out in a fixed order: header, tolerances,
		// optional time parameters, filters, polarity, adducts, categories, m/z records, then the
		// database list.
		try{
			// The writer is closed only at the end of the try block. Any exception before that
			// leaves the file open and partly written, and the catch prints the trace and passes
			// the failure on to the caller as an unchecked exception.
			BufferedWriter bfWriterObject = new BufferedWriter(new FileWriter(requestFileName));
			List inputM = mbyzList;
			List inputChargeState = chargeStateList;
			Map searchLipidsMap = msDataSearchParameters.getCategoryClassSubClassMap();
			// The keys are copied into an array once, and the category loop later indexes this
			// array up to the map's size. The map must therefore not change in between, and
			// categories appear in the map's own iteration order.
			Object[] categoryKey = searchLipidsMap.keySet().toArray();

			// The header identifies the product installation, each value on its own key=value
			// line.
			ProductInformation productInformation = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
			bfWriterObject.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY")+"=");	
			bfWriterObject.write(productInformation.getProdRegKey()+"\n");

			bfWriterObject.write(MenuBundle.getValue("PRODUCT_VERSION")+"=");	
			bfWriterObject.write(productInformation.getVersion()+"\n");

			bfWriterObject.write(MenuBundle.getValue("EMAIL_ID")+"=");	
			bfWriterObject.write(productInformation.getEmailId()+"\n");

			bfWriterObject.write(MenuBundle.getValue("MACHINE_ID")+"=");	
			bfWriterObject.write(productInformation.getMachineId()+"\n");

			bfWriterObject.write(MenuBundle.getValue("ACT_MODE")+"=");	
			bfWriterObject.write(productInformation.getActMode()+"\n");

			bfWriterObject.write(MenuBundle.getValue("RUN_IDE")+"=");	

			// The else-if is the exact complement, so exactly one of TRUE or FALSE follows the
			// RUN_IDE key.
			if(Application.IS_RUNNING_IDE)
			{
				bfWriterObject.write("TRUE\n");	
			}
			else if(!Application.IS_RUNNING_IDE)
			{
				bfWriterObject.write("FALSE\n");	
			}
			bfWriterObject.write(MenuBundle.getValue("FILE_TYPE_LABEL")+"=");	
			bfWriterObject.write(fileType+"\n");	
			
			bfWriterObject.write(MenuBundle.getValue("SLEE_CLIENT")+"=");	
			// The flag is read once and then gates every client-only part: the retention and drift
			// parameters, the per-m/z time lines and the database list. This keeps all of them
			// consistent within one file.
			boolean isClient = Utility.isSLEEClient();
			if(isClient){
				bfWriterObject.write("TRUE\n");
			}else{
				bfWriterObject.write("FALSE\n");
			}
			
			bfWriterObject.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID")+"=");
			bfWriterObject.write(msDataSearchParameters.getErrorTolerance()+"\n");

			bfWriterObject.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT")+"=");
			bfWriterObject.write(msDataSearchParameters.getErrorToleranceUnit()+"\n");

			// Both type codes are written first. For each of retention and drift, the
			// profile-level type writes one time value from a field plus the tolerance. The
			// m/z-level type writes only the tolerance, because its values appear in each m/z
			// record. Any other type code writes nothing more.
			if(isClient){
				bfWriterObject.write(MenuBundle.getValue("RT_PARAM_TYPE")+"=");
				bfWriterObject.write(msDataSearchParameters.getRtParamType()+"\n");
				bfWriterObject.write(MenuBundle.getValue("DT_PARAM_TYPE")+"=");
				bfWriterObject.write(msDataSearchParameters.getDtParamType()+"\n");

				if(msDataSearchParameters.getRtParamType() == IAppParameters.RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE){
					bfWriterObject.write(MenuBundle.getValue("RETENTION_TIME_VALUE")+"=");
					bfWriterObject.write(retentionTime+"\n");
					
					bfWriterObject.write(MenuBundle.getValue("RETENTION_TOLERANCE")+"=");
					bfWriterObject.write(msDataSearchParameters.getRetentionTimeValue()+"\n");
				}
				
				if(msDataSearchParameters.getRtParamType() == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE){
					bfWriterObject.write(MenuBundle.getValue("RETENTION_TOLERANCE")+"=");
					bfWriterObject.write(msDataSearchParameters.getRetentionTimeValue()+"\n");
				}
				
				if(msDataSearchParameters.getDtParamType() == IAppParameters.RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE){
					bfWriterObject.write(MenuBundle.getValue("DRIFT_TIME_VALUE")+"=");
					bfWriterObject.write(driftTime+"\n");
					
					bfWriterObject.write(MenuBundle.getValue("DRIFT_TOLERANCE")+"=");
					bfWriterObject.write(msDataSearchParameters.getDriftTimeValue()+"\n");
				}
				
				if(msDataSearchParameters.getDtParamType() == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE){
					bfWriterObject.write(MenuBundle.getValue("DRIFT_TOLERANCE")+"=");
					bfWriterObject.write(msDataSearchParameters.getDriftTimeValue()+"\n");
				}

			}
			
			// Filter lines are gathered first so that the start and end markers are written only
			// when at least one filter is on. For example, if only the odd-count flag is set, the
			// output is the start marker, the ALL_ODD text directly followed by TRUE, and then the
			// end marker.
			StringBuffer SBFilterLipids = new StringBuffer(100);
			//filterLipidsParameters
			String newLine = "\n";
			// The filter parameters must be non-null. Otherwise the call below throws, and the
			// whole write aborts through the catch.
			FilterLipidsParameters filterLipidsParameters = msDataSearchParameters.getFilterLipidsParameters();
			if(filterLipidsParameters.getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls())
			{
				SBFilterLipids.append(MenuBundle.getValue("ALL_EVEN")).append("TRUE").append(newLine);

			}
			if(filterLipidsParameters.getIsToFilterLipidsWithOddCarbonCountInFattyAcyls())
			{
				SBFilterLipids.append(MenuBundle.getValue("ALL_ODD")).append("TRUE").append(newLine);
			}
			if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain())
			{
				SBFilterLipids.append(MenuBundle.getValue("ATLEAST_ONE_EVEN")).append("TRUE").append(newLine);
			}
			if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain())
			{
				SBFilterLipids.append(MenuBundle.getValue("ATLEAST_ONE_ODD")).append("TRUE").append(newLine);
			}
			if(SBFilterLipids.length()>0)
			{
				bfWriterObject.write(MenuBundle.getValue("ONOTLOGY_FILTER_START")+newLine);

				bfWriterObject.write(SBFilterLipids.toString());

				bfWriterObject.write(MenuBundle.getValue("ONOTLOGY_FILTER_END")+newLine);
			}

			bfWriterObject.write(MenuBundle.getValue("POLARITY")+"=");	
			bfWriterObject.write(msDataSearchParameters.getPolarity()+"\n");
			// Each adduct is written with its toString on a line of its own. An empty list still
			// writes both markers with nothing between them.
			bfWriterObject.write(MenuBundle.getValue("ADDUCT_LIST_START")+"=\n");

			List ionList = msDataSearchParameters.getAdductList();

			for(int i =0;i<ionList.size();i++)
			{
				bfWriterObject.write(ionList.get(i)+"\n");
			}
			bfWriterObject.write(MenuBundle.getValue("ADDUCT_LIST_END")+"\n");

			String classKey ="";
			String categoryKey1 = "";
			// Start markers get "=" before the line break, while end markers get only the line
			// break. This is the same pattern the adduct markers use.
			String newLine1 ="=\n";
			String category_Start = MenuBundle.getValue("CATEGORY_START");
			String category_End = MenuBundle.getValue("CATEGORY_END");
			String class_Start = MenuBundle.getValue("CLASS_START");
			String class_End = MenuBundle.getValue("CLASS_END");
			String subclass_Start = MenuBundle.getValue("SUB_CLASS_START");
			String subclass_End = MenuBundle.getValue("SUB_CLASS_END");
			StringBuffer SBCategoryClassSubClassKey = new StringBuffer();

			// Example: category A with class B and subclasses c1 and c2 gives CATEGORY_START=, A,
			// CLASS_START=, B, SUB_CLASS_START=, c1, c2, SUB_CLASS_END, CLASS_END and
			// CATEGORY_END, each on its own line. The whole tree is built in a buffer and written
			// in one call.
			for(int i=0;i<searchLipidsMap.size();i++)
			{
				categoryKey1 = (String)categoryKey[i];
				SBCategoryClassSubClassKey.append(category_Start).append(newLine1);
				SBCategoryClassSubClassKey.append(categoryKey1).append(newLine);
				Map ClassKeyMap = (Map)searchLipidsMap.get(categoryKey1);
				Object[] classkeys = ClassKeyMap.keySet().toArray();

				for(int j=0;j<classkeys.length;j++)
				{
					classKey =(String)classkeys[j];
					// Each class maps to a List whose elements are cast to String. Any other
					// element type throws ClassCastException.
					List subClassKey = (List)ClassKeyMap.get(classKey);
					SBCategoryClassSubClassKey.append(class_Start).append(newLine1);
					SBCategoryClassSubClassKey.append(classKey).append(newLine);
					SBCategoryClassSubClassKey.append(subclass_Start).append(newLine1);
					for (int k=0; k<subClassKey.size();k++)
					{
						SBCategoryClassSubClassKey.append( (String) subClassKey.get(k)).append(newLine);
					}
					SBCategoryClassSubClassKey.append(subclass_End).append(newLine);
					SBCategoryClassSubClassKey.append(class_End).append(newLine);
				}
				SBCategoryClassSubClassKey.append(category_End).append(newLine);
			}
			bfWriterObject.write(SBCategoryClassSubClassKey.toString());

			bfWriterObject.write(MenuBundle.getValue("M_BY_Z_START")+"=\n");	

			inputM = mbyzList;
			// Each record is the m/z line, then a comma-joined charge-state line, then in client
			// mode an optional retention line and an optional drift line, taken from the lists at
			// the same index.
			for(int i =0;i<inputM.size();i++){
				bfWriterObject.write(inputM.get(i)+"\n");

				// The cast requires each entry to be an ArrayList, not just any List.
				ArrayList chargeStateList1 = (ArrayList)inputChargeState.get(i);
				String ChargeStateStr ="";

				for(int cs = 0; cs<chargeStateList1.size();cs++)
				{
					// Every value gets a trailing comma, and the substring below drops the last
					// one: [1, 2] builds "1,2," and writes "1,2". Each charge-state list must be
					// non-empty, since an empty one gives substring(0, -1), which throws.
					ChargeStateStr +=chargeStateList1.get(cs)+",";
				}
				bfWriterObject.write(ChargeStateStr.substring(0,ChargeStateStr.length()-1)+"\n");	

				if(isClient){
					if(msDataSearchParameters.getRtParamType() == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE){
						bfWriterObject.write(retentionTimeList.get(i)+"\n");	
					}
					if(msDataSearchParameters.getDtParamType() == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE){
						bfWriterObject.write(driftTimeList.get(i)+"\n");	
					}
				}
			}

			bfWriterObject.write(MenuBundle.getValue("M_BY_Z_END")+"\n");

			// Unlike the adduct list, this block and its markers are left out entirely when the
			// list is null or empty, or when not in client mode.
			if(isClient){
				ArrayList<String> dbList = msDataSearchParameters.getDatabaseNamesList();
				if(dbList!=null && dbList.size() > 0){
					bfWriterObject.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START")+"=\n");
					for(int i=0; i<dbList.size(); i++){
						bfWriterObject.write(dbList.get(i)+"\n");
					}
					bfWriterObject.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END")+"\n");
				}
			}
			// Closing flushes any text still held in the buffer to the file.
			bfWriterObject.close();

			inputM=null;
			inputChargeState=null;
			ionList=null;
			searchLipidsMap=null;
			SBCategoryClassSubClassKey=null;
			categoryKey=null;
			productInformation=null;
		}	
		catch(Exception e)
		{
			// The trace is printed, and the original exception is kept as the cause of the
			// unchecked one the caller receives.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}


	/**
	 * Writes the same request layout as createRequestTxtFile, with two differences. Client mode
	 * writes only retention settings, so the drift type code is written but no drift value or
	 * tolerance, and the per-record drift line is never written. Each m/z record also gets an
	 * adduct line taken from inputCEFProfilelAdducts at the same index, so that list must be at
	 * least as long as mbyzList.
	 */
	public void createAgilentRequestTxtFile(	List mbyzList, 
			List chargeStateList,
			MsSearchParameters msDataSearchParameters,
			String requestFileName,
			List inputCEFProfilelAdducts,
			String fileType)
	{
		try{
			BufferedWriter bfWriterObject = new BufferedWriter(new FileWriter(requestFileName));
			List inputM = mbyzList;
			List inputChargeState = chargeStateList;
			Map searchLipidsMap = msDataSearchParameters.getCategoryClassSubClassMap();
			Object[] categoryKey = searchLipidsMap.keySet().toArray();

			ProductInformation productInformation = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
			bfWriterObject.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY")+"=");	
			bfWriterObject.write(productInformation.getProdRegKey()+"\n");

			bfWriterObject.write(MenuBundle.getValue("PRODUCT_VERSION")+"=");	
			bfWriterObject.write(productInformation.getVersion()+"\n");

			bfWriterObject.write(MenuBundle.getValue("EMAIL_ID")+"=");	
			bfWriterObject.write(productInformation.getEmailId()+"\n");

			bfWriterObject.write(MenuBundle.getValue("MACHINE_ID")+"=");	
			bfWriterObject.write(productInformation.getMachineId()+"\n");

			bfWriterObject.write(MenuBundle.getValue("ACT_MODE")+"=");	
			bfWriterObject.write(productInformation.getActMode()+"\n");

			bfWriterObject.write(MenuBundle.getValue("RUN_IDE")+"=");	

			if(Application.IS_RUNNING_IDE)
			{
				bfWriterObject.write("TRUE\n");	
			}
			else if(!Application.IS_RUNNING_IDE)
			{
				bfWriterObject.write("FALSE\n");	
			}
			bfWriterObject.write(MenuBundle.getValue("FILE_TYPE_LABEL")+"=");	
			bfWriterObject.write(fileType+"\n");	
			
			bfWriterObject.write(MenuBundle.getValue("SLEE_CLIENT")+"=");	
			boolean isClient = Utility.isSLEEClient();
			if(isClient){
				bfWriterObject.write("TRUE\n");
			}else{
				bfWriterObject.write("FALSE\n");
			}
			
			bfWriterObject.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID")+"=");
			bfWriterObject.write(msDataSearchParameters.getErrorTolerance()+"\n");

			bfWriterObject.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT")+"=");
			bfWriterObject.write(msDataSearchParameters.getErrorToleranceUnit()+"\n");

			// Only retention values follow here; the drift type code above gets no value lines in
			// this method.
			if(isClient){
				bfWriterObject.write(MenuBundle.getValue("RT_PARAM_TYPE")+"=");
				bfWriterObject.write(msDataSearchParameters.getRtParamType()+"\n");
				bfWriterObject.write(MenuBundle.getValue("DT_PARAM_TYPE")+"=");
				bfWriterObject.write(msDataSearchParameters.getDtParamType()+"\n");

				if(msDataSearchParameters.getRtParamType() == IAppParameters.RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE){
					bfWriterObject.write(MenuBundle.getValue("RETENTION_TIME_VALUE")+"=");
					bfWriterObject.write(retentionTime+"\n");
					
					bfWriterObject.write(MenuBundle.getValue("RETENTION_TOLERANCE")+"=");
					bfWriterObject.write(msDataSearchParameters.getRetentionTimeValue()+"\n");
				}
				
				if(msDataSearchParameters.getRtParamType() == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE){
					bfWriterObject.write(MenuBundle.getValue("RETENTION_TOLERANCE")+"=");
					bfWriterObject.write(msDataSearchParameters.getRetentionTimeValue()+"\n");
				}
			}
			
			// The same gating applies as in the other method: the filter markers appear only when
			// at least one flag adds a line.
			StringBuffer SBFilterLipids = new StringBuffer(100);
			//filterLipidsParameters
			String newLine = "\n";
			FilterLipidsParameters filterLipidsParameters = msDataSearchParameters.getFilterLipidsParameters();
			if(filterLipidsParameters.getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls())
			{
				SBFilterLipids.append(MenuBundle.getValue("ALL_EVEN")).append("TRUE").append(newLine);
			}
			if(filterLipidsParameters.getIsToFilterLipidsWithOddCarbonCountInFattyAcyls())
			{
				SBFilterLipids.append(MenuBundle.getValue("ALL_ODD")).append("TRUE").append(newLine);
			}
			if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain())
			{
				SBFilterLipids.append(MenuBundle.getValue("ATLEAST_ONE_EVEN")).append("TRUE").append(newLine);
			}
			if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain())
			{
				SBFilterLipids.append(MenuBundle.getValue("ATLEAST_ONE_ODD")).append("TRUE").append(newLine);
			}
			if(SBFilterLipids.length()>0)
			{
				bfWriterObject.write(MenuBundle.getValue("ONOTLOGY_FILTER_START")+newLine);

				bfWriterObject.write(SBFilterLipids.toString());

				bfWriterObject.write(MenuBundle.getValue("ONOTLOGY_FILTER_END")+newLine);
			}

			bfWriterObject.write(MenuBundle.getValue("POLARITY")+"=");	
			bfWriterObject.write(msDataSearchParameters.getPolarity()+"\n");
			bfWriterObject.write(MenuBundle.getValue("ADDUCT_LIST_START")+"=\n");

			List ionList = msDataSearchParameters.getAdductList();

			for(int i =0;i<ionList.size();i++)
			{
				bfWriterObject.write(ionList.get(i)+"\n");
			}
			bfWriterObject.write(MenuBundle.getValue("ADDUCT_LIST_END")+"\n");

			String classKey ="";
			String categoryKey1 = "";
			String newLine1 ="=\n";
			String category_Start = MenuBundle.getValue("CATEGORY_START");
			String category_End = MenuBundle.getValue("CATEGORY_END");
			String class_Start = MenuBundle.getValue("CLASS_START");
			String class_End = MenuBundle.getValue("CLASS_END");
			String subclass_Start = MenuBundle.getValue("SUB_CLASS_START");
			String subclass_End = MenuBundle.getValue("SUB_CLASS_END");
			StringBuffer SBCategoryClassSubClassKey = new StringBuffer();

			// This builds the same nested category, class and subclass block as the other method,
			// in the same map iteration order.
			for(int i=0;i<searchLipidsMap.size();i++)
			{
				categoryKey1 = (String)categoryKey[i];
				SBCategoryClassSubClassKey.append(category_Start).append(newLine1);
				SBCategoryClassSubClassKey.append(categoryKey1).append(newLine);
				Map ClassKeyMap = (Map)searchLipidsMap.get(categoryKey1);
				Object[] classkeys = ClassKeyMap.keySet().toArray();

				for(int j=0;j<classkeys.length;j++)
				{
					classKey =(String)classkeys[j];
					List subClassKey = (List)ClassKeyMap.get(classKey);
					SBCategoryClassSubClassKey.append(class_Start).append(newLine1);
					SBCategoryClassSubClassKey.append(classKey).append(newLine);
					SBCategoryClassSubClassKey.append(subclass_Start).append(newLine1);
					for (int k=0; k<subClassKey.size();k++)
					{
						SBCategoryClassSubClassKey.append( (String) subClassKey.get(k)).append(newLine);
					}
					SBCategoryClassSubClassKey.append(subclass_End).append(newLine);
					SBCategoryClassSubClassKey.append(class_End).append(newLine);
				}
				SBCategoryClassSubClassKey.append(category_End).append(newLine);
			}
			bfWriterObject.write(SBCategoryClassSubClassKey.toString());

			bfWriterObject.write(MenuBundle.getValue("M_BY_Z_START")+"=\n");	

			// Both branches write the same record: the m/z, the comma-joined charges, the adduct's
			// toString and an optional retention line. The flag only decides which loop runs.
			if(msDataSearchParameters.getIsCefSpecifiedIonBasedSearch())
			{
				/**
				 * Search with specified adducts
				 */

				inputM = mbyzList;
				for(int i =0;i<inputM.size();i++){
					bfWriterObject.write(inputM.get(i)+"\n");
					
					ArrayList chargeStateList1 = (ArrayList)inputChargeState.get(i);
					String ChargeStateStr ="";

					for(int cs = 0; cs<chargeStateList1.size();cs++)
					{
						ChargeStateStr +=chargeStateList1.get(cs)+",";
					}
					// An empty charge-state list makes this substring throw, which aborts the file
					// in the same way as in the other method.
					bfWriterObject.write(ChargeStateStr.substring(0,ChargeStateStr.length()-1)+"\n");	

					// toString is called on each adduct entry, so a null entry throws and ends the
					// write.
					bfWriterObject.write(inputCEFProfilelAdducts.get(i).toString()+"\n");

					if(isClient){
						if(msDataSearchParameters.getRtParamType() == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE){
							bfWriterObject.write(retentionTimeList.get(i)+"\n");	
						}
					}
				}
			}
			else
			{
				/*
				 * Search without  specified adducts for each precursor.In such case the CEF transitions list
				 * considered.
				 */

				inputM = mbyzList;
				String addcutName = "";
				for(int i =0;i<inputM.size();i++){
					bfWriterObject.write(inputM.get(i)+"\n");

					ArrayList chargeStateList1 = (ArrayList)inputChargeState.get(i);
					String ChargeStateStr ="";

					for(int cs = 0; cs<chargeStateList1.size();cs++)
					{
						ChargeStateStr +=chargeStateList1.get(cs)+",";
					}
					bfWriterObject.write(ChargeStateStr.substring(0,ChargeStateStr.length()-1)+"\n");	
					
					// The record gets the adduct at the same index as the m/z value, in the same
					// position as in the branch above.
					addcutName = inputCEFProfilelAdducts.get(i).toString();
					bfWriterObject.write(addcutName+"\n");
					
					if(isClient){
						if(msDataSearchParameters.getRtParamType() == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE){
							bfWriterObject.write(retentionTimeList.get(i)+"\n");	
						}
					}	
				}
			}

			bfWriterObject.write(MenuBundle.getValue("M_BY_Z_END")+"\n");
			
			// The database block is written only in client mode, and only when the list is
			// non-null and non-empty.
			if(isClient){
				ArrayList<String> dbList = msDataSearchParameters.getDatabaseNamesList();
				if(dbList!=null && dbList.size() > 0){
					bfWriterObject.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START")+"=\n");
					for(int i=0; i<dbList.size(); i++){
						bfWriterObject.write(dbList.get(i)+"\n");
					}
					bfWriterObject.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END")+"\n");
				}
			}
			bfWriterObject.close();
			
			inputM=null;
			inputChargeState=null;
			ionList=null;
			searchLipidsMap=null;
			SBCategoryClassSubClassKey=null;
			categoryKey=null;
			productInformation=null;

		}	
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * The value stays on the instance and is reused by every later create call until it is set
	 * again.
	 */
	public void setRetentionTime(double retentionTime) {
		this.retentionTime = retentionTime;
	}
	/**
	 * Only createRequestTxtFile reads this value, for the profile-level drift type.
	 */
	public void setDriftTime(double driftTime) {
		this.driftTime = driftTime;
	}
	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show up in files written afterwards.
	 */
	public void setRetentionTimeList(List<Double> retentionTimeList) {
		this.retentionTimeList = retentionTimeList;
	}

	/**
	 * Read only by createRequestTxtFile, by m/z index, when the drift type is m/z level. It must
	 * be at least as long as mbyzList.
	 */
	public void setDriftTimeList(List<Double> driftTimeList) {
		this.driftTimeList = driftTimeList;
	}
}
