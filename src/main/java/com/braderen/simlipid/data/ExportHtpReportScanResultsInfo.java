package com.braderen.simlipid.data;

/**
 * This class will support storing mass spectrometry scan details for HTP report
 */
public class ExportHtpReportScanResultsInfo implements Cloneable {

	/**
	 * The lipid number has no initialiser and starts at 0, the same as the rank.
	 */
	private int lipidNo;
	private int lipidRank = 0;
	private double lipidScore = 0.0d;
	private double lipidSumRi = 0.0d;

	private double intensity;
	private double theoreticalMz, experimentalMz;
	private double driftTime;
	private double retentionTimeOfScan;
	private double retentionTimeOfmz;    
	private double deltaMass;
	private double sumOfRelativeIntensity = 0.0d;
	private int scanNo;
	/**
	 * The text fields start as empty strings rather than null, so toString and callers that join
	 * them print blanks until a value is set. A setter can still store null.
	 */
	private String fileName = "";
	private String scanName = "";
	private String fileType = "";
	private String adduct = "";
	private int chargeState = 0;
	private int noOfHits;
	private String polarity = "";
	private String errorTolUnit = "";
	private double similarityScore = 0.0d;
	/**
	 * The MS level starts at 1. An object that never has its MS level set is treated as MS1.
	 */
	private int msLevel = 1;
	private double area = 0.0d;

	/**
	 * This method will be used to save current matched lipid number information
	 * in the object of ExportHtpReportScanResultsInfo class which stores
	 * mass spectrometry scan details for HTP report
	 */

	public void setLipidNo(int lipidNo) {
		this.lipidNo = lipidNo;
	}

	/**
	 * This method will be used to get the current matched lipid number of this
	 * class.
	 */

	public int getLipidNo() {
		return this.lipidNo;
	}

	/**
	 * This method will be used to save current scan number information in the
	 * object of ExportHtpReportScanResultsInfo class which stores mass
	 * spectrometry scan details for HTP report
	 */

	public void setScanNo(int scanNo) {
		this.scanNo = scanNo;
	}

	/**
	 * This method will be used to get the current scan number of this class.
	 */

	public int getScanNo() {
		return this.scanNo;
	}

	/**
	 * This method will be used to save current matched lipid rank information
	 * in the object of ExportHtpReportScanResultsInfo class which stores
	 * mass spectrometry scan details for HTP report
	 */

	public void setLipidRank(int lipidRank) {
		this.lipidRank = lipidRank;
	}

	/**
	 * This method will be used to get the current matched lipid rank of this
	 * class.
	 */

	public int getLipidRank() {
		return this.lipidRank;
	}

	/**
	 * This method will be used to save current matched lipid score information
	 * in the object of ExportHtpReportScanResultsInfo class which stores
	 * mass spectrometry scan details for HTP report
	 */

	public void setLipidScore(double lipidScore) {
		this.lipidScore = lipidScore;
	}

	/**
	 * This method will be used to get the current matched lipid score of this
	 * class.
	 */

	public double getLipidScore() {
		return this.lipidScore;
	}

	/**
	 * This method will be used to save current matched lipid file name information
	 * in the object of ExportHtpReportScanResultsInfo class which stores
	 * mass spectrometry scan details for HTP report
	 */

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * This method will be used to get the current matched lipid file name of this
	 * class.
	 */

	public String getFileName() {
		return this.fileName;
	}

	/**
	 * This method will be used to save current matched lipid theoretical_m/z
	 * information in the object of ExportHtpReportScanResultsInfo class which
	 * stores mass spectrometry scan details for HTP report
	 */

	public void setTheoreticalMz(double theoreticalMz) {
		this.theoreticalMz = theoreticalMz;
	}

	/**
	 * This method will be used to get the current matched lipid theoretical_m/z of
	 * this class.
	 */

	public double getTheoreticalMz() {
		return this.theoreticalMz;
	}
	
	/**
	 * This method will be used to save current matched lipid intensity
	 * information in the object of ExportHtpReportScanResultsInfo class which
	 * stores mass spectrometry scan details for HTP report
	 */

	public void setIntensity(double intensity) {
		this.intensity = intensity;
	}

	/**
	 * This method will be used to get the current matched lipid intensity of this
	 * class.
	 */

	public double getIntensity() {
		return this.intensity;
	}

	/**
	 * This method will be used to save current matched lipid delta_mass
	 * information in the object of ExportHtpReportScanResultsInfo class which
	 * stores mass spectrometry scan details for HTP report
	 */

	public void setDeltaMass(double deltaMass) {
		this.deltaMass = deltaMass;
	}

