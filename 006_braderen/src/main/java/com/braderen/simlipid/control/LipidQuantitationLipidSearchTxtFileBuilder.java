/*
 * Writes plain-text lipid search request files with one value per line. Each file has key=value
 * header lines, then blocks framed by start and end marker lines whose text comes from MenuBundle.
 * Both file builders write the same opening lines (tolerance, unit, polarity, search type). Both
 * close with the m/z values, taken from the given map's keys, and the charge states from the
 * parameters. In between, the full-scan builder writes adducts and a category/class/sub class
 * tree, while the PIS/NLS builder groups the selected fragments and writes one block per group.
 * Each method catches its own exceptions and prints the stack trace, so callers get no failure
 * signal.
 */
package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LipidQuantitationFragmentDetails;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Holds no fields; each builder call opens, fills and closes its own writer on the given path.
 */
public class LipidQuantitationLipidSearchTxtFileBuilder {

	/**
	 * Writes the file for a full-scan search, or for a search where PIS/NLS was not found,
	 * replacing any file at theFilePath. The map's values are never read; only its keys, the m/z
	 * values, are written, in the map's own iteration order.
	 */
	public void createMSRequestTxtFileForFullScanPISNLSNotFound(Map theMZChargeStateMap, 
																	   LipidQuantitationLipidSearchParameters theSearchParameters,
																	   String theFilePath) {
		BufferedWriter aBufferedWriter = null;
		
		try {
			// Read once here; it decides below whether a database-names block may be written at
			// all.
			boolean isSLEEClient = Utility.isSLEEClient;
			aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));
			List aIONList  = theSearchParameters.getAdductList();
			Map aCategoryClassSubClassMap = theSearchParameters.getCategoryClassSubClassNameMap();
		 	// Category blocks follow this key array's order, which is the map's iteration order;
		 	// the loop below indexes it up to the map's size.
		 	Object[] aCategoryNameArray = aCategoryClassSubClassMap.keySet().toArray();
		 	
		 	Map aClassSubClassMap = null;
		 	Object[] aClassNameArray = null;
		 	List aSubClassList = null;

		 	aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID") + "=" );
		 	aBufferedWriter.write(theSearchParameters.getErrorTolerance() + "\n");
			aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT") + "=" );
		 	aBufferedWriter.write(theSearchParameters.getErrorToleranceUnit() + "\n");
			aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=" );
		 	aBufferedWriter.write(theSearchParameters.getPolarity() + "\n");
			aBufferedWriter.write(MenuBundle.getValue("SEARCH_TYPE") + "=" );
		 	aBufferedWriter.write(MenuBundle.getValue("FULL_SCAN_OR_PIS_NLS_NOT_FOUND") + "\n");
			aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");
		 	
		 	for (int i = 0; i < aIONList.size(); i++) {		 		  
		  		aBufferedWriter.write(aIONList.get(i) + "\n");
		 	}
		 	
			aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");

			 // Each category value must be a Map from class name to a List of sub class Strings; a
			 // value of another type fails its cast, the exception is caught below and the rest of
			 // the file is not written.
			 for(int i = 0; i < aCategoryClassSubClassMap.size(); i++){
			  	aBufferedWriter.write(MenuBundle.getValue("CATEGORY_START") + "=" + "\n");
			  	aBufferedWriter.write((String)aCategoryNameArray[i] + "\n");
			  	
			  	aClassSubClassMap = (Map)aCategoryClassSubClassMap.get(aCategoryNameArray[i]);
			  	aClassNameArray = aClassSubClassMap.keySet().toArray();
			  	
			  	for (int j = 0; j < aClassNameArray.length; j++) {
				  	aBufferedWriter.write(MenuBundle.getValue("CLASS_START") + "=" + "\n");
				  	aBufferedWriter.write((String)aClassNameArray[j] + "\n");
				  	
				  	aSubClassList = (List)aClassSubClassMap.get(aClassNameArray[j]);
				  	// The sub class markers sit inside the class block, so a class with an empty
				  	// list still gets an empty SUB_CLASS_START and SUB_CLASS_END pair.
				  	aBufferedWriter.write(MenuBundle.getValue("SUB_CLASS_START") + "=" + "\n");
				  	
				  	for (int k = 0; k < aSubClassList.size(); k++) {
						String aSubClassStr = (String)aSubClassList.get(k);
				    	
				    	aBufferedWriter.write(aSubClassStr + "\n");	    
				  	}
				  		
					aBufferedWriter.write(MenuBundle.getValue("SUB_CLASS_END") + "\n");
				    aBufferedWriter.write(MenuBundle.getValue("CLASS_END") + "\n");
			  	}
			  	
			  	aBufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");
			 }
			// The block is written only for a SLEE client with a non-blank names string; otherwise
			// it is left out, markers included.
			if(isSLEEClient) {
				String dbNamesStringL = theSearchParameters.getDatabaseNamesString();
				if(dbNamesStringL != null && dbNamesStringL.trim().length() > 0) {
					aBufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START") + "=" + "\n");
					aBufferedWriter.write(dbNamesStringL + "\n");
					aBufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END") + "=" + "\n");
				}
			}

