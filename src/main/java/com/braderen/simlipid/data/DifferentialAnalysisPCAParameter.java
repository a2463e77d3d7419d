package com.braderen.simlipid.data;

import com.braderen.ms.lcms.data.PeakList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Serializable settings bag for a PCA or normalization run. Getters hand out the live collections
 * and setters store the caller's reference, so changes made through either side are shared with
 * this object.
 */
public class DifferentialAnalysisPCAParameter implements Serializable
{
	/**
	 * Fixed so that saved parameter sets stay readable; changing it makes previously serialized
	 * instances fail to load.
	 */
	private static final long serialVersionUID = 8060810675416616907L;

	/**
	 * Never initialised by the constructor, unlike the other maps, so it stays null until the
	 * setter is called.
	 */
	private Map					itsPeakListNoSampleNameMap;

	// if normalization performed then itsSelectedPeaklistName ='Normalization
	// Run' else name of the selected file
	String						itsSelectedPeaklistName			= "";

	/**
	 * Starts at 0 and is set to 0 again in the constructor; nothing here checks that it refers to
	 * an existing peak list.
	 */
	int							itsSelectedPeaklistID			= 0;
	List<Integer>				itsSelectedPeakListIndexList;
	List<Integer>				itsSelectedMBYZIndexList;
	List<Integer>				itsAllMByZIndexList;
	private Map					itsAdductMapPerAvgMZ;
	private Set					itsPCAPeakListMByZIndexSet;
	/**
	 * A fresh instance is created per parameter object, so normalization settings are not shared
	 * between parameter sets unless a caller passes one in.
	 */
	NormalizationAlgorithmParameter itsNormalizationAlgorithmParameter;

	// 0-Int, 1-Area, 2-Response , 3-Concentration --(with maxIntensityArray
	// = null)
	private int						itsResponseType					= 2;


	/**
	 * Transient, so it is null after deserialization even if it was set before saving.
	 */
	private transient PeakList		itsNormalizedPeakList			= null;
	/**
	 * Transient as well, and the field initialiser does not run on deserialization, so this is
	 * null after loading rather than an empty Vector. Callers must handle null.
	 */
	private transient Vector		itsLCMSSearchResultsDataVector	= new Vector();

	// filename TA16 has sample name 100 and peaklist name TA16.1,TA16.2,TA16.3
	Map<String, List<String>>			itsSampleNameAndPeakListNamesMap;

	// TODO have to take care when both the normalization and the PCA operation
	// is being happened on the single parameter set.
	/**
	 * {@link #setOnlyNormalizationPerformed(boolean)} sets true if only the normalization operation is
	 * performed for the same parameter setting
	 */
	private boolean					isOnlyNormalizationPerformed	= false;

	/**
	 * Stays null until PCs are selected; null means no selection, not an empty one.
	 */
	private int[]					itsSelectedPCsIndexArray;

	// if checked then show the ellipse for correlation load plot
	private boolean					itsIsCorrelationLoadingEllipseVisible = false;

	/**
	 * Built as a LinkedHashMap in the constructor, so iteration follows insertion order of the
	 * file names.
	 */
	Map<String, Double>				itsFileNameAndAmountOfSampleMap;

	// Input peaklist or Peaklists which has peaklist number other than F
	// -10002 DHB
	private List<String>			itsRedundantPeaklistNameList;

	// all peaklists selected from the File > Open peaklist(s) (without
	// removing the duplicate entries if someone selects the same file again)
	private List<String>			itsSelectedPeaklistFileNameList;

	// assume has following mapping
	// TA16.1 - 1
	// TA16.2 - 1
	// TA16.3 - 1
	private Map<String, String>		itsBasePeakListNameNumberMap;

	/**
	 * Empty by default, which reads as no peak list being editable.
	 */
	private List<Integer>			itsEditablePeaklistIDList;

	/**
	 * Defaults to true, so data is mean centred unless the option is turned off.
	 */
	private boolean					isMeanCentredOptionSelected = true;

	// if true then gap fill else remove from data matrix
	private boolean					itsIsRANSACWithGapFilling;

