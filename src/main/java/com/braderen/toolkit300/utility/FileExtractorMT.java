/*
 * Unpacks a jar's entries into a target folder, but only when that jar's version differs from the
 * version last recorded under a caller-chosen key. The constructor works out the folder holding
 * the jars, either the working directory or a path cut from a Web Start cache location.
 * extractFile then prefixes and resolves the jar name, reads its version with getJarVer, and
 * compares it with a map deserialized by readPrvVer. On a difference it extracts and writes the
 * updated map back with saveCurrentVer. The map file is shared by every key, so each successful
 * extraction rewrites the whole map.
 */
package com.braderen.toolkit300.utility;

import com.braderen.toolkit300.activation.ApplicationMT;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileExtractorMT {
  
  /**
   * Folder prefix, ending in the file separator, that extractFile puts before jar names;
   * calJarPath sets it once from the constructor.
   */
  private String itsJarPath = "";
  /**
   * Key text searched for in the version line; getJarVer replaces it with a resource string for
   * version-file jars, and the replacement stays for later calls on the same instance.
   */
  private String MANIFEST_VER = "Manifest-Version";
  /**
   * Copies every non-directory entry under the extraction path and returns true on completion; I/O
   * failures propagate to extractFile, which then skips recording the version.
   */
  private boolean extract(String theJarFile,String theExtractionPath) throws IOException 
  {
    String aFileSep = System.getProperty("file.separator");
    byte[] bf = new byte[4096];
    
    JarFile aJarFilePath = new JarFile(theJarFile);
    Enumeration aEnum = aJarFilePath.entries();
    // Canonical base directory against which each entry is checked, so names like "../x" that
    // resolve outside it are skipped.
    File aBaseDir = new File(new StringBuffer(String.valueOf(theExtractionPath)).
        append(aFileSep).toString()).getCanonicalFile();
    
    InputStream aInputStream = null;
    
    while (aEnum.hasMoreElements())
    {
      JarEntry aJarEntry = (JarEntry) aEnum.nextElement();
      
      File aFilePath = new File(new StringBuffer(String.valueOf(theExtractionPath)).
          append(aFileSep).append(aJarEntry.getName()).toString());
      if(!isWithin(aBaseDir, aFilePath))
        continue;
      aInputStream = aJarFilePath.getInputStream(aJarEntry);
      //to avoid file creation from the Inside META-INF folder of the jar
      if(aFilePath.getParentFile().getName().equals("META-INF"))
        continue;
      
      // For a directory entry such as "a/b/", only the parent "a" is created here; "b" appears
      // once a file under it is written.
      if(!aFilePath.getParentFile().exists())
        aFilePath.getParentFile().mkdirs();
      
        if (!aJarEntry.isDirectory())
        {
          FileOutputStream aOutputStream = new FileOutputStream(aFilePath);
 
          int aByte = -1;
          // read reports how many bytes landed in the 4096-byte buffer, so only that count is
          // written.
          while ((aByte = aInputStream.read(bf)) != -1)
          {
            aOutputStream.write(bf, 0, aByte);
          }          
          aOutputStream.close();
        }
        aInputStream.close();
    }
    return true;
  }

  /**
   * Canonical paths resolve ".." and links; the separator is appended before the prefix test so
   * "/data/out2" is not taken as inside "/data/out".
   */
  private static boolean isWithin(File theBaseDir, File theFile) throws IOException
  {
    String aBase = theBaseDir.getCanonicalPath();
    String aPath = theFile.getCanonicalPath();
    if (aPath.equals(aBase))
      return true;
    if (!aBase.endsWith(File.separator))
      aBase = aBase + File.separator;
    return aPath.startsWith(aBase);
  }

  public FileExtractorMT()
  {
   calJarPath();
  }

  private void calJarPath()
  {
    ClassLoader aClassLoader = getClass().getClassLoader();
    String aFileSep = System.getProperty("file.separator");
    // The location of a known resource shows where the classes were loaded from; a location
    // containing "http" is treated as a Web Start cache.
    String aLocation = aClassLoader.getResource(ApplicationMT.RES_FILES.getString(
    "TK_RESOURCE")).getPath();
    // started from classes, not a Web Start cache: the jars lie in the user folder
    if(aLocation.indexOf("http") == -1)
    {
      itsJarPath = new StringBuffer(System.getProperty("user.dir")).append(aFileSep).toString();
      return;
    }
    String aCachePath = "";
    // on Mac OS X 10.5 the downloaded jars live in the user's Java Web Start cache
    if(System.getProperty("os.name").equalsIgnoreCase("Mac OS X") &&
        System.getProperty("os.version").indexOf("10.5") != -1)
    {
      aCachePath = new StringBuffer(String.valueOf(System.getProperty("user.home"))).
      append(aFileSep).append("Library").append(aFileSep).
      append("Caches").append(aFileSep).append("Java").append(aFileSep).
      append("Cache").append(aFileSep).append("Javaws").append(aFileSep).
      toString();
    }
    
    // Keeps the part from "http" onward, prefixed by the cache folder, which is empty except on
    // Mac OS X 10.5.
    aLocation = new StringBuffer(aCachePath).append(aLocation.
        substring(aLocation.indexOf("http"))).toString();

    // Two cuts drop the last two segments, e.g. ".../http/host/app/res.properties" becomes
    // ".../http/host/app" and then ".../http/host".
    aLocation = aLocation.substring(0,aLocation.lastIndexOf("/"));
    itsJarPath = aLocation.substring(0,aLocation.lastIndexOf("/"));
    itsJarPath = new StringBuffer(itsJarPath).append(aFileSep).toString();
  }
  
  /**
   * theKey names the entry in the stored version map; a key missing from the map counts as version
   * 0.
   */
  public void extractFile(String theJarName,String theLocation,String theKey)
  {
    // RM prefix to resources jar files identification
    if(!theJarName.startsWith("RM"))
      theJarName = new StringBuffer("RM").append(theJarName).toString();
    
    theJarName = new StringBuffer(itsJarPath).append(theJarName).toString();
    float aCurrentVer = 0;
    float aPrvVer = 0;
    if (new File(theJarName).exists())
    {
      aCurrentVer = getJarVer(theJarName);
      HashMap aHashMap = readPrvVer();
      if(aHashMap.containsKey(theKey))
        aPrvVer = ((Float) aHashMap.get(theKey)).floatValue();
      // Any difference, higher or lower, triggers re-extraction.
      if (aPrvVer != aCurrentVer)
      {
        try
        {
          extract(theJarName,theLocation);
          // The version is recorded only after extract returns, so a failed extraction is tried
          // again on the next call.
          aHashMap.put(theKey,new Float(aCurrentVer));
          saveCurrentVer(aHashMap);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    else
    {
      System.out.println(" ****** in FileExtractor else part msg get generated ");
      System.out.println(new StringBuffer(theJarName).append("  does not exists").toString());
    }
  }

  /**
   * Reads only the first line of the first entry whose lower-cased name contains the version file
   * name, and returns 1.0 when no entry matches, the key is absent or parsing fails.
   */
  private float getJarVer(String theJar)
  {
    float aJarVer = 1.0f;
    try
    {
      String aVersionFile = "manifest.mf";
      String aDelimiter = " \t";
      JarFile aJarFilePath = new JarFile(theJar);
      
      // A jar whose name contains "Versionfiles" is read from version.dat as key=value instead of
      // the manifest.
      if(aJarFilePath.getName().indexOf("Versionfiles") != -1 )
      {
        aVersionFile = "version.dat";
        MANIFEST_VER = ApplicationMT.RES_MSG.getString("APP_VER");
        aDelimiter = "=";
      }
      
      Enumeration aEnum = aJarFilePath.entries();
      InputStream aInputStream = null;
      while (aEnum.hasMoreElements())
      {
        JarEntry aJarEntry = (JarEntry)aEnum.nextElement();
        // Case insensitive file search
        int aIndex = aJarEntry.getName().toLowerCase(Locale.ENGLISH).indexOf(aVersionFile);
        if (aIndex > -1)
        {
          aInputStream = aJarFilePath.getInputStream(aJarEntry);
          break;
        }
      }
      
      if(aInputStream == null)
        return aJarVer;
      
      DataInputStream aDataStream = new DataInputStream(aInputStream);
      
      String aLine = null;
      if((aLine = aDataStream.readLine()) != null)
      {
        if(aLine.indexOf(MANIFEST_VER) != -1)
        {
        
        }
        // For "Manifest-Version: 1.0" the tokens are "Manifest-Version:" and "1.0"; the first
        // contains the key, so 1.0 is parsed; with "=" a line "key=2.5" gives 2.5.
        StringTokenizer aTokenizer = new StringTokenizer(aLine, aDelimiter);
        while (aTokenizer.hasMoreTokens())
        {
          String aToken = aTokenizer.nextToken();
          // Case sensitive token serach
          if(aToken.indexOf(MANIFEST_VER) > -1)
          {
            // A missing next token or a non-numeric value throws and is caught below, leaving 1.0.
            aJarVer = Float.parseFloat(aTokenizer.nextToken());
            break;
          }
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return aJarVer;
  }
  /**
   * Any read failure, such as no file on first run, yields a fresh map with four keys at 0, so
   * each of those is extracted on first use.
   */
  private HashMap readPrvVer()
  {
    String aFileSep = System.getProperty("file.separator");
    String aPath = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).
    append(aFileSep).append(ApplicationMT.RES_FILES.
        getString("DATA_FOLDER")).append(aFileSep).
        append(ApplicationMT.RES_FILES.getString("EXTRACT_TIMEFILE")).toString();
    HashMap aHashMap = null;
    try
    {
      ObjectInputStream aStream = new ObjectInputStream(new FileInputStream(aPath));
      aHashMap = (HashMap)aStream.readObject();
      aStream.close();
    }
    
    catch(Exception e)
    {
      aHashMap = new HashMap();
      aHashMap.put("dataFiles",new Float(0));
      aHashMap.put("dllFiles",new Float(0));
      aHashMap.put("version",new Float(0));
      aHashMap.put("DemoProject",new Float(0));
    }
    return aHashMap;
  }
  
  /**
   * Writes the whole map to the path readPrvVer reads, creating the data folder first; errors are
   * only printed, so extractFile cannot tell whether the save worked.
   */
  private void saveCurrentVer(HashMap theHashMap)
  {
    String aFileSep = System.getProperty("file.separator");
    String aPath = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).
    append(aFileSep).append(ApplicationMT.RES_FILES.
    getString("DATA_FOLDER")).append(aFileSep).append(ApplicationMT.
    RES_FILES.getString("EXTRACT_TIMEFILE")).toString();
    try
    {
      File aFile = new File(aPath);
      if(!aFile.getParentFile().exists())
        aFile.getParentFile().mkdirs();
      ObjectOutputStream aOStream = new ObjectOutputStream(new
          FileOutputStream(aPath));
      aOStream.writeObject(theHashMap);
      aOStream.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
