/*
 * Holds two results of internal-standard normalization, a corrected response and a log2 value, as
 * plain serializable values with getters, setters and a one-line toString.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class PCANormalizationInternalStandardResultData implements Serializable {

  private static final long serialVersionUID = 7114102891002780411L;

  /**
   * Zero until set; nothing here computes either value, so the caller supplies both.
   */
  private double itsCorrectedResponse;

  private double itsLog2RE;

  public double getCorrectedResponse() {
    return this.itsCorrectedResponse;
  }

  public void setCorrectedResponse(double theCorrectedResponse) {
    this.itsCorrectedResponse = theCorrectedResponse;
  }

  public double getLog2RE() {
    return this.itsLog2RE;
  }

  public void setLog2RE(double theLog2RE) {
    this.itsLog2RE = theLog2RE;
  }

  @Override
  public String toString() {
    return "PCANormalizationInternalStandardResultData [" + "itsCorrectedResponse="
                    + this.itsCorrectedResponse + ", " + "itsLog2RE=" + this.itsLog2RE + "]";
  }
}
