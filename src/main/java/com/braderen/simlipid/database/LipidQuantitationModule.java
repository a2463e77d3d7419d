package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.IAttribute;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.IsotopicCorrectionData;
import com.braderen.simlipid.data.LipidQuantitationFragmentsInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidInfo;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchResults;
import com.braderen.simlipid.data.LipidQuantitationMapTargetMassParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The lipid quantitation module: stores and reads what the lipid quantitation job keeps in the
 * project database. A processed (scan) node holds its search results (LQSEARCHRESULTS), its peak
 * list (LQPEAKLISTRESULTS), its isotopic correction data (LQCORRECTIONDATA), its quantitation
 * results per scan (LQRESULTS) and its parameters (LQSEARCHPARAMS); an experiment holds the
 * search parameters and the fragments (detailed information) of each replicate group
 * (LQEXPERIMENTPARAMS, LQDETAILEDINFO). A sample node holds the scan alignment and an experiment
 * node the sample alignment (LQALIGNMENTRESULTS, level 1 and 2: one row per aligned group and
 * aligned scan or sample). Internal standards marked on any node are kept in LQINTERNALSTANDARD.
 * The tree nodes themselves are rows of MSPROFILEINFO (experiment 19, sample 20, scan 10).
 */
public class LipidQuantitationModule extends AbstractDataModule
{
	/** Parameter type of the lipid search parameters of a node in LQSEARCHPARAMS. */
	public static final int LIPID_SEARCH_PARAM_TYPE = 0;

	/** Alignment levels: the scans of a sample, the samples of an experiment. */
	public static final int SCAN_ALIGNMENT = 1, SAMPLE_ALIGNMENT = 2;

	/** Cell colour value of a row marked as internal standard. */
	public static final int INTERNAL_STANDARD_CELL = 3;

	/** Response types of a quantitation: observed, corrected intensity, total abundance. */
	private static final String[] RESPONSE_COLUMNS = { "INTENSITY", "CORRECTED_INTENSITY", "TOTAL_ABUNDANCE" };

	/**
	 * Each section name picks the group of queries that the query manager reads for that table.
	 */
	private static final String PARAM_SECTION = "LQSEARCHPARAMS";
	private static final String EXPERIMENT_SECTION = "LQEXPERIMENTPARAMS";
	private static final String DETAIL_SECTION = "LQDETAILEDINFO";
	private static final String IS_SECTION = "LQINTERNALSTANDARD";
	private static final String RESULT_SECTION = "LQRESULTS";
	private static final String PEAKLIST_SECTION = "LQPEAKLISTRESULTS";
	private static final String CORRECTION_SECTION = "LQCORRECTIONDATA";
	private static final String ALIGNMENT_SECTION = "LQALIGNMENTRESULTS";
	private static final String NODE_SECTION = "LQNODES";

	/** Serial number the next stored search result takes. */
	private int itsSNo = 1;

	/**
	 * These lists are replaced on every read or store of search results, so they describe only the
	 * last one.
	 */
	private List itsSelectedSNOList = new ArrayList();
	private List itsLipidSelectionList = new ArrayList();
	private List itsCompositionSelectionList = new ArrayList();
	private List itsSelectedInternalStandardMZList = new ArrayList();
	private List itsSelectedMainClassList = new ArrayList();
	private boolean itsIsSelectAllPossible = true;
	private List itsMZMarkedAsInternalStandardList = new ArrayList();
	private List itsLipidAbbrMarkedAsInternalStandardList = new ArrayList();
	private List itsLipidAbbrMarkedAsInternalStandardInSampleSearchList = new ArrayList();
	private List itsLipidAbbrMarkedAsInternalStandardInExperimentSearchList = new ArrayList();
	/**
	 * Sorted ascending and free of duplicates.
	 */
	private TreeSet itsAlignedGroupNoList = new TreeSet();
	private List itsSelectedSNoOfSampleList = new ArrayList();
	private List itsSelectedSNoOfExperimentList = new ArrayList();

	public LipidQuantitationModule()
	{
		// Section of the search result queries, used wherever itsSectionName appears.
		itsSectionName = "LQSEARCHRESULTS";
	}

	public void delete(int theProfileNo)
	{
		List aList = new ArrayList();
		aList.add(new Integer(theProfileNo));
		// Deletes only the search results of the profile. Parameters, peak list and the other
		// tables are left as they are.
		deleteLipidQuantitationLipidSearchResults(aList);
	}

	// ===================== Parameters ===================== //

	public void setsNo(int theSNo)
	{
		itsSNo = theSNo;
	}

	/** Stores theParameters as the lipid search parameters of theNodeNo, replacing earlier ones. */
	public void addLipidQuantitationLipidSearchParam(int theNodeNo, LipidQuantitationSearchParameters theParameters)
	{
		addParam(theNodeNo, theParameters, LIPID_SEARCH_PARAM_TYPE);
	}

	/** Stores the data processing parameters of theNodeNo under theParamType. */
	public void addLipidQuantitationSelectMSProfileParam(int theNodeNo,
			LipidQuantitationSelectProfilesParameters theParameters, int theParamType)
	{
		addParam(theNodeNo, theParameters, theParamType);
	}

