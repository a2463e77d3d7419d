/*
 * Orders export result rows: by file name with nulls first, then by scan name, unless the LCMS
 * report flag skips both keys. Rows in the same scan are ordered by lipid rank when isMsms is set
 * and otherwise by propertyOne, then propertyTwo, in the chosen direction. MS/MS rows from
 * different scans compare on those two properties first and fall back to scan name. The properties
 * and the direction are set through setters after construction, so they should be set before
 * sorting.
 */
package com.braderen.simlipid.utility;

import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.GenerateReportLcmsResultsInfo;

import java.util.Comparator;

public class ExportResultSorter implements Comparator<ExportHtpReportScanResultsInfo> {
    /**
     * When null every row gets 0.0 for this key, so it never separates rows; propertyTwo behaves
     * the same way.
     */
    private SortingProperty propertyOne;
    private SortingProperty propertyTwo;
    /**
     * Any value other than Ascending, including null, reverses the property comparisons.
     */
    private SortingDirection direction;
    private boolean isMsms = false;
    private boolean isLcmsGenerateReport = false;
    public ExportResultSorter (boolean isMsms) {
    	this.isMsms = isMsms;
    }
    
    public ExportResultSorter (boolean isLcmsGenerateReport, boolean isMsms) {
    	this.isLcmsGenerateReport = isLcmsGenerateReport;
    	this.isMsms = isMsms;
    }
    
    @Override
    public int compare (ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo1,
    		ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo2) {
        Double sortByValue1 = 0.0;
        Double sortByValue2 = 0.0;
        int result = 1;
    	if (this.propertyOne != null) {
	        sortByValue1 = getValue (exportHtpReportScanResultsInfo1, this.propertyOne);
	        sortByValue2 = getValue (exportHtpReportScanResultsInfo2, this.propertyOne);
    	}
    	
        Double thenByValue1 = 0.0;
        Double thenByValue2 = 0.0;
    	
    	if (this.propertyTwo != null) {
	        thenByValue1 = getValue (exportHtpReportScanResultsInfo1, this.propertyTwo);
	        thenByValue2 = getValue (exportHtpReportScanResultsInfo2, this.propertyTwo);
    	}
    	
    	// With isLcmsGenerateReport set, both file and scan name stay at 0, so only rank or the
    	// properties decide the order.
    	int fileNameCompare = 0;
    	if(!this.isLcmsGenerateReport) {
    		String fileNameOne = exportHtpReportScanResultsInfo1.getFileName();
    		String fileNameTwo = exportHtpReportScanResultsInfo2.getFileName();
    		// One null name sorts before a non-null name, and two nulls compare equal.
    		if (fileNameOne != null && fileNameTwo != null) {
    			fileNameCompare = fileNameOne.compareTo(fileNameTwo);
    		} else if (fileNameOne == null && fileNameTwo != null) {
    			fileNameCompare = -1;
    		} else if (fileNameTwo == null && fileNameOne != null) {
    			fileNameCompare = 1;
    		} else {
    			fileNameCompare = 0;
    		}
       	}
    	
    	if (fileNameCompare == 0) {
    		int scanNameCompare = 0;
    		if(!this.isLcmsGenerateReport) {
    			// Scan names must be non-null here, since compareTo is called on the first one.
    			scanNameCompare = exportHtpReportScanResultsInfo1.getScanName().compareTo(exportHtpReportScanResultsInfo2.getScanName());
    		}
    		if (scanNameCompare == 0) {
    			// Rank is always ascending, whatever the direction: rank 1 comes before rank 2.
    			if (this.isMsms) {
    				int rank1 = exportHtpReportScanResultsInfo1.getLipidRank();
    				int rank2 = exportHtpReportScanResultsInfo2.getLipidRank();
    				if(rank1 > rank2) {
    					result = 1;
    				} else if(rank1 < rank2) {
    					result = -1;
    				} else {
    					result = 0;
    				}
    			} else {
    				// Descending with values 5.0 and 3.0 gives 3.0.compareTo(5.0) = -1, so the 5.0
    				// row comes first.
    				if (this.direction == SortingDirection.Ascending) {
                        result = sortByValue1.compareTo (sortByValue2);
                    } else {
                        result = sortByValue2.compareTo (sortByValue1);
                    }
                    // A tie on the first property falls through to the second in the same
                    // direction, and a tie on both returns 0.
                    if (result == 0) {
                        if (this.direction == SortingDirection.Ascending) {
                            result = thenByValue1.compareTo (thenByValue2);
                        } else {
                            result = thenByValue2.compareTo (thenByValue1);
                        }
                    }
    			}
    		} else if (scanNameCompare < 0) {
    			// For MS/MS, scans are ordered by their property values first; scans that tie on
    			// them keep the scan-name order, so each scan's rows stay together.
    			if(this.isMsms) {
    				if (this.direction == SortingDirection.Ascending) {
                        result = sortByValue1.compareTo (sortByValue2);
                    } else {
                        result = sortByValue2.compareTo (sortByValue1);
                    }
                    if (result == 0) {
                        if (this.direction == SortingDirection.Ascending) {
                            result = thenByValue1.compareTo (thenByValue2);
                        } else {
                            result = thenByValue2.compareTo (thenByValue1);
                        }
                    }
                    if (result == 0) {
                        result = scanNameCompare;
                    }
    			} else {
    				// Non-MS/MS rows from different scans follow scan-name order alone, without
    				// looking at the properties.
    				result = -1;
    			}
    		} else if (scanNameCompare > 0) {
    			// Mirrors the branch above for a first scan name that sorts later.
    			if(this.isMsms) {
    				if (this.direction == SortingDirection.Ascending) {
                        result = sortByValue1.compareTo (sortByValue2);
                    } else {
                        result = sortByValue2.compareTo (sortByValue1);
                    }
                    if (result == 0) {
                        if (this.direction == SortingDirection.Ascending) {
                            result = thenByValue1.compareTo (thenByValue2);
                        } else {
                            result = thenByValue2.compareTo (thenByValue1);
                        }
                    }
                    if (result == 0) {
                        result = scanNameCompare;
                    }
    			} else {
    				result = 1;
    			}
    		}
    	} else {
    		// Different file names decide the order alone, and the result is reduced to -1 or 1.
    		if(fileNameCompare < 0) {
    			result = -1;
    		} else if(fileNameCompare > 0) {
    			result = 1;
    		}
    	}
        return result;
    }
    
