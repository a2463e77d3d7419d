/*
 * Serializable holder for a chromatogram's maximum total ion current and maximum base peak
 * intensity. Both values start at -1 until a setter assigns them.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ChromatogramInfo implements Serializable {
   private static final long serialVersionUID = 1L;

   /** The maximum total ion current value*/
   private double  itsMaxTotalIonCurrent = -1;

   /**
    * Defaults to -1, like the total ion current maximum.
    */
   private double itsMaxBasePeakIntensity = -1;

public double getMaxTotalIonCurrent() {
      return itsMaxTotalIonCurrent;
   }
   public void setMaxTotalIonCurrent(double theMaxTotalIonCurrent) {
      this.itsMaxTotalIonCurrent = theMaxTotalIonCurrent;
   }
   public double getMaxBasePeakIntensity() {
      return itsMaxBasePeakIntensity;
   }
   public void setMaxBasePeakIntensity(double theMaxBasePeakIntensity) {
      this.itsMaxBasePeakIntensity = theMaxBasePeakIntensity;
   }
   @Override
   public String toString() {

      // Produces one line naming both fields, for example " itsMaxTotalIonCurrent = -1.0 ,
      // itsMaxBasePeakIntensity = -1.0" before either is set.
      return (new StringBuilder(" itsMaxTotalIonCurrent = ").append(itsMaxTotalIonCurrent)
            .append(" ,  itsMaxBasePeakIntensity = ")
            .append(itsMaxBasePeakIntensity)).toString();

    }



}
