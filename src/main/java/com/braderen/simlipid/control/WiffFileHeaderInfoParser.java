/*
 * Reads a text file line by line and builds an insertion-ordered map from sample name to a
 * two-element Vector holding the total cycle count, then the total experiment count. parse(File)
 * creates a fresh map, records the file name and hands the path to readFile, which fills the map
 * in place. The map returned holds whatever was collected before reading ended. Only lines
 * containing the bundle's sample label are examined, and each is split on semicolons into
 * label/value pairs separated by colons.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class WiffFileHeaderInfoParser extends Parser
{
     
    /**
     * Both totals use -1 for "not read or blank". They are not reset between lines, so a count
     * read on one line still counts on later lines.
     */
    private int itsTotalCycles=-1;
    private int itsTotalExperiments=-1;
    /**
     * Created anew on each parse(File) call. A repeated sample name replaces the earlier entry's
     * Vector but keeps the entry's original position.
     */
    private Map itsWiffFileHeaderInfoMap;
    private String itsSampleName;
    private String itsOriginalFileName=null;
    
    @Override
    public Object parse(File theFile){
        itsWiffFileHeaderInfoMap=new LinkedHashMap();
        itsOriginalFileName=theFile.getName();
        readFile(theFile.toString());
        return itsWiffFileHeaderInfoMap;
    }
    
    @Override
    public Object parse(File theFile,String theOutputPath) {
        // Returns null whatever the arguments; only the single-argument overload reads anything.
        return null;
    }
 
    
     private void readFile(String theFilePath){
      try{
          FileReader aFileReader = new FileReader(theFilePath);
          BufferedReader aBuffer = new BufferedReader(aFileReader);
          String aNextLine=null;
          while((aNextLine=aBuffer.readLine())!=null)
          {       
              
              if(aNextLine.indexOf(MenuBundle.getValue("SAMPLE"))!=-1)
              {
               
                      StringTokenizer aStrTokenizer=new StringTokenizer(aNextLine,";");
                      while(aStrTokenizer.hasMoreTokens())
                      {
                         String aStr =  aStrTokenizer.nextToken();
                         // A segment such as "<label>: 12" yields the label token, then the value
                         // token. Text after a second colon would be read as a further label.
                         StringTokenizer aValueTokenizer=new StringTokenizer(aStr,":");
                         while(aValueTokenizer.hasMoreTokens())
                         {

                         String aLabel=aValueTokenizer.nextToken();

                         if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("SAMPLE")))
                         {
                            // A value must follow the sample label. If it is missing, nextToken
                            // throws, the generic handler prints the trace and the map keeps only
                            // the entries stored so far.
                            itsSampleName=aValueTokenizer.nextToken().trim();
                         }
                         else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("CYCLE")))
                         { 
                            // A missing or blank value leaves the count at -1, which keeps the
                            // entry out of the map. A non-numeric value makes parseInt throw and
                            // ends reading.
                            if(aValueTokenizer.hasMoreTokens())
                            {
                             String aToken="";
                             aToken=aValueTokenizer.nextToken().trim();
                             if(aToken.equals(""))
                             {
                              itsTotalCycles=-1;
                             }
                             else
                             {
                               itsTotalCycles=Integer.parseInt(aToken);
                             }
                            }
                            else{
                               itsTotalCycles=-1;
                             }

                         }

                         else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("EXPERIMENT")))
                         {
                             if(aValueTokenizer.hasMoreTokens())
                            {
                             String aToken="";
                             aToken=aValueTokenizer.nextToken().trim();
                             if(aToken.equals(""))
                             {
                              itsTotalExperiments=-1;
                             }
                             else
                             {
                               itsTotalExperiments=Integer.parseInt(aToken);
                             }
                            }
                            else{
                               itsTotalExperiments=-1;
                             }
                         }
                     }

                }
                     // An entry is stored only when both counts are known: cycles 12 and
                     // experiments 3 under sample name S put S -> [12, 3]. The name is whatever
                     // was last parsed, which may come from an earlier line.
                     if(itsTotalCycles!=-1&&itsTotalExperiments!=-1)
                     {
                         Vector aDataVector=new Vector();
                         aDataVector.add(itsTotalCycles);
                         aDataVector.add(itsTotalExperiments);
                         itsWiffFileHeaderInfoMap.put(itsSampleName,aDataVector);                  
                    }
                           
              
              }
          }
          aBuffer.close();
          aFileReader.close();
          return;
      }
      catch(FileNotFoundException theFileNotFoundException)
      {
          // A missing file prints a message and leaves the returned map empty.
          System.out.println("File Not Found....!");
      }
      catch(Exception theException)
      {
              theException.printStackTrace();
      }
      }
         
}