			 aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
		 	
		 	Set aMZSet = theMZChargeStateMap.keySet();
		 	Iterator aIterator = aMZSet.iterator();
		 	String aChargeStr = "";
		 	Double aMByZ = 0.0D;
		 	
		 	// Each key is cast to Double and written with Double.toString, so 500 appears as
		 	// 500.0, and values below 0.001 or from 10000000 up use exponent form.
		 	while (aIterator.hasNext()) {		 		  
		  		aMByZ = (Double) aIterator.next();	  
		  		aBufferedWriter.write(aMByZ + "\n");
		 	}

			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");
			aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_START") + "=" + "\n");
			
			List aChargeStateList = theSearchParameters.getChargeStateList();
			
		 	for (int i = 0; i < aChargeStateList.size(); i++) {		 		  
		  		aBufferedWriter.write(aChargeStateList.get(i) + "\n");
		 	}
			
		 	aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_END") + "\n");

			// Closing flushes the buffer, so the file's contents are complete only after this
			// call.
			aBufferedWriter.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}		
	}
	/**
	 * Writes registration key, version, e-mail id, machine id, activation mode and the IDE flag as
	 * key=value lines. The finally block closes theBufferedWriter even after a failure, so the
	 * caller cannot write to it afterwards. Neither builder in this class calls this method.
	 */
	public void writeProductParameters(BufferedWriter theBufferedWriter) {
		try {
			ProductInformation aProdInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
			
			theBufferedWriter.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") + "=" );
			theBufferedWriter.write(aProdInfo.getProdRegKey() + "\n");
			
			theBufferedWriter.write(MenuBundle.getValue("PRODUCT_VERSION") + "=" );
			theBufferedWriter.write(aProdInfo.getVersion() + "\n");
			
			theBufferedWriter.write(MenuBundle.getValue("EMAIL_ID") + "=" );
			theBufferedWriter.write(aProdInfo.getEmailId() + "\n");
			
			theBufferedWriter.write(MenuBundle.getValue("MACHINE_ID")  + "=" );
			theBufferedWriter.write(aProdInfo.getMachineId() + "\n");
			
			theBufferedWriter.write(MenuBundle.getValue("ACT_MODE")  + "=" );
			theBufferedWriter.write(aProdInfo.getActMode() + "\n");
		
			theBufferedWriter.write(MenuBundle.getValue("RUN_IDE")  + "=" );
		
			// Writes TRUE or FALSE after the RUN_IDE key, depending on the IDE flag.
			if (Application.IS_RUNNING_IDE) {
				theBufferedWriter.write("TRUE\n");
			}
			else if (Application.IS_RUNNING_IDE == false) {
				theBufferedWriter.write("FALSE\n");
			}
		}
		catch (IOException theException) {
			theException.printStackTrace();
		}
		finally {
			try {
				theBufferedWriter.close();
			}
			catch (Exception theException) {
				theException.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the file for a search where PIS/NLS fragments were found. Fragments are grouped
	 * first, so fragments that differ only in sub class share one FRAGMENT_INFO block listing all
	 * of their sub classes.
	 */
	public void createMSRequestTxtFileForPISNLSFound(Map theMZChargeStateMap, 
			   										 LipidQuantitationLipidSearchParameters theSearchParameters,
			   										 String theFilePath) {
		BufferedWriter aBufferedWriter = null;
		
		try {
			aBufferedWriter = new BufferedWriter(new FileWriter(theFilePath));
			List aSelectedFragmentsList = theSearchParameters.getSelectedFragmentsList();
			
			// LinkedHashMap keeps first-insertion order, so fragment blocks appear in the order
			// their first fragment occurs in the selected list.
			Map<String, String> faNameTypeCatClassKeySubClassValueMapL = new LinkedHashMap<String, String>();
			String faNameTypeCatClassStringL = "";
			String subClassStringL = "";
			String fragmentTypeL = "";
			LipidQuantitationFragmentDetails aLipidQuantitationFragmentDetails = null;
			String faStringL = MenuBundle.getValue("FA");
			String databaseNameL = null;
			boolean isSLEEClient = Utility.isSLEEClient;
			boolean isDbSelectedL = false;
			Set<String> dbKeySetL = new HashSet<String>();
			
			// Key: fragment name, type, category, class, [database,] adducts; value: quoted sub classes
			for (int i = 0; i < aSelectedFragmentsList.size(); i++) {
				 aLipidQuantitationFragmentDetails = (LipidQuantitationFragmentDetails) aSelectedFragmentsList.get(i);
				 databaseNameL = aLipidQuantitationFragmentDetails.getDatabaseName();
				 fragmentTypeL = aLipidQuantitationFragmentDetails.getFragmentType();
				 // A database field is added to the key only for a SLEE client with a non-blank
				 // database name. Keys that carry it are recorded so the field is read back only
				 // for those keys below.
				 if(isSLEEClient && databaseNameL != null && databaseNameL.trim().length() != 0) {
				   faNameTypeCatClassStringL = aLipidQuantitationFragmentDetails.getFragmentName() + "$#@&" +
	 		       						    fragmentTypeL + "$#@&" +
	 		       						    aLipidQuantitationFragmentDetails.getCategory() + "$#@&" +
										    aLipidQuantitationFragmentDetails.getClassName() + "$#@&"+
										    databaseNameL + "$#@&" +
										    aLipidQuantitationFragmentDetails.getAdducts();
				   // This flag only records that some key carries a database; the per-key lookup
				   // in dbKeySetL below decides which keys actually have that extra field.
				   isDbSelectedL = true;
				   dbKeySetL.add(faNameTypeCatClassStringL);
				 }
				 else {
				   faNameTypeCatClassStringL = aLipidQuantitationFragmentDetails.getFragmentName() + "$#@&" +
	 		       						    fragmentTypeL + "$#@&" +
	 		       						    aLipidQuantitationFragmentDetails.getCategory() + "$#@&" +
										    aLipidQuantitationFragmentDetails.getClassName() + "$#@&"+ 
										    aLipidQuantitationFragmentDetails.getAdducts();
				 }
				 
				 // Example: two fragments with identical key fields and sub classes A then B. The
				 // first stores 'A'; the second appends a comma, a space and 'B', giving 'A', 'B'.
				 if(faNameTypeCatClassKeySubClassValueMapL.containsKey(faNameTypeCatClassStringL)) {
					 subClassStringL = (String)faNameTypeCatClassKeySubClassValueMapL.get(faNameTypeCatClassStringL);
					 subClassStringL = subClassStringL + ", '"+aLipidQuantitationFragmentDetails.getSubClass() + "'";
					 faNameTypeCatClassKeySubClassValueMapL.put(faNameTypeCatClassStringL, subClassStringL);
				 } else {
					 subClassStringL = "'"+aLipidQuantitationFragmentDetails.getSubClass() + "'";
         			 faNameTypeCatClassKeySubClassValueMapL.put(faNameTypeCatClassStringL, subClassStringL);		 					
         		 }
			 }

			aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID") + "=" );
			aBufferedWriter.write(theSearchParameters.getErrorTolerance() + "\n");
			aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT") + "=" );
			aBufferedWriter.write(theSearchParameters.getErrorToleranceUnit() + "\n");
			aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=" );
			aBufferedWriter.write(theSearchParameters.getPolarity() + "\n");
			aBufferedWriter.write(MenuBundle.getValue("SEARCH_TYPE") + "=" );
			aBufferedWriter.write(MenuBundle.getValue("PIS_NLS_FOUND")  + "\n");
			
			Iterator<String> iteratorL = faNameTypeCatClassKeySubClassValueMapL.keySet().iterator();
			
			while(iteratorL.hasNext()) {
				faNameTypeCatClassStringL = iteratorL.next();				
				// StringTokenizer treats each of the characters $, #, @ and & as a delimiter
				// rather than the four-character sequence. Tokens are read back in the order the
				// key was built.
				StringTokenizer keyTokanizer = new StringTokenizer(faNameTypeCatClassStringL, "$#@&");
				
				aBufferedWriter.write(MenuBundle.getValue("FRAGMENT_INFO_START") + "=" + "\n");
				aBufferedWriter.write(keyTokanizer.nextToken() + "\n");
				fragmentTypeL = keyTokanizer.nextToken();
				aBufferedWriter.write(fragmentTypeL + "\n");
				aBufferedWriter.write(keyTokanizer.nextToken() + "\n");//category
				aBufferedWriter.write(keyTokanizer.nextToken() + "\n");//class
				
				// Only keys recorded in dbKeySetL carry a database field, so reading it for any
				// other key would consume the adducts token instead.
				if(isSLEEClient && isDbSelectedL && dbKeySetL.contains(faNameTypeCatClassStringL)) {
					databaseNameL = keyTokanizer.nextToken();
					aBufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START") + "=" + "\n");
					// Database names are single-quoted only when the fragment type equals the
					// bundle text for FA.
					if(fragmentTypeL.equals(faStringL)) {
						aBufferedWriter.write("'" + databaseNameL + "'\n");
					}
					else {
						aBufferedWriter.write(databaseNameL + "\n");
					}
					aBufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END") + "=" + "\n");
				}
				
				aBufferedWriter.write(MenuBundle.getValue("SUB_CLASS_START") + "\n");
				aBufferedWriter.write(faNameTypeCatClassKeySubClassValueMapL.get(faNameTypeCatClassStringL) + "\n");
				aBufferedWriter.write(MenuBundle.getValue("SUB_CLASS_END") + "\n");
				
				// The remaining token is the adducts string. It is split on commas and each part
				// is written on its own line, so a,b gives the lines a and b.
				StringTokenizer aStringTokenizer = new StringTokenizer(keyTokanizer.nextToken(),",");
				
				while(aStringTokenizer.hasMoreTokens()) {
					aBufferedWriter.write(aStringTokenizer.nextToken() + "\n");
				}
					
				aBufferedWriter.write(MenuBundle.getValue("FRAGMENT_INFO_END") + "\n");
			}
				 
		 	// As in the full-scan file, only the map's keys are written, each cast to Double, in
		 	// the map's iteration order.
		 	aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
		 	
		 	Set aMZSet = theMZChargeStateMap.keySet();
		 	Iterator aIterator = aMZSet.iterator();
		 	Double aMByZ = 0.0D;
		 	
		 	while (aIterator.hasNext()) {		 		  
		  		aMByZ = (Double) aIterator.next();	  
		  		aBufferedWriter.write(aMByZ + "\n");
		 	}

			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");
			aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_START") + "=" + "\n");
			
			List aChargeStateList = theSearchParameters.getChargeStateList();
			
		 	for (int i = 0; i < aChargeStateList.size(); i++) {		 		  
		  		aBufferedWriter.write(aChargeStateList.get(i) + "\n");
		 	}
			
		 	aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_END") + "\n");			 	
			// Closing flushes the buffer; the fragment blocks and lists reach the file only here.
			aBufferedWriter.close();
			
			// These locals go out of scope on return anyway, so clearing them has no effect on the
			// written file.
			faNameTypeCatClassKeySubClassValueMapL = null;
			aSelectedFragmentsList = null;
			
		} catch (Exception theException) {
			theException.printStackTrace();
		}		
	}
	
}
