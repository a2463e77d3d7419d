/*
 * Parses a text export in which lines starting with "Sample" are headers of semicolon-separated
 * "label: value" pairs, building an insertion-ordered map from sample number to Sample, each
 * holding Cycles that hold Experiments. readFile must be called first; getSampleMap and
 * parse(File, String) then return the map, which is null before any read. Header segments are
 * applied in line order: Sample selects or creates the current sample and its cycle map, Cycle
 * selects or creates a cycle within it, and MSLevel closes an Experiment built from the values
 * seen earlier on that line. Any other non-blank line counts as data. When the next header or the
 * end of file arrives, the most recent experiment is flagged as containing data.
 */
package com.braderen.simlipid.control;

import com.braderen.simlipid.data.Cycle;
import com.braderen.simlipid.data.Experiment;
import com.braderen.simlipid.data.Sample;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class WiffTxtFileParser extends Parser{
  
   /**
    * Sample number of the current header, stored as the parsed index plus one; -1 until the first
    * Sample segment.
    */
   private int itsSampleNo=-1;
   private int itsPeriodNo;
   private int itsCycleNo;
   private int itsExperimentNo;
   /**
    * Sample number to Sample, rebuilt by each readFile call.
    */
   private Map itsSampleMap;
   private Map itsCycleMap;
   /**
    * Sample number to that sample's cycle-number-to-Cycle map. After the first Sample segment,
    * itsCycleMap points to the entry of the current sample.
    */
   private Map itsSampleCycleMaps;
   private Sample itsSample;
   private Cycle itsCycle;
   /**
    * Display labels of the form "#1 - (name)", added once per new sample in order of first
    * appearance.
    */
   private Vector itsSampleVector;
   /**
    * When true, an experiment is flagged as containing data only if its precursor m/z is above
    * zero.
    */
   private boolean itsIsLoadWithPrecIonMzOnly = false;
   
   public WiffTxtFileParser()
   {
       super();
   }
   
   public WiffTxtFileParser(boolean theIsLoadWithPrecIonMzOnly)
   {
      itsIsLoadWithPrecIonMzOnly = theIsLoadWithPrecIonMzOnly; 
   }
   
   @Override
   public Object parse(File theFile){
       
       // Returns null; the parsed result comes from readFile followed by getSampleMap or the
       // two-argument parse.
       return null;
   }
    
   @Override
   public Object parse(File theFile,String theOutputPath) {
       // Ignores both arguments and returns the map from the latest readFile call, or null if none
       // ran.
       return itsSampleMap;
   }
    
   public void readFile(String theFilePath)
   {
       try{
           BufferedReader aBufferReader=new BufferedReader(new FileReader(theFilePath));
           String aString;
           String aPolarity="";
           String aInstrumentType="";
           itsSampleMap=new LinkedHashMap();
           itsSampleCycleMaps=new LinkedHashMap();
           itsSampleVector=new Vector();
           // Set once any non-blank line has been read since the last flagging step; header lines
           // set it too.
           boolean aIsContainData = false;
           while((aString=aBufferReader.readLine())!=null)
           {
               if(!aString.trim().equals(""))
               {
                  if(aString.startsWith("Sample"))
                  {
                      // These locals are declared per header line, so an Experiment never inherits
                      // retention time, precursor m/z, charge, scan type or scan number from an
                      // earlier line. itsExperimentNo is a field and does carry over.
                      double aRetentionTime=-1;
                      String aSampleName="";
                      String aChargeStr="";
                      double aPrecIonMz=0;
                      int aChargeState=0;
                      String aToken="";
                      String aScanType="";
                      int aScanNo=0;
                      int aMSLevel=0;
                    
                      StringTokenizer aStrTokenizer=new StringTokenizer(aString, ";");
                      while(aStrTokenizer.hasMoreTokens())     
                      {
                          String aStr=aStrTokenizer.nextToken();
                          StringTokenizer aStrTokenizer1=new StringTokenizer(aStr, ":");
                          while(aStrTokenizer1.hasMoreTokens())
                          {                            
                              String aStr1=aStrTokenizer1.nextToken();
                              if (aStr1.trim().equalsIgnoreCase("Sample")){
                                  
                                  // Mark the last experiment read so far before a new header starts
                                  if(aIsContainData)
                                  {                                      
                                      if(itsSampleMap.size() > 0)
                                      {
                                         Sample aPrevSample =(Sample)itsSampleMap.get(new Integer(itsSampleNo));
                                         Cycle aPrevCycle = (Cycle)((ArrayList)aPrevSample.getCycleList()).get(aPrevSample.getCycleList().size()-1);
                                         Experiment aPrevExperiment = (Experiment)aPrevCycle.getExperimentList().get(aPrevCycle.getExperimentList().size()-1);
                                         if(itsIsLoadWithPrecIonMzOnly)
                                         {          
                                             // A precursor m/z of 0 (no Precursor Ion segment on
                                             // that line) gives false; 512.3 gives true.
                                             if(aPrevExperiment.getPrecursorIonMz() > 0)
                                             {
                                             aPrevExperiment.setIsContainData(true);
                                             }
                                            else
                                             {
                                             aPrevExperiment.setIsContainData(false);
                                             } 
                                         }
                                         else
                                         {
                                             aPrevExperiment.setIsContainData(true);
                                         }
                                      }
                                      aIsContainData = false;
                                  }
                                  
                                  aToken=aStrTokenizer1.nextToken();
                                  // The value must contain '('. "0 (Blank)" gives sample number 1
                                  // and name "(Blank)", with the parentheses kept. Without '(',
                                  // substring throws StringIndexOutOfBoundsException.
                                  String aSampleNo1=aToken.substring(0, aToken.indexOf("(")).trim();
                                  itsSampleNo=Integer.parseInt(aSampleNo1)+1;
                                  aSampleName=aToken.substring(aToken.indexOf("("), aToken.length()).trim();                              
                                  if(!itsSampleMap.containsKey(new Integer(itsSampleNo)))
                                  { 
                                      // Polarity and instrument type are reset only for a newly
                                      // seen sample, so each is taken once per new sample. A
                                      // repeated sample number reuses its existing cycle map.
                                      aInstrumentType="";
                                      aPolarity="";
                                      itsSample=new Sample();
                                      itsSample.setCycleList(new ArrayList());
                                      itsSample.setSampleName(aSampleName);
                                      itsSample.setSampleNo(itsSampleNo);
                                      itsSampleMap.put(new Integer(itsSampleNo), itsSample);
                                      itsSampleVector.add("#"+itsSampleNo+" - "+aSampleName);
                                      itsCycleMap=new LinkedHashMap();                                  
                                      itsSampleCycleMaps.put(new Integer(itsSampleNo), itsCycleMap);
                                  }
                                  else
                                  {
                                      itsCycleMap=(Map)itsSampleCycleMaps.get(new Integer(itsSampleNo));
                                  }
                         
                              }
                              else if(aStr1.trim().equalsIgnoreCase("Period"))
                              {
                                itsPeriodNo=Integer.parseInt(aStrTokenizer1.nextToken().trim());
                          
                              }
                              else if(aStr1.trim().equalsIgnoreCase("Cycle")){
                                  
                                // Needs a Sample segment earlier in the file, since itsCycleMap is
                                // null until then. A non-numeric value throws
                                // NumberFormatException, which also escapes the IOException
                                // handler.
                                itsCycleNo=Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                if(!itsCycleMap.containsKey(new Integer(itsCycleNo)))
                                {
                                   itsCycle=new Cycle();
                                   itsCycle.setCycleNo(itsCycleNo);
                                   itsCycle.setExperimentList(new ArrayList());
                                   itsCycleMap.put(new Integer(itsCycleNo),itsCycle);
                                   Sample aSample=(Sample)itsSampleMap.get(new Integer(itsSampleNo));
                                   // The sample's cycle list is rebuilt from the cycle map's
                                   // values only when a new cycle appears. The Cycle objects are
                                   // shared, so experiments added later still show through the
                                   // list.
                                   ArrayList aCycleList=new ArrayList();
                                   aCycleList.addAll(itsCycleMap.values());
                                   aSample.setCycleList(aCycleList);
                                   // Removing and then putting the same key moves the sample to
                                   // the end of the LinkedHashMap's iteration order; the value is
                                   // unchanged.
                                   itsSampleMap.remove(new Integer(itsSampleNo));
                                   itsSampleMap.put(new Integer(itsSampleNo),aSample); 
                                }
                              }
                              else if(aStr1.trim().equalsIgnoreCase("Retention Time")){
                                  
                                  // The value is divided by 60 before storing, so 90 becomes 1.5.
                                  aRetentionTime=Double.parseDouble(aStrTokenizer1.nextToken().trim())/60;

                              }
                              else if(aStr1.trim().equalsIgnoreCase("Experiment")){
                                  
                                  aToken=aStrTokenizer1.nextToken();
                                  String aExpNoStr=aToken.substring(0,aToken.indexOf("(")).trim();
                                  // Same layout as the sample value: "2 (Q1)" gives experiment
                                  // number 3 and scan type "(Q1)".
                                  itsExperimentNo=Integer.parseInt(aExpNoStr)+1;
                                  aScanType=aToken.substring(aToken.indexOf("("), aToken.length()).trim();
                              }
                              else if(aStr1.trim().equalsIgnoreCase("Precursor Ion")){
                                 
                                  aPrecIonMz=Double.parseDouble(aStrTokenizer1.nextToken().trim());
                              }
                              else if(aStr1.trim().equalsIgnoreCase("Charge State")){
                                  
                                   aToken=aStrTokenizer1.nextToken();
                                   aChargeStr=aToken.trim();
                                   aChargeState=Integer.parseInt(aChargeStr);
                                  
                              }  
                              else if(aStr1.trim().equalsIgnoreCase("MSLevel"))
                              {
                                // MSLevel triggers creation of the Experiment, so only segments
                                // placed before it on the line reach this experiment; a ScanNo
                                // segment after MSLevel leaves scan number 0. The experiment is
                                // appended to the current cycle, which must exist through an
                                // earlier Cycle segment.
                                aMSLevel=Integer.parseInt(aStrTokenizer1.nextToken().trim());
                                         
                                Experiment aExperiment=new Experiment();
                                aExperiment.setExperimentNo(itsExperimentNo);
                                aExperiment.setScanType(aScanType);
                                aExperiment.setRetentionTime(aRetentionTime);
                                aExperiment.setPrecursorIonMz(aPrecIonMz);
                                aExperiment.setChargeState(aChargeState);
                                aExperiment.setMsLevel(aMSLevel);
                                aExperiment.setScanNo(aScanNo);
                                Cycle aCycle=(Cycle)itsCycleMap.get(new Integer(itsCycleNo));
                                ArrayList aExpList=(ArrayList)aCycle.getExperimentList();
                                aExpList.add(aExperiment);
                                aCycle.setExperimentList(aExpList);
                               
                                // Remove then put moves this cycle to the end of the cycle map's
                                // order, which shapes the next rebuilt cycle list. The experiment
                                // list itself was changed in place.
                                itsCycleMap.remove(new Integer(itsCycleNo));
                                itsCycleMap.put(new Integer(itsCycleNo),aCycle);
                                
                              }
                              else if(aStr1.trim().equalsIgnoreCase("ScanNo")){
                                 
                                  aScanNo=Integer.parseInt(aStrTokenizer1.nextToken().trim());
                              }
                              else if(aPolarity=="" && aStr1.trim().equalsIgnoreCase("Polarity")){
                                  
                                 aPolarity=aStrTokenizer1.nextToken().trim();
                                 Sample aSample=(Sample)itsSampleMap.get(new Integer(itsSampleNo));
                                 aSample.setPolarity(aPolarity);

                              }
                              else if(aInstrumentType=="" && aStr1.trim().equalsIgnoreCase("Inst")){
                                  
                                 aInstrumentType=aStrTokenizer1.nextToken().trim();
                                 Sample aSample=(Sample)itsSampleMap.get(new Integer(itsSampleNo));
                                 aSample.setInstrumentType(aInstrumentType);

                                 
                              }
                          }                             
                      }  
                  
                      // Header lines also set the flag, so a header followed directly by another
                      // header still flags the first header's last experiment.
                      aIsContainData = true;
                  }
                  else
                  {
                      aIsContainData = true;
                  }
              }              
          }  
           // Same flagging as above, applied to the experiment read last, since no further header
           // will trigger it.
           if(aIsContainData)
           {                                      
                if(itsSampleMap.size() > 0)
                {
                    Sample aPrevSample =(Sample)itsSampleMap.get(new Integer(itsSampleNo));
                    Cycle aPrevCycle = (Cycle)((ArrayList)aPrevSample.getCycleList()).get(aPrevSample.getCycleList().size()-1);
                    Experiment aPrevExperiment = (Experiment)aPrevCycle.getExperimentList().get(aPrevCycle.getExperimentList().size()-1);
                    if(itsIsLoadWithPrecIonMzOnly)
                    {
                       if(aPrevExperiment.getPrecursorIonMz() > 0)
                       {
                          aPrevExperiment.setIsContainData(true);
                       }
                       else
                       {
                          aPrevExperiment.setIsContainData(false);
                       }
                    }
                    else
                    {
                       aPrevExperiment.setIsContainData(true);
                    }

                }
                aIsContainData = false;
            }
          // Reached only when reading finishes; on IOException the handler prints the trace
          // instead.
          aBufferReader.close();
       }
       catch(IOException e){
           e.printStackTrace();
       }

   }
  
   /**
    * Null until readFile has run; each readFile call replaces it.
    */
   public Map getSampleMap()
   {
       return itsSampleMap;
   }
  
}
