package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateReportProfileData;
import java.util.Comparator;

public class ExportManager extends AbstractManager{

	/*
	 * Orders report profiles by precursor m/z, precursor intensity, retention time
	 * or drift time, with an optional secondary sort key.
	 */
	private class ProfileComparator implements Comparator{
		
		private String itsSortBy = "";
		private String itsThenBy = "";
		private String itsOrder = "";
		private boolean isPrecursorMzSortByOption = false;
		private boolean isPrecursorIntensitySortByOption = false;
		private boolean isRetentionTimeSortByOption = false;
		private boolean isAscendingOrder = false;
		private boolean isPrecursorMzThenByOption = false;
		private boolean isPrecursorIntensityThenByOption = false;
		private boolean isRetentionTimeThenByOption = false;
		private boolean isFurtherSortingPossible = false;
		private boolean isDriftTimeSortByOption = false;
		private boolean isDriftTimeThenByOption = false;
		
		/**
		 * All three arguments must be non-null, because each one is dereferenced while it is
		 * matched against the labels.
		 */
		public ProfileComparator(String theSortBy, String theThanBy, String theOrder){
			itsSortBy = theSortBy;
			itsThenBy = theThanBy;
			itsOrder = theOrder;
			
			// Each key is matched against localized menu labels, case-insensitively. A label that
			// matches none of them sets no flag, and the primary comparison then stays 0.
			if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
				isPrecursorMzSortByOption = true;
			else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
				isPrecursorIntensitySortByOption = true;
			else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
				isRetentionTimeSortByOption = true;
			else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsSortBy) 
					|| MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsSortBy)
					|| MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsSortBy))
				isDriftTimeSortByOption = true;
			
			if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
				isPrecursorMzThenByOption = true;
			else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
				isPrecursorIntensityThenByOption = true;
			else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
				isRetentionTimeThenByOption = true;
			else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsThenBy) 
					|| MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsThenBy)
					|| MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsThenBy))
				isDriftTimeThenByOption = true;
			
			// Secondary sorting is skipped when the then-by key equals the sort-by key or is the
			// SELECT_ANY entry. The equality check is case-sensitive, unlike the other label
			// matches, so labels that differ only in case still count as different keys.
			if (!itsSortBy.equals(itsThenBy) && !itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY")))
				isFurtherSortingPossible = true;
			
			
			// Any order label other than ascending gives descending, including an empty one. The
			// same direction is applied to both the primary and the secondary key.
			if (itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
				isAscendingOrder = true;
		}
		
		@Override
		public int compare(Object theObj1, Object theObj2){
			// The raw Comparator casts both arguments, so any element that is not a
			// GenerateReportProfileData throws ClassCastException.
			GenerateReportProfileData aProfile1 = (GenerateReportProfileData)theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData)theObj2;
			int aCompare = 0;
			
			// Descending order is made by swapping the operands rather than negating the result.
			// The boxed compareTo orders NaN after every number and -0.0 before 0.0, so the
			// ordering stays consistent for a sort.
			if (isPrecursorMzSortByOption){
				if (isAscendingOrder)
					aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
				else
					aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
			}
			else if (isPrecursorIntensitySortByOption){
				if (isAscendingOrder)
					aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
				else
					aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
			}
			else if (isRetentionTimeSortByOption){
				if (isAscendingOrder)
					aCompare = new Double(aProfile1.getRetentionTime()).compareTo(new Double(aProfile2.getRetentionTime()));
				else
					aCompare = new Double(aProfile2.getRetentionTime()).compareTo(new Double(aProfile1.getRetentionTime()));
			}
			else if (isDriftTimeSortByOption){
					if (isAscendingOrder)
						aCompare = new Double(aProfile1.getDriftTime()).compareTo(new Double(aProfile2.getDriftTime()));
					else
						aCompare = new Double(aProfile2.getDriftTime()).compareTo(new Double(aProfile1.getDriftTime()));
			}
			
			// secondary key only breaks ties of the primary key
			if (aCompare==0 && isFurtherSortingPossible){
				if (isPrecursorMzThenByOption){
					if (isAscendingOrder)
						aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
					else
						aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
				}
				else if (isPrecursorIntensityThenByOption){
					if (isAscendingOrder)
						aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
					else
						aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
				}
				else if (isRetentionTimeThenByOption){
					if (isAscendingOrder)
						aCompare = new Double(aProfile1.getRetentionTime()).compareTo(new Double(aProfile2.getRetentionTime()));
					else
						aCompare = new Double(aProfile2.getRetentionTime()).compareTo(new Double(aProfile1.getRetentionTime()));
				}
				else if (isDriftTimeThenByOption){
					if (isAscendingOrder)
						aCompare = new Double(aProfile1.getDriftTime()).compareTo(new Double(aProfile2.getDriftTime()));
					else
						aCompare = new Double(aProfile2.getDriftTime()).compareTo(new Double(aProfile1.getDriftTime()));
				}
			}
			
			return aCompare;
		}
		
	}

}