	/**
	 * The LinkedHashSet keeps the order in which profile numbers were added and drops duplicates.
	 * There is no setter, so callers change the returned set in place.
	 */
	private Set<Integer>			itsSelectedPCDataPeaklistCIDProfileNoSet;

	/**
	 * Not created by the constructor, so this is null until set.
	 */
	private byte[]					itsAdductAndIsotopeLevelForMaxIntensityArray;
	/**
	 * A plain HashMap whose iteration order is unspecified, unlike the ordered maps around it.
	 */
	private Map itsSampleNameDescriptionMap;

	/**
	 * Creates every collection except the peak-list-number map, the base-name map, the
	 * adduct/isotope byte array and the selected-PC array, which remain null.
	 */
	public DifferentialAnalysisPCAParameter()
	{
		itsSelectedPeaklistID = 0;
		itsSelectedPeakListIndexList = new ArrayList<Integer>();
		itsSelectedMBYZIndexList = new ArrayList<Integer>();
		itsAllMByZIndexList = new ArrayList<Integer>();
		itsSampleNameAndPeakListNamesMap = new LinkedHashMap<String, List<String>>();
		itsFileNameAndAmountOfSampleMap = new LinkedHashMap<String, Double>();
		// The TreeSet keeps m/z indices sorted ascending and drops duplicates, so iteration order
		// is numeric regardless of insertion order.
		itsPCAPeakListMByZIndexSet = new TreeSet<Integer>();
		isOnlyNormalizationPerformed = false;
		// A LinkedHashMap keeps adducts in the order their average m/z values were added.
		itsAdductMapPerAvgMZ = new LinkedHashMap();
		itsSelectedPCsIndexArray = null;
		itsIsCorrelationLoadingEllipseVisible = false;
		itsNormalizationAlgorithmParameter = new NormalizationAlgorithmParameter();
		itsRedundantPeaklistNameList = new ArrayList<String>();
		itsSelectedPeaklistFileNameList = new ArrayList<String>();
		itsEditablePeaklistIDList = new ArrayList<Integer>();
		// Order-preserving so that profile numbers come back in the order they were selected.
		itsSelectedPCDataPeaklistCIDProfileNoSet = new LinkedHashSet<Integer>();
		itsSampleNameDescriptionMap = new HashMap();
	}

	/**
	 * @return the itsPeakListNoSampleNameMap
	 */
	public Map getPeakListNoSampleNameMap()
	{
		return itsPeakListNoSampleNameMap;
	}

	/**
	 * @param thePeakListNoSampleNameMap
	 *            the itsPeakListNoSampleNameMap to set
	 */
	public void setPeakListNoSampleNameMap(Map thePeakListNoSampleNameMap)
	{
		itsPeakListNoSampleNameMap = thePeakListNoSampleNameMap;
	}

	/**
	 * @return the itsSelectedPeaklistName
	 */
	public String getSelectedPeaklistName()
	{
		return itsSelectedPeaklistName;
	}

	/**
	 * @param theSelectedPeaklistName
	 *            the itsSelectedPeaklistName to set
	 */
	public void setSelectedPeaklistName(String theSelectedPeaklistName)
	{
		this.itsSelectedPeaklistName = theSelectedPeaklistName;
	}

	/**
	 * @return the itsSelectedPeaklistID
	 */
	public int getSelectedPeaklistID()
	{
		return itsSelectedPeaklistID;
	}

	/**
	 * @param theSelectedPeaklistID
	 *            the itsSelectedPeaklistID to set
	 */
	public void setSelectedPeaklistID(int theSelectedPeaklistID)
	{
		this.itsSelectedPeaklistID = theSelectedPeaklistID;
	}

	/**
	 * @return the itsSelectedPeakListIndexList
	 */
	public List<Integer> getSelectedPeaklistIndexList()
	{
		return itsSelectedPeakListIndexList;
	}
	/**
	 * @param theSelectedPeakListIndexList
	 *            the itsSelectedPeakListIndexList to set
	 */
	public void setSelectedPeaklistIndexList(List<Integer> theSelectedPeakListIndexList)
	{
		this.itsSelectedPeakListIndexList = theSelectedPeakListIndexList;
	}
	/**
	 * @return the itsSelectedMBYZIndexList
	 */
	public List<Integer> getSelectedMBYZIndexList()
	{
		return itsSelectedMBYZIndexList;
	}