	private void addParam(int theNodeNo, Object theParameters, int theParamType)
	{
		// Deleting first keeps one row per node and parameter type.
		update(PARAM_SECTION, "DELETE_PARAM_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theParamType) });
		update(PARAM_SECTION, "ADD_PROPS_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theParamType), theParameters });
	}

	public LipidQuantitationSearchParameters getLipidQuantitationLipidSearchParam(int theNodeNo)
	{
		List aList = column(PARAM_SECTION, "GET_PARAM_QRY", null,
				new Object[] { new Integer(theNodeNo), new Integer(LIPID_SEARCH_PARAM_TYPE) });
		// Only the first row counts if more than one is stored.
		return aList.isEmpty() ? null : (LipidQuantitationSearchParameters) aList.get(0);
	}

	/** Returns the lipid search parameters of each node of theProfileNos ("1, 2, 3"). */
	public LinkedHashMap getLipidQuantitationLipidSearchParamList(String theProfileNos)
	{
		LinkedHashMap aMap = new LinkedHashMap();
		List aRows = rows(PARAM_SECTION, "GET_PARAMS_OF_NODES_QRY", tokens(IAttribute.PROFILENO, theProfileNos),
				new Object[] { new Integer(LIPID_SEARCH_PARAM_TYPE) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			// Node number to parameters. A node met twice keeps its last row.
			aMap.put(aRow[0], aRow[1]);
		}
		return aMap;
	}

	/** Returns the type of the data processing parameters stored for theNodeNo, -1 if none. */
	public int getLipidQuantitationDataProcessingParamType(int theNodeNo)
	{
		List aList = column(PARAM_SECTION, "GET_PROCESSING_PARAMTYPE_QRY", null,
				new Object[] { new Integer(theNodeNo), new Integer(LIPID_SEARCH_PARAM_TYPE) });
		// A missing row or a null type both give -1.
		return aList.isEmpty() || aList.get(0) == null ? -1 : ((Number) aList.get(0)).intValue();
	}

	public void deleteLipidQuantitationSearchParameters(List theProfileNoList)
	{
		for (int i = 0; i < theProfileNoList.size(); i++)
			update(PARAM_SECTION, "DELETE_PROPS_QRY", null, new Object[] { theProfileNoList.get(i) });
	}

	/**
	 * Returns the numbers of the scans a processed node was made from: the profiles of its data
	 * processing parameters.
	 */
	public List getAllProcessedDataChildProfileNoList(int theNodeNo)
	{
		List aList = new ArrayList();
		List aParams = column(PARAM_SECTION, "GET_PROCESSING_PARAMS_QRY", null,
				new Object[] { new Integer(theNodeNo), new Integer(LIPID_SEARCH_PARAM_TYPE) });
		// Only parameters of the select-profiles type name scans. Any other stored type gives an
		// empty list.
		if (!aParams.isEmpty() && aParams.get(0) instanceof LipidQuantitationSelectProfilesParameters)
		{
			Map aMap = ((LipidQuantitationSelectProfilesParameters) aParams.get(0)).getProfileNoSampleNameMap();
			Iterator aIter = aMap.keySet().iterator();
			// Keys are parsed from their text, so a key that is not numeric throws
			// NumberFormatException.
			while (aIter.hasNext())
				aList.add(new Integer(aIter.next().toString()));
		}
		return aList;
	}

	// ===================== Replicate groups of an experiment ===================== //

	public void addMSDataSearchParameters(int theGroupNo, String theExperimentName, LipidQuantitationSearchParameters theParameters)
	{
		Object[] aKey = { theExperimentName, new Integer(theGroupNo) };
		// Replaces the group's row, so each experiment and group holds one set of parameters.
		update(EXPERIMENT_SECTION, "DELETE_GROUP_QRY", null, aKey);
		update(EXPERIMENT_SECTION, "ADD_PROPS_QRY", null, new Object[] { theExperimentName, new Integer(theGroupNo), theParameters });
	}

	public LipidQuantitationSearchParameters getMSDataSearchParameters(int theGroupNo, String theExperimentName)
	{
		List aList = column(EXPERIMENT_SECTION, "GET_PARAM_QRY", null, new Object[] { theExperimentName, new Integer(theGroupNo) });
		return aList.isEmpty() ? null : (LipidQuantitationSearchParameters) aList.get(0);
	}

	public void addLipidSearchParametersForAssociatedGroups(List theGroupNoList, String theExperimentName,
			LipidQuantitationSearchParameters theParameters)
	{
		for (int i = 0; i < theGroupNoList.size(); i++)
			addMSDataSearchParameters(((Number) theGroupNoList.get(i)).intValue(), theExperimentName, theParameters);
	}

	public void deleteSearchParameters(String theExperimentName)
	{
		update(EXPERIMENT_SECTION, "DELETE_PROPS_QRY", null, new Object[] { theExperimentName });
	}

	public void deleteDetailedInfo(String theExperimentName)
	{
		update(DETAIL_SECTION, "DELETE_PROPS_QRY", null, new Object[] { theExperimentName });
	}

	/**
	 * Numbers the replicate keys ("sample$scan type$target mass$polarity") 1, 2 … as the dialog
	 * does, stores for each group the parameters of its polarity and, as its detailed information,
	 * the fragments (category, class, sub class) that the target mass parameters name for that
	 * polarity. Returns the groups that can be searched: full scans and groups with fragments.
	 */
	public List getReplicateGroupNoListAndAddDetailAndParamInfo(List theReplicateKeyList,
			LipidQuantitationMapTargetMassParameters theTargetMassParameters, String theExperimentName,
			LipidQuantitationSearchParameters thePosParameters, LipidQuantitationSearchParameters theNegParameters)
	{
		List aGroupNoList = new ArrayList();
		// The fragments of the whole experiment are cleared first. Group parameters are not
		// cleared here, so those of group numbers past the new list stay stored.
		deleteDetailedInfo(theExperimentName);
		for (int i = 0; i < theReplicateKeyList.size(); i++)
		{
			// The key is split on "$". Missing parts read as empty, and a key with fewer than four
			// parts counts as positive.
			String[] aKey = theReplicateKeyList.get(i).toString().split("\\$");
			// Group numbers follow list position, so reordering the keys renumbers the groups.
			Integer aGroupNo = new Integer(i + 1);
			boolean aIsNegative = aKey.length > 3 && aKey[3].equals(MenuBundle.getValue("NEGATIVE"));
			addMSDataSearchParameters(i + 1, theExperimentName, aIsNegative ? theNegParameters : thePosParameters);
			Map aCategoryMap = aIsNegative ? theTargetMassParameters.getNegIonModeCategoryClassSubClassMap()
					: theTargetMassParameters.getPosIonModeCategoryClassSubClassMap();
			// Fragment serial numbers start at 1 in each group.
			int aSNo = 1;
			for (Iterator aCatIter = aCategoryMap.entrySet().iterator(); aCatIter.hasNext();)
			{
				Map.Entry aCategory = (Map.Entry) aCatIter.next();
				for (Iterator aClassIter = ((Map) aCategory.getValue()).entrySet().iterator(); aClassIter.hasNext();)
				{
					Map.Entry aClass = (Map.Entry) aClassIter.next();
					// A class value that is not a collection is taken as a single sub class.
					Collection aSubClasses = aClass.getValue() instanceof Collection ? (Collection) aClass.getValue()
							: Collections.singletonList(aClass.getValue());
					for (Iterator aSubIter = aSubClasses.iterator(); aSubIter.hasNext();)
					{
						String aScanType = aKey.length > 1 ? aKey[1] : "", aTargetMass = aKey.length > 2 ? aKey[2] : "";
						// The theoretical mass column gets "scan type target mass", trimmed. Every
						// fragment starts selected.
						update(DETAIL_SECTION, "ADD_PROPS_QRY", null, new Object[] { theExperimentName, aGroupNo,
								new Integer(aSNo++), aTargetMass, (aScanType + " " + aTargetMass).trim(), aScanType,
								aCategory.getKey().toString(), aClass.getKey().toString(), String.valueOf(aSubIter.next()),
								Boolean.TRUE });
					}
				}
			}
			// aSNo above 1 means at least one fragment was stored for the group.
			if (aSNo > 1 || (aKey.length > 1 && aKey[1].equals(MenuBundle.getValue("FULL_SCAN"))))
				aGroupNoList.add(aGroupNo);
		}
		return aGroupNoList;
	}

	/**
	 * Returns the fragment rows of theGroupNo as the detailed information table shows them (serial
	 * number, target mass, theoretical mass, delta mass, formula, adduct, fragment, type, sub
	 * class, class, category, selected; the masses, formula and adduct of a fragment are not
	 * known here and stay empty) and the serial numbers of the selected ones.
	 */
	public List getDetailedInfoDataVectorAndSelectedFragmentsSNoList(int theGroupNo, String theExperimentName)
	{
		Vector aDataVector = new Vector();
		List aSelectedList = new ArrayList();
		List aRows = rows(DETAIL_SECTION, "GET_GROUP_QRY", null, new Object[] { theExperimentName, new Integer(theGroupNo) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			// Query columns 6, 5 and 4 go out in that order, so the table shows sub class, class
			// and category. The four empty cells are the masses, formula and adduct.
			Object[] aCells = { aRow[0], aRow[1], "", "", "", "", aRow[2], aRow[3], aRow[6], aRow[5], aRow[4], aRow[7] };
			aDataVector.add(new Vector(Arrays.asList(aCells)));
			// Only a Boolean TRUE counts as selected.
			if (Boolean.TRUE.equals(aRow[7]))
				aSelectedList.add(aRow[0]);
		}
		List aList = new ArrayList();
		aList.add(aDataVector);
		aList.add(aSelectedList);
		return aList;
	}

	public void updateFragmentsSelectionStatus(List theSNoList, boolean theIsSelected, int theGroupNo, String theExperimentName)
	{
		for (int i = 0; i < theSNoList.size(); i++)
			update(DETAIL_SECTION, "UPDATE_SELECTION_QRY", null, new Object[] { Boolean.valueOf(theIsSelected),
					theExperimentName, new Integer(theGroupNo), theSNoList.get(i) });
	}

	/** Unselects the fragments of theGroupNo named in theAdductsList (the unchecked fatty acyl adducts). */
	public void updateFragmentSelectionStatusByAdducts(int theGroupNo, String theExperimentName, List theAdductsList)
	{
		for (int i = 0; i < theAdductsList.size(); i++)
			update(DETAIL_SECTION, "UNSELECT_BY_FRAGMENT_QRY", null, new Object[] { theExperimentName,
					new Integer(theGroupNo), theAdductsList.get(i).toString() });
	}

	/** Unselects the fragments of theGroupNo of the unchecked categories, classes and sub classes. */
	public void updateFragmentsSelectionStatusByCategoryClassSubClassName(int theGroupNo, String theExperimentName,
			Map theUncheckedMap)
	{
		for (Iterator aIter = theUncheckedMap.entrySet().iterator(); aIter.hasNext();)
		{
			Map.Entry aEntry = (Map.Entry) aIter.next();
			// A Map value gives its keys as names, a Collection gives its elements, and anything
			// else gives no names.
			Collection aNames = aEntry.getValue() instanceof Map ? ((Map) aEntry.getValue()).keySet()
					: aEntry.getValue() instanceof Collection ? (Collection) aEntry.getValue() : new ArrayList();
			// The entry's key is unselected too, then each name under it. The name is bound to all
			// three placeholders of the query.
			update(DETAIL_SECTION, "UNSELECT_BY_NAME_QRY", null, new Object[] { theExperimentName,
					new Integer(theGroupNo), aEntry.getKey().toString(), aEntry.getKey().toString(), aEntry.getKey().toString() });
			for (Iterator aNameIter = aNames.iterator(); aNameIter.hasNext();)
			{
				String aName = aNameIter.next().toString();
				update(DETAIL_SECTION, "UNSELECT_BY_NAME_QRY", null, new Object[] { theExperimentName,
						new Integer(theGroupNo), aName, aName, aName });
			}
		}
	}

	/** Gives theAssociatedGroupNoList the fragment selection of theGroupNo. */
	public void updateFragmentsSelectionStatusOfAssociatedGroups(int theGroupNo, String theExperimentName,
			List theAssociatedGroupNoList)
	{
		for (int i = 0; i < theAssociatedGroupNoList.size(); i++)
			update(DETAIL_SECTION, "COPY_SELECTION_QRY", null, new Object[] { new Integer(theGroupNo), theExperimentName,
					theExperimentName, theAssociatedGroupNoList.get(i) });
	}

	/**
	 * Puts the selected fragments of theGroupNo into theParameters and stores them as the group's
	 * parameters; theIsDetailedInfo tells whether the selection came from the detailed information.
	 */
	public void getSelectedFragmentsAndUpdateMSDataSearchParameters(int theGroupNo, String theExperimentName,
			LipidQuantitationSearchParameters theParameters, boolean theIsDetailedInfo)
	{
		List aFragmentList = new ArrayList();
		List aRows = rows(DETAIL_SECTION, "GET_SELECTED_QRY", null, new Object[] { theExperimentName, new Integer(theGroupNo) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			LipidQuantitationFragmentsInfo aDetails = new LipidQuantitationFragmentsInfo();
			aDetails.setFragmentName((String) aRow[1]);
			aDetails.setFragmentType((String) aRow[2]);
			aDetails.setCategoryName((String) aRow[3]);
			aDetails.setClassName((String) aRow[4]);
			aDetails.setSubClassName((String) aRow[5]);
			aFragmentList.add(aDetails);
		}
		theParameters.setSelectedFragmentsList(aFragmentList);
		theParameters.setDetailedInfoStatus(theIsDetailedInfo ? 1 : 0);
		// theParameters itself is changed before it is stored, so the caller sees the new fragment
		// list.
		addMSDataSearchParameters(theGroupNo, theExperimentName, theParameters);
	}

	// ===================== Search results of a processed node ===================== //

	/**
	 * Stores the search results of theProfileNo: one row per lipid each m/z matched (its
	 * theoretical m/z from the result's lipid m/z list), one row with no lipid for an m/z that
	 * matched none. Delta mass is in ppm when theErrorToleranceUnit is ppm, else in Da. With
	 * theIsSelectAll every matched row starts selected, else only the closest lipid of each m/z.
	 * The stored serial numbers count on from setsNo; the selected ones are kept for
	 * getSelectedSNOList.
	 */
	public void addLipidQuantitationLipidSearchResults(LinkedHashMap theMZResultsListMap, int theProfileNo,
			Map theLipidInfoMap, String theErrorToleranceUnit, boolean theIsSelectAll)
	{
		// Old rows of the profile go first, but the serial number counter is not reset.
		deleteLipidQuantitationLipidSearchResults(Collections.singletonList(new Integer(theProfileNo)));
		itsSelectedSNOList = new ArrayList();
		// The unit is read as ppm when "ppm" appears anywhere in it, in any case.
		boolean aIsPpm = theErrorToleranceUnit != null && theErrorToleranceUnit.toLowerCase().indexOf("ppm") != -1;
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, "ADD_PROPS_QRY", null);
			for (Iterator aIter = theMZResultsListMap.values().iterator(); aIter.hasNext();)
			{
				List aResultsList = (List) aIter.next();
				Integer aBestSNo = null;
				double aBestDelta = Double.MAX_VALUE;
				for (int i = 0; i < aResultsList.size(); i++)
				{
					LipidQuantitationLipidSearchResults aResult = (LipidQuantitationLipidSearchResults) aResultsList.get(i);
					List aLipidList = aResult.getLipidList();
					// A result with no lipid still gets one row, stored as unmatched.
					int aCount = aLipidList == null || aLipidList.isEmpty() ? 1 : aLipidList.size();
					for (int k = 0; k < aCount; k++)
					{
						boolean aIsMatched = aLipidList != null && k < aLipidList.size();
						// Unmatched rows store lipid -1 and a theoretical m/z and delta of 0.
						int aLipidNo = aIsMatched ? ((Number) aLipidList.get(k)).intValue() : -1;
						// The lipid m/z list must be at least as long as the lipid list.
						double aTheoMz = aIsMatched ? ((Number) aResult.getLipidMZList().get(k)).doubleValue() : 0;
						double aDelta = aIsMatched ? aResult.getMByZValue() - aTheoMz : 0;
						// For example, observed 760.5851 against 760.5856 gives -0.0005 Da, which
						// is about -0.657 ppm.
						if (aIsPpm && aTheoMz != 0)
							aDelta = aDelta / aTheoMz * 1e6;
						// A lipid missing from the map is stored with the fields of an empty info
						// object.
						LipidQuantitationLipidInfo aInfo = (LipidQuantitationLipidInfo) theLipidInfoMap.get(new Integer(aLipidNo));
						if (aInfo == null)
							aInfo = new LipidQuantitationLipidInfo();
						Integer aSNo = new Integer(itsSNo++);
						// The observed intensity fills the intensity, corrected intensity and
						// total abundance columns alike, until a correction replaces them.
						bind(aPStmt, new Object[] { new Integer(theProfileNo), aSNo, new Double(aResult.getMByZValue()),
								new Double(aTheoMz), new Double(aDelta), new Double(aResult.getIntensity()),
								new Double(aResult.getIntensity()), new Double(aResult.getIntensity()), new Double(-1), aResult.getAdduct(),
								new Integer(aResult.getChargeState()), new Integer(aLipidNo), aInfo.getComposition(),
								aInfo.getCategory(), aInfo.getLipidClass(), aInfo.getSubClass(), aInfo.getAbbreviation(),
								new Integer(aInfo.getCarbonCount()), new Integer(aInfo.getDoubleBondCount()),
								aInfo.getNameWithoutDb(), aInfo.getShortName(), aInfo.getLipidID(), aResult.getFragmentName(),
								aResult.getFragmentType(), Boolean.valueOf(aIsMatched && theIsSelectAll), new Integer(0),
								new Integer(-1) });
						aPStmt.executeUpdate();
						// Without select-all, each map entry keeps the matched row of least
						// absolute delta. The first one wins a tie, and unmatched rows are never
						// picked.
						if (aIsMatched && theIsSelectAll)
							itsSelectedSNOList.add(aSNo);
						else if (aIsMatched && Math.abs(aDelta) < aBestDelta)
						{
							aBestDelta = Math.abs(aDelta);
							aBestSNo = aSNo;
						}
					}
				}
				if (aBestSNo != null)
					itsSelectedSNOList.add(aBestSNo);
			}
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		// Without select-all every row was stored unselected. This marks the closest rows, even
		// after a database error cut the loop short.
		if (!theIsSelectAll)
			updateLipidQuantitationSearchResults(theProfileNo, itsSelectedSNOList);
	}

	public void deleteLipidQuantitationLipidSearchResults(List theProfileNoList)
	{
		for (int i = 0; i < theProfileNoList.size(); i++)
			update(itsSectionName, "DELETE_PROPS_QRY", null, new Object[] { theProfileNoList.get(i) });
	}

	/** Returns the lipid number and its server version of every lipid of the project. */
	public Map getAllLipidNoServerDBVersionMap()
	{
		Map aMap = new HashMap();
		List aRows = rows("LIPIDINFO", "GET_ALLLIPIDNO_DBVERSION_QRY", null, new Object[0]);
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			aMap.put(new Integer(((Number) aRow[0]).intValue()),
					new Float(aRow[1] == null ? 0f : ((Number) aRow[1]).floatValue()));
		}
		return aMap;
	}

	/**
	 * Returns the rows of the search results table of theProfileNo: observed, theoretical m/z,
	 * delta mass, observed and corrected intensity, total abundance, formula, class, abbreviation,
	 * carbon:double bond, name, short name, lipid id, selected, then hidden serial number,
	 * chemical formula, cell colour, lipid number and internal standard serial number. theModeStr
	 * (+ or -) signs the charge shown with the formula. The selection lists of the panel are
	 * taken from the rows read (the m/z list holds the selected rows' m/z, as the panel keeps it).
	 */
	public Vector getLipidQuantitationSearchResultsDataVector(int theProfileNo, String theModeStr)
	{
		return getSearchResultsVector("GET_SEARCHRESULTS_QRY", theProfileNo, theModeStr);
	}

	/**
	 * As getLipidQuantitationSearchResultsDataVector, one row of each m/z only (its selected row
	 * where there is one, else its first); the selection lists still hold every selected row.
	 */
	public Vector getLipidQuantitationDistinctmzSearchResultsDataVector(int theProfileNo, String theModeStr)
	{
		Vector aDataVector = getSearchResultsVector("GET_DISTINCT_MZ_SEARCHRESULTS_QRY", theProfileNo, theModeStr);
		// The distinct read sets the flag. The full read that follows only refreshes the selection
		// lists to every selected row, and the flag is put back afterwards.
		boolean aIsSelectAllPossible = itsIsSelectAllPossible;
		getSearchResultsVector("GET_SEARCHRESULTS_QRY", theProfileNo, theModeStr);
		itsIsSelectAllPossible = aIsSelectAllPossible;
		return aDataVector;
	}

	private Vector getSearchResultsVector(String theQueryName, int theProfileNo, String theModeStr)
	{
		Vector aDataVector = new Vector();
		// Every read starts all selection and marking lists afresh.
		itsSelectedSNOList = new ArrayList();
		itsLipidSelectionList = new ArrayList();
		itsCompositionSelectionList = new ArrayList();
		itsSelectedInternalStandardMZList = new ArrayList();
		itsSelectedMainClassList = new ArrayList();
		itsMZMarkedAsInternalStandardList = new ArrayList();
		itsLipidAbbrMarkedAsInternalStandardList = new ArrayList();
		Set aMZSet = new HashSet();
		itsIsSelectAllPossible = true;
		try
		{
			PreparedStatement aPStmt = prepare(itsSectionName, theQueryName, null);
			// Every placeholder of the query takes the profile number, however many there are.
			for (int i = 1; i <= aPStmt.getParameterMetaData().getParameterCount(); i++)
				aPStmt.setInt(i, theProfileNo);
			ResultSet aRSet = aPStmt.executeQuery();
			while (aRSet.next())
			{
				Double aMz = new Double(aRSet.getDouble("MBYZ"));
				boolean aIsSelected = aRSet.getBoolean("IS_SELECTED");
				boolean aIsIS = aRSet.getInt("CELL_COLOR") == INTERNAL_STANDARD_CELL;
				String aComposition = aRSet.getString("COMPOSITION");
				int aCharge = aRSet.getInt("CHARGE_STATE");
				Vector aRow = new Vector();
				aRow.add(String.valueOf(aMz));
				aRow.add(new Double(aRSet.getDouble("THEORETICALMBYZ")));
				aRow.add(new Double(aRSet.getDouble("DELTAMASS")));
				aRow.add(new Double(aRSet.getDouble("OBSERVED_INTENSITY")));
				aRow.add(new Double(aRSet.getDouble("CORRECTED_INTENSITY")));
				aRow.add(new Double(aRSet.getDouble("TOTAL_ABUNDANCE")));
				// For example, composition C, adduct A, charge 2 and mode "-" show as "C (A2-)".
				// Charge 1 leaves the number out, and a charge of 0 shows the bare composition.
				aRow.add(aComposition.length() > 0 && aCharge > 0 ? aComposition + " (" + aRSet.getString("ADDUCT")
						+ (aCharge > 1 ? aCharge + "" : "") + theModeStr + ")" : aComposition);
				aRow.add(aRSet.getString("MAIN_CLASS"));
				aRow.add(aRSet.getString("ABBREVIATION"));
				// Unmatched rows (lipid -1) show no carbon:double bond.
				aRow.add(aRSet.getInt("LIPIDNO") == -1 ? "" : aRSet.getInt("CARBON_COUNT") + ":" + aRSet.getInt("DOUBLEBOND_COUNT"));
				aRow.add(aRSet.getString("NAMEWITHOUTDB"));
				aRow.add(aRSet.getString("SHORTNAME"));
				aRow.add(aRSet.getString("LIPIDID"));
				aRow.add(Boolean.valueOf(aIsSelected));
				aRow.add(new Integer(aRSet.getInt("SNO")));
				aRow.add(aComposition);
				aRow.add(new Integer(aRSet.getInt("CELL_COLOR")));
				aRow.add(new Integer(aRSet.getInt("LIPIDNO")));
				aRow.add(new Integer(aRSet.getInt("IS_SNO")));
				aDataVector.add(aRow);
				// A second row with the same m/z rules out selecting all.
				if (!aMZSet.add(aMz))
					itsIsSelectAllPossible = false;
				if (aIsIS)
				{
					itsMZMarkedAsInternalStandardList.add(aMz);
					if (aRSet.getString("ABBREVIATION").length() > 0)
						itsLipidAbbrMarkedAsInternalStandardList.add(aRSet.getString("ABBREVIATION"));
				}
				if (aIsSelected)
				{
					itsSelectedSNOList.add(new Integer(aRSet.getInt("SNO")));
					itsLipidSelectionList.add(aMz);
					itsCompositionSelectionList.add(aComposition);
					itsSelectedMainClassList.add(aRSet.getString("MAIN_CLASS"));
					if (aIsIS)
						itsSelectedInternalStandardMZList.add(aMz);
				}
			}
			aRSet.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aDataVector;
	}

	public List getSelectedSNOList()
	{
		return itsSelectedSNOList;
	}

	public List getLipidSelectionList()
	{
		return itsLipidSelectionList;
	}

	public List getCompositionSelectionList()
	{
		return itsCompositionSelectionList;
	}

	public List getSelectedInternalStandardMZList()
	{
		return itsSelectedInternalStandardMZList;
	}

	public List getSelectedMainClassList()
	{
		return itsSelectedMainClassList;
	}

	/** Tells whether the rows last read have no m/z twice, so that all of them may be selected. */
	public boolean getIsSelectAllPossibleInSrchResPanel()
	{
		return itsIsSelectAllPossible;
	}

	public List getMZMarkedAsInternalStandardList()
	{
		return itsMZMarkedAsInternalStandardList;
	}

	public List getLipidAbbrMarkedAsInternalStandardList()
	{
		return itsLipidAbbrMarkedAsInternalStandardList;
	}

	public void updateMZLipidAbbreviationMarkedAsInternalStandardInList(double theMz, String theAbbreviation, boolean theIsMarked)
	{
		updateList(itsMZMarkedAsInternalStandardList, new Double(theMz), theIsMarked);
		// An empty abbreviation is not tracked.
		if (theAbbreviation.length() > 0)
			updateList(itsLipidAbbrMarkedAsInternalStandardList, theAbbreviation, theIsMarked);
	}

	private void updateList(List theList, Object theValue, boolean theIsToAdd)
	{
		// Adds only if absent. Removing takes out one equal entry.
		if (theIsToAdd && !theList.contains(theValue))
			theList.add(theValue);
		else if (!theIsToAdd)
			theList.remove(theValue);
	}

	/** Selects exactly theSNoList among the search results of theProfileNo. */
	public void updateLipidQuantitationSearchResults(int theProfileNo, List theSNoList)
	{
		// An empty list becomes NULL in the IN list, which matches no serial number.
		update(itsSectionName, "UPDATE_SELECTION_QRY", tokens(IAttribute.SNO, inList(theSNoList)),
				new Object[] { new Integer(theProfileNo) });
	}

	public void updateLipidQuantitationSearchResultSelectedInternalStandard(int theProfileNo, int theSNo, int theCellColor,
			int theInternalStandardSNo)
	{
		update(itsSectionName, "UPDATE_INTERNAL_STANDARD_QRY", null, new Object[] { new Integer(theCellColor),
				new Integer(theInternalStandardSNo), new Integer(theProfileNo), new Integer(theSNo) });
	}

	/** Stores the double bond count entered for a matched row marked as internal standard. */
	public void updateLipidQuantitationSrchResultMatchedRowAfterMarkInternalStandard(int theProfileNo, int theSNo,
			Vector theDataVector)
	{
		update(itsSectionName, "UPDATE_DOUBLEBOND_QRY", null, new Object[] {
				new Integer(theDataVector.get(0).toString()), new Integer(theProfileNo), new Integer(theSNo) });
	}

	/**
	 * Stores the lipid entered for an unmatched row marked as internal standard: theoretical m/z,
	 * delta mass, formula, class, (element mass), adduct, charge, category, carbon count and
	 * double bond count.
	 */
	public void updateLipidQuantitationSearchResultsAfterMarkInternalStandard(int theProfileNo, int theSNo, Vector theDataVector)
	{
		// Element 9 is the double bond count; blank gives 0. Element 4 is not stored.
		String aDoubleBonds = theDataVector.get(9).toString().trim();
		update(itsSectionName, "UPDATE_UNMATCHED_ROW_QRY", null, new Object[] { theDataVector.get(0), theDataVector.get(1),
				theDataVector.get(2), theDataVector.get(3), theDataVector.get(5), theDataVector.get(6), theDataVector.get(7),
				theDataVector.get(8), new Integer(aDoubleBonds.length() == 0 ? 0 : Integer.parseInt(aDoubleBonds)),
				new Integer(theProfileNo), new Integer(theSNo) });
	}

	public String getLipidQuantitationSrchResultLipidCategoryForSno(int theSNo, int theProfileNo)
	{
		List aList = column(itsSectionName, "GET_CATEGORY_QRY", null, new Object[] { new Integer(theProfileNo), new Integer(theSNo) });
		return aList.isEmpty() || aList.get(0) == null ? "" : aList.get(0).toString();
	}

	/** Search result rows of theSNoString ("1, 2") of theProfileNo with theColumnNames. */
	public ResultSet getExportLipidQuantitationSelRowsVector(int theProfileNo, String theColumnNames, String theSNoString)
	{
		return select(itsSectionName, "GET_EXPORT_ROWS_QRY", tokens(IAttribute.COLUMN_NAMES, theColumnNames, IAttribute.SNO,
				theSNoString), new Object[] { new Integer(theProfileNo) });
	}

	/** The m/z of the search results of theProcessedNo that matched no lipid. */
	public ResultSet getLipidQuantitationSpectrumUnmatchedMZResultSet(int theProcessedNo)
	{
		return select(itsSectionName, "GET_UNMATCHED_MZ_QRY", null, new Object[] { new Integer(theProcessedNo) });
	}

	/** The sub classes of the selected search results of theProfileNos of the chosen fragment types. */
	public ArrayList getDistinctSubClassNameList(String theProfileNos, boolean theIsAllFragmentType, String theFragmentTypes,
			boolean theIsObservedIntensity)
	{
		// The cast holds because column always builds an ArrayList.
		return (ArrayList) column(itsSectionName, theIsAllFragmentType ? "GET_SUBCLASSES_QRY" : "GET_SUBCLASSES_OF_TYPES_QRY",
				tokens(IAttribute.PROFILENO, theProfileNos, IAttribute.FRAGMENTTYPE, theFragmentTypes), new Object[0]);
	}

	// ===================== Peak list ===================== //

	/** Makes the peak list of theProfileNo from its selected search results. */
	public void addLipidQuantitationPeakListResults(int theProfileNo)
	{
		update(PEAKLIST_SECTION, "ADD_FROM_SEARCHRESULTS_QRY", null, new Object[] { new Integer(theProfileNo) });
	}

	public void deleteLipidQuantitationPeakListResults(int theProfileNo)
	{
		update(PEAKLIST_SECTION, "DELETE_PROPS_QRY", null, new Object[] { new Integer(theProfileNo) });
	}

	public void deleteLipidQuantitationPeakListResults(List theProfileNoList)
	{
		for (int i = 0; i < theProfileNoList.size(); i++)
			deleteLipidQuantitationPeakListResults(((Number) theProfileNoList.get(i)).intValue());
	}

	/**
	 * Rows of the peak list table: the search result columns up to lipid id, the type (internal
	 * standard or analyte), then hidden lipid and serial number.
	 */
	public Vector getLipidQuantitationPeaklistDataVector(int theProfileNo)
	{
		Vector aDataVector = new Vector();
		List aRows = rows(PEAKLIST_SECTION, "GET_PEAKLIST_QRY", null, new Object[] { new Integer(theProfileNo) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			Vector aRowVector = new Vector();
			for (int j = 0; j < 6; j++)
				aRowVector.add(aRow[j]);
			aRowVector.add(aRow[6]);
			aRowVector.add(aRow[7]);
			aRowVector.add(aRow[8]);
			// Query column 15 is the lipid number, 16 the cell colour and 14 the serial number.
			// Unmatched rows show no carbon:double bond.
			aRowVector.add(((Number) aRow[15]).intValue() == -1 ? "" : aRow[9] + ":" + aRow[10]);
			aRowVector.add(aRow[11]);
			aRowVector.add(aRow[12]);
			aRowVector.add(aRow[13]);
			aRowVector.add(((Number) aRow[16]).intValue() == INTERNAL_STANDARD_CELL ? MenuBundle.getValue("INTERNAL_STANDARD")
					: MenuBundle.getValue("ANALYTE"));
			aRowVector.add(aRow[15]);
			aRowVector.add(aRow[14]);
			aDataVector.add(aRowVector);
		}
		return aDataVector;
	}

	public ResultSet getExportPeakListSelectedRowsVector(int theProfileNo, String theColumnNames, String theSNoString)
	{
		return select(PEAKLIST_SECTION, "GET_EXPORT_ROWS_QRY", tokens(IAttribute.COLUMN_NAMES, theColumnNames, IAttribute.SNO,
				theSNoString), new Object[] { new Integer(theProfileNo) });
	}

	/** Tells whether every node of theProfileNoList has a peak list. */
	public boolean getPeaklistStatusForAllChildNodes(List theProfileNoList)
	{
		return allHave(PEAKLIST_SECTION, theProfileNoList);
	}

	// ===================== Internal standards ===================== //

	/** Marks a new internal standard on theNodeNo and returns its serial number. */
	public int addInternalStandardInfo(int theNodeNo, String theLipidClass, String theName, double theMz, double theAmount)
	{
		List aList = column(IS_SECTION, "GET_MAX_SNO_QRY", null, new Object[] { new Integer(theNodeNo) });
		// The next serial number is the node's highest plus one; a node without standards starts
		// at 1.
		int aSNo = aList.isEmpty() || aList.get(0) == null ? 1 : ((Number) aList.get(0)).intValue() + 1;
		update(IS_SECTION, "ADD_PROPS_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(aSNo), theLipidClass,
				theName, new Double(theMz), new Double(theAmount), Boolean.FALSE, Boolean.TRUE });
		return aSNo;
	}

	/** Returns the name and amount (Double) of internal standard theSNo of theNodeNo. */
	public List getInternalStandardNameAndAmountList(int theNodeNo, int theSNo)
	{
		List aList = new ArrayList();
		List aRows = rows(IS_SECTION, "GET_NAME_AMOUNT_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theSNo) });
		if (!aRows.isEmpty())
		{
			aList.add(((Object[]) aRows.get(0))[0]);
			// The amount is a Double, which updateGroupStandard casts to.
			aList.add(new Double(((Number) ((Object[]) aRows.get(0))[1]).doubleValue()));
		}
		return aList;
	}

	public boolean isMarkedInternalStandardInUse(int theNodeNo, double theMz)
	{
		return !column(IS_SECTION, "GET_USED_BY_MZ_QRY", null, new Object[] { new Integer(theNodeNo), new Double(theMz) }).isEmpty();
	}

	public boolean isSampleSearchResultMarkedInternalStandardInUse(int theNodeNo, int theSNo)
	{
		return !column(IS_SECTION, "GET_USED_BY_SNO_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theSNo) }).isEmpty();
	}

	public void setInternalStandardAsUnmark(int theNodeNo, double theMz)
	{
		update(IS_SECTION, "UNMARK_BY_MZ_QRY", null, new Object[] { new Integer(theNodeNo), new Double(theMz) });
	}

	public void setSampleAndExperimentSearchResultInternalStandardAsUnmark(int theNodeNo, int theSNo)
	{
		update(IS_SECTION, "UNMARK_BY_SNO_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theSNo) });
	}

	public void deleteInternalStandardInfo(int theNodeNo, double theMz)
	{
		update(IS_SECTION, "DELETE_BY_MZ_QRY", null, new Object[] { new Integer(theNodeNo), new Double(theMz) });
	}

	public void deleteSampleAndExperimentSearchResultInternalStandardInfo(int theNodeNo, int theSNo)
	{
		update(IS_SECTION, "DELETE_BY_SNO_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theSNo) });
	}

	public void updateInternalStandardAmount(int theNodeNo, double theAmount, int theSNo)
	{
		update(IS_SECTION, "UPDATE_AMOUNT_QRY", null, new Object[] { new Double(theAmount), new Integer(theNodeNo), new Integer(theSNo) });
	}

	/** Drops the internal standards of theNodeNo that were unmarked. */
	public void deleteAllUnmarkInternalStandardInfo(int theNodeNo)
	{
		update(IS_SECTION, "DELETE_UNMARKED_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	public void setAllInternalStandardAsNotInUse(int theNodeNo)
	{
		update(IS_SECTION, "SET_ALL_NOT_USED_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	/** Puts the internal standards of theNodeNo at theMzList in use. */
	public void setInternalStandardAsUsed(int theNodeNo, List theMzList)
	{
		for (int i = 0; i < theMzList.size(); i++)
			update(IS_SECTION, "SET_USED_BY_MZ_QRY", null, new Object[] { new Integer(theNodeNo), theMzList.get(i) });
	}

	/** Puts the marked internal standards theMarkedSNoList in use, less theUnmarkedLipidSNoList. */
	public void setInternalStandardAsUsedForSampleAndExperimentSearchResultPanel(int theNodeNo, List theMarkedSNoList,
			List theUnmarkedLipidSNoList)
	{
		for (int i = 0; i < theMarkedSNoList.size(); i++)
			if (!theUnmarkedLipidSNoList.contains(theMarkedSNoList.get(i)))
				update(IS_SECTION, "SET_USED_BY_SNO_QRY", null, new Object[] { new Integer(theNodeNo), theMarkedSNoList.get(i) });
	}

	public boolean isInternalStandardUsed(int theNodeNo)
	{
		return !column(IS_SECTION, "GET_USED_QRY", null, new Object[] { new Integer(theNodeNo) }).isEmpty();
	}

	/** The internal standards in use on theNodeNo, by lipid class: a list of them per class. */
	public Map getInternalStandardClassAndDataObjectListMap(int theNodeNo)
	{
		Map aMap = new LinkedHashMap();
		List aList = getUsedInternalStandards(theNodeNo);
		for (int i = 0; i < aList.size(); i++)
		{
			InternalStandardData aData = (InternalStandardData) aList.get(i);
			// Classes keep the query's order, and so do the standards within each class.
			if (!aMap.containsKey(aData.getLipidClass()))
				aMap.put(aData.getLipidClass(), new ArrayList());
			((List) aMap.get(aData.getLipidClass())).add(aData);
		}
		return aMap;
	}

	/** The internal standards in use on theNodeNo, by lipid class: the first of each class. */
	public Map getInternalStandardClassAndInternalStandardDataObjectMap(int theNodeNo)
	{
		Map aMap = new LinkedHashMap();
		List aList = getUsedInternalStandards(theNodeNo);
		for (int i = 0; i < aList.size(); i++)
		{
			InternalStandardData aData = (InternalStandardData) aList.get(i);
			// The first standard of a class in query order wins.
			if (!aMap.containsKey(aData.getLipidClass()))
				aMap.put(aData.getLipidClass(), aData);
		}
		return aMap;
	}

	private List getUsedInternalStandards(int theNodeNo)
	{
		List aList = new ArrayList();
		List aRows = rows(IS_SECTION, "GET_USED_STANDARDS_QRY", null, new Object[] { new Integer(theNodeNo) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			InternalStandardData aData = new InternalStandardData();
			aData.setLipidClass((String) aRow[0]);
			aData.setName((String) aRow[1]);
			aData.setMz(((Number) aRow[2]).doubleValue());
			aData.setAmount(((Number) aRow[3]).doubleValue());
			aList.add(aData);
		}
		return aList;
	}

	/** Gives the aligned rows marked with an internal standard of theNodeNo its present amount. */
	public void updateInternalStandardAmountBeforeQuantitation(int theNodeNo)
	{
		update(ALIGNMENT_SECTION, "UPDATE_IS_AMOUNT_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	public void deleteAllInternalStandards(List theNodeNoList)
	{
		for (int i = 0; i < theNodeNoList.size(); i++)
			update(IS_SECTION, "DELETE_PROPS_QRY", null, new Object[] { theNodeNoList.get(i) });
	}

	public void deleteAllInternalStandards(int theNodeNo)
	{
		deleteAllInternalStandards(Collections.singletonList(new Integer(theNodeNo)));
	}

	/** Serial numbers of the internal standards marked on theNodeNo. */
	public List getInternalStandardSnoListForMarkedIS(int theNodeNo)
	{
		return column(IS_SECTION, "GET_MARKED_SNOS_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	/** Serial numbers of the internal standards of theNodeNo whose aligned rows are not selected. */
	public List getInternalStandardSnoListForMarkedISUnMarkedLipid(int theNodeNo)
	{
		return column(ALIGNMENT_SECTION, "GET_IS_SNOS_OF_UNSELECTED_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	public List getSnoListForMarkedISUnMarkedLipidForExperiment(int theNodeNo)
	{
		return getInternalStandardSnoListForMarkedISUnMarkedLipid(theNodeNo);
	}

	public List getLipidAbbrMarkedAsInternalStandardInSampleSearchList()
	{
		return itsLipidAbbrMarkedAsInternalStandardInSampleSearchList;
	}

	public List getLipidAbbrMarkedAsInternalStandardInExperimentSearchList()
	{
		return itsLipidAbbrMarkedAsInternalStandardInExperimentSearchList;
	}

	public void updateLipidAbbrMarkedAsInternalStandaradInSampleSearchList(String theAbbreviation, boolean theIsMarked)
	{
		updateList(itsLipidAbbrMarkedAsInternalStandardInSampleSearchList, theAbbreviation, theIsMarked);
	}

	public void updateLipidAbbrMarkedAsInternalStandaradInExperimentSearchList(String theAbbreviation, boolean theIsMarked)
	{
		updateList(itsLipidAbbrMarkedAsInternalStandardInExperimentSearchList, theAbbreviation, theIsMarked);
	}

	// ===================== Isotopic correction and quantitation ===================== //

	/**
	 * The selected search results of theNodeNo as quantitation data, by ascending m/z; rows marked
	 * as internal standard are the standards, the others analytes.
	 */
	public List getQuantitationDataList(int theNodeNo, List theSNoList)
	{
		List aList = new ArrayList();
		List aRows = rows(itsSectionName, "GET_QUANTITATION_DATA_QRY", tokens(IAttribute.SNO, inList(theSNoList)),
				new Object[] { new Integer(theNodeNo) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			IsotopicCorrectionData aData = new IsotopicCorrectionData();
			aData.setMz(((Number) aRow[0]).doubleValue());
			aData.setComposition((String) aRow[1]);
			aData.setAdduct((String) aRow[2]);
			aData.setAbbreviation((String) aRow[3]);
			aData.setChargeState(((Number) aRow[4]).intValue());
			aData.setIsInternalStandard(((Number) aRow[5]).intValue() == INTERNAL_STANDARD_CELL);
			aData.setIsAnalyte(!aData.getIsInternalStandard());
			aData.setLipidClass((String) aRow[6]);
			aData.setLipidNo(((Number) aRow[7]).intValue());
			aData.setCarbonCount(((Number) aRow[8]).intValue());
			aData.setDoubleBondCount(((Number) aRow[9]).intValue());
			aData.setShortName((String) aRow[10]);
			aData.setNameWithoutDb((String) aRow[11]);
			aData.setLipidId((String) aRow[12]);
			aData.setFragmentName((String) aRow[13]);
			aData.setFragmentType((String) aRow[14]);
			aData.setAbbreviationSubclass((String) aRow[15]);
			aList.add(aData);
		}
		return aList;
	}

	/**
	 * The quantitation data of theNodeNo split into runs for isotopic correction: a run goes on
	 * while each m/z lies within the four isotope peaks (4.1 Da) of the one before.
	 */
	public List getIsotopicCorrectionAndQuantitationDataList(int theNodeNo, List theSNoList)
	{
		List aRuns = new ArrayList();
		List aRun = null;
		List aDataList = getQuantitationDataList(theNodeNo, theSNoList);
		double aLastMz = 0;
		for (int i = 0; i < aDataList.size(); i++)
		{
			IsotopicCorrectionData aData = (IsotopicCorrectionData) aDataList.get(i);
			// Rows must come in ascending m/z. For example, 760.58, 762.60 and 767.00 give two
			// runs: the gap 2.02 stays within 4.1, the gap 4.40 does not.
			if (aRun == null || aData.getMz() - aLastMz > 4.1)
			{
				aRun = new ArrayList();
				aRuns.add(aRun);
			}
			// Run numbers start at 1.
			aData.setRun(aRuns.size());
			aRun.add(aData);
			aLastMz = aData.getMz();
		}
		return aRuns;
	}

	/**
	 * Stores the quantitation of scan theProfileNo of theNodeNo: for each identified row its
	 * intensities and, where theClassStandardMap holds an internal standard of its class (with
	 * its intensity in this scan), the intensity normalized by the standard's and the relative
	 * quantity (normalized intensity times the standard's amount); the standard is named by the
	 * standards of its class in use on the node. Relative intensity and relative
	 * total abundance are percentages of the largest in the scan.
	 */
	public void addLipidQuantitationResults(int theNodeNo, int theProfileNo, List theIdentifiedRunList,
			List theUnCorrectedIntensityList, List theCorrectedIntensityList, Map theClassStandardMap,
			String theSampleName, List theTotalAbundanceList)
	{
		// The maxima start at 0, so negative values never count. With no positive value, relative
		// intensity is 0 and relative total abundance is -1.
		double aMaxCorrected = max(theCorrectedIntensityList), aMaxTotal = max(theTotalAbundanceList);
		Map aClassStandardsMap = getInternalStandardClassAndDataObjectListMap(theNodeNo);
		try
		{
			PreparedStatement aPStmt = prepare(RESULT_SECTION, "ADD_PROPS_QRY", null);
			for (int i = 0; i < theIdentifiedRunList.size(); i++)
			{
				IsotopicCorrectionData aData = (IsotopicCorrectionData) theIdentifiedRunList.get(i);
				// The intensity and abundance lists are parallel to theIdentifiedRunList by index.
				double aCorrected = ((Number) theCorrectedIntensityList.get(i)).doubleValue();
				double aTotal = ((Number) theTotalAbundanceList.get(i)).doubleValue();
				InternalStandardData aStandard = theClassStandardMap == null ? null
						: (InternalStandardData) theClassStandardMap.get(aData.getLipidClass());
				// -1 marks the values not worked out when the class has no standard, or a standard
				// without intensity.
				double aNormalized = -1, aRelQuantity = -1, aAmount = -1;
				String aStandardName = "";
				if (aStandard != null && aStandard.getIntensity() > 0)
				{
					// For example, corrected 5000 with a standard intensity of 2000 and amount 10
					// gives 2.5 normalized and a relative quantity of 25.
					aNormalized = aCorrected / aStandard.getIntensity();
					aAmount = aStandard.getAmount();
					aRelQuantity = aNormalized * aAmount;
					aStandardName = aStandard.getName();
					List aStandards = (List) aClassStandardsMap.get(aData.getLipidClass());
					// Only when the standard has no name of its own are the names of its class's
					// standards in use joined with ", ".
					for (int j = 0; aStandard.getName().length() == 0 && aStandards != null && j < aStandards.size(); j++)
						aStandardName += (j > 0 ? ", " : "") + ((InternalStandardData) aStandards.get(j)).getName();
				}
				// Result serial numbers restart at 1 on every call.
				bind(aPStmt, new Object[] { new Integer(theNodeNo), new Integer(theProfileNo), theSampleName,
						new Integer(i + 1), new Double(aData.getMz()), aData.getAbbreviation(), aData.getLipidClass(),
						aData.getAbbreviationSubclass(), aData.getComposition(), aData.getProductComposition(),
						new Integer(aData.getLipidNo()), new Integer(aData.getCarbonCount()), new Integer(aData.getDoubleBondCount()),
						aData.getNameWithoutDb(), aData.getShortName(), aData.getLipidId(), aData.getFragmentName(),
						aData.getFragmentType(), Boolean.valueOf(aData.getIsInternalStandard()), aStandardName,
						theUnCorrectedIntensityList.get(i), new Double(aCorrected), new Double(aTotal), new Double(aAmount),
						new Double(aNormalized), new Double(aRelQuantity),
						new Double(aMaxCorrected > 0 ? aCorrected / aMaxCorrected * 100 : 0),
						new Double(aMaxTotal > 0 && aTotal >= 0 ? aTotal / aMaxTotal * 100 : -1) });
				aPStmt.executeUpdate();
			}
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}

	private double max(List theValues)
	{
		double aMax = 0;
		for (int i = 0; i < theValues.size(); i++)
			aMax = Math.max(aMax, ((Number) theValues.get(i)).doubleValue());
		return aMax;
	}

	public void deleteLipidQuantitationResults(int theNodeNo)
	{
		update(RESULT_SECTION, "DELETE_PROPS_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	public void deleteLipidQuantitationResults(List theNodeNoList)
	{
		for (int i = 0; i < theNodeNoList.size(); i++)
			deleteLipidQuantitationResults(((Number) theNodeNoList.get(i)).intValue());
	}

	/**
	 * Rows of the quantitation table of theNodeNo: scan, sample, abbreviation, (parent and product
	 * ion), class, name, short name, lipid id, m/z, internal standard, observed intensity,
	 * (corrected intensity, total abundance), amount of standard, normalized intensity, relative
	 * quantity, (relative intensity and total abundance) and the scan's profile number, hidden
	 * (the spectrum plot's).
	 */
	public Vector getMSQuantitationDataVector(int theNodeNo, Map theClassStandardMap, Map theProfileNoNameMap,
			boolean theIsPeakCorrectionPerformed, boolean theIsNeutralLossFragmentFormula)
	{
		Vector aDataVector = new Vector();
		try
		{
			ResultSet aRSet = select(RESULT_SECTION, "GET_RESULTS_QRY", null, new Object[] { new Integer(theNodeNo) });
			while (aRSet != null && aRSet.next())
			{
				Vector aRow = new Vector();
				Object aScanName = theProfileNoNameMap.get(new Integer(aRSet.getInt("PROFILENO")));
				// A scan missing from the name map shows its profile number.
				aRow.add(aScanName == null ? String.valueOf(aRSet.getInt("PROFILENO")) : aScanName);
				aRow.add(aRSet.getString("SAMPLE_NAME"));
				aRow.add(aRSet.getString("ABBREVIATION"));
				// The optional columns shift the positions of the columns after them. The profile
				// number is always last.
				if (theIsNeutralLossFragmentFormula)
				{
					aRow.add(aRSet.getString("COMPOSITION"));
					aRow.add(aRSet.getString("PRODUCTCOMPOSITION"));
				}
				aRow.add(aRSet.getString("MAIN_CLASS"));
				aRow.add(aRSet.getString("NAMEWITHOUTDB"));
				aRow.add(aRSet.getString("SHORTNAME"));
				aRow.add(aRSet.getString("LIPIDID"));
				aRow.add(new Double(aRSet.getDouble("MBYZ")));
				InternalStandardData aStandard = (InternalStandardData) theClassStandardMap.get(aRSet.getString("MAIN_CLASS"));
				// A stored standard name wins over the map's. theClassStandardMap must not be
				// null.
				aRow.add(aRSet.getString("IS_NAME").length() > 0 || aStandard == null ? aRSet.getString("IS_NAME") : aStandard.getName());
				aRow.add(new Double(aRSet.getDouble("UNCORRECTED_INTENSITY")));
				if (theIsPeakCorrectionPerformed)
				{
					aRow.add(new Double(aRSet.getDouble("CORRECTED_INTENSITY")));
					aRow.add(new Double(aRSet.getDouble("TOTAL_ABUNDANCE")));
				}
				aRow.add(new Double(aRSet.getDouble("IS_AMOUNT")));
				aRow.add(new Double(aRSet.getDouble("NORMALIZED_INTENSITY")));
				aRow.add(new Double(aRSet.getDouble("RELATIVE_QUANTITY")));
				if (theIsPeakCorrectionPerformed)
				{
					aRow.add(new Double(aRSet.getDouble("RELATIVE_INTENSITY")));
					aRow.add(new Double(aRSet.getDouble("RELATIVE_TOTAL_ABUNDANCE")));
				}
				aRow.add(new Integer(aRSet.getInt("PROFILENO")));
				aDataVector.add(aRow);
			}
			close(aRSet);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aDataVector;
	}

	/** Rows [sample name, profile number] of the quantitation results of theNodeNo. */
	public Vector getExportLipidQuantitationMSDataVector(int theNodeNo)
	{
		Vector aDataVector = new Vector();
		List aRows = rows(RESULT_SECTION, "GET_SAMPLE_NAMES_QRY", null, new Object[] { new Integer(theNodeNo) });
		for (int i = 0; i < aRows.size(); i++)
			aDataVector.add(new Vector(Arrays.asList((Object[]) aRows.get(i))));
		return aDataVector;
	}

	/** Results of theNodeNo in theSampleName, the internal standards themselves left out. */
	public ResultSet getLipidQuantitationSampleWiseExportResultSet(int theNodeNo, String theSampleName, String theColumnNames,
			String theOrderBy)
	{
		return select(RESULT_SECTION, "GET_SAMPLE_EXPORT_QRY", exportTokens(theColumnNames, theOrderBy, ""),
				new Object[] { new Integer(theNodeNo), theSampleName, Boolean.FALSE });
	}

	public ResultSet getLipidQuantitationSampleWiseExportResultSetForNoISUsed(int theNodeNo, String theSampleName,
			String theColumnNames, String theOrderBy)
	{
		return select(RESULT_SECTION, "GET_SAMPLE_EXPORT_QRY", exportTokens(theColumnNames, theOrderBy, ""),
				new Object[] { new Integer(theNodeNo), theSampleName, null });
	}

	/** Results of theNodeNo in the scans theProfileNos ("1, 2"), the internal standards left out. */
	public ResultSet getLipidQuantitationCombinedSamplesExportResultSet(int theNodeNo, String theProfileNos,
			String theColumnNames, String theOrderBy)
	{
		return select(RESULT_SECTION, "GET_COMBINED_EXPORT_QRY", exportTokens(theColumnNames, theOrderBy, theProfileNos),
				new Object[] { new Integer(theNodeNo), Boolean.FALSE });
	}

	public ResultSet getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(int theNodeNo, String theProfileNos,
			String theColumnNames, String theOrderBy)
	{
		return select(RESULT_SECTION, "GET_COMBINED_EXPORT_QRY", exportTokens(theColumnNames, theOrderBy, theProfileNos),
				new Object[] { new Integer(theNodeNo), null });
	}

	private Map exportTokens(String theColumnNames, String theOrderBy, String theProfileNos)
	{
		// A trailing comma is dropped. For example, "MBYZ, SNO," becomes "ORDER BY MBYZ, SNO", and
		// an empty order gives no clause.
		String aOrderBy = theOrderBy.trim();
		if (aOrderBy.endsWith(","))
			aOrderBy = aOrderBy.substring(0, aOrderBy.length() - 1);
		return tokens(IAttribute.COLUMN_NAMES, theColumnNames, IAttribute.ORDER_BY,
				aOrderBy.length() == 0 ? "" : "ORDER BY " + aOrderBy, IAttribute.PROFILENO, theProfileNos);
	}

	/** m/z, corrected intensity, formula and abbreviation of the results of scan theProfileNo. */
	public ResultSet getLipidQuantitationSpectrumMatchedDataResultSet(int theNodeNo, int theProfileNo)
	{
		return select(RESULT_SECTION, "GET_SPECTRUM_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theProfileNo) });
	}

	/**
	 * The averages over the scans of theNodeNo by m/z of theColumnNames ("MBYZ," then
	 * AVERAGE_CORRECTED_INTENSITY and/or AVERAGE_TOTAL_ABUNDANCE): m/z to the list of averages,
	 * two of them when theSelection is 3.
	 */
	public Map getMZCorrectedIntensityTotalAbundanceMap(int theNodeNo, int theSelection, String theColumnNames)
	{
		Map aMap = new HashMap();
		List aRows = rows(RESULT_SECTION, "GET_AVERAGES_QRY", tokens(IAttribute.COLUMN_NAMES, theColumnNames),
				new Object[] { new Integer(theNodeNo) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			List aValues = new ArrayList();
			// Selection 3 keeps two averages and any other keeps one, never more than the row
			// holds.
			for (int j = 1; j < aRow.length && j <= (theSelection == 3 ? 2 : 1); j++)
				aValues.add(new Double(((Number) aRow[j]).doubleValue()));
			aMap.put(new Double(((Number) aRow[0]).doubleValue()), aValues);
		}
		return aMap;
	}

	/**
	 * For each node of theNodeNoList, fragment to (sub class to the sum of theColumnName) over its
	 * results of the chosen fragment types; theIsObservedIntensity sums the uncorrected intensity.
	 */
	public ArrayList getDataToGenerateMatrixReport(List theNodeNoList, String theColumnName, boolean theIsAllFragmentType,
			String theFragmentTypes, boolean theIsObservedIntensity)
	{
		ArrayList aList = new ArrayList();
		String aColumn = theIsObservedIntensity ? "UNCORRECTED_INTENSITY" : theColumnName;
		for (int i = 0; i < theNodeNoList.size(); i++)
		{
			LinkedHashMap aFragmentMap = new LinkedHashMap();
			List aRows = rows(RESULT_SECTION, theIsAllFragmentType ? "GET_MATRIX_QRY" : "GET_MATRIX_OF_TYPES_QRY",
					tokens(IAttribute.COLUMN_NAMES, aColumn, IAttribute.FRAGMENTTYPE, theFragmentTypes),
					new Object[] { theNodeNoList.get(i) });
			for (int j = 0; j < aRows.size(); j++)
			{
				Object[] aRow = (Object[]) aRows.get(j);
				// A null fragment is grouped under "".
				String aFragment = aRow[0] == null ? "" : aRow[0].toString();
				if (!aFragmentMap.containsKey(aFragment))
					aFragmentMap.put(aFragment, new LinkedHashMap());
				((Map) aFragmentMap.get(aFragment)).put(aRow[1], new Double(((Number) aRow[2]).doubleValue()));
			}
			aList.add(aFragmentMap);
		}
		return aList;
	}

	// ===================== Correction data ===================== //

	/** The average corrected intensity and total abundance of each m/z over the scans of theNodeNo. */
	public Map getCorrectionDataMap(int theNodeNo)
	{
		return getMZCorrectedIntensityTotalAbundanceMap(theNodeNo, 3, "MBYZ, AVERAGE_CORRECTED_INTENSITY, AVERAGE_TOTAL_ABUNDANCE");
	}

	public void addLipidQuantitationCorrectionData(int theNodeNo, Map theMzValuesMap)
	{
		for (Iterator aIter = theMzValuesMap.entrySet().iterator(); aIter.hasNext();)
		{
			Map.Entry aEntry = (Map.Entry) aIter.next();
			List aValues = (List) aEntry.getValue();
			// A missing second value is stored as -1.
			update(CORRECTION_SECTION, "ADD_PROPS_QRY", null, new Object[] { new Integer(theNodeNo), aEntry.getKey(),
					aValues.get(0), aValues.size() > 1 ? aValues.get(1) : new Double(-1) });
		}
	}

	public void deleteLipidQuantitationCorrectionData(int theNodeNo)
	{
		update(CORRECTION_SECTION, "DELETE_PROPS_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	public void deleteLipidQuantitationCorrectionData(List theNodeNoList)
	{
		for (int i = 0; i < theNodeNoList.size(); i++)
			deleteLipidQuantitationCorrectionData(((Number) theNodeNoList.get(i)).intValue());
	}

	/** Gives the search results of theNodeNo the corrected intensity and total abundance of its correction data. */
	public void updateLipidQuantitationResults(int theNodeNo)
	{
		update(itsSectionName, "UPDATE_FROM_CORRECTION_QRY", null, new Object[] { new Integer(theNodeNo) });
	}

	/** Tells whether Generate Peak List has run on theNodeNo, with or without peak correction. */
	public boolean isLipidQuantitationCorrectionResultsExists(int theNodeNo)
	{
		// Looks at the peak list table, not the correction data.
		return allHave(PEAKLIST_SECTION, Collections.singletonList(new Integer(theNodeNo)));
	}

	public boolean getCorrectionStatusForAllChildNodes(List theNodeNoList)
	{
		return allHave(CORRECTION_SECTION, theNodeNoList);
	}

	/** Tells whether every scan node aligned in sample theSampleNodeNo has correction data. */
	public boolean getSampleQuantitationCorrectionStatus(int theSampleNodeNo)
	{
		return getCorrectionStatusForAllChildNodes(getDistinctProfileNoForSample(theSampleNodeNo));
	}

	public boolean getExperimentQuantitationCorrectionStatus(int theExperimentNodeNo)
	{
		List aSampleList = getDistinctSampleNoForExperiment(theExperimentNodeNo);
		for (int i = 0; i < aSampleList.size(); i++)
			if (!getSampleQuantitationCorrectionStatus(((Number) aSampleList.get(i)).intValue()))
				return false;
		return true;
	}

	private boolean allHave(String theSection, List theNodeNoList)
	{
		for (int i = 0; i < theNodeNoList.size(); i++)
		{
			List aCount = column(theSection, "GET_COUNT_QRY", null, new Object[] { theNodeNoList.get(i) });
			// An empty list counts as all having rows.
			if (aCount.isEmpty() || ((Number) aCount.get(0)).intValue() == 0)
				return false;
		}
		return true;
	}

	// ===================== Tree nodes ===================== //

	/** The scan nodes of each sample of theExperimentName: sample name to their numbers. */
	public Map getProcessedDataNodesCorredpondingToSample(String theExperimentName)
	{
		Map aMap = new LinkedHashMap();
		List aRows = rows(NODE_SECTION, "GET_SCAN_NODES_OF_EXPERIMENT_QRY", null, new Object[] { theExperimentName });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			if (!aMap.containsKey(aRow[0]))
				aMap.put(aRow[0], new ArrayList());
			((List) aMap.get(aRow[0])).add(aRow[1]);
		}
		return aMap;
	}

	/**
	 * The experiments that can be aligned: for theOption 1 (scans) those with searched scan nodes,
	 * for 2 (samples) those with aligned samples.
	 */
	public Vector getExperimentNameVector(int theOption)
	{
		return new Vector(column(NODE_SECTION, theOption == 1 ? "GET_SEARCHED_EXPERIMENTS_QRY" : "GET_SCAN_ALIGNED_EXPERIMENTS_QRY",
				null, new Object[0]));
	}

	/**
	 * The searched scan nodes of theExperimentName as rows (selected, sample, scan, scan node,
	 * sample node), all selected, and sample name to [set of its scan nodes, sample node].
	 */
	public List getRowDataVectorOfScanAlignmentAndMapOfSelectedSampleAndProfileNoSet(String theExperimentName)
	{
		Vector aDataVector = new Vector();
		Map aMap = new LinkedHashMap();
		List aRows = rows(NODE_SECTION, "GET_SEARCHED_SCAN_NODES_QRY", null, new Object[] { theExperimentName });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			Vector aRowVector = new Vector();
			// Every row starts selected.
			aRowVector.add(Boolean.TRUE);
			for (int j = 0; j < aRow.length; j++)
				aRowVector.add(aRow[j]);
			aDataVector.add(aRowVector);
			// The sample node is taken from the first row of each sample.
			if (!aMap.containsKey(aRow[0]))
			{
				List aList = new ArrayList();
				aList.add(new LinkedHashSet());
				aList.add(aRow[3]);
				aMap.put(aRow[0], aList);
			}
			((Set) ((List) aMap.get(aRow[0])).get(0)).add(aRow[2]);
		}
		List aList = new ArrayList();
		aList.add(aDataVector);
		aList.add(aMap);
		return aList;
	}

	/** The scan aligned samples of theExperimentName as rows (selected, sample, sample node) and the set of them. */
	public List getRowDataVectorOfSampleAlignmentAndSetOfSelectedSampleNodeNo(String theExperimentName)
	{
		Vector aDataVector = new Vector();
		Set aSet = new LinkedHashSet();
		List aRows = rows(NODE_SECTION, "GET_ALIGNED_SAMPLE_NODES_QRY", null, new Object[] { theExperimentName });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			Vector aRowVector = new Vector();
			aRowVector.add(Boolean.TRUE);
			aRowVector.add(aRow[0]);
			aRowVector.add(aRow[1]);
			aDataVector.add(aRowVector);
			aSet.add(aRow[1]);
		}
		List aList = new ArrayList();
		aList.add(aDataVector);
		aList.add(aSet);
		return aList;
	}

	/** Gives the sample nodes theSampleNameList of theExperimentName theSearchType. */
	public void updateSampleNodeSearchType(List theSampleNameList, String theExperimentName, int theSearchType)
	{
		for (int i = 0; i < theSampleNameList.size(); i++)
			update(NODE_SECTION, "UPDATE_SAMPLE_SEARCHTYPE_QRY", null, new Object[] { new Integer(theSearchType),
					theSampleNameList.get(i), theExperimentName });
	}

	// ===================== Alignment ===================== //

	/**
	 * Aligns the selected search results of the scan nodes of each sample (sample name to [set of
	 * scan nodes, sample node]), a row for each of their scans with its responses (the node's
	 * where the scan has none), and stores the groups on the sample node: identified lipids by
	 * their abbreviation (theOption 1), short name (2) or name (3) and adduct, the others by m/z
	 * within the search's error tolerance.
	 */
	public void performAlignmentAndSaveResults(Map theSampleAndProfileNoSetMap, int theOption)
	{
		for (Iterator aIter = theSampleAndProfileNoSetMap.entrySet().iterator(); aIter.hasNext();)
		{
			Map.Entry aEntry = (Map.Entry) aIter.next();
			List aValue = (List) aEntry.getValue();
			int aSampleNodeNo = ((Number) aValue.get(1)).intValue();
			List aItems = new ArrayList();
			double aTolerance = 0;
			for (Iterator aNodeIter = ((Set) aValue.get(0)).iterator(); aNodeIter.hasNext();)
			{
				// Node numbers are parsed from their text, so any numeric type is accepted.
				Integer aNodeNo = new Integer(aNodeIter.next().toString());
				// The widest tolerance among the sample's scan nodes is used for all of them.
				aTolerance = Math.max(aTolerance, getTolerance(aNodeNo.intValue()));
				List aRows = rows(itsSectionName, "GET_SELECTED_FOR_ALIGNMENT_QRY", null, new Object[] { aNodeNo });
				for (int i = 0; i < aRows.size(); i++)
				{
					// Rows are padded or cut to 16 columns, and slot 15 takes the sample name.
					Object[] aItem = Arrays.copyOf((Object[]) aRows.get(i), 16);
					aItem[15] = aEntry.getKey();
					aItems.add(aItem);
				}
			}
			saveAlignment(aSampleNodeNo, SCAN_ALIGNMENT, aItems, theOption, aTolerance);
		}
	}

	/**
	 * Aligns the scan aligned samples of each experiment (experiment name to [set of sample
	 * nodes]) as performAlignmentAndSaveResults does and stores the groups on the experiment node;
	 * each sample gives each of its groups the response of theResponseOption (sum or average) over
	 * its scans.
	 */
	public void performSampleAlignmentAndSaveResults(Map theExperimentAndSampleNoSetMap, int theOption, String theResponseOption)
	{
		for (Iterator aIter = theExperimentAndSampleNoSetMap.entrySet().iterator(); aIter.hasNext();)
		{
			Map.Entry aEntry = (Map.Entry) aIter.next();
			List aNodeList = column(NODE_SECTION, "GET_EXPERIMENT_NODE_QRY", null, new Object[] { aEntry.getKey() });
			if (aNodeList.isEmpty())
				continue;
			List aItems = new ArrayList();
			for (Iterator aSampleIter = ((Set) ((List) aEntry.getValue()).get(0)).iterator(); aSampleIter.hasNext();)
			{
				Integer aSampleNo = new Integer(aSampleIter.next().toString());
				List aRows = rows(ALIGNMENT_SECTION, "GET_GROUP_RESPONSES_QRY", tokens(IAttribute.AGGREGATE, aggregate(theResponseOption)),
						new Object[] { aSampleNo, new Integer(SCAN_ALIGNMENT) });
				for (int i = 0; i < aRows.size(); i++)
				{
					Object[] aItem = Arrays.copyOf((Object[]) aRows.get(i), 16);
					aItem[0] = aSampleNo;
					// Slot 0 becomes the sample node and slot 15 takes the group query's column
					// 23.
					aItem[15] = ((Object[]) aRows.get(i))[23];
					aItems.add(aItem);
				}
			}
			// Sample alignment always uses 0.01 as its m/z tolerance.
			saveAlignment(((Number) aNodeList.get(0)).intValue(), SAMPLE_ALIGNMENT, aItems, theOption, 0.01);
		}
	}

	private double getTolerance(int theNodeNo)
	{
		LipidQuantitationSearchParameters aParameters = getLipidQuantitationLipidSearchParam(theNodeNo);
		if (aParameters == null)
			return 0;
		String aUnit = String.valueOf(aParameters.getErrorToleranceUnit()).toLowerCase();
		// ppm is turned into Da at m/z 1000 (5 ppm gives 0.005), and mDa into Da. Any other unit,
		// or none, is taken as Da.
		return aUnit.indexOf("ppm") != -1 ? aParameters.getErrorTolerance() * 1e-6 * 1000
				: aUnit.indexOf("mda") != -1 ? aParameters.getErrorTolerance() / 1000 : aParameters.getErrorTolerance();
	}

	/**
	 * Groups theItems ([node, m/z, lipid no, adduct, intensity, corrected, total abundance,
	 * abbreviation, class, sub class, formula, carbons, double bonds, name, short name, sample]) and stores
	 * one row per group and node for theNodeNo.
	 */
	private void saveAlignment(int theNodeNo, int theLevel, List theItems, int theOption, double theTolerance)
	{
		// The earlier rows of this level are replaced.
		update(ALIGNMENT_SECTION, "DELETE_LEVEL_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theLevel) });
		Collections.sort(theItems, new Comparator()
		{
			public int compare(Object theFirst, Object theSecond)
			{
				// Sorting by m/z makes each m/z group one unbroken run.
				return Double.compare(((Number) ((Object[]) theFirst)[1]).doubleValue(), ((Number) ((Object[]) theSecond)[1]).doubleValue());
			}
		});
		Map aKeyGroupMap = new HashMap();
		int aGroupNo = 0, aMzGroupNo = 0;
		double aGroupMz = -1;
		for (int i = 0; i < theItems.size(); i++)
		{
			Object[] aItem = (Object[]) theItems.get(i);
			double aMz = ((Number) aItem[1]).doubleValue();
			// Label column by option: 7 is the abbreviation, 14 the short name, 13 the name.
			Object aLabel = aItem[theOption == 1 ? 7 : theOption == 2 ? 14 : 13];
			Integer aGroup;
			if (aLabel != null && aLabel.toString().length() > 0)
			{
				// The same label with another adduct forms another group. A labelled group spans
				// any m/z distance.
				String aKey = aLabel + "$" + aItem[3];
				aGroup = (Integer) aKeyGroupMap.get(aKey);
				if (aGroup == null)
					aKeyGroupMap.put(aKey, aGroup = new Integer(++aGroupNo));
			}
			else
			{
				// An item joins the current m/z group while it lies within the tolerance of that
				// group's first m/z. For example, with 0.01, the values 500.000, 500.008 and
				// 500.012 split before 500.012.
				if (aGroupMz < 0 || aMz - aGroupMz > theTolerance)
				{
					aMzGroupNo = ++aGroupNo;
					aGroupMz = aMz;
				}
				aGroup = new Integer(aMzGroupNo);
			}
			// One row per item. Items of one group share the group number.
			update(ALIGNMENT_SECTION, "ADD_PROPS_QRY", null, new Object[] { new Integer(theNodeNo), new Integer(theLevel), aGroup,
					aItem[0], aItem[15], aItem[1], aItem[2], aItem[3], aItem[4], aItem[5], aItem[6], aItem[7], aItem[8],
					aItem[9], aItem[10], aItem[11], aItem[12], aItem[13], aItem[14] });
		}
	}

	/**
	 * theComposition as the ion of theAdduct with its charge and polarity raised, as the search
	 * results show a formula ("[C42H82NO8P+H]" with " 1+" raised); the charge and polarity are those
	 * of the adduct in the searches that found it.
	 */
	private String formula(Object theComposition, Object theAdduct)
	{
		if (theComposition == null || theComposition.toString().length() == 0)
			return "";
		List aRows = rows(itsSectionName, "GET_ADDUCT_CHARGE_QRY", null, new Object[] { theAdduct });
		// An adduct found in no search gives no formula.
		if (aRows.isEmpty() || ((Object[]) aRows.get(0))[0] == null)
			return "";
		Object[] aCharge = (Object[]) aRows.get(0);
		// Column 1 is a node number; its lipid search parameters give the polarity.
		LipidQuantitationSearchParameters aParameters = getLipidQuantitationLipidSearchParam(((Number) aCharge[1]).intValue());
		String aMode = aParameters != null && MenuBundle.getValue("NEGATIVE").equals(aParameters.getPolarity()) ? "-" : "+";
		// Every "M" in the adduct becomes the composition. For example, "[M+H]" with C5H5 gives
		// "[C5H5+H]".
		return "<html>" + theAdduct.toString().replace("M", theComposition.toString()) + "<sup> " + aCharge[0] + aMode + "</sup></html>";
	}

	/** SQL aggregate of the response across scans: the sum when theResponseOption is "Sum", else the average. */
	private String aggregate(String theResponseOption)
	{
		// Any other option, including "", gives AVG.
		return MenuBundle.getValue("SUM").equals(theResponseOption) ? "SUM" : "AVG";
	}

	public void deleteScanAlignmentSearchResults(List theSampleNodeNoList)
	{
		for (int i = 0; i < theSampleNodeNoList.size(); i++)
			update(ALIGNMENT_SECTION, "DELETE_LEVEL_QRY", null, new Object[] { theSampleNodeNoList.get(i), new Integer(SCAN_ALIGNMENT) });
	}

	/** Clears the quantitation of the scan alignment of theSampleNodeNoList. */
	public void deleteScanAlignmentQuantitationResults(List theSampleNodeNoList)
	{
		for (int i = 0; i < theSampleNodeNoList.size(); i++)
			update(ALIGNMENT_SECTION, "CLEAR_QUANTITATION_QRY", null, new Object[] { theSampleNodeNoList.get(i) });
	}

	public void deleteLipidQuantitationSampleAlignmentResults(int theExperimentNodeNo)
	{
		update(ALIGNMENT_SECTION, "DELETE_LEVEL_QRY", null, new Object[] { new Integer(theExperimentNodeNo), new Integer(SAMPLE_ALIGNMENT) });
	}

	/** Aligned groups of theNodeNo, one row each: [group, m/z, lipid no, adduct, responses …]. */
	private List getGroups(int theNodeNo, int theLevel, String theResponseOption)
	{
		return rows(ALIGNMENT_SECTION, "GET_GROUP_RESPONSES_QRY", tokens(IAttribute.AGGREGATE, aggregate(theResponseOption)),
				new Object[] { new Integer(theNodeNo), new Integer(theLevel) });
	}

	/**
	 * Rows of the sample search results table of theSampleNodeNo, one per aligned group with the
	 * response of theResponseOption over its scans: hidden group (serial) number, m/z, aligned
	 * group number (the panel's) and lipid number (the frame's selected lipid), chemical formula,
	 * category and m/z (the internal standard dialog's), cell colour, internal
	 * standard serial number, the observed and corrected intensity and total abundance of the
	 * other response option (as text, which the Sum / Average buttons swap in); then selected,
	 * abbreviation, carbon:double bond, name, short name, formula, class, observed and corrected
	 * intensity, total abundance and relative quantity (as text, which the export writes).
	 * theShowOption "show selected" shows the
	 * selected groups only; theIsFromSelection takes the selection from theSelectedSNoList.
	 */
	public Vector getLipidQuantitationScanAlignmentResults(int theSampleNodeNo, String theShowOption, boolean theIsFromSelection,
			List theSelectedSNoList, String theResponseOption)
	{
		Vector aDataVector = new Vector();
		itsAlignedGroupNoList = new TreeSet();
		itsSelectedSNoOfSampleList = new ArrayList();
		itsLipidAbbrMarkedAsInternalStandardInSampleSearchList = new ArrayList();
		boolean aIsSelectedOnly = MenuBundle.getValue("SHOW_SELECTED_LBL").equals(theShowOption);
		List aGroups = getGroups(theSampleNodeNo, SCAN_ALIGNMENT, theResponseOption);
		// Rows of the other response option are matched to these by position.
		List aAlternates = getGroups(theSampleNodeNo, SCAN_ALIGNMENT, MenuBundle.getValue(MenuBundle.getValue("SUM").equals(theResponseOption) ? "AVERAGE" : "SUM"));
		for (int i = 0; i < aGroups.size(); i++)
		{
			Object[] aGroup = (Object[]) aGroups.get(i);
			Object[] aAlternate = (Object[]) aAlternates.get(i);
			Integer aGroupNo = new Integer(((Number) aGroup[0]).intValue());
			boolean aIsSelected = theIsFromSelection ? theSelectedSNoList.contains(aGroupNo) : Boolean.TRUE.equals(aGroup[15]);
			itsAlignedGroupNoList.add(aGroupNo);
			if (aIsSelected)
				itsSelectedSNoOfSampleList.add(aGroupNo);
			// Standard abbreviations are gathered even for rows hidden by "show selected".
			if (((Number) aGroup[16]).intValue() == INTERNAL_STANDARD_CELL && ((String) aGroup[7]).length() > 0)
				itsLipidAbbrMarkedAsInternalStandardInSampleSearchList.add(aGroup[7]);
			if (aIsSelectedOnly && !aIsSelected)
				continue;
			Vector aRow = new Vector();
			aRow.add(aGroupNo);
			aRow.add(aGroup[1]);
			aRow.add(aGroupNo);
			aRow.add(aGroup[2]);
			aRow.add(aGroup[10]);
			// One query per row shown.
			List aCategory = column(itsSectionName, "GET_LIPID_CATEGORY_QRY", null, new Object[] { aGroup[2] });
			aRow.add(aCategory.isEmpty() ? "" : aCategory.get(0));
			aRow.add(aGroup[1]);
			aRow.add(aGroup[16]);
			aRow.add(aGroup[17]);
			aRow.add(String.valueOf(aAlternate[4]));
			aRow.add(String.valueOf(aAlternate[5]));
			aRow.add(String.valueOf(aAlternate[6]));
			aRow.add(Boolean.valueOf(aIsSelected));
			aRow.add(aGroup[7]);
			aRow.add(((Number) aGroup[2]).intValue() == -1 ? "" : aGroup[11] + ":" + aGroup[12]);
			aRow.add(aGroup[13]);
			aRow.add(aGroup[14]);
			aRow.add(formula(aGroup[10], aGroup[3]));
			aRow.add(aGroup[8]);
			aRow.add(String.valueOf(aGroup[4]));
			aRow.add(String.valueOf(aGroup[5]));
			aRow.add(String.valueOf(aGroup[6]));
			aRow.add(String.valueOf(aGroup[21]));
			aDataVector.add(aRow);
		}
		return aDataVector;
	}

	/**
	 * Rows of the experiment search results table of theExperimentNodeNo, one per aligned group:
	 * hidden group (serial) number twice, lipid number (the readers' selected lipid), abbreviation,
	 * composition, cell colour, internal standard serial number; then selected, abbreviation, carbon:double
	 * bond, class, internal standard name and amount, and for each sample of theProfileNoNameMap
	 * with results its observed and corrected intensity, total abundance and relative quantity.
	 * Without theIsShowAll only identified groups are shown; theIsFromStore takes the selection as stored, else from
	 * theSelectedSNoList. theIsShowAll (Show All) gives a row per sample of each group instead:
	 * abbreviation, carbon:double bond, name, short name, formula, class, sample, observed and
	 * corrected intensity, total abundance, relative quantity (as text, which the export writes)
	 * and lipid number.
	 */
	public Vector getLipidQuantitationSampleAlignmentResults(int theExperimentNodeNo, Map theProfileNoNameMap, boolean theIsShowAll,
			String theColumnName, boolean theIsFromStore, List theSelectedSNoList)
	{
		Vector aDataVector = new Vector();
		itsSelectedSNoOfExperimentList = new ArrayList();
		itsLipidAbbrMarkedAsInternalStandardInExperimentSearchList = new ArrayList();
		List aSampleList = getDistinctSampleNoForExperiment(theExperimentNodeNo);
		Map aGroupRowMap = new LinkedHashMap();
		List aRows = rows(ALIGNMENT_SECTION, "GET_LEVEL_QRY", null, new Object[] { new Integer(theExperimentNodeNo), new Integer(SAMPLE_ALIGNMENT) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aRow = (Object[]) aRows.get(i);
			Integer aGroupNo = new Integer(((Number) aRow[2]).intValue());
			if (theIsShowAll)
			{
				aDataVector.add(new Vector(Arrays.asList(new Object[] { aRow[11], ((Number) aRow[6]).intValue() == -1 ? "" : aRow[15] + ":" + aRow[16],
						aRow[17], aRow[18], formula(aRow[14], aRow[7]), aRow[12], theProfileNoNameMap.get(aRow[3]), String.valueOf(aRow[8]),
						String.valueOf(aRow[9]), String.valueOf(aRow[10]), String.valueOf(aRow[25]), aRow[6] })));
				continue;
			}
			Vector aRowVector = (Vector) aGroupRowMap.get(aGroupNo);
			if (aRowVector == null)
			{
				if (!theIsShowAll && ((Number) aRow[6]).intValue() == -1)
					continue;
				boolean aIsSelected = theIsFromStore ? Boolean.TRUE.equals(aRow[19]) : theSelectedSNoList.contains(aGroupNo);
				if (aIsSelected)
					itsSelectedSNoOfExperimentList.add(aGroupNo);
				if (((Number) aRow[20]).intValue() == INTERNAL_STANDARD_CELL && ((String) aRow[11]).length() > 0)
					itsLipidAbbrMarkedAsInternalStandardInExperimentSearchList.add(aRow[11]);
				aRowVector = new Vector();
				Object[] aHead = { aGroupNo, aGroupNo, aRow[6], aRow[11], aRow[14], aRow[20], aRow[21], Boolean.valueOf(aIsSelected),
						aRow[11], ((Number) aRow[6]).intValue() == -1 ? "" : aRow[15] + ":" + aRow[16], aRow[12], aRow[22],
						((Number) aRow[23]).doubleValue() < 0 ? "" : String.valueOf(aRow[23]) };
				for (int j = 0; j < aHead.length; j++)
					aRowVector.add(aHead[j]);
				// Four blank cells per sample. Sample k's cells start at column 13 + 4k, so index
				// 1 fills columns 17 to 20.
				for (int j = 0; j < aSampleList.size() * 4; j++)
					aRowVector.add("");
				aGroupRowMap.put(aGroupNo, aRowVector);
				aDataVector.add(aRowVector);
			}
			// A row of a sample not aligned in the experiment fills no cells.
			int aSampleIndex = aSampleList.indexOf(new Integer(((Number) aRow[3]).intValue()));
			if (aSampleIndex >= 0)
			{
				int aCol = 13 + aSampleIndex * 4;
				aRowVector.set(aCol, aRow[8]);
				aRowVector.set(aCol + 1, aRow[9]);
				aRowVector.set(aCol + 2, aRow[10]);
				aRowVector.set(aCol + 3, aRow[25]);
			}
		}
		return aDataVector;
	}

	public TreeSet getAlignedGroupNoList()
	{
		return itsAlignedGroupNoList;
	}

	public List getSelectedSNoOfSampleList()
	{
		return itsSelectedSNoOfSampleList;
	}

	public List getSelectedSNoOfExperimentList()
	{
		return itsSelectedSNoOfExperimentList;
	}

	public void updateSelectedSnoListOfLipidQuantitationSampleSearchResults(int theSampleNodeNo, List theSNoList)
	{
		updateGroupSelection(theSampleNodeNo, SCAN_ALIGNMENT, theSNoList);
	}

	public void updateSelectedSnoListOfLipidQuantitationExperimentSearchResults(int theExperimentNodeNo, List theSNoList)
	{
		updateGroupSelection(theExperimentNodeNo, SAMPLE_ALIGNMENT, theSNoList);
	}

	private void updateGroupSelection(int theNodeNo, int theLevel, List theGroupNoList)
	{
		update(ALIGNMENT_SECTION, "UPDATE_SELECTION_QRY", tokens(IAttribute.GROUPNO, inList(theGroupNoList)),
				new Object[] { new Integer(theNodeNo), new Integer(theLevel) });
	}

	public void updateLipidQuantitationSampleSearchResultSelectedInternalStandard(int theSampleNodeNo, int theGroupNo,
			int theCellColor, int theInternalStandardSNo)
	{
		updateGroupStandard(theSampleNodeNo, SCAN_ALIGNMENT, theGroupNo, theCellColor, null, -1, theInternalStandardSNo);
	}

	public void updateLipidQuantitationExperimentSearchResultSelectedInternalStandard(int theExperimentNodeNo, int theGroupNo,
			int theCellColor, int theInternalStandardSNo)
	{
		updateGroupStandard(theExperimentNodeNo, SAMPLE_ALIGNMENT, theGroupNo, theCellColor, "", -1, theInternalStandardSNo);
	}

	public void updateLipidQuantitationExperimentSearchResultSelectedInternalStandardNameAmountAndSno(int theExperimentNodeNo,
			int theGroupNo, int theCellColor, String theName, double theAmount, int theInternalStandardSNo)
	{
		updateGroupStandard(theExperimentNodeNo, SAMPLE_ALIGNMENT, theGroupNo, theCellColor, theName, theAmount, theInternalStandardSNo);
	}

	/** Marks (or clears) the internal standard of a group; the standard's name is looked up when theName is null. */
	private void updateGroupStandard(int theNodeNo, int theLevel, int theGroupNo, int theCellColor, String theName, double theAmount,
			int theInternalStandardSNo)
	{
		String aName = theName;
		double aAmount = theAmount;
		// A null name is looked up, while "" is stored as given. A standard not found gives "" and
		// -1.
		if (aName == null)
		{
			List aList = getInternalStandardNameAndAmountList(theNodeNo, theInternalStandardSNo);
			aName = aList.isEmpty() ? "" : (String) aList.get(0);
			aAmount = aList.isEmpty() ? -1 : ((Double) aList.get(1)).doubleValue();
		}
		update(ALIGNMENT_SECTION, "UPDATE_INTERNAL_STANDARD_QRY", null, new Object[] { new Integer(theCellColor),
				new Integer(theInternalStandardSNo), aName, new Double(aAmount), new Integer(theNodeNo), new Integer(theLevel),
				new Integer(theGroupNo) });
	}

	/**
	 * Quantitates the selected groups of sample theSampleNodeNo: the response (theResponseType 1
	 * observed, 2 corrected intensity, 3 total abundance) of each group over its scans
	 * (theResponseOption) divided by that of the internal standard in use of its class gives the
	 * normalized intensity, times the standard's amount the relative quantity.
	 */
	public void performSampleQuantitationAndSaveResults(int theSampleNodeNo, int theResponseType, String theResponseOption)
	{
		quantitate(theSampleNodeNo, SCAN_ALIGNMENT, theResponseType, theResponseOption);
	}

	/** As performSampleQuantitationAndSaveResults, for the groups of an experiment, sample by sample. */
	public void performExperimentQuantitationAndSaveResults(int theExperimentNodeNo, int theResponseType)
	{
		quantitate(theExperimentNodeNo, SAMPLE_ALIGNMENT, theResponseType, "");
	}

	private void quantitate(int theNodeNo, int theLevel, int theResponseType, String theResponseOption)
	{
		update(ALIGNMENT_SECTION, "CLEAR_QUANTITATION_QRY", null, new Object[] { new Integer(theNodeNo) });
		// The type is clamped: 1 or below reads INTENSITY, and 3 or above reads TOTAL_ABUNDANCE.
		String aColumn = RESPONSE_COLUMNS[Math.max(0, Math.min(2, theResponseType - 1))];
		Map aTokens = tokens(IAttribute.COLUMN_NAMES, aColumn, IAttribute.AGGREGATE, aggregate(theResponseOption));
		List aStandards = rows(ALIGNMENT_SECTION, "GET_STANDARD_RESPONSES_QRY", aTokens,
				new Object[] { new Integer(theNodeNo), new Integer(theLevel) });
		List aAnalytes = rows(ALIGNMENT_SECTION, "GET_SELECTED_RESPONSES_QRY", aTokens,
				new Object[] { new Integer(theNodeNo), new Integer(theLevel) });
		for (int i = 0; i < aAnalytes.size(); i++)
		{
			Object[] aAnalyte = (Object[]) aAnalytes.get(i);
			for (int j = 0; j < aStandards.size(); j++)
			{
				Object[] aStandard = (Object[]) aStandards.get(j);
				double aStandardResponse = ((Number) aStandard[3]).doubleValue();
				// Column 0 is compared as text and column 1 by equals. The first standard with a
				// positive response is used; a standard of 0 or below is passed over.
				if (String.valueOf(aStandard[0]).equals(String.valueOf(aAnalyte[0])) && aStandard[1].equals(aAnalyte[1])
						&& aStandardResponse > 0)
				{
					// Groups with no matching standard keep the quantitation cleared above.
					double aNormalized = ((Number) aAnalyte[3]).doubleValue() / aStandardResponse;
					update(ALIGNMENT_SECTION, "UPDATE_QUANTITATION_QRY", null, new Object[] { new Double(aNormalized),
							new Double(aNormalized * ((Number) aStandard[4]).doubleValue()), aStandard[5], aStandard[4],
							new Integer(theNodeNo), new Integer(theLevel), aAnalyte[2], aAnalyte[0] });
					break;
				}
			}
		}
	}

	/**
	 * Selected groups of theSampleNodeNo, in the columns of the sample's Quantitation tab: sample,
	 * abbreviation, class, formula, observed and corrected intensity and total abundance over its
	 * scans (of the response option, as the sample search results show them) and relative quantity.
	 */
	public Vector getSampleQuantitaionResults(int theSampleNodeNo)
	{
		Vector aDataVector = new Vector();
		List aRows = rows(ALIGNMENT_SECTION, "GET_QUANTITATION_QRY", tokens(IAttribute.AGGREGATE, aggregate(Utility.lipidQuantitationResponseOption)),
				new Object[] { new Integer(theSampleNodeNo), new Integer(SCAN_ALIGNMENT) });
		for (int i = 0; i < aRows.size(); i++)
		{
			Object[] aValues = (Object[]) aRows.get(i);
			aDataVector.add(new Vector(Arrays.asList(new Object[] { aValues[0], aValues[1], aValues[2], formula(aValues[3], aValues[4]),
					String.valueOf(aValues[5]), String.valueOf(aValues[6]), String.valueOf(aValues[7]), String.valueOf(aValues[8]) })));
		}
		return aDataVector;
	}

	/** The sample nodes aligned in theExperimentNodeNo. */
	public ArrayList getDistinctSampleNoForExperiment(int theExperimentNodeNo)
	{
		return new ArrayList(column(ALIGNMENT_SECTION, "GET_DISTINCT_PROFILENOS_QRY", null,
				new Object[] { new Integer(theExperimentNodeNo), new Integer(SAMPLE_ALIGNMENT) }));
	}

	/** The scan nodes aligned in theSampleNodeNo. */
	public List getDistinctProfileNoForSample(int theSampleNodeNo)
	{
		return column(ALIGNMENT_SECTION, "GET_DISTINCT_PROFILENOS_QRY", null,
				new Object[] { new Integer(theSampleNodeNo), new Integer(SCAN_ALIGNMENT) });
	}

	public List getDistinctSearchedSampleNoList()
	{
		return column(ALIGNMENT_SECTION, "GET_DISTINCT_NODENOS_QRY", null, new Object[] { new Integer(SCAN_ALIGNMENT) });
	}

	public List getDistinctSearchedExperimetNoList()
	{
		return column(ALIGNMENT_SECTION, "GET_DISTINCT_NODENOS_QRY", null, new Object[] { new Integer(SAMPLE_ALIGNMENT) });
	}

	/** The lipids identified in the scan alignment of sample theSampleNodeNo. */
	public List getDistinctLipidNoForSampleList(Integer theSampleNodeNo)
	{
		return column(ALIGNMENT_SECTION, "GET_DISTINCT_LIPIDNOS_QRY", null, new Object[] { theSampleNodeNo, new Integer(SCAN_ALIGNMENT) });
	}

	public List getDistinctLipidNoForExperimetList(Integer theExperimentNodeNo)
	{
		return column(ALIGNMENT_SECTION, "GET_DISTINCT_LIPIDNOS_QRY", null, new Object[] { theExperimentNodeNo, new Integer(SAMPLE_ALIGNMENT) });
	}

	// ===================== Database access ===================== //

	private Map tokens(Object... theKeysAndValues)
	{
		Map aMap = new HashMap();
		// Values come in key and value pairs. An odd last key is dropped, and null becomes "".
		for (int i = 0; i + 1 < theKeysAndValues.length; i += 2)
			aMap.put(theKeysAndValues[i], theKeysAndValues[i + 1] == null ? "" : theKeysAndValues[i + 1]);
		return aMap;
	}

	/** theList as the values of an SQL IN list; an empty list matches nothing. */
	private String inList(List theList)
	{
		String aString = theList.toString();
		// For example, [3, 5, 8] gives "3, 5, 8". An empty list gives NULL.
		return theList.isEmpty() ? "NULL" : aString.substring(1, aString.length() - 1);
	}

	private PreparedStatement prepare(String theSection, String theQueryName, Map theTokens)
	{
		String aQuery = PAppDataBase.getQueryManager().getQuery(theSection, theQueryName);
		// Tokens are pasted into the query text, not bound as parameters.
		if (theTokens != null)
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, theTokens);
		return PAppDataBase.getDatabase().getPreparedStatement(aQuery);
	}

	private void bind(PreparedStatement thePStmt, Object[] theValues) throws SQLException
	{
		for (int i = 0; i < theValues.length; i++)
			thePStmt.setObject(i + 1, theValues[i]);
	}

	private int update(String theSection, String theQueryName, Map theTokens, Object[] theValues)
	{
		// -1 is returned when the update fails.
		int aCount = -1;
		try
		{
			PreparedStatement aPStmt = prepare(theSection, theQueryName, theTokens);
			bind(aPStmt, theValues);
			aCount = aPStmt.executeUpdate();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aCount;
	}

	/** Runs a query and hands back its rows; the caller closes the result set. */
	private ResultSet select(String theSection, String theQueryName, Map theTokens, Object[] theValues)
	{
		try
		{
			PreparedStatement aPStmt = prepare(theSection, theQueryName, theTokens);
			bind(aPStmt, theValues);
			// The statement stays open; close() closes it together with this result set.
			return aPStmt.executeQuery();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
			return null;
		}
	}

	private void close(ResultSet theRSet) throws SQLException
	{
		if (theRSet != null)
		{
			// Closing the statement also closes its result set.
			theRSet.getStatement().close();
		}
	}

	/** All rows of a query, each as an array of its columns. */
	private List rows(String theSection, String theQueryName, Map theTokens, Object[] theValues)
	{
		List aList = new ArrayList();
		try
		{
			ResultSet aRSet = select(theSection, theQueryName, theTokens, theValues);
			if (aRSet == null)
				return aList;
			// Rows are read by column position, so the order of the query's columns decides every
			// index used above.
			int aCount = aRSet.getMetaData().getColumnCount();
			while (aRSet.next())
			{
				Object[] aRow = new Object[aCount];
				for (int i = 0; i < aCount; i++)
					aRow[i] = aRSet.getObject(i + 1);
				aList.add(aRow);
			}
			close(aRSet);
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	/** The first column of every row of a query. */
	private List column(String theSection, String theQueryName, Map theTokens, Object[] theValues)
	{
		List aList = new ArrayList();
		List aRows = rows(theSection, theQueryName, theTokens, theValues);
		for (int i = 0; i < aRows.size(); i++)
			aList.add(((Object[]) aRows.get(i))[0]);
		return aList;
	}
}
