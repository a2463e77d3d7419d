/*
 * Writes a search request as a text file of label=value lines and marked blocks, taking each label
 * from MenuBundle by key and product details from ProductInformation. Both create methods write
 * the same header, tolerance, adduct and category sections, then one entry per m/z, then, for SLEE
 * clients, the database names. The Agilent variant adds an adduct line to each m/z entry and
 * writes no drift-time values. The setters fill fields that the create methods read, so they must
 * be called first.
 */
package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MSDataSearchTxtFileBuilder {
	
	/**
	 * Written only on SLEE clients when the RT param type is 2. It stays 0.0 if setRetentionTime
	 * is never called.
	 */
	private double itsRetentionTime;
	/**
	 * Written only by createRequestTxtFile, on SLEE clients when the DT param type is 2. It stays
	 * 0.0 if never set.
	 */
	private double itsDriftTime;
	
	/**
	 * Read by index for each m/z when the RT param type is 1 on a SLEE client, so it must hold at
	 * least as many values as the m/z list. Otherwise get(i) throws, and the create method
	 * rethrows that unchecked.
	 */
	private List<Double> itsRetentionTimeList = new ArrayList<Double>();
	/**
	 * Indexed the same way as the retention list, but only by createRequestTxtFile when the DT
	 * param type is 1.
	 */
	private List<Double> itsDriftTimeList = new ArrayList<Double>();
			
	/**
	 * Writes the header fields, the tolerances, the adducts, the categories, then one block per
	 * m/z, and for SLEE clients the database names last. Any exception, including an I/O failure,
	 * is printed and passed on to the caller as an unchecked exception, and the writer is not
	 * closed on that path.
	 */
	@SuppressWarnings("rawtypes")
	public void createRequestTxtFile ( List theMByZList, List theChargeList,
			MSDataSearchParameters theMSDataSearchParameters,
			String theFilePath, String theFileType ) {
		try {
			
			// Read once, so every SLEE-only section in the file agrees with the SLEE_CLIENT line.
			boolean isSLEEClient = Utility.isSLEEClient ();
			// A FileWriter opened on a path replaces any existing file there, so a failed run
			// leaves a truncated or partial file rather than the old one.
			BufferedWriter aOut = new BufferedWriter ( new FileWriter ( theFilePath ) );
			List aMByZList = theMByZList;
			List aChargeList = theChargeList;
			List aIONList = theMSDataSearchParameters.getAdductList ();
			Map aCategoryClassMap = theMSDataSearchParameters.getCategoryClassMap ();
			// Category blocks follow this array's order, which is whatever order the map's keySet
			// gives. Each index i pairs a name with its own list through get below.
			Object[] aCategoryNameArray = aCategoryClassMap.keySet ().toArray ();
			ProductInformation aProdInfo = ProductInformation.getInstance ( Application.IS_RUNNING_IDE );
			
			// Each header line has the form label=value, with the label looked up by key in
			// MenuBundle. A reader of the file must therefore use the same bundle values.
			aOut.write ( ( MenuBundle.getValue ( "PRODUCT_REGISTRATION_KEY" ) ) + "=" );
			aOut.write ( ( aProdInfo.getProdRegKey () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "PRODUCT_VERSION" ) ) + "=" );
			aOut.write ( ( aProdInfo.getVersion () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "EMAIL_ID" ) ) + "=" );
			aOut.write ( ( aProdInfo.getEmailId () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "MACHINE_ID" ) ) + "=" );
			aOut.write ( ( aProdInfo.getMachineId () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "ACT_MODE" ) ) + "=" );
			aOut.write ( ( aProdInfo.getActMode () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "RUN_IDE" ) ) + "=" );
			// Writes TRUE or FALSE for the IDE flag, in the same form as the SLEE_CLIENT line.
			if ( Application.IS_RUNNING_IDE )
				aOut.write ( "TRUE\n" );
			else if ( false == Application.IS_RUNNING_IDE )
				aOut.write ( "FALSE\n" );
			aOut.write ( ( MenuBundle.getValue ( "FILE_TYPE_LABEL" ) ) + "=" );
			aOut.write ( ( theFileType ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "SLEE_CLIENT" ) ) + "=" );
			if ( isSLEEClient ) {
				aOut.write ( "TRUE\n" );
			} else {
				aOut.write ( "FALSE\n" );
			}
			// The error tolerance and its unit are written for every client, before any SLEE-only
			// field.
			aOut.write ( ( MenuBundle.getValue ( "ERROR_TOLERANCE_LIPID" ) ) + "=" );			
			aOut.write ( ( theMSDataSearchParameters.getErrorTolerance () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "ERROR_TOLERANCE_UNIT" ) ) + "=" );
			aOut.write ( ( theMSDataSearchParameters.getErrorToleranceUnit () ) + "\n" );
			// Type 2 writes one retention time from itsRetentionTime plus the tolerance. Type 1
			// writes only the tolerance here and gives a time per m/z in the m/z block. Any other
			// value writes just the type line. The drift settings follow the same rule.
			if ( isSLEEClient ) {
				aOut.write ( ( MenuBundle.getValue ( "RT_PARAM_TYPE" ) ) + "=" );
				aOut.write ( ( theMSDataSearchParameters.getRTParamType () ) + "\n" );
				aOut.write ( ( MenuBundle.getValue ( "DT_PARAM_TYPE" ) ) + "=" );
				aOut.write ( ( theMSDataSearchParameters.getDTParamType () ) + "\n" );
				if ( 2 == theMSDataSearchParameters.getRTParamType () ) {
					aOut.write ( ( MenuBundle.getValue ( "RETENTION_TIME_VALUE" ) ) + "=" );
					aOut.write ( ( itsRetentionTime ) + "\n" );
					aOut.write ( ( MenuBundle.getValue ( "RETENTION_TOLERANCE" ) ) + "=" );
					aOut.write ( ( theMSDataSearchParameters.getRetentionTimeValue () ) + "\n" );
				}
				if ( 1 == theMSDataSearchParameters.getRTParamType () ) {
					aOut.write ( ( MenuBundle.getValue ( "RETENTION_TOLERANCE" ) ) + "=" );
					aOut.write ( ( theMSDataSearchParameters.getRetentionTimeValue () ) + "\n" );
				}
				if ( 2 == theMSDataSearchParameters.getDTParamType () ) {
					aOut.write ( ( MenuBundle.getValue ( "DRIFT_TIME_VALUE" ) ) + "=" );
					aOut.write ( ( itsDriftTime ) + "\n" );
					aOut.write ( ( MenuBundle.getValue ( "DRIFT_TOLERANCE" ) ) + "=" );
					aOut.write ( ( theMSDataSearchParameters.getDriftTimeValue () ) + "\n" );
				}
				if ( 1 == theMSDataSearchParameters.getDTParamType () ) {
					aOut.write ( ( MenuBundle.getValue ( "DRIFT_TOLERANCE" ) ) + "=" );
					aOut.write ( ( theMSDataSearchParameters.getDriftTimeValue () ) + "\n" );
				}
			}
			aOut.write ( ( MenuBundle.getValue ( "POLARITY" ) ) + "=" );
			aOut.write ( ( theMSDataSearchParameters.getPolarity () ) + "\n" );
			// A block starts with label= followed by a newline and ends with a bare label. For
			// example, adducts [A, B] give the start line, then A, then B, then the end line.
			aOut.write ( ( MenuBundle.getValue ( "ADDUCT_LIST_START" ) ) + "=\n" );
			for ( int i = 0; i < aIONList.size (); i++ ) {
				aOut.write ( aIONList.get ( i ) + "\n" );
			}
			aOut.write ( ( MenuBundle.getValue ( "ADDUCT_LIST_END" ) + "\n" ) );
			// The casts to String and List throw ClassCastException if the map holds other types,
			// and a key mapped to null throws on size().
			for ( int i = 0; i < aCategoryClassMap.size (); i++ ) {
				aOut.write ( ( MenuBundle.getValue ( "CATEGORY_START" ) ) + "=\n" );
				aOut.write ( ( (String) aCategoryNameArray[i] ) + "\n" );
				List aTempList = (List) aCategoryClassMap.get ( aCategoryNameArray[i] );
				for ( int j = 0; j < aTempList.size (); j++ ) {
					aOut.write ( ( (String) aTempList.get ( j ) ) + "\n" );
				}
				aOut.write ( ( MenuBundle.getValue ( "CATEGORY_END" ) ) + "\n" );
			}
			// Each m/z entry is written as the m/z value, then its charges joined by commas, then,
			// on SLEE clients, the per-m/z retention and drift times for type 1. The charge list
			// must hold an ArrayList at every index of the m/z list.
			aOut.write ( ( MenuBundle.getValue ( "M_BY_Z_START" ) ) + "=\n" );
			for ( int i = 0; i < aMByZList.size (); i++ ) {
				aOut.write ( aMByZList.get ( i ) + "\n" );
				ArrayList aList = (ArrayList) aChargeList.get ( i );
				String aChargeStr = "";
				for ( int j = 0; j < aList.size (); j++ ) {
					aChargeStr += aList.get ( j ) + ",";
				}
				// Drops the trailing comma, e.g. charges [1, 2] build "1,2," and become "1,2". An
				// empty charge list leaves "" here, so substring(0, -1) throws, and the catch passes
				// it on to the caller.
				aOut.write ( aChargeStr.substring ( 0, aChargeStr.length () - 1 ) + "\n" );
				if ( isSLEEClient ) {
					if ( 1 == theMSDataSearchParameters.getRTParamType () )
						aOut.write ( itsRetentionTimeList.get ( i ) + "\n" );
					if ( 1 == theMSDataSearchParameters.getDTParamType () )
						aOut.write ( itsDriftTimeList.get ( i ) + "\n" );
				}
			}
			aOut.write ( ( MenuBundle.getValue ( "M_BY_Z_END" ) ) + "\n" );
			// The database block is left out entirely when the list is null or empty.
			if ( isSLEEClient ) {
				ArrayList<String> aDatabaseNamesList = theMSDataSearchParameters.getDatabaseNamesList ();
				if ( null != aDatabaseNamesList && aDatabaseNamesList.size () > 0 ) {
					aOut.write ( ( MenuBundle.getValue ( "DATABASE_NAMES_LIST_START" ) ) + "=\n" );
					for ( int i = 0; i < aDatabaseNamesList.size (); i++ ) {
						aOut.write ( ( (String) aDatabaseNamesList.get(i) ) + "\n" );
					}
					aOut.write ( ( MenuBundle.getValue ( "DATABASE_NAMES_LIST_END" ) + "\n" ) );
				}
			}
			// Closing also flushes the buffer. If an exception happens before this point, buffered
			// lines may never reach the file.
			aOut.close ();
			aMByZList = null;
			aChargeList = null;
			aIONList = null;
			aCategoryClassMap = null;
			aCategoryNameArray = null;
			aProdInfo = null;
		} catch ( Exception theException ) {
			theException.printStackTrace ();
			throw new RuntimeException ( theException );
		}
    }
	
	/**
	 * Writes the same layout as createRequestTxtFile, but each m/z entry also carries an adduct
	 * line taken from theCEFProfileAdductList at the same index. That list therefore needs at
	 * least as many non-null items as the m/z list. No drift time or drift tolerance is written
	 * here.
	 */
	@SuppressWarnings("rawtypes")
	public void createAgilentRequestTxtFile ( List theMByZList, List theChargeList,
			MSDataSearchParameters theMSDataSearchParameters,
			String theFilePath, List theCEFProfileAdductList,
			String theFileType ) {
		try {
			
			boolean isSLEEClient = Utility.isSLEEClient ();
			BufferedWriter aOut = new BufferedWriter ( new FileWriter ( theFilePath ) );
			List aMByZList = theMByZList;
			List aChargeList = theChargeList;
			List aIONList = theMSDataSearchParameters.getAdductList ();
			Map aCategoryClassMap = theMSDataSearchParameters.getCategoryClassMap ();
			Object[] aCategoryNameArray = aCategoryClassMap.keySet ().toArray ();
			ProductInformation aProdInfo = ProductInformation.getInstance ( Application.IS_RUNNING_IDE );
			
			aOut.write ( ( MenuBundle.getValue ( "PRODUCT_REGISTRATION_KEY" ) ) + "=" );
			aOut.write ( ( aProdInfo.getProdRegKey () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "PRODUCT_VERSION" ) ) + "=" );
			aOut.write ( ( aProdInfo.getVersion () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "EMAIL_ID" ) ) + "=" );
			aOut.write ( ( aProdInfo.getEmailId () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "MACHINE_ID" ) ) + "=" );
			aOut.write ( ( aProdInfo.getMachineId () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "ACT_MODE" ) ) + "=" );
			aOut.write ( ( aProdInfo.getActMode () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "RUN_IDE" ) ) + "=" );
			if ( Application.IS_RUNNING_IDE )
				aOut.write ( "TRUE\n" );
			else if ( false == Application.IS_RUNNING_IDE )
				aOut.write ( "FALSE\n" );
			aOut.write ( ( MenuBundle.getValue ( "FILE_TYPE_LABEL" ) ) + "=" );
			aOut.write ( ( theFileType ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "SLEE_CLIENT" ) ) + "=" );
			if ( isSLEEClient )
				aOut.write ( "TRUE\n" );
			else
				aOut.write ( "FALSE\n" );
			aOut.write ( ( MenuBundle.getValue ( "ERROR_TOLERANCE_LIPID" ) ) + "=" );			
			aOut.write ( ( theMSDataSearchParameters.getErrorTolerance () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "ERROR_TOLERANCE_UNIT" ) ) + "=" );
			aOut.write ( ( theMSDataSearchParameters.getErrorToleranceUnit () ) + "\n" );
			// Both param type lines are written, but only the retention settings follow them,
			// using the same type 1 and type 2 rules as the other method.
			if ( isSLEEClient ) {
				aOut.write ( ( MenuBundle.getValue ( "RT_PARAM_TYPE" ) ) + "=" );
				aOut.write ( ( theMSDataSearchParameters.getRTParamType () ) + "\n" );
				aOut.write ( ( MenuBundle.getValue ( "DT_PARAM_TYPE" ) ) + "=" );
				aOut.write ( ( theMSDataSearchParameters.getDTParamType () ) + "\n" );
				if ( 2 == theMSDataSearchParameters.getRTParamType () ) {
					aOut.write ( ( MenuBundle.getValue ( "RETENTION_TIME_VALUE" ) ) + "=" );
					aOut.write ( ( itsRetentionTime ) + "\n" );
					aOut.write ( ( MenuBundle.getValue ( "RETENTION_TOLERANCE" ) ) + "=" );
					aOut.write ( ( theMSDataSearchParameters.getRetentionTimeValue () ) + "\n" );
				}
				if ( 1 == theMSDataSearchParameters.getRTParamType () ) {
					aOut.write ( ( MenuBundle.getValue ( "RETENTION_TOLERANCE" ) ) + "=" );
					aOut.write ( ( theMSDataSearchParameters.getRetentionTimeValue () ) + "\n" );
				}
			}
			aOut.write ( ( MenuBundle.getValue ( "POLARITY" ) ) + "=" );
			aOut.write ( ( theMSDataSearchParameters.getPolarity () ) + "\n" );
			aOut.write ( ( MenuBundle.getValue ( "ADDUCT_LIST_START" ) ) + "=\n" );
			for ( int i = 0; i < aIONList.size (); i++ ) {
				aOut.write ( aIONList.get ( i ) + "\n" );
			}
			aOut.write ( ( MenuBundle.getValue ( "ADDUCT_LIST_END" ) + "\n" ) );
			for ( int i = 0; i < aCategoryClassMap.size (); i++ ) {
				aOut.write ( ( MenuBundle.getValue ( "CATEGORY_START" ) ) + "=\n" );
				aOut.write ( ( (String) aCategoryNameArray[i] ) + "\n" );
				List aTempList = (List) aCategoryClassMap.get ( aCategoryNameArray[i] );
				for ( int j = 0; j < aTempList.size (); j++ ) {
					aOut.write ( ( (String) aTempList.get ( j ) ) + "\n" );
				}
				aOut.write ( ( MenuBundle.getValue ( "CATEGORY_END" ) ) + "\n" );
			}
			aOut.write ( ( MenuBundle.getValue ( "M_BY_Z_START" ) ) + "=\n" );
			// Both branches write the same lines in the same order: m/z, charges, adduct, then the
			// retention time on SLEE clients with type 1. The flag changes only which loop runs,
			// not the output.
			if ( true == theMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch () ) {
				for ( int i = 0; i < aMByZList.size (); i++ ) {
					aOut.write ( aMByZList.get ( i ) + "\n" );
					ArrayList aList = (ArrayList) aChargeList.get ( i );
					String aChargeStr = "";
					for ( int j = 0; j < aList.size (); j++ ) {
						aChargeStr += aList.get ( j ) + ",";
					}
					// An empty charge list makes this substring throw, as in createRequestTxtFile,
					// and the failure is passed on to the caller.
					aOut.write ( aChargeStr.substring ( 0, aChargeStr.length () - 1 ) + "\n" );
					// toString throws on a null entry, and the whole write is then rethrown to the
					// caller.
					aOut.write ( theCEFProfileAdductList.get ( i ).toString () + "\n" );
					if ( isSLEEClient  && ( 1 == theMSDataSearchParameters.getRTParamType() ) ) {
						aOut.write ( itsRetentionTimeList.get ( i ) + "\n" );
					}
				}
			} else {
				// Declared outside the loop and replaced on every pass, so it only ever holds the
				// current m/z's adduct.
				String aAdduct = "";
				for ( int i = 0; i < aMByZList.size (); i++ ) {
					aOut.write ( aMByZList.get ( i ) + "\n" );
					ArrayList aList = (ArrayList) aChargeList.get ( i );
					String aChargeStr = "";
					for ( int j = 0; j < aList.size (); j++ ) {
						aChargeStr += aList.get ( j ) + ",";
					}
					// An empty charge list throws here too, just as in the other branch.
					aOut.write ( aChargeStr.substring ( 0, aChargeStr.length () - 1 ) + "\n" );
					aAdduct = theCEFProfileAdductList.get ( i ).toString ();
					aOut.write ( aAdduct + "\n" );
					// Unlike createRequestTxtFile, no per-m/z drift time is written, even when the
					// DT type is 1.
					if ( isSLEEClient  && ( 1 == theMSDataSearchParameters.getRTParamType() ) ) {
						aOut.write ( itsRetentionTimeList.get ( i ) + "\n" );
					}
				}
			}
			aOut.write ( ( MenuBundle.getValue ( "M_BY_Z_END" ) ) + "\n" );
			// This is the same optional database block as in createRequestTxtFile, skipped when
			// the list is null or empty.
			if ( isSLEEClient ) {
				ArrayList<String> aDatabaseNamesList = theMSDataSearchParameters.getDatabaseNamesList ();
				if ( null != aDatabaseNamesList && aDatabaseNamesList.size () > 0 ) {
					aOut.write ( ( MenuBundle.getValue ( "DATABASE_NAMES_LIST_START" ) ) + "=\n" );
					for ( int i = 0; i < aDatabaseNamesList.size (); i++ ) {
						aOut.write ( ( (String) aDatabaseNamesList.get(i) ) + "\n" );
					}
					aOut.write ( ( MenuBundle.getValue ( "DATABASE_NAMES_LIST_END" ) + "\n" ) );
				}
			}
			// Close flushes the buffered output. On the exception path the writer is left open.
			aOut.close ();
			aMByZList = null;
			aChargeList = null;
			aIONList = null;
			aCategoryClassMap = null;
			aCategoryNameArray = null;
			aProdInfo = null;
		} catch ( Exception theException ) {
			theException.printStackTrace ();
			throw new RuntimeException ( theException );
		}
	}
	
	/**
	 * Only read when the RT type is 2. The value stays on this builder, so it is reused by later
	 * create calls until it is set again.
	 */
	public void setRetentionTime ( double theRetentionTime ) {
		itsRetentionTime = theRetentionTime;
	}
	
	/**
	 * Only read by createRequestTxtFile when the DT type is 2, and kept for later calls.
	 */
	public void setDriftTime ( double theDriftTime ) {
		itsDriftTime = theDriftTime;
	}
	
	/**
	 * Stores the caller's list itself, not a copy. Changes made to it before a create call show up
	 * in the file, and a null list throws only when an entry is read.
	 */
	public void setRetentionTimeList ( List<Double> theRetentionTimeList ) {
		itsRetentionTimeList = theRetentionTimeList;
	}
	
	/**
	 * Stores the reference in the same way. It is indexed per m/z only by createRequestTxtFile for
	 * DT type 1 on SLEE clients.
	 */
	public void setDriftTimeList ( List<Double> theDriftTimeList ) {
		itsDriftTimeList = theDriftTimeList;
	}
}
