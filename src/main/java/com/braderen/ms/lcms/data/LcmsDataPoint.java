package com.braderen.ms.lcms.data;

/**
 * One m/z and intensity pair; both values can be changed after creation.
 */
public interface LcmsDataPoint {
  
  public double getMz();
  
  public double getIntensity();

    void setMz(double aMz);

    void setIntensity(double mi);
}