	/**
	 * @param theSelectedMBYZIndexList
	 *            the itsSelectedMBYZIndexList to set
	 */
	public void setSelectedMBYZIndexList(List<Integer> theSelectedMBYZIndexList)
	{
		this.itsSelectedMBYZIndexList = theSelectedMBYZIndexList;
	}

	/**
	 * @return the itsAllMByZIndexList
	 */
	public List<Integer> getAllMByZIndexList()
	{
		return itsAllMByZIndexList;
	}

	/**
	 * @param theAllMByZIndexList
	 *            the itsAllMByZIndexList to set
	 */
	public void setAllMByZIndexList(List<Integer> theAllMByZIndexList)
	{
		this.itsAllMByZIndexList = theAllMByZIndexList;
	}

	/**
	 * @return the itsNormalizationAlgorithmParameter
	 */
	public NormalizationAlgorithmParameter getNormalizationAlgorithmParameter()
	{
		return itsNormalizationAlgorithmParameter;
	}

	/**
	 * @param theNormalizationAlgorithmParameter
	 *            the itsNormalizationAlgorithmParameter to set
	 */
	public void setNormalizationAlgorithmParameter(NormalizationAlgorithmParameter theNormalizationAlgorithmParameter)
	{
		this.itsNormalizationAlgorithmParameter = theNormalizationAlgorithmParameter;
	}

	/**
	 * @return the itsResponseType
	 */
	public int getResponseType()
	{
		return itsResponseType;
	}

	/**
	 * @param theResponseType
	 *            the itsResponseType to set
	 */
	public void setResponseType(int theResponseType)
	{
		this.itsResponseType = theResponseType;
	}

	/**
	 * @return the itsNormalizedPeakList
	 */
	public PeakList getNormalizedPeakList()
	{
		return itsNormalizedPeakList;
	}

	/**
	 * @param theNormalizedPeakList
	 *            the itsNormalizedPeakList to set
	 */
	public void setNormalizedPeakList(PeakList theNormalizedPeakList)
	{
		this.itsNormalizedPeakList = theNormalizedPeakList;
	}

	/**
	 * @param thePCAPeakListMBYZIndexSet
	 *            The PCAPeakListMBYZIndexSet to set.
	 */
	public void setPCAPeakListMByZIndexSet(Set thePCAPeakListMBYZIndexSet)
	{
		// Replaces the default sorted TreeSet with the caller's set, so sorted order is only kept
		// if the caller passes a sorted set.
		this.itsPCAPeakListMByZIndexSet = thePCAPeakListMBYZIndexSet;
	}

	/**
	 * @return Returns the PCAPeakListMBYZIndexSet.
	 */
	public Set getPCAPeakListMByZIndexSet()
	{
		return itsPCAPeakListMByZIndexSet;
	}

	/**
	 * @return Returns the itsSampleNameAndPeakListNamesMap.
	 */
	public Map<String, List<String>> getSampleNameAndPeakListNamesMap()
	{
		return itsSampleNameAndPeakListNamesMap;
	}

	/**
	 * @param theSampleNameAndPeakListNamesMap
	 *            The SampleNameAndPeakListNamesMap to set.
	 */
	public void setSampleNameAndPeakListNamesMap(Map<String, List<String>> theSampleNameAndPeakListNamesMap)
	{
		this.itsSampleNameAndPeakListNamesMap = theSampleNameAndPeakListNamesMap;
	}

	/**
	 * @return Returns the itsFileNameAndAmountOfSampleMap.
	 */
	public Map<String, Double> getFileNameAndAmountOfSampleMap()
	{
		return itsFileNameAndAmountOfSampleMap;
	}

	/**
	 * @param theFileNameAndAmountOfSampleMap
	 *            The FileNameAndAmountOfSampleMap to set.
	 */
	public void setFileNameAndAmountOfSampleMap(Map<String, Double> theFileNameAndAmountOfSampleMap)
	{
		this.itsFileNameAndAmountOfSampleMap = theFileNameAndAmountOfSampleMap;
	}

