/*
 * Holds the user's choices and working data for one differential analysis run over LC-MS peak
 * lists: which peak lists were picked, the normalization settings, per-sample bookkeeping maps and
 * display or processing flags. The object is built with its collections ready to fill. Callers
 * then read and replace pieces through getters and setters, which hand back and store the very
 * collection instances without copying them. It is saved through Java serialization, so the two
 * transient fields (the normalized peak list and the search results vector) are not written and
 * come back null after reading.
 */
package com.braderen.simlipid.data;

import com.braderen.ms.lcms.data.PeakListDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LcmsDifferentialAnalysisPcaParameters implements Serializable
{	
	/**
	 * Fixes the version of the serialized form; changing it makes objects saved earlier fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 708775292917355874L;
	/**
	 * Raw Map with no type check on keys or values; unlike most collections here, the constructor
	 * leaves it null, so callers must set it before reading it.
	 */
	private Map peakListNoSampleNameMap = null;
	/**
	 * Starts as an empty string rather than null, so toString and any caller comparing the name
	 * see "" until a list is chosen.
	 */
	private String selectedPeaklistName = "";// peak list name 
	private int selectedPeaklistId;
	/**
	 * Callers fill this through the live reference returned by getSelectedPeaklistIndexList; the
	 * list is never copied.
	 */
	private List<Integer> selectedPeakListIndexList = null;
	private LcmsNormalizationAlgorithmParameters lcmsNormalizationAlgorithmParameters = null;
	/**
	 * Defaults to 2 when nothing is set; what each value means is decided by the code that reads
	 * it.
	 */
	private int responseType		=2;
	/**
	 * Transient, so it is dropped when the object is serialized; after deserialization it is null
	 * until setNormalizedPeakList is called again.
	 */
	private transient PeakListDetails itsNormalizedPeakList = null;
	/**
	 * The initializer only runs for newly built objects; Java deserialization of a Serializable
	 * class does not rerun it, so a read-back instance holds null here, not an empty Vector.
	 */
	private transient Vector lcmsSearchResultsDataVector 	= new Vector();
	/**
	 * The constructor makes this a LinkedHashMap, so iteration follows the order in which sample
	 * names were first put.
	 */
	private Map<String, List<String>> sampleNameAndPeakListNamesMap;
	private boolean isOnlyNormalizationPerformed = false;
	private boolean isCorrelationLoadingEllipseVisible = false;
	private Map<String, Double> fileNameAndAmountOfSampleMap = null;
	private List<String> selectedPeaklistFileNameList;
	private Map<String, String> basePeakListNameNumberMap;
	/**
	 * True by default, unlike the other flags here, which start false.
	 */
	private boolean isMeanCentredOptionSelected = true;
	
	private boolean isRansacWithGapFilling;
	
	/**
	 * The constructor makes this a plain HashMap, so, unlike the name-to-list and amount maps, its
	 * iteration order is not insertion order.
	 */
	private Map sampleNameDescriptionMap = null;

	/**
	 * After construction every collection field except peakListNoSampleNameMap and
	 * basePeakListNameNumberMap holds an empty instance, so only those two need a null check on a
	 * new object.
	 */
	public LcmsDifferentialAnalysisPcaParameters()
	{
		selectedPeaklistId							= 0;
		selectedPeakListIndexList 					= new ArrayList<Integer>();
		sampleNameAndPeakListNamesMap 				= new LinkedHashMap<String, List<String>>();
		fileNameAndAmountOfSampleMap 				= new LinkedHashMap<String, Double>();
		isOnlyNormalizationPerformed 				= false;
		isCorrelationLoadingEllipseVisible			= false;
		// Each instance gets its own normalization parameter object, so two analyses share one
		// only if a caller passes the same object to the setter.
		lcmsNormalizationAlgorithmParameters 	= new LcmsNormalizationAlgorithmParameters();
		selectedPeaklistFileNameList 				= new ArrayList<String>();
		sampleNameDescriptionMap 					= new HashMap();
	}
	
	/**
	 * @return the peakListNoSampleNameMap
	 */
	public Map getPeakListNoSampleNameMap() {
		// Returns null on a freshly built object, since only the setter assigns this map.
		return peakListNoSampleNameMap;
	}

	/**
	 * @param peakListNoSampleNameMap the peakListNoSampleNameMap to set
	 */
	public void setPeakListNoSampleNameMap(Map peakListNoSampleNameMap) {
		this.peakListNoSampleNameMap = peakListNoSampleNameMap;
	}

	/**
	 * @return the selectedPeaklistName
	 */
	public String getSelectedPeaklistName() {
		return selectedPeaklistName;
	}

	/**
	 * @param selectedPeaklistName the selectedPeaklistName to set
	 */
	public void setSelectedPeaklistName(String selectedPeaklistName) {
		this.selectedPeaklistName = selectedPeaklistName;
	}

	/**
	 * @return the selectedPeaklistId
	 */
	public int getSelectedPeaklistId() {
		return selectedPeaklistId;
	}

	/**
	 * @param selectedPeaklistId the selectedPeaklistId to set
	 */
	public void setSelectedPeaklistId(int selectedPeaklistId) {
		this.selectedPeaklistId = selectedPeaklistId;
	}

	/**
	 * @return the selectedPeakListIndexList
	 */
	public List<Integer> getSelectedPeaklistIndexList() {
		// Returns the stored list itself; adding or removing indexes through it changes this
		// object's state directly.
		return selectedPeakListIndexList;
	}

	/**
	 * @param selectedPeakListIndexList the selectedPeakListIndexList to set
	 */
	public void setSelectedPeaklistIndexList(List<Integer> selectedPeakListIndexList) {
		this.selectedPeakListIndexList = selectedPeakListIndexList;
	}
	
	public LcmsNormalizationAlgorithmParameters getLcmsNormalizationAlgorithmParameters() {
		return lcmsNormalizationAlgorithmParameters;
	}

	/**
	 * @param lcmsNormalizationAlgorithmParameters the lcmsNormalizationAlgorithmParameters to set
	 */
	public void setLcmsNormalizationAlgorithmParameters(LcmsNormalizationAlgorithmParameters lcmsNormalizationAlgorithmParameters) {
		this.lcmsNormalizationAlgorithmParameters = lcmsNormalizationAlgorithmParameters;
	}
	
	/**
	 * @return the responseType
	 */
	public int getResponseType() {
		return responseType;
	}

	/**
	 * @param responseType the responseType to set
	 */
	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}
	
	/**
	 * Returns null for a new object and after deserialization, because the field is transient and
	 * has no initializer.
	 */
	public PeakListDetails getNormalizedPeakList()
	{
		return itsNormalizedPeakList;
	}

	public void setNormalizedPeakList(PeakListDetails theNormalizedPeakList)
	{
		itsNormalizedPeakList = theNormalizedPeakList;
	}
	
	/**
	 * @return the sampleNameAndPeakListNamesMap
	 */
	public Map<String, List<String>> getSampleNameAndPeakListNamesMap() {
		// The map is shared, not copied, so callers that fill it also change what toString and
		// other readers see.
		return sampleNameAndPeakListNamesMap;
	}

	/**
	 * @param sampleNameAndPeakListNamesMap the sampleNameAndPeakListNamesMap to set
	 */
	public void setSampleNameAndPeakListNamesMap(Map<String, List<String>> sampleNameAndPeakListNamesMap) {
		this.sampleNameAndPeakListNamesMap = sampleNameAndPeakListNamesMap;

	}

	/**
	 * @return the fileNameAndAmountOfSampleMap
	 */
	public Map<String, Double> getFileNameAndAmountOfSampleMap() {
		// Sample amounts are keyed by file name and kept in insertion order on a new object; a map
		// passed to the setter replaces it and brings its own ordering.
		return fileNameAndAmountOfSampleMap;
	}

	/**
	 * @param fileNameAndAmountOfSampleMap the fileNameAndAmountOfSampleMap to set
	 */
	public void setFileNameAndAmountOfSampleMap(Map<String, Double> fileNameAndAmountOfSampleMap) {
		this.fileNameAndAmountOfSampleMap = fileNameAndAmountOfSampleMap;
	}
	
	/**
	 * @return the isOnlyNormalizationPerformed
	 */
	public boolean getIsOnlyNormalizationPerformed() {
		return isOnlyNormalizationPerformed;
	}

	/**
	 * @param isOnlyNormalizationPerformed the isOnlyNormalizationPerformed to set
	 */
	public void setIsOnlyNormalizationPerformed(boolean isOnlyNormalizationPerformed) {
		this.isOnlyNormalizationPerformed = isOnlyNormalizationPerformed;
	}
	
	/**
	 * @return the lcmsSearchResultsDataVector
	 */
	public Vector getLcmsSearchResultsDataVector() {
		// Returns null on a deserialized object, so readers of a restored instance must not assume
		// a Vector is present.
		return lcmsSearchResultsDataVector;
	}

	/**
	 * @param lcmsSearchResultsDataVector the lcmsSearchResultsDataVector to set
	 */
	public void setLcmsSearchResultsDataVector(Vector lcmsSearchResultsDataVector) {
		this.lcmsSearchResultsDataVector = lcmsSearchResultsDataVector;
	}
	
	/**
	 * @return the isCorrelationLoadingEllipseVisible
	 */
	public boolean getIsCorrelationLoadingEllipseVisible() {
		return isCorrelationLoadingEllipseVisible;
	}

	/**
	 * @param isCorrelationLoadingEllipseVisible the isCorrelationLoadingEllipseVisible to set
	 */
	public void setIsCorrelationLoadingEllipseVisible(boolean isCorrelationLoadingEllipseVisible) {
		this.isCorrelationLoadingEllipseVisible = isCorrelationLoadingEllipseVisible;
	}
	
	/**
	 * @param aSelectedPeaklistFileNameList the selectedPeaklistFileNameList to set
	 */
	public void setSelectedPeaklistFileNameList(List<String> aSelectedPeaklistFileNameList) {
		this.selectedPeaklistFileNameList = aSelectedPeaklistFileNameList;
	}
	
	/**
	 * @return the selectedPeaklistFileNameList
	 */
	public List<String> getSelectedPeaklistFileNameList() {
		return selectedPeaklistFileNameList;
	}
	
	/**
	 * @param basePeakListNameNumberMap the basePeakListNameNumberMap to set
	 */
	public void setBasePeakListNameNumberMap(Map<String, String> basePeakListNameNumberMap) {
		this.basePeakListNameNumberMap = basePeakListNameNumberMap;
	}
	
	/**
	 * @return the basePeakListNameNumberMap
	 */
	public Map<String, String> getBasePeakListNameNumberMap() {
		return basePeakListNameNumberMap;
	}

	/**
	 * @param isMeanCentredOptionSelected the isMeanCentredOptionSelected to set
	 */
	public void setIsMeanCentredOptionSelected(boolean isMeanCentredOptionSelected) {
		this.isMeanCentredOptionSelected = isMeanCentredOptionSelected;
	}
	
	/**
	 * @return the isMeanCentredOptionSelected
	 */
	public boolean getIsMeanCentredOptionSelected() {
		return isMeanCentredOptionSelected;
	}
	
	/**
	 * @return the isRansacWithGapFilling
	 */
	public boolean getIsRansacWithGapFilling() {
		return isRansacWithGapFilling;
	}

	/**
	 * @param isRansacWithGapFilling the isRansacWithGapFilling to set
	 */
	public void setIsRansacWithGapFilling(boolean isRansacWithGapFilling) {
		this.isRansacWithGapFilling = isRansacWithGapFilling;
	}	
	
	/**
	 * @return the sample name desc map
	 */
	public Map getSampleNameDescriptionMap() {
		return sampleNameDescriptionMap;

	}

	/**
	 * @param sampleNameDescriptionMap the sampleNameDescriptionMap to set
	 */
	public void setSampleNameDescriptionMap(Map sampleNameDescriptionMap) {
		this.sampleNameDescriptionMap = sampleNameDescriptionMap;

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Builds one comma-separated line of label = value pairs; null fields print as "null" and
		// collections print through their own toString.
		StringBuilder theString = new StringBuilder();
		theString.append("peakListNoSampleNameMap = ");
		theString.append(peakListNoSampleNameMap);
		theString.append(", selectedPeaklistName = ");
		theString.append(selectedPeaklistName );
		theString.append(", selectedPeaklistId = ");
		theString.append(selectedPeaklistId);
		theString.append(", selectedPeakListIndexList = ");
		theString.append(selectedPeakListIndexList );
		theString.append(", itsNormalizationAlgorithmParameter = ");
		theString.append(lcmsNormalizationAlgorithmParameters);
		theString.append(", responseType = ");
		theString.append(responseType);
		theString.append(", itsNormalizedPeakList = ");
		// Transient fields are included, so the text shows in-memory state that serialization does
		// not keep.
		theString.append(itsNormalizedPeakList);
		theString.append(", lcmsSearchResultsDataVector = ");
		theString.append(lcmsSearchResultsDataVector);
		theString.append(", sampleNameAndPeakListNamesMap = ");
		theString.append(sampleNameAndPeakListNamesMap);
		theString.append(", isOnlyNormalizationPerformed = ");
		theString.append(isOnlyNormalizationPerformed);
		theString.append(", isCorrelationLoadingEllipseVisible = ");
		theString.append(isCorrelationLoadingEllipseVisible);
		theString.append(", fileNameAndAmountOfSampleMap = ");
		theString.append(fileNameAndAmountOfSampleMap);
		theString.append(", selectedPeaklistFileNameList = ");
		theString.append(selectedPeaklistFileNameList);
		theString.append(", basePeakListNameNumberMap = ");
		theString.append(basePeakListNameNumberMap);
		theString.append(", isMeanCentredOptionSelected = ");
		theString.append(isMeanCentredOptionSelected);
		theString.append(", isRansacWithGapFilling = ");
		theString.append(isRansacWithGapFilling);
		theString.append(", sampleNameDescriptionMap = ");
		theString.append(sampleNameDescriptionMap);
		
		return theString.toString();
	}
}
