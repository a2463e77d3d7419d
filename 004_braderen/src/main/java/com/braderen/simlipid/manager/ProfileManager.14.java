package com.braderen.simlipid.manager;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.AverageProfilesParameters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

public class ProfileManager extends AbstractManager {
	
	/**
	 * Splits the checked rows of the peak-list table by MS level (2 to 9, all other levels in one
	 * bucket) and by which of RT and MZ are filled in, then returns the scan groups in a fixed
	 * order: both present, MZ only, RT only, then neither. Every row needs a Boolean in the
	 * check-box column and an Integer in the MS-level column, because both are unboxed and a null
	 * there throws. The RT, MZ and TIC cells must be non-null, because each is read through
	 * toString().
	 */
	private List<Vector> getGroupedMSMSScans(Vector theAveragePeakListTableModelDataVector, AverageProfilesParameters theAverageProfilesParameters, int theCheckBoxColIndex, int theMSLevelHiddenColIndex, int theRTColIndex, int theMZColIndex, int theTICColIndex, List<String> thePrecursorMZList, List<String> theprecursorRTList, boolean isAveragingWhileProfileLoading, int theSelectionLimit) {
		Vector aTempVector = new Vector();
		Vector aMS2Vector = new Vector();
		Vector aMS3Vector = new Vector();
		Vector aMS8Vector = new Vector();
		Vector aMS9Vector = new Vector();
		Vector aMS4Vector = new Vector();
		Vector aMS5Vector = new Vector();
		Vector aMS6Vector = new Vector();
		Vector aMS7Vector = new Vector();
		Vector aOtherMSVector = new Vector();
		
		// These vectors are created only when averaging while loading and RT tolerance is off.
		// They are read only under those same two conditions, so any other path that touched them
		// would throw a NullPointerException.
		Vector aMS2VectorForNoMZAvailable = null;
		Vector aMS3VectorForNoMZAvailable = null;
		Vector aMS8VectorForNoMZAvailable = null;
		Vector aMS9VectorForNoMZAvailable = null;
		Vector aMS4VectorForNoMZAvailable = null;
		Vector aMS5VectorForNoMZAvailable = null;
		Vector aMS6VectorForNoMZAvailable = null;
		Vector aMS7VectorForNoMZAvailable = null;
		Vector aOtherMSVectorForNoMZAvailable = null;
		
		//key: TIC, value: Vector
		TreeMap<Double, Vector> aMS2TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS3TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS4TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS5TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS6TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS7TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS8TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aMS9TICAndVectorMap = new TreeMap(Collections.reverseOrder());
		TreeMap<Double, Vector> aOtherMSLevelMap = new TreeMap(Collections.reverseOrder());
		
		// These maps are created only when averaging while loading and RT tolerance is on. Every
		// later use is guarded by the same two flags.
		TreeMap<Double, Vector> aMS2TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS3TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS4TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS5TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS6TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS7TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS8TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aMS9TICAndVectorMapForNoMZAvailable = null;
		TreeMap<Double, Vector> aOtherMSLevelMapForNoMZAvailable = null;
		
		
		// These maps are created whenever averaging while loading is on, in either RT mode. When
		// it is off they stay null, and the no-RT steps below are skipped.
		TreeMap<Double, Vector> aMS2TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS3TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS4TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS5TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS6TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS7TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS8TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aMS9TICAndVectorMapForNoRTAvailable = null;
		TreeMap<Double, Vector> aOtherMSLevelMapForNoRTAvailable = null;
		
		List<Vector> aGroupedScansList = new ArrayList<Vector>();
		Vector<Vector> aDataVector = new Vector<Vector>();
		
		int aMSLevel;
		double aMaxMS2RT = 0;
		double aMaxMS3RT = 0;
		double aMaxMS4RT = 0;
		double aMaxMS5RT = 0;
		double aMaxMS6RT = 0;
		double aMaxMS7RT = 0;
		double aMaxMS8RT = 0;
		double aMaxMS9RT = 0;
		double aMaxOtherMSLevelRT = 0;
		
		double aRT = 0;
		
		// This flag decides how rows with an RT but no MZ are handled when averaging while
		// loading. If it is set, they are grouped by TIC like the other buckets. If it is not set,
		// all such rows of one MS level are pooled into a single group.
		boolean isRTChecked = theAverageProfilesParameters.isRetentionTimeTolerance();
		
		if(isAveragingWhileProfileLoading) {
			aMS2TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS3TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS4TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS5TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS6TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS7TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS8TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aMS9TICAndVectorMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			aOtherMSLevelMapForNoRTAvailable = new TreeMap(Collections.reverseOrder());
			
			if(isRTChecked) {
				aMS2TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS3TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS4TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS5TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS6TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS7TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS8TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aMS9TICAndVectorMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				aOtherMSLevelMapForNoMZAvailable = new TreeMap(Collections.reverseOrder());
				
				for (int i = 0; i < theAveragePeakListTableModelDataVector.size(); i ++) {
					aTempVector = (Vector)theAveragePeakListTableModelDataVector.get(i);
					
					if(!(Boolean)aTempVector.get(theCheckBoxColIndex)) {
						continue;
					}
					
					if(aTempVector.get(theTICColIndex).toString().trim().length() == 0) {
						continue;
					}
					
					aMSLevel = (Integer)aTempVector.get(theMSLevelHiddenColIndex);
					
	
					switch(aMSLevel) {
						case 2: {
							
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								// The TIC cell is parsed from its text form. A non-numeric value
								// throws NumberFormatException, while a blank value never reaches
								// this line because of the earlier skip.
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS2Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 3: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS3Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}  else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 4: {
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS4Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
								
							break;
						}
						case 5: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS5Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 6: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS6Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}  else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 7: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS7Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 8: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS8Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 9: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS9Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						default: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMap.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aOtherMSVector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMapForNoMZAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMapForNoMZAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMapForNoMZAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
					}
				}
			} else {
				aMS2VectorForNoMZAvailable = new Vector();
				aMS3VectorForNoMZAvailable = new Vector();
				aMS4VectorForNoMZAvailable = new Vector();
				aMS5VectorForNoMZAvailable = new Vector();
				aMS6VectorForNoMZAvailable = new Vector();
				aMS7VectorForNoMZAvailable = new Vector();
				aMS8VectorForNoMZAvailable = new Vector();
				aMS9VectorForNoMZAvailable = new Vector();
				aOtherMSVectorForNoMZAvailable = new Vector();
				
				for (int i = 0; i < theAveragePeakListTableModelDataVector.size(); i ++) {
					aTempVector = (Vector)theAveragePeakListTableModelDataVector.get(i);
					
					// RT is parsed before the check-box test, so a non-numeric RT text throws even
					// on an unchecked row.
					if(aTempVector.get(theRTColIndex).toString().trim().length() != 0) {
						aRT = Double.parseDouble(aTempVector.get(theRTColIndex) + "");
					}
					
					// the RT of a skipped row must not carry over to the next row
					if(!(Boolean)aTempVector.get(theCheckBoxColIndex)) {
						aRT = 0;
						continue;
					}
					
					// Rows with a blank TIC are left out of every group. RT is reset here for the
					// same reason as for unchecked rows.
					if(aTempVector.get(theTICColIndex).toString().trim().length() == 0) {
						aRT = 0;
						continue;
					}
					
					aMSLevel = (Integer)aTempVector.get(theMSLevelHiddenColIndex);

	
					switch(aMSLevel) {
						case 2: {
							
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS2Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								// In this mode, no-MZ rows are not keyed by TIC. They are kept in
								// table order, and only the largest RT seen is tracked.
								aMS2VectorForNoMZAvailable.add(aTempVector);
								
								// The running maximum starts at 0, so only a positive RT can
								// become the precursor RT for this group.
								if(aMaxMS2RT < aRT) {
									aMaxMS2RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS2TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS2TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS2TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 3: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS3Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS3VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS3RT < aRT) {
									aMaxMS3RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS3TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS3TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS3TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 4: {
							
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS4Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS4VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS4RT < aRT) {
									aMaxMS4RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS4TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS4TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS4TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 5: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS5Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS5VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS5RT < aRT) {
									aMaxMS5RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS5TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS5TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS5TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 6: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS6Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS6VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS6RT < aRT) {
									aMaxMS6RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS6TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS6TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS6TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 7: {
							
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS7Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS7VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS7RT < aRT) {
									aMaxMS7RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS7TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS7TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS7TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 8: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS8Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS8VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS8RT < aRT) {
									aMaxMS8RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS8TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS8TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS8TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						case 9: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMap.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS9Vector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aMS9VectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxMS9RT < aRT) {
									aMaxMS9RT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aMS9TICAndVectorMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aMS9TICAndVectorMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aMS9TICAndVectorMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
						default: {
							//RT and MZ both available.
							if(aTempVector.get(theRTColIndex).toString().trim().length() != 0 && aTempVector.get(theMZColIndex).toString().trim().length() != 0) {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMap.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMap.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMap.get(aKey);
									aDataVector.add(aTempVector);
								}
							} else if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aOtherMSVector.add(aTempVector);
							} else if (aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
								aOtherMSVectorForNoMZAvailable.add(aTempVector);
								
								if(aMaxOtherMSLevelRT < aRT) {
									aMaxOtherMSLevelRT = aRT;
								}
							} else {
								Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
								if(!aOtherMSLevelMapForNoRTAvailable.containsKey(aKey)) {
									aDataVector = new Vector<Vector>();
									aDataVector.add(aTempVector);
									aOtherMSLevelMapForNoRTAvailable.put(aKey, aDataVector);
								} else {
									aDataVector = aOtherMSLevelMapForNoRTAvailable.get(aKey);
									aDataVector.add(aTempVector);
								}
							}
							break;
						}
					}
					// RT is cleared after every processed row, so a row with a blank RT never
					// inherits the RT of the row before it.
					aRT = 0;
				}

			}
			

		} else {
			// When not averaging while loading, each row goes either into the neither bucket or
			// into the TIC map. A row with only RT or only MZ therefore lands in the same map as a
			// row that has both.
			for (int i = 0; i < theAveragePeakListTableModelDataVector.size(); i ++) {
				aTempVector = (Vector)theAveragePeakListTableModelDataVector.get(i);
				
				if(!(Boolean)aTempVector.get(theCheckBoxColIndex)) {
					continue;
				}
				
				if(aTempVector.get(theTICColIndex).toString().trim().length() == 0) {
					continue;
				}
				
				aMSLevel = (Integer)aTempVector.get(theMSLevelHiddenColIndex);
				

				
				switch(aMSLevel) {
					case 2: {
						
						
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS2Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS2TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS2TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS2TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 3: {
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS3Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS3TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS3TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS3TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 4: {
						
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS4Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS4TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS4TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS4TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 5: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS5Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS5TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS5TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS5TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 6: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS6Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS6TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS6TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS6TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 7: {
						
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS7Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS7TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS7TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS7TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 8: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS8Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS8TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS8TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS8TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					case 9: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aMS9Vector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aMS9TICAndVectorMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aMS9TICAndVectorMap.put(aKey, aDataVector);
							} else {
								aDataVector = aMS9TICAndVectorMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
					default: {
						if(aTempVector.get(theRTColIndex).toString().trim().length() == 0 && aTempVector.get(theMZColIndex).toString().trim().length() == 0) {
							aOtherMSVector.add(aTempVector);
						} else {
							Double aKey = new Double(aTempVector.get(theTICColIndex) + "");
							if(!aOtherMSLevelMap.containsKey(aKey)) {
								aDataVector = new Vector<Vector>();
								aDataVector.add(aTempVector);
								aOtherMSLevelMap.put(aKey, aDataVector);
							} else {
								aDataVector = aOtherMSLevelMap.get(aKey);
								aDataVector.add(aTempVector);
							}
						}
						break;
					}
				}
			}
		}
		
		// The selection limit is spent per MS level, in this order: both RT and MZ, then no RT,
		// then no MZ, then neither. As used here, getSubMap returns a list holding the remaining
		// limit at index 0 and the trimmed map at index 1. Once the remainder reaches 0, the later
		// buckets of that level are not trimmed by this block.
		if(isAveragingWhileProfileLoading) {
			// The cascade runs only if at least one of these two maps is non-empty. If both are
			// empty, the no-MZ and neither buckets of this level are returned untrimmed.
			if(aMS2TICAndVectorMap.size()>0 || aMS2TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS2TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS2TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS2TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS2TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS2TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS2TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS2Vector.size()>aLimit) {
									// A new Vector is built from the subList view, so the group
									// does not stay tied to the longer list. The rows kept are the
									// first aLimit rows in table order.
									aMS2Vector = new Vector(aMS2Vector.subList(0,aLimit));
								}
							}
						} else {
							// The pooled no-MZ rows take from the limit before the neither bucket
							// does. For example, with 10 left and 4 no-MZ rows, all 4 are kept and
							// the neither bucket is cut to at most 6 rows. With 12 no-MZ rows, the
							// list is cut to the first 10 and the neither bucket is left as it is.
							if(aMS2VectorForNoMZAvailable.size()>aLimit) {
								aMS2VectorForNoMZAvailable = new Vector(aMS2VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS2VectorForNoMZAvailable.size();
								if(aMS2Vector.size()>aLimit) {
									aMS2Vector = new Vector(aMS2Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS3TICAndVectorMap.size()>0 || aMS3TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS3TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS3TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS3TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS3TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS3TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS3TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS3Vector.size()>aLimit) {
									aMS3Vector = new Vector(aMS3Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS3VectorForNoMZAvailable.size()>aLimit) {
								aMS3VectorForNoMZAvailable = new Vector(aMS3VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS3VectorForNoMZAvailable.size();
								if(aMS3Vector.size()>aLimit) {
									aMS3Vector = new Vector(aMS3Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			
			if(aMS4TICAndVectorMap.size()>0 || aMS4TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS4TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS4TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS4TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS4TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS4TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS4TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS4Vector.size()>aLimit) {
									aMS4Vector = new Vector(aMS4Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS4VectorForNoMZAvailable.size()>aLimit) {
								aMS4VectorForNoMZAvailable = new Vector(aMS4VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS4VectorForNoMZAvailable.size();
								if(aMS4Vector.size()>aLimit) {
									aMS4Vector = new Vector(aMS4Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS5TICAndVectorMap.size()>0 || aMS5TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS5TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS5TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS5TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS5TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS5TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS5TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS5Vector.size()>aLimit) {
									aMS5Vector = new Vector(aMS5Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS5VectorForNoMZAvailable.size()>aLimit) {
								aMS5VectorForNoMZAvailable = new Vector(aMS5VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS5VectorForNoMZAvailable.size();
								if(aMS5Vector.size()>aLimit) {
									aMS5Vector = new Vector(aMS5Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			if(aMS6TICAndVectorMap.size()>0 || aMS6TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS6TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS6TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS6TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS6TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS6TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS6TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS6Vector.size()>aLimit) {
									aMS6Vector = new Vector(aMS6Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS6VectorForNoMZAvailable.size()>aLimit) {
								aMS6VectorForNoMZAvailable = new Vector(aMS6VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS6VectorForNoMZAvailable.size();
								if(aMS6Vector.size()>aLimit) {
									aMS6Vector = new Vector(aMS6Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS7TICAndVectorMap.size()>0 || aMS7TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS7TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS7TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS7TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS7TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS7TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS7TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS7Vector.size()>aLimit) {
									aMS7Vector = new Vector(aMS7Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS7VectorForNoMZAvailable.size()>aLimit) {
								aMS7VectorForNoMZAvailable = new Vector(aMS7VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS7VectorForNoMZAvailable.size();
								if(aMS7Vector.size()>aLimit) {
									aMS7Vector = new Vector(aMS7Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS8TICAndVectorMap.size()>0 || aMS8TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS8TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS8TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS8TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS8TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS8TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS8TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS8Vector.size()>aLimit) {
									aMS8Vector = new Vector(aMS8Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS8VectorForNoMZAvailable.size()>aLimit) {
								aMS8VectorForNoMZAvailable = new Vector(aMS8VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS8VectorForNoMZAvailable.size();
								if(aMS8Vector.size()>aLimit) {
									aMS8Vector = new Vector(aMS8Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aMS9TICAndVectorMap.size()>0 || aMS9TICAndVectorMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aMS9TICAndVectorMap);
				int aLimit = (Integer)aTempList.get(0);
				aMS9TICAndVectorMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aMS9TICAndVectorMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aMS9TICAndVectorMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aMS9TICAndVectorMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aMS9TICAndVectorMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aMS9Vector.size()>aLimit) {
									aMS9Vector = new Vector(aMS9Vector.subList(0,aLimit));
								}
							}
						} else {
							if(aMS9VectorForNoMZAvailable.size()>aLimit) {
								aMS9VectorForNoMZAvailable = new Vector(aMS9VectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aMS9VectorForNoMZAvailable.size();
								if(aMS9Vector.size()>aLimit) {
									aMS9Vector = new Vector(aMS9Vector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			if(aOtherMSLevelMap.size()>0 || aOtherMSLevelMapForNoRTAvailable.size()>0) {
				List aTempList = getSubMap(theSelectionLimit, aOtherMSLevelMap);
				int aLimit = (Integer)aTempList.get(0);
				aOtherMSLevelMap = (TreeMap)aTempList.get(1);
				
				if(aLimit > 0) {
					aTempList = getSubMap(aLimit, aOtherMSLevelMapForNoRTAvailable);
					aLimit = (Integer)aTempList.get(0);
					aOtherMSLevelMapForNoRTAvailable = (TreeMap)aTempList.get(1);
					
					if(aLimit > 0) {
						if(isRTChecked) {
							aTempList = getSubMap(aLimit, aOtherMSLevelMapForNoMZAvailable);
							aLimit = (Integer)aTempList.get(0);
							aOtherMSLevelMapForNoMZAvailable = (TreeMap)aTempList.get(1);
							
							if(aLimit > 0) {
								if(aOtherMSVector.size()>aLimit) {
									aOtherMSVector = new Vector(aOtherMSVector.subList(0,aLimit));
								}
							}
						} else {
							if(aOtherMSVectorForNoMZAvailable.size()>aLimit) {
								aOtherMSVectorForNoMZAvailable = new Vector(aOtherMSVectorForNoMZAvailable.subList(0,aLimit));
							} else {
								aLimit = aLimit - aOtherMSVectorForNoMZAvailable.size();
								if(aOtherMSVector.size()>aLimit) {
									aOtherMSVector = new Vector(aOtherMSVector.subList(0,aLimit));
								}
							}
							
						}
						
					}
				}
			}
			
			
			
			
		}

		
		
		
		
		// Groups are appended level by level, from MS2 to MS9 and then the other levels. The
		// result list depends on this order.
		if(aMS2TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS2TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS3TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS3TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		
		if(aMS4TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS4TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS5TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS5TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS6TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS6TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		
		if(aMS7TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS7TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		
		if(aMS8TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS8TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		if(aMS9TICAndVectorMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aMS9TICAndVectorMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		
		if(aOtherMSLevelMap.size()>0) {
			aGroupedScansList.addAll(groupMSSMScans(aOtherMSLevelMap, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
		}
		
		//***** Scans with either no RT or no MZ *****
		if(isAveragingWhileProfileLoading) {
			
			
			if(aMS2TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS2TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			if(aMS3TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS3TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			
			if(aMS4TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS4TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			if(aMS5TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS5TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			if(aMS6TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS6TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			
			if(aMS7TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS7TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			
			if(aMS8TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS8TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			if(aMS9TICAndVectorMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aMS9TICAndVectorMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			if(aOtherMSLevelMapForNoRTAvailable.size()>0) {
				aGroupedScansList.addAll(groupMSSMScans(aOtherMSLevelMapForNoRTAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
			}
			
			
			// With RT tolerance on, the no-MZ rows were keyed by TIC and are grouped the same way
			// as the other maps.
			if(isRTChecked) {
				if(aMS2TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS2TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				if(aMS3TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS3TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				
				if(aMS4TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS4TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				if(aMS5TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS5TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				if(aMS6TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS6TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				
				if(aMS7TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS7TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				
				if(aMS8TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS8TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				if(aMS9TICAndVectorMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aMS9TICAndVectorMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}
				
				
				if(aOtherMSLevelMapForNoMZAvailable.size()>0) {
					aGroupedScansList.addAll(groupMSSMScans(aOtherMSLevelMapForNoMZAvailable, theAverageProfilesParameters, theRTColIndex, theMZColIndex, theTICColIndex, thePrecursorMZList, theprecursorRTList));
				}

			} else {
				//RT tolerance not selected -> all scans with no MZ of one MS level form a single group,
				//with the highest RT among them as precursor RT
				
				if(aMS2VectorForNoMZAvailable.size() > 0) {
					// The pooled no-MZ group has no precursor MZ. Its precursor RT is the largest
					// positive RT in the group, written as text, or "" if none was positive. One
					// entry is added to each precursor list for each group added here.
					thePrecursorMZList.add("");
					
					if(aMaxMS2RT > 0) {
						theprecursorRTList.add(aMaxMS2RT + "");
					} else {
						theprecursorRTList.add("");
					}
					
					aGroupedScansList.add(aMS2VectorForNoMZAvailable);
				}
				
				if(aMS3VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS3RT > 0) {
						theprecursorRTList.add(aMaxMS3RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS3VectorForNoMZAvailable);
				}
				
				
				
				if(aMS4VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS4RT > 0) {
						theprecursorRTList.add(aMaxMS4RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS4VectorForNoMZAvailable);
				}
			
				if(aMS5VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS5RT > 0) {
						theprecursorRTList.add(aMaxMS5RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS5VectorForNoMZAvailable);
				}
				
				if(aMS6VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS6RT > 0) {
						theprecursorRTList.add(aMaxMS6RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS6VectorForNoMZAvailable);
				}
				
				
				
				if(aMS7VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS7RT > 0) {
						theprecursorRTList.add(aMaxMS7RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS7VectorForNoMZAvailable);
				}
				
				
				
				if(aMS8VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS8RT > 0) {
						theprecursorRTList.add(aMaxMS8RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS8VectorForNoMZAvailable);
				}
				
				
				if(aMS9VectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxMS9RT > 0) {
						theprecursorRTList.add(aMaxMS9RT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aMS9VectorForNoMZAvailable);
				}
				
				if(aOtherMSVectorForNoMZAvailable.size() > 0) {
					thePrecursorMZList.add("");
					
					if(aMaxOtherMSLevelRT > 0) {
						theprecursorRTList.add(aMaxOtherMSLevelRT + "");
					} else {
						theprecursorRTList.add("");
					}
					aGroupedScansList.add(aOtherMSVectorForNoMZAvailable);
				}
				
			}
		}

		//**** scans with neither RT nor MZ *****
		if(aMS2Vector.size()>0) {
			// Rows with neither RT nor MZ form one group per MS level. They get empty precursor MZ
			// and RT entries, so each precursor list gains exactly one entry per group added here.
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS2Vector);
		}
		
		if(aMS3Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS3Vector);
		}
		
		if(aMS4Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS4Vector);
		}
		
		if(aMS5Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS5Vector);
		}
		
		
		if(aMS6Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS6Vector);
		}
		
		
	
		if(aMS7Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS7Vector);
		}
		
		if(aMS8Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS8Vector);
		}
		
		
		if(aMS9Vector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aMS9Vector);
		}
		
		
		if(aOtherMSVector.size()>0) {
			thePrecursorMZList.add("");
			theprecursorRTList.add("");
			aGroupedScansList.add(aOtherMSVector);
		}
		
		
		
		aTempVector = null;
		aMS2Vector = null;
		aMS3Vector = null;
		aMS8Vector = null;
		aMS9Vector = null;
		aMS4Vector = null;
		aMS5Vector = null;
		aMS6Vector = null;
		aMS7Vector = null;
		aOtherMSVector = null;
		aMS2VectorForNoMZAvailable = null;
		aMS3VectorForNoMZAvailable = null;
		aMS8VectorForNoMZAvailable = null;
		aMS9VectorForNoMZAvailable = null;
		aMS4VectorForNoMZAvailable = null;
		aMS5VectorForNoMZAvailable = null;
		aMS6VectorForNoMZAvailable = null;
		aMS7VectorForNoMZAvailable = null;
		aOtherMSVectorForNoMZAvailable = null;
		aMS2TICAndVectorMap = null;
		aMS3TICAndVectorMap = null;
		aMS4TICAndVectorMap = null;
		aMS5TICAndVectorMap = null;
		aMS6TICAndVectorMap = null;
		aMS7TICAndVectorMap = null;
		aMS8TICAndVectorMap = null;
		aMS9TICAndVectorMap = null;
		aOtherMSLevelMap = null;
		aMS2TICAndVectorMapForNoMZAvailable = null;
		aMS3TICAndVectorMapForNoMZAvailable = null;
		aMS4TICAndVectorMapForNoMZAvailable = null;
		aMS5TICAndVectorMapForNoMZAvailable = null;
		aMS6TICAndVectorMapForNoMZAvailable = null;
		aMS7TICAndVectorMapForNoMZAvailable = null;
		aMS8TICAndVectorMapForNoMZAvailable = null;
		aMS9TICAndVectorMapForNoMZAvailable = null;
		aOtherMSLevelMapForNoMZAvailable = null;
		aMS2TICAndVectorMapForNoRTAvailable = null;
		aMS3TICAndVectorMapForNoRTAvailable = null;
		aMS4TICAndVectorMapForNoRTAvailable = null;
		aMS5TICAndVectorMapForNoRTAvailable = null;
		aMS6TICAndVectorMapForNoRTAvailable = null;
		aMS7TICAndVectorMapForNoRTAvailable = null;
		aMS8TICAndVectorMapForNoRTAvailable = null;
		aMS9TICAndVectorMapForNoRTAvailable = null;
		aOtherMSLevelMapForNoRTAvailable = null;
		
		return aGroupedScansList;
	}

}
