package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.gui.SpecifyAverageScansLimitDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ProfileManager extends AbstractManager {
	private TopFrame itsTopFrame;

	/**
	 * Cuts theDataMap down to theSelectionLimit rows, walking keys in the map's own order and
	 * taking whole value vectors until the next one would pass the limit. The returned list holds
	 * the limit minus the rows counted from whole vectors at index 0, and the cut-down map at
	 * index 1. For example, with a limit of 5 and vectors of sizes 2 and 2, both are kept and 1 is
	 * returned.
	 */
	private ArrayList getSubMap(int theSelectionLimit, TreeMap<Double, Vector> theDataMap){
		//Returns the number of scans still missing from the limit and the map cut down to the limit
		
		TreeMap<Double, Vector> aSubMap = new TreeMap<Double, Vector>();
		int aCount = 0;
		int aPreviousCount = 0;
		
		for (Map.Entry<Double,Vector> aEntry : theDataMap.entrySet()){
			aPreviousCount = aCount;
			// The test is strict, so a vector that fills the limit exactly goes through the else
			// branch and stops the walk at the check below.
			if ((aPreviousCount + aEntry.getValue().size()) > theSelectionLimit){				
				Vector aTempVector = new Vector();			
				Vector aVector = aEntry.getValue();
				// Only the first (limit - rows already taken) elements of the vector that passes
				// the limit are copied, so that key keeps a shorter vector.
				for (int i=0; i<(theSelectionLimit - aPreviousCount); i++){
					aTempVector.add(aVector.get(i));
				}
				aSubMap.put(aEntry.getKey(),aTempVector );
				break;
			}else{
				aCount+= aEntry.getValue().size();
				aSubMap.put(aEntry.getKey(), aEntry.getValue());
				if (aCount == theSelectionLimit){
					break;
				}			
			}					
		}
	
		ArrayList aList = new ArrayList();
		aList.add(theSelectionLimit-aCount);
		aList.add(aSubMap);
theDataMap = null;
Vector aVector = null;
Vector aTempVector = null;
		return aList;
	}
	
	public void showSpecifyAveragingLimitDlg(){
		new SpecifyAverageScansLimitDialog(itsTopFrame);
	}

/**
 * Splits the scans into groups whose precursor m/z, and also retention time when the RT option is
 * on, lie within tolerance of a reference scan. Each group added to the returned list also appends
 * one entry to thePrecursorMZList and one to thePrecursorRTList, so the three lists stay
 * index-aligned. The loop ends only when theMSLevelMap becomes empty.
 */
private List<Vector> groupMSSMScans(TreeMap<Double, Vector> theMSLevelMap,
		AverageProfilesParameters theAverageProfilesParameters,
		int theRTColIndex, int theMZColIndex,
		int theTICColIndex, List<String> thePrecursorMZList,List<String> thePrecursorRTList) {
	Vector aTempVector1 = null;
	Vector aTempVector2 = null;
	Vector aDataVector = new Vector();
	
	Vector aMzNotAvaliableVector = new Vector();
	Vector aRTNotAvailableVector = new Vector();
	
	// The reverse-order comparator makes these maps iterate from the highest key down. Copying one
	// into a new TreeMap keeps that order.
	TreeMap<Double,Vector> aMapForNonGroupedRows = new TreeMap<Double,Vector>(Collections.reverseOrder());
	TreeMap<Double,Vector> aMZRTAvailableMap = new TreeMap<Double,Vector>(Collections.reverseOrder());
	LinkedHashMap<Double,Vector> aMapForRemainingRows = new LinkedHashMap<Double,Vector>();
	LinkedHashMap<Double,Vector> aMZRTMap = new LinkedHashMap<Double,Vector>();
	List<Vector> aGroupOfVectorsList = new ArrayList<Vector>();
	// The tolerances are read through their string form, so a value that is not numeric throws
	// NumberFormatException here.
	double aRTTolerance = Double.parseDouble(new StringBuilder().append(theAverageProfilesParameters.getRetentionTimeToleranceValue()).toString());
	double aPrecursorMZ = 0.0;
	double aPrecursorRT = 0.0;
	double aMZDiff = 0.0;
	double aMZTolerance = Double.parseDouble(new StringBuilder().append(theAverageProfilesParameters.getPrecursorIonErrTolValue()).toString());
	double aMZ = 0.0;
	double aRT = 0.0;  
	String aTolUnit = theAverageProfilesParameters.getPrecursorIonUnit();
	boolean isToBeGrouped = true;	
	boolean isRTChecked = theAverageProfilesParameters.isRetentionTimeTolerance();
	boolean isFirstTimeProcessing = true;
	// Only the bundle's PPM label selects relative tolerance. Any other unit compares absolute m/z
	// differences.
	boolean isPPM = aTolUnit.equals(MenuBundle.getValue("PPM"));
	Vector<Vector> aValueVector = new Vector<Vector>();	
	Vector<Vector> aValueVector2 = new Vector<Vector>();
	int aTotalNoOfSelectedScans = 0;
	while (theMSLevelMap.size() > 0) {	
		// The first pass sorts every scan into one of three sets: no m/z, m/z but no RT, or both
		// values present (kept under its original key).
		if(isFirstTimeProcessing){
			isFirstTimeProcessing = false;
			for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {				
				aValueVector = aEntry.getValue();
				for(int i=0;i<aValueVector.size();i++){
					aTotalNoOfSelectedScans += 1;
				aTempVector2 = aValueVector.get(i);
				if (new StringBuilder().append(aTempVector2.get(theMZColIndex)).toString().trim().equals("")){
					aMzNotAvaliableVector.add(aTempVector2);
					continue;
				}else if(new StringBuilder().append(aTempVector2.get(theRTColIndex)).toString().trim().equals("")){
					aRTNotAvailableVector.add(aTempVector2);
					continue;
				}else{
					Double aKey = aEntry.getKey();
					if(!aMZRTAvailableMap.containsKey(aKey)){
						aDataVector = new Vector();			
						aDataVector.add(aTempVector2);
						aMZRTAvailableMap.put(aKey, aDataVector);
					}else{
						aDataVector = aMZRTAvailableMap.get(aKey);
						aDataVector.add(aTempVector2);
					}	
				}
				}			
			}
			aDataVector = new Vector();	
			if(isRTChecked){
				
				// If no scan has both values, the whole input becomes the reference map.
				if ((aMzNotAvaliableVector.size() ==aTotalNoOfSelectedScans)||
						(aRTNotAvailableVector.size() ==aTotalNoOfSelectedScans)||
						((aMzNotAvaliableVector.size()+aRTNotAvailableVector.size() )==aTotalNoOfSelectedScans)) {
					// In that case the reference map is filled directly from theMSLevelMap.
					aMZRTMap.putAll(theMSLevelMap);
				}else{
				if(aMZRTAvailableMap.size()>0){
					// Insertion order in aMZRTMap fixes the order in which references are tried:
					// scans with both values first, then the others keyed by TIC.
					aMZRTMap.putAll(aMZRTAvailableMap);
					aMZRTAvailableMap  = new TreeMap<Double,Vector>(Collections.reverseOrder());
					if(aRTNotAvailableVector.size()>0){
						for(int i=0;i<aRTNotAvailableVector.size();i++){
							aTempVector2 = (Vector)aRTNotAvailableVector.get(i);
							// Scans missing a value are rekeyed by their TIC column parsed as a
							// Double. Scans with equal TIC share one vector, and a non-numeric TIC
							// throws.
							Double aKey = new Double(new StringBuilder().append(aTempVector2.get(theTICColIndex)).toString());
							if(!aMZRTAvailableMap.containsKey(aKey)){
								aTempVector1 = new Vector();			
								aTempVector1.add(aTempVector2);
								aMZRTAvailableMap.put(aKey, aTempVector1);
							}else{
								aTempVector1 = aMZRTAvailableMap.get(aKey);
								aTempVector1.add(aTempVector2);
							}	
						}
					}
					if(aMzNotAvaliableVector.size()>0){
						for(int i=0;i<aMzNotAvaliableVector.size();i++){
							aTempVector2 = (Vector)aMzNotAvaliableVector.get(i);
							Double aKey = new Double(new StringBuilder().append(aTempVector2.get(theTICColIndex)).toString());
							if(!aMZRTAvailableMap.containsKey(aKey)){
								aTempVector1 = new Vector();			
								aTempVector1.add(aTempVector2);
								aMZRTAvailableMap.put(aKey, aTempVector1);
							}else{
								aTempVector1 = aMZRTAvailableMap.get(aKey);
								aTempVector1.add(aTempVector2);
							}	
						}
					}
					aTempVector1 = new Vector();
					if(aMZRTAvailableMap.size()>0){
						aMZRTMap.putAll(aMZRTAvailableMap);	
					}
					aMZRTAvailableMap =new TreeMap<Double,Vector>(Collections.reverseOrder());
				}
				}
			}else{
				// Without the RT option, all scans lacking m/z form a single group. If that is
				// every scan, the method returns at once.
				if(aMzNotAvaliableVector.size() ==aTotalNoOfSelectedScans){
					aGroupOfVectorsList.add(aMzNotAvaliableVector);
					thePrecursorMZList.add(new StringBuilder().append(((Vector)aMzNotAvaliableVector.get(0)).get(theMZColIndex)).toString());
					thePrecursorRTList.add(new StringBuilder().append(((Vector)aMzNotAvaliableVector.get(0)).get(theRTColIndex)).toString());
					theMSLevelMap = new TreeMap<Double, Vector>();
					return aGroupOfVectorsList;
				}else{
					if(aMzNotAvaliableVector.size()>0){
						aGroupOfVectorsList.add(aMzNotAvaliableVector);
						thePrecursorMZList.add(new StringBuilder().append(((Vector)aMzNotAvaliableVector.get(0)).get(theMZColIndex)).toString());
						thePrecursorRTList.add(new StringBuilder().append(((Vector)aMzNotAvaliableVector.get(0)).get(theRTColIndex)).toString());
					}
					if(aRTNotAvailableVector.size()>0){
						for(int i=0;i<aRTNotAvailableVector.size();i++){
							aTempVector2 = (Vector)aRTNotAvailableVector.get(i);
							Double aKey = new Double(new StringBuilder().append(aTempVector2.get(theTICColIndex)).toString());
							if(!aMZRTAvailableMap.containsKey(aKey)){
								aTempVector1 = new Vector();			
								aTempVector1.add(aTempVector2);
								aMZRTAvailableMap.put(aKey, aTempVector1);
							}else{
								aTempVector1 = aMZRTAvailableMap.get(aKey);
								aTempVector1.add(aTempVector2);
							}	
						}
						aTempVector1 = new Vector();
					}
					// The next pass works on the scans with m/z, keyed as above and kept in
					// descending key order.
					theMSLevelMap = new TreeMap<Double,Vector>(aMZRTAvailableMap);	
				}							
			}		
		}else{
			if(isRTChecked){
				aMapForRemainingRows = new LinkedHashMap<Double,Vector>(aMZRTMap);
				// Each scan in aMZRTMap is used in turn as a reference. Every candidate in
				// theMSLevelMap is then either added to the current group or kept aside for later
				// passes.
				for (Map.Entry<Double, Vector> aBaseValue : aMZRTMap.entrySet()){
					aValueVector2 = aMZRTMap.get(aBaseValue.getKey());
					if(aValueVector2!=null){
						for (int k = 0; k < aValueVector2.size(); k++) {
							aTempVector1 = aValueVector2.get(k);
							if (!new StringBuilder().append(aTempVector1.get(theMZColIndex)).toString().trim().equals("")) {
								aPrecursorMZ = Double.parseDouble(new StringBuilder().append(aTempVector1.get(theMZColIndex)).toString());
							}
							if (!new StringBuilder().append(aTempVector1.get(theRTColIndex)).toString().trim().equals("")) {
								aPrecursorRT = Double.parseDouble(new StringBuilder().append(aTempVector1.get(theRTColIndex)).toString());
							}
							for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {
								aValueVector = aEntry.getValue();														
								for (int i = 0; i < aValueVector.size(); i++) {		
									aTempVector2 = aValueVector.get(i);	
									// A reference value of 0 or less turns off that check, and a
									// candidate with a blank value passes that check too.
									if (aPrecursorMZ > 0) {	
										if(!new StringBuilder().append(aTempVector2.get(theMZColIndex)).toString().trim().equals("")){
											aMZ = Double.parseDouble(new StringBuilder().append(aTempVector2.get(theMZColIndex)).toString());
											aMZDiff = Math.abs(aPrecursorMZ - aMZ);
											if (isPPM)
												aMZDiff = ((1000000 * aMZDiff) / aMZ);
											if (aMZDiff > aMZTolerance)
												isToBeGrouped = false;
										}
										
									}								

									if (aPrecursorRT > 0 && isToBeGrouped) {	
										if(!new StringBuilder().append(aTempVector2.get(theRTColIndex)).toString().trim().equals("")){
											aRT = Double.parseDouble(new StringBuilder().append(aTempVector2.get(theRTColIndex)).toString());
											if (Math.abs(aPrecursorRT - aRT) > aRTTolerance)
												isToBeGrouped = false;
										}
										
									}
									
									// A grouped scan is removed from the remaining references, so
									// it cannot start a group of its own later.
									if (isToBeGrouped) {
										Double aKey = aEntry.getKey();										
										if (aMapForRemainingRows.containsKey(aKey)) {
											aTempVector1 = aMapForRemainingRows.get(aKey);
											if (aTempVector1.contains(aTempVector2))
												aTempVector1.remove(aTempVector2);
											if (aTempVector1.size() == 0) {
												aMapForRemainingRows.remove(aKey);
											}
										}
										aDataVector.add(aTempVector2);
									} else {
										Double aKey = aEntry.getKey();																		
										if (!aMapForNonGroupedRows.containsKey(aKey)) {
											aTempVector1 = new Vector();
											aTempVector1.add(aTempVector2);
											aMapForNonGroupedRows.put(aKey, aTempVector1);									
										} else {
											aTempVector1 = aMapForNonGroupedRows.get(aKey);
											aTempVector1.add(aTempVector2);
										}
										// The flag is reset after every rejected scan, so one
										// failure affects only that candidate.
										isToBeGrouped = true;
									}
								}
							}//end of the main for each loop
							if (aDataVector.size() > 0) {
								aGroupOfVectorsList.add(aDataVector);
								if (aPrecursorMZ > 0) {
									thePrecursorMZList.add(new StringBuilder().append(aPrecursorMZ).toString());
								} else {
									thePrecursorMZList.add("");
								}
								if (aPrecursorRT > 0) {
									thePrecursorRTList.add(new StringBuilder().append(aPrecursorRT).toString());
								} else {
									thePrecursorRTList.add("");
								}
								aDataVector = new Vector();
								// After a group is formed, both the references and the candidates
								// shrink to the scans that are still ungrouped.
								aMZRTMap = new LinkedHashMap<Double,Vector>(aMapForRemainingRows);
								aMapForRemainingRows = new LinkedHashMap<Double,Vector>(aMZRTMap);
								theMSLevelMap = new TreeMap<Double,Vector>(aMapForNonGroupedRows);
							}
							aMapForNonGroupedRows = new TreeMap<Double,Vector>(Collections.reverseOrder());
						}	
					}				
				}//End of the loop over the m/z and RT map
				aMZRTMap = new LinkedHashMap<Double,Vector>(aMapForRemainingRows);
				aMapForRemainingRows = new LinkedHashMap<Double,Vector>();
				// Once no references remain, all leftover candidates form one last group. Its
				// precursor strings are taken raw from its first scan.
				if(aMZRTMap.size()==0 && theMSLevelMap.size()>0){
					for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {					
						aValueVector = aEntry.getValue();
						for(int i=0;i<aValueVector.size();i++){
							aDataVector.add(aValueVector.get(i));
						}
					}
					aGroupOfVectorsList.add(aDataVector);
					thePrecursorMZList.add(new StringBuilder().append(((Vector)aDataVector.get(0)).get(theMZColIndex)).toString());
					thePrecursorRTList.add(new StringBuilder().append(((Vector)aDataVector.get(0)).get(theRTColIndex)).toString());
					theMSLevelMap = new TreeMap<Double, Vector>();
					aMZRTAvailableMap = new TreeMap<Double,Vector>();
				}
			}else{
				// Without the RT option, the reference is the first scan under the first key,
				// which is the highest key when the map came from a reverse-ordered one.
				aValueVector2 = theMSLevelMap.get(theMSLevelMap.firstKey());
				aTempVector1= aValueVector2.get(0);			
				if(!new StringBuilder().append(aTempVector1.get(theMZColIndex)).toString().trim().equals("")){
					aPrecursorMZ = Double.parseDouble(new StringBuilder().append(aTempVector1.get(theMZColIndex)).toString());
				}
				if(!new StringBuilder().append(aTempVector1.get(theRTColIndex)).toString().trim().equals("")){
					aPrecursorRT = Double.parseDouble(new StringBuilder().append(aTempVector1.get(theRTColIndex)).toString());
				}
				for (Map.Entry<Double, Vector> aEntry : theMSLevelMap.entrySet()) {					
					aValueVector = theMSLevelMap.get(aEntry.getKey());
					for(int i=0;i<aValueVector.size();i++){
						aTempVector2 = aValueVector.get(i);
						aMZ = Double.parseDouble(new StringBuilder().append(aTempVector2.get(theMZColIndex)).toString());
						aMZDiff = Math.abs(aPrecursorMZ - aMZ);
						if (isPPM)
							aMZDiff = ((1000000 * aMZDiff) / aMZ);
						// A candidate whose m/z is 0 is always grouped, which also covers the PPM
						// division by zero above.
						if (aMZ!=0 && aMZDiff > aMZTolerance)
							isToBeGrouped = false;
						if(isToBeGrouped){
							aDataVector.add(aTempVector2);
						}else {
							Double aKey = aEntry.getKey();
							if (!aMapForNonGroupedRows.containsKey(aKey)) {
								aTempVector1 = new Vector();
								aTempVector1.add(aTempVector2);
								aMapForNonGroupedRows.put(aKey, aTempVector1);							
							} else {
								aTempVector1 = aMapForNonGroupedRows.get(aKey);
								aTempVector1.add(aTempVector2);
							}
							isToBeGrouped = true;
						}
					}
				}
				if(aDataVector.size()>0){
					aGroupOfVectorsList.add(aDataVector);				
					thePrecursorMZList.add(new StringBuilder().append(aPrecursorMZ).toString());
					if (aPrecursorRT > 0) {
						thePrecursorRTList.add(new StringBuilder().append(aPrecursorRT).toString());
					} else {
						thePrecursorRTList.add("");
					}
					// Only the rejected scans carry over, so every pass that forms a group makes
					// the map smaller.
					theMSLevelMap = new TreeMap<Double, Vector>(aMapForNonGroupedRows);
					aDataVector = new Vector();
					aMapForNonGroupedRows = new TreeMap<Double,Vector>(Collections.reverseOrder());
					isToBeGrouped = true;
				}
			}	
		}							
	}//end of while loop
aTempVector1 = null;
aTempVector2 = null;
aDataVector = null;
aValueVector = null;
aValueVector2 = null;
aMzNotAvaliableVector = null;
aRTNotAvailableVector = null;
aMapForNonGroupedRows = null;
aMZRTAvailableMap = null;
aMapForRemainingRows = null;
aMZRTMap = null;
	return aGroupOfVectorsList;
}	
}
