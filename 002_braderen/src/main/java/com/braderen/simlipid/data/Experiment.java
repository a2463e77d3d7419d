/*
 * Holds one experiment's scan metadata as mutable fields: experiment, scan, MS level and charge
 * numbers, a retention time, a precursor m/z, a scan type string and a flag for whether it
 * contains data. An instance initializer gives four of these their starting values. It runs for
 * every constructor, here the implicit one, before any setter can be called.
 */
package com.braderen.simlipid.data;

/**
 * An instance of this class stores the information of each experiment.
 */
public class
  Experiment
{
    private int
      itsExperimentNo;

    private double
	  itsRetentionTime;

	private String
	  itsScanType;

    private boolean
      itsIsContainData;


    private int
      itsScanNo;

    private double
      itsPrecursorIonMZ;

    private int
      itsChargeState;

    private int
      itsMSLevel;

    {
    // The scan type starts as a non-null empty string, so getScanType and toString never see null
    // unless a setter passes one. The other three assignments give the same values Java's defaults
    // would.
    itsScanType  = "";
    itsIsContainData = false;
    itsPrecursorIonMZ = 0;
    itsChargeState = 0;
    }


	public int
      getExperimentNo()
	  	{
	  	return itsExperimentNo;
	  	}

	public void
      setExperimentNo(int theExperimentNo)
        {
        itsExperimentNo = theExperimentNo;
        }

  	public String
	  getScanType()
		  {
		  return itsScanType;
		  }

	public void
	  setScanType(String theScanType)
		  {
		  itsScanType = theScanType;
		  }


  	public double getRetentionTime()
        {
    	return itsRetentionTime;
     	   }

  	public void
      setRetentionTime(double theRetentionTime)
        {
        itsRetentionTime = theRetentionTime;
        }


    /**
     * Prints the experiment number, scan type and data flag on one line, after a header line
     * ending in a newline.
     */
    public String toString()
        {
        StringBuilder aExperimentSB
          = new StringBuilder("Experiment : \n itsExperimentNo: ")
                .append(itsExperimentNo)
                .append(" itsScanType: ")
                .append(itsScanType)
                .append(" itsIsContainData: ")
                .append(itsIsContainData);

        return aExperimentSB.toString();
        }


    public boolean
      isContainData()
      {
      return itsIsContainData;
      }


    public void
      setIsContainData(boolean theIsContainData)
      {
      itsIsContainData = theIsContainData;
      }

    public double getPrecursorIonMZ()
    {
      return itsPrecursorIonMZ;
    }

    public int getChargeState()
    {
      return itsChargeState;
    }
    
    public void setPrecursorIonMZ(double thePrecursorIonMZ)
    {
      itsPrecursorIonMZ = thePrecursorIonMZ;
    }
    
    public void setChargeState(int theChargeState)
    {
      itsChargeState = theChargeState;
    }

    public int getScanNo() {
    	return itsScanNo;
    }

    public void setScanNo(int theScanNo) {
    	itsScanNo = theScanNo;
    }

	public int getMSLevel() {
		return itsMSLevel;
	}

	/**
	 * The parameter shares the field's name, so the this. prefix is what assigns the field;
	 * without it the assignment would change only the parameter.
	 */
	public void setMSLevel(int itsMSLevel) {
		this.itsMSLevel = itsMSLevel;
	}

}