	/**
	 * @return Returns the isOnlyNormalizationPerformed.
	 */
	public boolean isOnlyNormalizationPerformed()
	{
		return isOnlyNormalizationPerformed;
	}

	/**
	 * @param theOnlyNormalizationPerformed
	 *            The setOnlyNormalizationPerformed to set.
	 */
	public void setOnlyNormalizationPerformed(boolean theOnlyNormalizationPerformed)
	{
		this.isOnlyNormalizationPerformed = theOnlyNormalizationPerformed;
	}

	/**
	 * @return Returns the AdductMapPerAvgMZ.
	 */
	public Map getAdductMapPerAvgMZ()
	{
		return itsAdductMapPerAvgMZ;
	}

	/**
	 * @param theAdductMapPerAvgMZ
	 *            the AdductMapPerAvgMZ to set.
	 */
	public void setAdductMapPerAvgMZ(Map theAdductMapPerAvgMZ)
	{
		this.itsAdductMapPerAvgMZ = theAdductMapPerAvgMZ;
	}

	/**
	 * @return the itsSelectedPCsIndexArray
	 */
	public int[] getSelectedPCsIndexArray()
	{
		return itsSelectedPCsIndexArray;
	}

	/**
	 * @param theSelectedPCsIndexArray
	 *            the itsSelectedPCsIndexArray to set
	 */
	public void setSelectedPCsIndexArray(int[] theSelectedPCsIndexArray)
	{
		this.itsSelectedPCsIndexArray = theSelectedPCsIndexArray;
	}

	/**
	 * @return the LCMSSearchResultsDataVector
	 */
	public Vector getLCMSSearchResultsDataVector()
	{
		return itsLCMSSearchResultsDataVector;
	}

	/**
	 * @param theLCMSSearchResultsDataVector
	 *            the LCMSSearchResultsDataVector to set
	 */
	public void setLCMSSearchResultsDataVector(Vector theLCMSSearchResultsDataVector)
	{
		// Replaces the list that toString prints, and any null passed in is stored as-is.
		this.itsLCMSSearchResultsDataVector = theLCMSSearchResultsDataVector;
	}

	/**
	 * 
	 * @return whether Correlation Loading Ellipse is visible
	 */
	public boolean getCorrelationLoadingEllipseVisible()
	{
		return itsIsCorrelationLoadingEllipseVisible;
	}

	/**
	 * 
	 * @param theCorrelationLoadingEllipseVisible sets whether correlation loading ellipse is visible
	 * 
	 */
	public void setCorrelationLoadingEllipseVisible(boolean theCorrelationLoadingEllipseVisible)
	{
		this.itsIsCorrelationLoadingEllipseVisible = theCorrelationLoadingEllipseVisible;
	}

	/**
	 * @param theRedundantPeaklistNameList
	 *            list of peaklist names that are redundant if used for alignment/peak matching
	 */
	public void setRedundantPeaklistNameList(List<String> theRedundantPeaklistNameList)
	{
		this.itsRedundantPeaklistNameList = theRedundantPeaklistNameList;
	}

	/**
	 * @return List<String> redundant peaklist name list
	 */
	public List<String> getRedundantPeaklistNameList()
	{
		return itsRedundantPeaklistNameList;
	}

	/**
	 * @param theSelectedPeaklistFileNameList
	 *            has same file name as much as it is picked from File-> Open
	 */
	public void setSelectedPeaklistFileNameList(List<String> theSelectedPeaklistFileNameList)
	{
		this.itsSelectedPeaklistFileNameList = theSelectedPeaklistFileNameList;
	}

	/**
	 * @return List<String> of file name peaklist is opened from
	 */
	public List<String> getSelectedPeaklistFileNameList()
	{
		return itsSelectedPeaklistFileNameList;
	}

	/**
	 * @param theBasePeakListNameNumberMap
	 *            Map Containing peakList Base Name as key
	 */
	public void setBasePeakListNameNumberMap(Map<String, String> theBasePeakListNameNumberMap)
	{
		this.itsBasePeakListNameNumberMap = theBasePeakListNameNumberMap;
	}

