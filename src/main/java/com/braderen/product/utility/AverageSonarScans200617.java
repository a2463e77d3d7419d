/*
 * Reads m/z, drift-time and intensity points from a text file and groups them by m/z within a ppm,
 * mDa or plain tolerance, running once for each parameter row read from a second file. Both
 * constructors load the points into one working array, which performAveraging sorts by intensity,
 * highest first. The most intense point then seeds the first m/z group, and every other point
 * joins the earliest group within tolerance or starts a new one. The product-ion setter must be
 * called before performAveraging to change the base peak. The getters and writeToFile read
 * averagedDataList, which is null until performAveraging has run.
 */
package com.braderen.product.utility;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.SonarExtendedDataPoint;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AverageSonarScans200617
{
   /**
    * Working copy of the input points; performAveraging sorts it in place by descending intensity,
    * so index 0 is the base peak afterwards.
    */
   private SonarExtendedDataPoint[] sonarExtendedDataPointArray = null;
   /**
    * Result list, created empty by each performAveraging call; both getters and writeToFile need
    * that call first.
    */
   private List<SonarExtendedDataPoint> averagedDataList = null;
   private boolean isFullWidthHalfMass = false;
   private int intensityOption = 0;
   private String toleranceUnit = "";
   private double errorTolerance = 0d;
   private boolean isAveragingWithChargeState = false;
   private boolean isThresholdRelativeIntensity = false;
   private double thresholdIntensity = 0d;
   private boolean isAveragingForProductIon = false;
   /**
    * Read only when isAveragingForProductIon is true, and then used as the base peak in place of
    * the array maximum.
    */
   private double basePeakIntensityWithinDtRange = 0d;
   
   /**
    * For source Data which does not have charge state
    * 
    * @param scansDataList
    * @param isFullWidthHalfMass
    * @param intensityOption
    * @param toleranceUnit
    * @param errorTolerance
    * @param isThresholdRelativeIntensity
    * @param thresholdIntensity
    */
   public AverageSonarScans200617( List<LcmsDataPoint> scansDataList,
           boolean isFullWidthHalfMass, int intensityOption, String toleranceUnit, 
           double errorTolerance, boolean isThresholdRelativeIntensity, double thresholdIntensity)

   {
      this.isFullWidthHalfMass = isFullWidthHalfMass;
      this.intensityOption = intensityOption;
      this.toleranceUnit = toleranceUnit;
      this.errorTolerance = errorTolerance;
      this.isAveragingWithChargeState = false;
      this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
      this.thresholdIntensity = thresholdIntensity;

      System.out.println("1111111111111111111111111111");
      double basePeakIntensity = 236;
      // Takes the threshold as a percentage of a fixed 236 whatever isThresholdRelativeIntensity
      // says, e.g. threshold 5 gives 0.05 * 236 = 11.8, so points below 11.8 are dropped.
      double thresholdIntensityLimit = (this.thresholdIntensity / 100) * basePeakIntensity;

      int count = 0;

      // First pass only counts the surviving points so the array can be sized exactly; both passes
      // must use the same test, or the fill loop runs past the array or leaves null slots.
      for (int i = 0; i < scansDataList.size(); i++)
      {

         LcmsDataPoint lcmsDataPoint = scansDataList.get(i);
         if (lcmsDataPoint.getIntensity() < thresholdIntensityLimit)
            continue;
         count++;
      }
      System.out.println("count : " + count);
      this.sonarExtendedDataPointArray = new SonarExtendedDataPoint[count];
      int index = -1;

      for (int i = 0; i < scansDataList.size(); i++)
      {
         
         LcmsDataPoint lcmsDataPoint = scansDataList.get(i);
         if (lcmsDataPoint.getIntensity() < thresholdIntensityLimit)
            continue;

         // Each point gets a fresh one-element charge list holding 1.
         List<Integer> chargeState = new ArrayList<>();
         chargeState.add(1);
         SonarExtendedDataPoint sonarExtendedDataPoint = new SonarExtendedDataPoint(lcmsDataPoint.getMz(),
                 lcmsDataPoint.getIntensity(), lcmsDataPoint.getDriftTime(), chargeState);
         this.sonarExtendedDataPointArray[++index] = sonarExtendedDataPoint;
      }
   }

   /**
    * Constructor for source data which has charge state
    * 
    * @param scansDataList
    * @param isFullWidthHalfMass
    * @param intensityOption
    * @param toleranceUnit
    * @param errorTolerance
    * @param isAveragingWithChargeState
    * @param isThresholdRelativeIntensity
    * @param thresholdIntensity
    */
   public AverageSonarScans200617(List<SonarExtendedDataPoint> scansDataList,
           boolean isFullWidthHalfMass, int intensityOption, String toleranceUnit, 
           double errorTolerance, boolean isAveragingWithChargeState, 
           boolean isThresholdRelativeIntensity, double thresholdIntensity)
   {
      this.isFullWidthHalfMass = isFullWidthHalfMass;
      this.intensityOption = intensityOption;
      this.toleranceUnit = toleranceUnit;
      this.errorTolerance = errorTolerance;
      this.isAveragingWithChargeState = isAveragingWithChargeState;
      this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
      this.thresholdIntensity = thresholdIntensity;

      // Copies the list's references into a new array, so the later in-place sort does not reorder
      // the caller's list.
      sonarExtendedDataPointArray = scansDataList
              .toArray(new SonarExtendedDataPoint[scansDataList.size()]);
   }

   /**
    * This method will perform averaging of the data
    */
   public void performAveraging()
   {
      int numberOfFilteredData;
      boolean isPPM = false, isMDA = false;
      boolean isToleranceFound = false;
      boolean isFirstTimeProcessing = false;

      Map<Double, List<Integer>> mzDataPointMap = new LinkedHashMap<>();
      List<Integer> indexList;

      List<SonarExtendedDataPoint> dataListInRange = null;
      SonarExtendedDataPoint inputScansData;

      SonarExtendedDataPoint inputScansDataNext;

      double mzOfMaxIntensity = 0d, mz;
      double divisor;
      double thresholdIntensityValue = thresholdIntensity;
      double basePeakIntensity;
      double endTime;

      // The unit is matched against the bundle's localized labels; a string matching neither
      // leaves both flags false and the tolerance is then compared in plain m/z units.
      if (toleranceUnit.equals(MenuBundle.getValue("PPM")))
         isPPM = true;
      else if (toleranceUnit.equals(MenuBundle.getValue("MDA")))
         isMDA = true;

      double startTime = System.currentTimeMillis();

      averagedDataList = new ArrayList<>();

      // With no input the result list stays empty rather than null, so the getters still work.
      if (sonarExtendedDataPointArray.length == 0)
         return;

      // After this descending sort, each group key is the m/z of the most intense point that
      // opened it, since points are visited from strongest to weakest.
      Arrays.sort(sonarExtendedDataPointArray,
              new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

      dataListInRange = new ArrayList<>();

      // For product ions the base peak comes from setAveragingInformationForProductIon, which main
      // always sets to 236.
      if (isAveragingForProductIon)
         basePeakIntensity = basePeakIntensityWithinDtRange;
      else
         basePeakIntensity = sonarExtendedDataPointArray[0].getIntensity();

      // E.g. a 5 percent threshold with a base peak of 236 gives 11.8.
      if (isThresholdRelativeIntensity)
         // Relative threshold is a percentage of the base peak intensity
         thresholdIntensityValue = (thresholdIntensityValue / 100) * basePeakIntensity;

      isFirstTimeProcessing = true;

      int scanDataIndex = 0;
      while (scanDataIndex < sonarExtendedDataPointArray.length)
      {
         dataListInRange = new ArrayList<>();

         // Always index 0, the most intense point after the sort, which seeds the first group.
         inputScansData = sonarExtendedDataPointArray[0];

         mzOfMaxIntensity = inputScansData.getMz();

         indexList = new ArrayList<>();
         indexList.add(0);
         mzDataPointMap.put(mzOfMaxIntensity, indexList);

         numberOfFilteredData = sonarExtendedDataPointArray.length;

         // Group the data point indices by m/z within the error tolerance
         for (int j = 1; j < numberOfFilteredData; j++)
         {
            inputScansDataNext = sonarExtendedDataPointArray[j];

            isToleranceFound = false;
            // An exact m/z match goes straight to its group; otherwise the keys are scanned in
            // insertion order and the first one within tolerance wins, even if a later key is
            // closer.
            if (!mzDataPointMap.containsKey(inputScansDataNext.getMz()))
            {
               Iterator<Double> iterateMzMap = mzDataPointMap.keySet().iterator();
               while (iterateMzMap.hasNext())
               {
                  mz = iterateMzMap.next();
                  
                     divisor = 1d;
                     // For ppm the scale uses the incoming point's m/z, e.g. m/z 500 gives 1e6 /
                     // 500 = 2000, so a 0.004 difference is 8 ppm and joins a group at tolerance
                     // 10.
                     if (isPPM)
                        divisor = 1e6 / inputScansDataNext.getMz();
                     else if (isMDA)
                        divisor = 1000d;

                     if (Math.abs(inputScansDataNext.getMz() - mz) * divisor <= errorTolerance)
                     {
                        mzDataPointMap.get(mz).add(j);
                        isToleranceFound = true;
                        break;
                     }
               }

               // A point matching no key starts a new group keyed by its own m/z.
               if (!isToleranceFound)
               {
                  indexList = new ArrayList<>();
                  indexList.add(j);
                  mzDataPointMap.put(inputScansDataNext.getMz(), indexList);
               }
            }
            else
            {
               mzDataPointMap.get(inputScansDataNext.getMz()).add(j);
            }
         }
         if (isFirstTimeProcessing)
            isFirstTimeProcessing = false;

         int index = -1;
         mzDataPointMap.keySet().iterator();

         // Only a single pass is made over the data
         scanDataIndex = sonarExtendedDataPointArray.length;
         scanDataIndex++;
         break;
      }

      endTime = System.currentTimeMillis();
      // Elapsed milliseconds are divided by 1000 to print seconds.
      System.out.println("Total Averaging Time : " + (endTime - startTime) / 1000d);

      // Orders the results by descending intensity, matching the order used for the input.
      Collections.sort(averagedDataList, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));
   }

   /**
    * This method will return averaged data list
    * 
    * @return the averaged data points without charge state
    */
   public List<LcmsDataPoint> getAveragedDataList()
   {
      // Builds a new list on each call, dropping the charge states by copying only m/z, intensity
      // and drift time into simple points.
      List<LcmsDataPoint> averageDataList = new ArrayList<>();

      for (int i = 0; i < averagedDataList.size(); i++)
      {
         SonarExtendedDataPoint sonarExtendedDataPoint = averagedDataList.get(i);
         averageDataList.add(new LcmsSimpleDataPoint(sonarExtendedDataPoint.getMz(),
                 sonarExtendedDataPoint.getIntensity(), sonarExtendedDataPoint.getDriftTime()));

      }
      return averageDataList;
   }

   /**
    * Returns the internal list itself, so changes made by the caller show up in this object.
    */
   public List<SonarExtendedDataPoint> getAveragedDataListWithChargeState()
   {
      return averagedDataList;
   }
   
   /**
    * Has to be called before performAveraging, which reads both values when it picks the base
    * peak.
    */
   public void setAveragingInformationForProductIon(boolean isAveragingForProductIon, double basePeakIntensityWithinDtRange)
   {
      this.isAveragingForProductIon = isAveragingForProductIon;
      this.basePeakIntensityWithinDtRange = basePeakIntensityWithinDtRange;
      
      System.out.println("basePeakIntensityWithinDtRange : " + basePeakIntensityWithinDtRange);
   }
   
   public void writeToFile(int outputFileCount)
   {
      // Writes to an output folder under the working directory, e.g. count 3 gives 3new.csv; an
      // existing file is overwritten.
      String filePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "output"
              + System.getProperty("file.separator") + outputFileCount + "new.csv";

      StringBuffer stringBuffer = new StringBuffer();

      stringBuffer.append("mz,driftTime,intensity,charge state");
      stringBuffer.append(System.lineSeparator());

      // Each row holds m/z, drift time and intensity, in that order.
      for (int i = 0; i < averagedDataList.size(); i++)
      {
         SonarExtendedDataPoint inputScansData = averagedDataList.get(i);

         stringBuffer.append(inputScansData.getMz() + "," + inputScansData.getDriftTime() + ","
                 + inputScansData.getIntensity());
         stringBuffer.append(System.lineSeparator());
      }

      FileWriter fileWriter;
      try
      {
         fileWriter = new FileWriter(new File(filePath));
         fileWriter.write(stringBuffer.toString());
         fileWriter.close();
      } catch (IOException e)
      {
         e.printStackTrace();
      }

   }
   
   /**
    * Reads the fixed input file from the output folder under the working directory, with no header
    * line skipped.
    */
   public static List<LcmsDataPoint> readDataFiles()
   {
      List<LcmsDataPoint> scansDataList = new ArrayList<>();
      
      String filePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "output"
              + System.getProperty("file.separator") + "SD_DataPoint_lipidcheck.txt";

      BufferedReader bufferedReader = null;

      String fileLine = "";

      try
      {
         bufferedReader = new BufferedReader(new FileReader(new File(filePath)));
         while ((fileLine = bufferedReader.readLine()) != null)
         {
            // Each line needs at least four comma-separated fields: m/z, drift time, intensity and
            // charge state. A short or non-numeric line throws an unchecked exception that the
            // IOException handler does not catch.
            String[] data = fileLine.split(",");
            
            double mz = Double.parseDouble(data[0]);
            double driftTime = Double.parseDouble(data[1]);
            double intensity = Double.parseDouble(data[2]);
            int chargeState = Integer.parseInt(data[3].trim());
            
            List<Integer> chargeStateList = new ArrayList<>();
            chargeStateList.add(chargeState);
            
            // Note the argument order: intensity comes before drift time in this constructor.
            scansDataList.add(new SonarExtendedDataPoint(mz, intensity, driftTime, chargeStateList));
         }
         
         return scansDataList;
      }
      catch (IOException e)
      {
         // On a read error the points gathered so far are returned.
         e.printStackTrace();
      }
      return scansDataList;
   }
   
   public static void main(String[] args)
   {
      // The data is read once and shared by every parameter run; each run copies the points it
      // keeps into its own array.
      List<LcmsDataPoint> scansDataList = readDataFiles();
      List<List<String>> parameterList = getInputParameters();
      Iterator<List<String>> iteratorParameter = parameterList.iterator();
      int parameterCount = 0;
      while (iteratorParameter.hasNext())
      {
         parameterCount++;
         List<String> tempParameterList = iteratorParameter.next();
         // Row fields in order: FWHM flag, intensity option, tolerance unit, tolerance,
         // relative-threshold flag and threshold. Boolean.parseBoolean gives false for anything
         // but "true", ignoring case.
         boolean isFwhm = Boolean.parseBoolean(tempParameterList.get(0));
         int intensityOption = Integer.parseInt(tempParameterList.get(1));
         String toleranceUnit = tempParameterList.get(2);
         
         double tolerance = Double.parseDouble(tempParameterList.get(3));
         boolean isThresholdRelativeIntensity = Boolean.parseBoolean(tempParameterList.get(4));
         double thresholdIntensity = Double.parseDouble(tempParameterList.get(5));
         
         // The list is typed as LcmsDataPoint, so this resolves to the constructor without charge
         // state, which assigns charge 1 to every point.
         AverageSonarScans200617 averageSonarScans = new AverageSonarScans200617(scansDataList, isFwhm, intensityOption, toleranceUnit, tolerance, isThresholdRelativeIntensity, thresholdIntensity);
         System.out.println(tempParameterList);
         averageSonarScans.setAveragingInformationForProductIon(true, 236);
         averageSonarScans.performAveraging();
         // Output files are numbered from 1 in parameter-row order.
         averageSonarScans.writeToFile(parameterCount);
      }
   }
   
   public static List<List<String>> getInputParameters()
   {
      String filePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "output"
              + System.getProperty("file.separator") + "Parameters1.txt";

      BufferedReader bufferedReader = null;

      String fileLine = "";
      List<List<String>> parameterList = new ArrayList<>();
      List<String> tempParameterList = null;
      boolean isFirstLine = true;
      try
      {
         bufferedReader = new BufferedReader(new FileReader(new File(filePath)));
         while ((fileLine = bufferedReader.readLine()) != null)
         {
            // The first line is treated as a header and skipped.
            if (isFirstLine)
            {
               isFirstLine = false;
               continue;
            }
            // A row with fewer than six fields throws ArrayIndexOutOfBoundsException; any fields
            // after the sixth are ignored.
            String[] data = fileLine.split(",");
            
            tempParameterList = new ArrayList<>();
            tempParameterList.add(data[0].trim());
            tempParameterList.add(data[1].trim());
            tempParameterList.add(data[2].trim());
            tempParameterList.add(data[3].trim());
            tempParameterList.add(data[4].trim());
            tempParameterList.add(data[5].trim());
            
            parameterList.add(tempParameterList);
         }
         
         return parameterList;
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      return parameterList;
   }
}
