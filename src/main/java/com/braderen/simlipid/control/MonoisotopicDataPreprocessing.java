package com.braderen.simlipid.control;

import com.braderen.product.data.IsotopeGroupingParameters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Works out, while the scans of a raw file are read in order, which MS1 (parent) scans serve to
 * find the monoisotopic precursor of each MS/MS (child) scan: the last
 * numberOfParentScansToBeCollated MS1 scans read before the child. The parents chosen for all
 * children are collected so that their data is loaded too.
 */
public class MonoisotopicDataPreprocessing
{
	private int itsNumberOfParentScans;

	/** The most recent MS1 scan numbers, oldest first. */
	private List<Integer> itsRecentParentScanNoList = new ArrayList<Integer>();

	/** Each child scan number to the parent scan numbers chosen for it, oldest first. */
	private Map<Integer, List<Integer>> itsChildAndParentScanNoListMap = new LinkedHashMap<Integer, List<Integer>>();

	/** Every parent scan number chosen for some child. */
	private TreeSet<Integer> itsParentScanNoTreeSet = new TreeSet<Integer>();

	public MonoisotopicDataPreprocessing(IsotopeGroupingParameters theIsotopeGroupingParameters)
	{
		itsNumberOfParentScans = theIsotopeGroupingParameters.getNumberOfParentScansToBeCollated();
	}

	/**
	 * Takes the next scan read. An MS1 scan joins the recent parents (dropping the oldest past the
	 * limit). A child scan gets the recent parents, unless it is in theAlreadyLoadedScanNoList or
	 * no MS1 scan came before it: such a child is left out.
	 */
	public void dataProcessing(int theMSLevel, Integer theScanNo, List theAlreadyLoadedScanNoList)
	{
		if (theMSLevel == 1)
		{
			itsRecentParentScanNoList.add(theScanNo);
			if (itsRecentParentScanNoList.size() > itsNumberOfParentScans)
				itsRecentParentScanNoList.remove(0);
		}
		else if (theMSLevel > 1)
		{
			if (itsRecentParentScanNoList.isEmpty()
					|| (theAlreadyLoadedScanNoList != null && theAlreadyLoadedScanNoList.contains(theScanNo)))
				return;
			itsChildAndParentScanNoListMap.put(theScanNo, new ArrayList<Integer>(itsRecentParentScanNoList));
			itsParentScanNoTreeSet.addAll(itsRecentParentScanNoList);
		}
	}

	public Map<Integer, List<Integer>> getChildAndParentScanNoListMap()
	{
		return itsChildAndParentScanNoListMap;
	}

	public TreeSet<Integer> getParentScanNoTreeSet()
	{
		return itsParentScanNoTreeSet;
	}
}