	/**
	 * @return Map of Containing peakList Base Name as key
	 */
	public Map<String, String> getBasePeakListNameNumberMap()
	{
		return itsBasePeakListNameNumberMap;
	}

	/**
	 * @param theEditablePeaklistIDList
	 *            when RT profile number of peaklist has this value
	 */
	public void setEditablePeaklistIDList(List<Integer> theEditablePeaklistIDList)
	{
		this.itsEditablePeaklistIDList = theEditablePeaklistIDList;
	}

	/**
	 * @return List<Integer> of Peaklist Id whose RT profile number is F-DHB or F-Mon
	 */
	public List<Integer> getEditablePeaklistIDList()
	{
		return itsEditablePeaklistIDList;
	}

	/**
	 * @param theMeanCentredOptionSelected
	 *            whether Center data normally is selected
	 */
	public void setMeanCentredOptionSelected(boolean theMeanCentredOptionSelected)
	{
		this.isMeanCentredOptionSelected = theMeanCentredOptionSelected;
	}

	public boolean getMeanCentredOptionSelected()
	{
		return isMeanCentredOptionSelected;
	}

	/**
	 * No initialiser, so this is false by default, meaning entries are removed from the data
	 * matrix rather than gap filled.
	 */
	public boolean isRANSACWithGapFilling()
	{
		return itsIsRANSACWithGapFilling;
	}

	public void setIsRANSACWithGapFilling(boolean theIsRANSACWithGapFilling)
	{
		this.itsIsRANSACWithGapFilling = theIsRANSACWithGapFilling;
	}

	public Set<Integer> getSelectedPCDataCIDProfileNoSet()
	{
		return itsSelectedPCDataPeaklistCIDProfileNoSet;
	}

	public void setAdductAndIsotopeLevelByteArray(byte[] theAdductAndIsotopeLevelForMaxIntensityArray)
	{
		this.itsAdductAndIsotopeLevelForMaxIntensityArray = theAdductAndIsotopeLevelForMaxIntensityArray;
	}

	/**
	 * May return null, since the array is never created here.
	 */
	public byte[] getAdductAndIsotopeLevelByteArray()
	{
		return itsAdductAndIsotopeLevelForMaxIntensityArray;
	}

	/**
	 * @return the itsSampleNameDescriptionMap
	 */
	public Map getSampleNameDescriptionMap()
	{
		return itsSampleNameDescriptionMap;
	}

	/**
	 * @param itsSampleNameDescriptionMap
	 *            the itsSampleNameDescriptionMap to set
	 */
	public void setSampleNameDescriptionMap(Map itsSampleNameDescriptionMap)
	{
		// The parameter shadows the field, so the explicit this is what makes this an assignment
		// to the field.
		this.itsSampleNameDescriptionMap = itsSampleNameDescriptionMap;
	}

	/**
	 * Only a subset of fields is printed. A separator is missing before the sample description
	 * map, so it runs straight on after the response type value.
	 */
	@Override
	public String toString()
	{
		return "DifferentialAnalysisPCAParameter ["
						+ "itsPeakListNoSampleNameMap=" + itsPeakListNoSampleNameMap + ", "
						+ "itsSelectedPeaklistName=" + itsSelectedPeaklistName + ", "
						+ "itsSelectedPeaklistID=" + itsSelectedPeaklistID + ", "
						+ "itsSelectedPeakListIndexList=" + itsSelectedPeakListIndexList + ", "
						+ "itsSelectedMBYZIndexList=" + itsSelectedMBYZIndexList + ", "
						+ "itsAllMByZIndexList=" + itsAllMByZIndexList + ", "
						+ "itsNormalizationAlgorithmParameter=" + itsNormalizationAlgorithmParameter + ", "
						+ "itsLCMSSearchResultsDataVector=" + itsLCMSSearchResultsDataVector + ", "
						+ "itsResponseType=" + itsResponseType
						+"itsSampleNameDescriptionMap = " +itsSampleNameDescriptionMap
						+ ", "
						+ "isMeanCentredOptionSelected=" + isMeanCentredOptionSelected + "]";
	}
}
