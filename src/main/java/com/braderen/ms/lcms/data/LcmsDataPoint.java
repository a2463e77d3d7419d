package com.braderen.ms.lcms.data;

/**
 * One m/z and intensity pair; both values can be changed after creation.
 */
public interface LcmsDataPoint {
  
  public double getMz();
  
  public double getIntensity();

    void setMz(double aMz);

    void setIntensity(double intensity);

    /**
     * @return the drift time (ion mobility) of the point, -1 when it has none
     */
    double getDriftTime();

    void setDriftTime(double theDriftTime);
}
