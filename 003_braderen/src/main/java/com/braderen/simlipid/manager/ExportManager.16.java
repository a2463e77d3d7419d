package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateReportProfileData;
import java.util.Comparator;

public class ExportManager extends AbstractManager {

	// Orders report profiles by precursor m/z, intensity, retention time or drift time,
	// with an optional secondary sort key.
	private class ProfileComparator implements Comparator {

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

		public ProfileComparator(String theSortBy, String theThanBy, String theOrder) {
			itsSortBy = theSortBy;
			itsThenBy = theThanBy;
			itsOrder = theOrder;
			// Labels are matched against MenuBundle text, ignoring case, so the strings passed in
			// must be the displayed menu values. Text that matches no label leaves every primary
			// flag false, and the primary comparison then yields 0.
			if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzSortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensitySortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeSortByOption = true;
			} else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsSortBy)) {
				isDriftTimeSortByOption = true;
			} else if (MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsSortBy)) {
				isDriftTimeSortByOption = true;
			} else if (MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsSortBy)) {
				isDriftTimeSortByOption = true;
			}
			if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
				isPrecursorIntensityThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
				isRetentionTimeThenByOption = true;
			} else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsThenBy)) {
				isDriftTimeThenByOption = true;
			} else if (MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsThenBy)) {
				isDriftTimeThenByOption = true;
			} else if (MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsThenBy)) {
				isDriftTimeThenByOption = true;
			}


			// The secondary key is used only when it differs from the primary key and is not the
			// "any" menu choice. The first check is case-sensitive, so labels that differ only in
			// case still count as different keys.
			if (((! itsSortBy.equals(itsThenBy)) && (! itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY")))) ) {
				isFurtherSortingPossible = true;
			}
			// Any order other than the ascending label sorts descending, and that one direction
			// applies to both the primary and the secondary key.
			if (itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				isAscendingOrder = true;
			}
			
		}

		@Override
		public int compare(Object theObj1, Object theObj2) {
			// Both arguments must be GenerateReportProfileData, or the casts throw
			// ClassCastException.
			GenerateReportProfileData aProfile1 = (GenerateReportProfileData) theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData) theObj2;
			int aCompare = 0;
				if (isPrecursorMzSortByOption == true) {
					if (isAscendingOrder == true) {
						aCompare = (Double.valueOf(aProfile1.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
					} else {
						aCompare = (Double.valueOf(aProfile2.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
					}
				} else if (isPrecursorIntensitySortByOption == true) {
					if (isAscendingOrder == true) {
						// Intensity is compared as Float, while m/z, retention time and drift time
						// are compared as Double.
						aCompare = (Float.valueOf(aProfile1.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
					} else {
						aCompare = (Float.valueOf(aProfile2.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
					}
				} else if (isRetentionTimeSortByOption == true) {
					// A profile with an empty retention time ties with every other profile, and
					// this early return also skips the secondary key. So a list with blanks need
					// not be totally ordered.
					if ((aProfile1.getRetentionTime().equals("")) || (aProfile2.getRetentionTime().equals(""))) {
						return aCompare;
					}
					if (isAscendingOrder == true) {
						// Retention and drift times are parsed from their getter values on every
						// comparison. A non-blank value that is not a number throws
						// NumberFormatException out of the sort.
						aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));
					} else {
						aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));
					}
				} else if (isDriftTimeSortByOption) {
                    if (isAscendingOrder) {
                        aCompare = (new Double(aProfile1.getDriftTime())).compareTo(new Double(aProfile2.getDriftTime()));
                    } else {
                        aCompare = (new Double(aProfile2.getDriftTime())).compareTo(new Double(aProfile1.getDriftTime()));
                    }
                }
			// The secondary key runs only when the primary key ties, or when no primary key was
			// recognised.
			if (aCompare == 0) {
				if (isFurtherSortingPossible == true) {
					if (isPrecursorMzThenByOption == true) {
						if (isAscendingOrder == true) {
							aCompare = (Double.valueOf(aProfile1.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
						} else {
							aCompare = (Double.valueOf(aProfile2.getPrecursorMByZ())).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
						}
					} else if (isPrecursorIntensityThenByOption == true) {
						if (isAscendingOrder == true) {
							aCompare = (Float.valueOf(aProfile1.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
						} else {
							aCompare = (Float.valueOf(aProfile2.getPrecursorIntensity())).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
						}
					} else if (isRetentionTimeThenByOption == true) {
						// A blank retention time on either profile keeps the primary result of 0.
						if ((aProfile1.getRetentionTime().equals("")) || (aProfile2.getRetentionTime().equals(""))) {
							return aCompare;
						}
						if (isAscendingOrder == true) {
							aCompare = (new Double(aProfile1.getRetentionTime())).compareTo(new Double(aProfile2.getRetentionTime()));
						} else {
							aCompare = (new Double(aProfile2.getRetentionTime())).compareTo(new Double(aProfile1.getRetentionTime()));
						}
					} else if (isDriftTimeThenByOption == true) {
                        if (isAscendingOrder == true) {
                            aCompare = (new Double(aProfile1.getDriftTime())).compareTo(new Double(aProfile2.getDriftTime()));
                        } else {
                            aCompare = (new Double(aProfile2.getDriftTime())).compareTo(new Double(aProfile1.getDriftTime()));
                        }
                    }
				}
			}
			return aCompare;
		}
	}

}
