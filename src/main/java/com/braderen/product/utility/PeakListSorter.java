package com.braderen.product.utility;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.RTTolerance;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;

import java.util.Comparator;

public class PeakListSorter implements Comparator<ChromatographicPeak>
{
	
	private SortingProperty property;
	private SortingDirection direction;
	private ChromatographicPeak itsBasePeak;
	private RTTolerance itsRTTolerance;

	public PeakListSorter(SortingProperty property,SortingDirection direction, ChromatographicPeak theBasePeak, RTTolerance theRTTolerance)
	{
		this.property = property;
		this.direction = direction;
		this.itsBasePeak = theBasePeak;
		this.itsRTTolerance = theRTTolerance;
	}
	
	@Override
	public int compare(ChromatographicPeak peak1, ChromatographicPeak peak2)
	{
		int aCompVal=0;
		Double peak1Value = getValue(peak1);
		Double peak2Value = getValue(peak2);
		
		// Prints on every comparison, which floods stdout during a sort.
		System.out.println(peak1Value.doubleValue()+"--"+peak1.getRT()+
		 "--PeakSorter.compare()----"+peak2Value+"---"+peak2.getRT());
		
		try
		{
			// Any exception is printed and reported as 0 (equal), so a sort keeps running with
			// those pairs treated as tied.
			aCompVal = stdCompare(peak1,peak2);
		}catch (Exception theNPExcep) 
		{
			theNPExcep.printStackTrace();
		}
		
		return aCompVal;
	}
	
	
	public int stdCompare(ChromatographicPeak peak1, ChromatographicPeak peak2)
	{
		int aCompVal=0;
		Double peak1Value = getValue(peak1);
		Double peak2Value = getValue(peak2);
		// Differences are distances, so a peak before the base peak counts as within tolerance
		// only when it lies as close as one after it.
		double aPeak1RTDifference = Math.abs(peak1.getRT()-itsBasePeak.getRT());
		double aPeak2RTDifference = Math.abs(peak2.getRT()-itsBasePeak.getRT());
		
		// Values are compared only when both peaks lie within tolerance of the base peak; a peak
		// within tolerance comes before one outside it, and peaks outside tolerance are tied.
		if (aPeak1RTDifference < itsRTTolerance.getTolerance() && aPeak2RTDifference <itsRTTolerance.getTolerance())
		{
			aCompVal = compare(peak1Value,peak2Value);
		}
		else if (aPeak1RTDifference < itsRTTolerance.getTolerance())
		{
			// Only peak2 lies outside tolerance, so it goes after peak1; the base peak stays as given.
			aCompVal = -1;
		}
		else if (aPeak2RTDifference < itsRTTolerance.getTolerance())
		{
			aCompVal = 1;
		}
		
		return aCompVal;
	}
	
	public int compare(Double o1, Double o2)
	{
		if (direction == SortingDirection.Ascending)
		{
			// Ascending uses the natural Double order; any other direction reverses it.
			return o1.compareTo(o2);
		}
		else
		{
			return o2.compareTo(o1);
		}
		
	}

	private double getValue(ChromatographicPeak peak)
	{
		switch (property)
		{
			case MZ:
				return peak.getMZ();
			case RT:
				return peak.getRT();
			case Height:
				return peak.getHeight();
			case AREA:
				return peak.getArea();
			default:
				// Reached only for a SortingProperty that this switch does not handle.
				throw new IllegalStateException();
		}
	}
	
}