    /**
     * Each getter result is widened to double and then boxed into the Double used by compare. CID
     * needs the row to be a GenerateReportLcmsResultsInfo, or the cast throws ClassCastException.
     * The exception at the end is thrown for any constant that has no case here.
     */
    private double getValue (ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo, SortingProperty property) {
        switch (property) {
        case MZ:
            return exportHtpReportScanResultsInfo.getExperimentalMz();
        case RT_MS:
            return exportHtpReportScanResultsInfo.getRetentionTimeOfmz();
        case INTENSITY:
            return exportHtpReportScanResultsInfo.getIntensity();
        case DT:
            return exportHtpReportScanResultsInfo.getDriftTime();
        case RT_MSMS:
            return exportHtpReportScanResultsInfo.getRetentionTimeOfScan();
        case DELTAMASS:
            return exportHtpReportScanResultsInfo.getDeltaMass();
        case SCORE:
            return exportHtpReportScanResultsInfo.getLipidScore();
        case NOOFHITS:
            return exportHtpReportScanResultsInfo.getNoOfHits();
        case AREA:
            return exportHtpReportScanResultsInfo.getArea();
        case CID:
        	GenerateReportLcmsResultsInfo generateReportLcmsResultsInfo = (GenerateReportLcmsResultsInfo) exportHtpReportScanResultsInfo;
            return generateReportLcmsResultsInfo.getCid();
        }
        throw new IllegalStateException();
    }
    
    public SortingProperty getPropertyOne() {
        return this.propertyOne;
    }

    public void setPropertyOne (SortingProperty propertyOne) {
        this.propertyOne = propertyOne;
    }

    public SortingProperty getPropertyTwo() {
        return this.propertyTwo;
    }

    public void setPropertyTwo (SortingProperty propertyTwo) {
        this.propertyTwo = propertyTwo;
    }

    public SortingDirection getDirection() {
        return this.direction;
    }

    public void setDirection (SortingDirection direction) {
        this.direction = direction;
    }
    
}