	/**
	 * This method will be used to get the current matched lipid delta_mass of this
	 * class.
	 */

	public double getDeltaMass() {
		return this.deltaMass;
	}
	
	/**
	 * The sum of relative intensity starts at 0.0 until it is set, and it is stored apart from the
	 * lipid sum RI.
	 */
	public double getSumOfRelativeIntensity() {
		return this.sumOfRelativeIntensity;
	}
	
	public void setSumOfRelativeIntensity(double sumOfRelativeIntensity) {
		this.sumOfRelativeIntensity = sumOfRelativeIntensity;
	}
	
    public double getRetentionTimeOfScan() {
        return this.retentionTimeOfScan;
    }

    public void setRetentionTimeOfScan(double retentionTimeOfScan) {
        this.retentionTimeOfScan = retentionTimeOfScan;
    }
    
    public double getRetentionTimeOfmz() {
        return this.retentionTimeOfmz;
    }

    public void setRetentionTimeOfmz(double retentionTimeOfmz) {
        this.retentionTimeOfmz = retentionTimeOfmz;
    }
    
    public String getScanName() {
        return this.scanName;
    }

    public void setScanName(String scanName) {
        this.scanName = scanName;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public double getExperimentalMz() {
        return this.experimentalMz;
    }

    public void setExperimentalMz(double experimentalMz) {
        this.experimentalMz = experimentalMz;
    }

    public double getDriftTime() {
        return this.driftTime;
    }

    public void setDriftTime(double driftTime) {
        this.driftTime = driftTime;
    }

    public String getAdduct() {
        return this.adduct;
    }

    public void setAdduct(String adduct) {
        this.adduct = adduct;
    }

    public int getChargeState() {
        return this.chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }
    
    public int getNoOfHits() {
        return this.noOfHits;
    }

    public void setNoOfHits(int noOfHits) {
        this.noOfHits = noOfHits;
    }
    
    public String getPolarity() {
        return this.polarity;
    }

    public void setPolarity(String polarity) {
        this.polarity = polarity;
    }
    
    public String getErrorTolUnit() {
        return this.errorTolUnit;
    }

    public void setErrorTolUnit(String errorTolUnit) {
        this.errorTolUnit = errorTolUnit;
    }

    public double getLipidSumRi() {
        return this.lipidSumRi;
    }

    public void setLipidSumRi(double lipidSumRi) {
        this.lipidSumRi = lipidSumRi;
    }
    
    public double getSimilarityScore() {
        return this.similarityScore;
    }

    public void setSimilarityScore(double similarityScore) {
        this.similarityScore = similarityScore;
    }

    public int getMsLevel() {
        return this.msLevel;
    }

    public void setMsLevel(int msLevel) {
        this.msLevel = msLevel;
    }
    
    public double getArea() {
        return this.area;
    }

    public void setArea(double area) {
        this.area = area;
    }
    
    /**
     * Every field is either a primitive or an immutable String, so the field copy made by
     * Object.clone gives a copy that shares no changeable state with the original. Adding a
     * mutable field, such as an array or list, would make that field shared between the copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

	/**
	 * The text has one field per line. The similarity score, MS level and area are not part of it,
	 * and the last three labels have no leading space.
	 */
	@Override
	public String toString() {
		return "ExportHtpReportScanResultsInfo\n"
				+ " Lipid No: " + this.lipidNo + "\n"
				+ " Lipid Rank: " + this.lipidRank + "\n"
				+ " Lipid Score: " + this.lipidScore + "\n"
                + " Intensity: " + this.intensity + "\n"
                + " Theoretical Mz: " + this.theoreticalMz + "\n"
				+ " Experimental Mz: " + this.experimentalMz + "\n"
                + " Drift Time: " + this.driftTime + "\n"
                + " Retention Time Of Scan: " + this.retentionTimeOfScan + "\n"
                + " Retention Time Of Mz: " + this.retentionTimeOfmz + "\n"
                + " Delta Mass: " + this.deltaMass + "\n"
				+ " Sum Of Relative Intensity: " + this.sumOfRelativeIntensity + "\n"
                + " Scan No: " + this.scanNo + "\n"
                + " File Name: " + this.fileName + "\n"
				+ " Scan Name: " + this.scanName + "\n"
                + " File Type: " + this.fileType + "\n"
                + " Adduct: " + this.adduct + "\n"
                + " Charge State: " + this.chargeState + "\n"
				+ " No Of Hits: " + this.noOfHits + "\n"
                + "Polarity: " + this.polarity + "\n"
                + "Error Tol Unit: " + this.errorTolUnit + "\n"
                + "Lipid Sum Ri: " + this.lipidSumRi + "\n";
	}

}
