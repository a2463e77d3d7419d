package com.braderen.product.utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class is responsible for parsing the text file into hash map, with
 * first column key and the second column as its value.
 */
public class LipidIDParser
{
  /**
   * Stateless, so one instance can parse any number of files.
   */
  public LipidIDParser()
  {
    
  }

  /**
   * This method parses the lipid column and it corresponding displacement value in 
   * the text file passed and add it to the map.
   * @param theFileName - file name.
   */
  public Map parseFile(String theFileName)
  {
    // LinkedHashMap keeps entries in file order; a repeated key keeps its first place but takes
    // the last value.
    Map aLipidIDDisplacementMap = new LinkedHashMap();    
    String         aLine;
    StringTokenizer aStringTokenizer;

    try (BufferedReader aReader = new BufferedReader(new FileReader(theFileName)))
    {
      aLine = aReader.readLine();
      // Process each line in the file
      while (aLine != null) 
      {
        // Each line needs at least two whitespace-separated tokens: a blank line throws
        // NoSuchElementException, and a non-number second token throws NumberFormatException,
        // neither of which is caught here.
        aStringTokenizer = new StringTokenizer(aLine);
        aLipidIDDisplacementMap.put (aStringTokenizer.nextToken(),
                                     new Float (aStringTokenizer.nextToken()));
        aLine = aReader.readLine();
      }
      
      return aLipidIDDisplacementMap;
    }
    catch (IOException theException)
    {
      // On an I/O error the entries read so far are returned instead of an exception.
      theException.printStackTrace();
    }
    return aLipidIDDisplacementMap;
  }
}
