/*
 * Builds plain-text lipid search request files as key=value lines and START/END-delimited
 * sections, with every label taken from MenuBundle. One builder writes a full-scan request in
 * which no PIS/NLS was found, and another writes a PIS/NLS-found request. Both write the error
 * tolerance, an optional carbon-count filter block, polarity, search type, the m/z keys of the
 * supplied map and the charge states from the search parameters. writeProductParameters writes
 * product registration fields to a writer it is given and then closes that writer. Every exception
 * is printed and swallowed, so callers get no failure signal.
 */
package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidQuantitationFragmentsInfo;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Holds no fields; each method opens or receives its own writer, so one instance can build any
 * number of files.
 */
public class LipidQuantitationLipidSearchTxtFileBuilder {

    public LipidQuantitationLipidSearchTxtFileBuilder() {
    }

    // Create TxtFile For Full Scan Pis Nls Not Found
    public void createMsRequestTxtFileForFullScanPisNlsNotFound(
	    Map mzChargeStateMap,
	    LipidQuantitationSearchParameters searchParameters,
	    String serarchTxtFileNameWithPath) {

	// Writes sections in a fixed order: tolerance, unit, polarity, search type, optional filter
	// block, adducts, the category/class/subclass tree, optional database names, m/z values and
	// charge states. A failure to create the file lands in the catch below like any other error.
	try {
	    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(
		    serarchTxtFileNameWithPath));

	    // Map key is category name and value is map which key is class name
	    // and value is list of it's subClasses
	    Map categoryClassSubClassMap = searchParameters
		    .getCategoryClassSubClassNameMap();

	    // The array is indexed by the loop further down, so categories appear in the map's own key
	    // iteration order.
	    Object[] categoryNameArray = categoryClassSubClassMap.keySet()
		    .toArray();// Category name as key

	    bufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID")
		    + "=");
	    bufferedWriter.write(searchParameters.getErrorTolerance() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT")
		    + "=");
	    bufferedWriter.write(searchParameters.getErrorToleranceUnit() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
	    bufferedWriter.write(searchParameters.getPolarity() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("SEARCH_TYPE") + "=");
	    bufferedWriter.write(MenuBundle
		    .getValue("FULL_SCAN_OR_PIS_NLS_NOT_FOUND") + "\n");

	    // The flags are gathered in a buffer first so the filter start and end markers are written
	    // only when at least one flag is set; with all four false, no filter section appears.
	    StringBuffer filterParametersBuffer = new StringBuffer(100);
	    String newLineCharacter = "\n";
	    FilterLipidsParameters filterLipidsParameters = searchParameters
		    .getFilterLipidsParameters();
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls()) {

		filterParametersBuffer
			.append(MenuBundle.getValue("ALL_EVEN"))
			.append("TRUE").append(newLineCharacter);
	    }
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithOddCarbonCountInFattyAcyls()) {
		filterParametersBuffer.append(MenuBundle.getValue("ALL_ODD"))
			.append("TRUE").append(newLineCharacter);

	    }
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain()) {
		filterParametersBuffer
			.append(MenuBundle.getValue("ATLEAST_ONE_EVEN"))
			.append("TRUE").append(newLineCharacter);

	    }
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain()) {
		filterParametersBuffer
			.append(MenuBundle.getValue("ATLEAST_ONE_ODD"))
			.append("TRUE").append(newLineCharacter);
	    }
	    if (filterParametersBuffer.length() > 0) {
		bufferedWriter.write(MenuBundle
			.getValue("ONOTLOGY_FILTER_START") + newLineCharacter);

		bufferedWriter.write(filterParametersBuffer.toString());

		bufferedWriter.write(MenuBundle
			.getValue("ONOTLOGY_FILTER_END") + newLineCharacter);
	    }

	    bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START")
		    + "=\n");
	    List ionList = searchParameters.getAdductList();
	    for (int i = 0; i < ionList.size(); i++) {
		bufferedWriter.write(ionList.get(i) + "\n");
	    }
	    bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");

	    // Each category wraps its classes and each class wraps one subclass block, closed in
	    // reverse order; a class with an empty subclass list still gets an empty SUB_CLASS block.
	    for (int i = 0; i < categoryClassSubClassMap.size(); i++) {
		bufferedWriter.write(MenuBundle.getValue("CATEGORY_START")
			+ "=\n");
		bufferedWriter.write((String) categoryNameArray[i] + "\n");

		Map classSubClassMap = (Map) categoryClassSubClassMap
			.get(categoryNameArray[i]);

		Object[] classNameArray = classSubClassMap.keySet().toArray();// Class
		// Name

		for (int j = 0; j < classNameArray.length; j++) {

		    bufferedWriter.write(MenuBundle.getValue("CLASS_START")
			    + "=\n");
		    bufferedWriter.write((String) classNameArray[j] + "\n");

		    List subClassList = (List) classSubClassMap
			    .get(classNameArray[j]);

		    bufferedWriter.write(MenuBundle.getValue("SUB_CLASS_START")
			    + "=\n");
		    for (int k = 0; k < subClassList.size(); k++) {
			bufferedWriter.write((String) subClassList.get(k) + "\n");
		    }
		    bufferedWriter.write(MenuBundle.getValue("SUB_CLASS_END")
			    + "\n");

		    bufferedWriter.write(MenuBundle.getValue("CLASS_END") + "\n");
		}
		bufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");
	    }
	    
	    // The database-name section is written only for this client type, and only when the names
	    // string has non-blank content.
	    boolean isSLEEClient = Utility.isSLEEClient;
	    
	    if (isSLEEClient) {

		String databasesNamesList = searchParameters.getDatabaseNamesString();
		
		if (databasesNamesList != null && databasesNamesList.trim().length() > 0) {
		    
		    bufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START")+ "=\n");
		    
		    bufferedWriter.write(databasesNamesList+"\n");
			
		    bufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END")+ "=\n");
		}
	    }

	    bufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=\n");

	    // Only the keys of mzChargeStateMap are written; its values are never read, and charge
	    // states come from the search parameters instead. Each key is cast to Double, so the map
	    // must be keyed by Double, and output order follows the map's iteration.
	    Set mzSet = mzChargeStateMap.keySet();

	    String chargeStr = "";
	    Iterator iterator = mzSet.iterator();
	    Double mbyz = 0.0d;
	    while (iterator.hasNext()) {
		mbyz = (Double) iterator.next();
		bufferedWriter.write(mbyz + "\n");
	    }
	    bufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

	    bufferedWriter
		    .write(MenuBundle.getValue("CHARGE_STATE_START") + "=\n");
	    // Write object of List to BufferWriter.
	    List chargeStateList = searchParameters.getChargeStateList();
	    for (int i = 0; i < chargeStateList.size(); i++) {
		bufferedWriter.write(chargeStateList.get(i) + "\n");
	    }
	    bufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_END") + "\n");

	    // Closing flushes the buffered text; the file is complete only after this call.
	    bufferedWriter.close();

	} catch (Exception theException) {
	    theException.printStackTrace();
	}

    }

    /**
     * Writes registration fields as key=value lines and always closes the given writer in finally,
     * even after an IOException, so this must be the last write made through that writer.
     */
    public void writeProductParameters(BufferedWriter bufferedWriter) {

	try {
	    // The same IS_RUNNING_IDE flag chooses the product information instance and is written
	    // below as RUN_IDE.
	    ProductInformation prodInfo = ProductInformation
		    .getInstance(Application.IS_RUNNING_IDE);
	    bufferedWriter
		    .write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") + "=");
	    bufferedWriter.write(prodInfo.getProdRegKey() + "\n");

	    bufferedWriter
		    .write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
	    bufferedWriter.write(prodInfo.getVersion() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("EMAIL_ID") + "=");
	    bufferedWriter.write(prodInfo.getEmailId() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("MACHINE_ID") + "=");
	    bufferedWriter.write(prodInfo.getMachineId() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("ACT_MODE") + "=");
	    bufferedWriter.write(prodInfo.getActMode() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("RUN_IDE") + "=");

	    // The flag is written as the literal TRUE or FALSE.
	    if (Application.IS_RUNNING_IDE) {
		bufferedWriter.write("TRUE" + "\n");
	    } else if (!Application.IS_RUNNING_IDE) {
		bufferedWriter.write("FALSE" + "\n");
	    }

	} catch (IOException exception) {
	    exception.printStackTrace();
	} finally {
	    try {
		bufferedWriter.close();
	    } catch (Exception exception) {
		exception.printStackTrace();
	    }
	}
    }

    // Create TxtFile For Pis Nls Found
    public void createMsRequestTxtFileForPisNlsFound(Map mzChargeStateMap,
	    LipidQuantitationSearchParameters searchParameters,
	    String serarchTxtFileNameWithPath) {

	// Runs in two passes: it first groups the selected fragments by a joined key, then writes the
	// header and one fragment block per key, followed by m/z values and charge states. In this
	// header the filter block comes before polarity and search type.
	try {
	    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(
		    serarchTxtFileNameWithPath));

	    List selectedFragmentsList = searchParameters
		    .getSelectedFragmentsList();

	    // The key joins fragment name, type, category, class, an optional database name and the
	    // adducts with "$#@&". The value accumulates quoted subclass names, and LinkedHashMap
	    // keeps the blocks in first-seen order.
	    Map<String, String> faNameTypeCatClassKeySubClassValueMap = new LinkedHashMap<String, String>();
	    String faNameTypeCatClassString = "";
	    String subClassString = "";
	    String fragmentType = "";
	    String faString = MenuBundle.getValue("FA");
	    
	    boolean isSLEEClient = Utility.isSLEEClient;
	    boolean isDbSelected = false;
	    
	    for (int i = 0; i < selectedFragmentsList.size(); i++) {

		LipidQuantitationFragmentsInfo lipidQuantitationFragmentDetails = (LipidQuantitationFragmentsInfo) selectedFragmentsList
			.get(i);
		
		String dbName = lipidQuantitationFragmentDetails.getDatabaseName();
		
		fragmentType = lipidQuantitationFragmentDetails.getFragmentType();
		
		// The database name enters the key only for this client type and a non-blank name, so the
		// same fragment under two database names yields two separate blocks.
		if (isSLEEClient && dbName != null && dbName.trim().length() != 0) {
		    
		    faNameTypeCatClassString = lipidQuantitationFragmentDetails
			    .getFragmentName()

		    + "$#@&" + fragmentType + "$#@&"
			    + lipidQuantitationFragmentDetails.getCategory()
			    + "$#@&"
			    + lipidQuantitationFragmentDetails.getClassName()
			    + "$#@&" + dbName + "$#@&" + lipidQuantitationFragmentDetails.getAdducts();
		    
		    // Once set, this stays true for every later fragment, so the write loop also checks
		    // the remaining token count per key.
		    isDbSelected = true;
		    
		} else {
		    
		    faNameTypeCatClassString = lipidQuantitationFragmentDetails
			    .getFragmentName()

		    + "$#@&" + fragmentType + "$#@&"
			    + lipidQuantitationFragmentDetails.getCategory()
			    + "$#@&"
			    + lipidQuantitationFragmentDetails.getClassName()
			    + "$#@&" + lipidQuantitationFragmentDetails.getAdducts();
		}

		// Fragments sharing a key merge their subclasses. For example, subclasses PC then PE give
		// the value "'PC', 'PE'", while a lone fragment gives "'PC'".
		if (faNameTypeCatClassKeySubClassValueMap
			.containsKey(faNameTypeCatClassString)) {
		    subClassString = faNameTypeCatClassKeySubClassValueMap
			    .get(faNameTypeCatClassString);

		    subClassString = subClassString + ", '"
			    + lipidQuantitationFragmentDetails.getSubClass()
			    +"'";

		    faNameTypeCatClassKeySubClassValueMap.put(
			    faNameTypeCatClassString, subClassString);
		} else {
		    subClassString = "'"
			    + lipidQuantitationFragmentDetails.getSubClass()
			    +"'";

		    faNameTypeCatClassKeySubClassValueMap.put(
			    faNameTypeCatClassString, subClassString);
		}
	    }

	    bufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID")
		    + "=");
	    bufferedWriter.write(searchParameters.getErrorTolerance() + "\n");

	    bufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT")
		    + "=");
	    bufferedWriter.write(searchParameters.getErrorToleranceUnit() + "\n");
	    
	    StringBuffer filterParametersBuffer = new StringBuffer(100);
	    String newLineCharacter = "\n";
	    FilterLipidsParameters filterLipidsParameters = searchParameters
		    .getFilterLipidsParameters();
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls()) {
		
		filterParametersBuffer
			.append(MenuBundle.getValue("ALL_EVEN"))
			.append("TRUE").append(newLineCharacter);
	    }
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithOddCarbonCountInFattyAcyls()) {
		filterParametersBuffer.append(MenuBundle.getValue("ALL_ODD"))
			.append("TRUE").append(newLineCharacter);
		
	    }
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain()) {
		filterParametersBuffer
			.append(MenuBundle.getValue("ATLEAST_ONE_EVEN"))
			.append("TRUE").append(newLineCharacter);
		
	    }
	    if (filterLipidsParameters
		    .getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain()) {
		filterParametersBuffer
			.append(MenuBundle.getValue("ATLEAST_ONE_ODD"))
			.append("TRUE").append(newLineCharacter);
	    }
	    if (filterParametersBuffer.length() > 0) {
		bufferedWriter.write(MenuBundle
			.getValue("ONOTLOGY_FILTER_START") + newLineCharacter);
		
		bufferedWriter.write(filterParametersBuffer.toString());
		
		bufferedWriter.write(MenuBundle
			.getValue("ONOTLOGY_FILTER_END") + newLineCharacter);
	    }
	    
	    bufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
	    bufferedWriter.write(searchParameters.getPolarity() + "\n");
	    
	    bufferedWriter.write(MenuBundle.getValue("SEARCH_TYPE") + "=");
	    bufferedWriter.write(MenuBundle.getValue("PIS_NLS_FOUND") + "\n");

	    Iterator<String> keyIterator = faNameTypeCatClassKeySubClassValueMap
		    .keySet().iterator();

	    while (keyIterator.hasNext()) {
		faNameTypeCatClassString = keyIterator.next();
		// StringTokenizer treats each of the characters $, #, @ and & as a delimiter and skips
		// empty tokens, so every field must be non-empty and free of those characters for the
		// positional reads below to line up.
		StringTokenizer keyTokanizer = new StringTokenizer(
			faNameTypeCatClassString, "$#@&");

		bufferedWriter.write(MenuBundle
			.getValue("FRAGMENT_INFO_START") + "=\n");

		// Write fragment name
		bufferedWriter.write(keyTokanizer.nextToken() + "\n");
		
		// write fragment Type
		fragmentType = keyTokanizer.nextToken();
		
		// The fragment type is kept so the database-name branch can decide whether to quote the
		// name.
		bufferedWriter.write(fragmentType + "\n");

		// write category
		bufferedWriter.write(keyTokanizer.nextToken() + "\n");

		// Write class
		bufferedWriter.write(keyTokanizer.nextToken() + "\n");
		
		// The database token is read only when this key was built with a database name, so the
		// order of nextToken calls here must match the order the fields were joined above.
		if (isSLEEClient && isDbSelected && keyTokanizer.countTokens() > 1) {
		    
		    // write DB name
		    String dbName = keyTokanizer.nextToken();
			
		    // After the four reads, a key built with a database name has two tokens left (database
		    // name, adducts) and one built without it has one, which is why countTokens() > 1
		    // picks out keys that carry a name.
		    bufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START")+ "=\n");
			    
		    // The database name is wrapped in single quotes only when the fragment type equals the
		    // localized FA label; other types get the bare name.
		    if (fragmentType.equals(faString)) {
			bufferedWriter.write("'"+dbName +"'"+"\n");
		    } else {
			 bufferedWriter.write(dbName +"\n");
		    }
		    bufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END")+ "=\n");
		}

		bufferedWriter.write(MenuBundle.getValue("SUB_CLASS_START")
			+ "\n");
		// The accumulated subclass string is written as a single line, for example 'PC', 'PE'.
		bufferedWriter
			.write(faNameTypeCatClassKeySubClassValueMap
				.get(faNameTypeCatClassString) + "\n");
		bufferedWriter.write(MenuBundle.getValue("SUB_CLASS_END") + "\n");

		// Write each comma-separated adduct on its own line
		StringTokenizer stringTokenizer = new StringTokenizer(keyTokanizer.nextToken(), ",");
		
		while(stringTokenizer.hasMoreTokens()) {
		    
		    bufferedWriter.write(stringTokenizer.nextToken() + "\n");
		    
		}
		bufferedWriter.write(MenuBundle.getValue("FRAGMENT_INFO_END")
			+ "\n");
	    }
	    // Same m/z rule as the full-scan file: only the map's Double keys are written, in its
	    // iteration order.
	    bufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=\n");
	    Set mzSet = mzChargeStateMap.keySet();

	    Iterator mzIterator = mzSet.iterator();
	    Double mbyz = 0.0d;
	    while (mzIterator.hasNext()) {
		mbyz = (Double) mzIterator.next();

		bufferedWriter.write(mbyz + "\n");
	    }
	    bufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

	    bufferedWriter
		    .write(MenuBundle.getValue("CHARGE_STATE_START") + "=\n");
	    // Write object of List to BufferWriter.
	    List chargeStateList = searchParameters.getChargeStateList();
	    for (int i = 0; i < chargeStateList.size(); i++) {
		bufferedWriter.write(chargeStateList.get(i) + "\n");
	    }
	    bufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_END") + "\n");

	    // Closing flushes the buffered text; the file is complete only after this call.
	    bufferedWriter.close();

	    faNameTypeCatClassKeySubClassValueMap = null;
	    selectedFragmentsList = null;

	} catch (Exception theException) {
	    // Any exception is printed and swallowed, including a NoSuchElementException from a key
	    // with too few tokens. The file keeps whatever was written before the failure.
	    theException.printStackTrace();
	}

    }
}
