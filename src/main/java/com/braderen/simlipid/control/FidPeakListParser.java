package com.braderen.simlipid.control;

import com.braderen.simlipid.data.MSProfileData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class is used to parse a peak list xml file and stores the peak's m/z and intensity values
 * sorted by m/z in a List. 
 *
 */
public class FidPeakListParser 
{
	
	/**
	 * Set once in the constructor; it is a path, not a URI.
	 */
	private String itsFileToBeParsed;
	/**
	 * Containing the Start tag of which the base peak information is stored.
	 */
	private final String START_TAG = "pklist";
	
	/**
	 * Containing the tag of the peak m/z
	 */
	private final String BASE_PEAK_MZ = "mass";
	
	/**
	 * Containing the tag of the peak intensity
	 */
	private final String BASE_PEAK_INTENSITY = "absi";
	
	/**
	 * Containing the MBYZ and the Intensities in the list 
	 */
	private List itsMbyZIntensityList = null;
	
	/**
	 * Containing only the MbyZ List.
	 */
	private List itsMbyZList = null;
	
	/**
	 * Containing the Intensity List. 
	 */
	private List itsIntensityList = null;
	
	/**
	 * This List contains the MSProfileData obj.
	 */
	private List itsMSProfileDataObjList = null;
	
	/**
	 * 
	 * The value of the fileName should be Provided accroding to the setup.
	 * @param theFile The directory containing the peaklist.xml file
	 */
	public FidPeakListParser(String theFile)
	{
	   // The platform's own separator joins the directory and the file name.
	   itsFileToBeParsed = theFile + java.io.File.separator + "peaklist.xml";
	   itsMbyZIntensityList = new ArrayList();
	   itsMbyZList = new ArrayList();
	   itsIntensityList = new ArrayList();
	   itsMSProfileDataObjList = new ArrayList();
	}
	
	
	/**
	 * Each call adds another pair of lists to the same result, and the m/z and intensity lists
	 * keep growing. Callers should use a new instance for every parse.
	 */
	public synchronized List parse() throws Exception 
	{	
		try 
		{
		  XMLReader parser = XMLReaderFactory.createXMLReader();
		  //do not resolve external entities or DTDs
		  parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		 
		  XMLFilter filter = new XMLFilterImpl();
		  filter.setParent(parser);
		  filter.setContentHandler(new ParserHandler());
		 
		  // filter.parse is given a plain path string, which is treated as a system identifier.
		  filter.parse(itsFileToBeParsed);
		  
		 }
		 catch(SAXException ex2)
		 {
		  ex2.printStackTrace();
		  // A SAX error returns null, and other exceptions are passed on to the caller.
		  return null;
		 }
		 catch(Exception e)
		 {
		   e.printStackTrace();
		   throw e;
		 }
		 
		 //create a comparator used to sort based on Mby Z value.
		 Comparator mzComparator = new MSProfileDataComparator();
		 // Sorting keeps each m/z matched with its intensity, because both values stay in one
		 // object until split below.
		 Collections.sort(itsMSProfileDataObjList,mzComparator);
		 
		 //Parse the MSProfileData to get the MbyZ and Intensity List.
		 for(int i=0; i<itsMSProfileDataObjList.size(); i++)
		 {
		  MSProfileData aMSProfileDataObj = (MSProfileData)itsMSProfileDataObjList.get(i);
			
		  itsMbyZList.add(new Double( aMSProfileDataObj.getMBYZ()));
		  itsIntensityList.add(new Double( aMSProfileDataObj.getIntensity()));
		 }
		 
		 //Remove all the elements if any.
		 itsMSProfileDataObjList = new ArrayList();
		 
		 //Add the mbyzList nad IntensityList to a selfList.
		 itsMbyZIntensityList.add(itsMbyZList);
		 // Index 0 holds the m/z values and index 1 holds the intensities, both sorted by
		 // ascending m/z.
		 itsMbyZIntensityList.add(itsIntensityList);
		 
		 return itsMbyZIntensityList;
   }
	
   /**
    * A peak is recorded only inside the pklist tags. Within them, each mass tag must come before
    * its matching absi tag.
    */
   private class ParserHandler implements ContentHandler
   {
     StringBuffer itsData=new StringBuffer();
	 
	 boolean itsFlag = false;
	 private Attributes itsAtts;

	 //peak whose m/z has been read and whose intensity is still expected
	 private MSProfileData itsCurrentProfileData = null;
	 
	 public void ignorableWhitespace(char buf[], int offset, int len) throws SAXException {}
     
	 public void error(SAXParseException e) throws SAXParseException 
	 {
		 // Errors stop the parse, while warnings are ignored.
		 throw e;
	 }
     public void warning(SAXParseException err)	throws SAXParseException {}
	 
	 public void endDocument() {}
      
     public void startDocument() throws SAXException {}
      
     public void startElement(String theURI, String theName,
	      String theQName,Attributes theAtts) throws SAXException
	 {
		  // The attributes are copied because the parser may reuse the object it passes after this
		  // call returns.
		  itsAtts = new AttributesImpl(theAtts);
		
		if(theQName.equals(START_TAG))
		    {
			 itsFlag = true;
		    }
		else if(theQName.equals(BASE_PEAK_MZ)) {}
		else if(theQName.equals(BASE_PEAK_INTENSITY)) {}
	 }
	 
	
     public void endElement(String theURI, String theName,
	         String theQName) throws SAXException, NumberFormatException
	 {
	    String aTempStr="";
		aTempStr = itsData.toString();
		if(itsFlag && theQName.equals(START_TAG))
		   {
			   itsFlag=false;
		   }
		   else if(itsFlag && theQName.equals(BASE_PEAK_MZ))
			{
			  itsCurrentProfileData = new MSProfileData();
			  // The text is trimmed, so surrounding whitespace is allowed. Text that is not a
			  // number throws NumberFormatException.
			  itsCurrentProfileData.setMBYZ(new Double(aTempStr.trim()));
			}
			else if(itsFlag && theQName.equals(BASE_PEAK_INTENSITY))
			{
				// An absi tag with no earlier mass tag throws a NullPointerException. A second
				// absi after one mass tag adds the same object again with its intensity
				// overwritten.
				itsCurrentProfileData.setIntensity(new Double(aTempStr.trim()));
				itsMSProfileDataObjList.add(itsCurrentProfileData);
			}
			// Text is reset after every end tag, so a parent's text collects only what comes after
			// its last child.
			itsData=new StringBuffer("");
	 }
	
     public void characters(char[] theData, int theStart, int theLength) 
	 {
	   if (theLength == 0)
	   {
		   itsData=new StringBuffer("");
	   }
	   for (int i = theStart; i < theStart + theLength; i++)
	   {
		   itsData.append(theData[i]);
	   }
	 }
	
	public void endPrefixMapping(String thePrefix) throws SAXException {}
	
	public void processingInstruction(String theTarget,String theData) throws SAXException {}
	
	public void setDocumentLocator(Locator locator) {}
	
	public void skippedEntity(String theName) throws SAXException {}
	
	public void startPrefixMapping(String thePrefix,String theUri) throws SAXException {}
  }
	
 
 
  /**
   * This class acts as a comparator to the MSProfileData Objects.
   */
  private class MSProfileDataComparator implements Comparator
  {
    public int compare(Object theObj1, Object theObj2)
    {
      
      //take out the the objects to be cmpared
      MSProfileData aMSProfileData1 = (MSProfileData)theObj1;
      MSProfileData aMSProfileData2 = (MSProfileData)theObj2;
      
      //Get the m/z values for the two objects
      Double aFirstMZ = new Double(aMSProfileData1.getMBYZ());
      Double aSecondMZ = new Double(aMSProfileData2.getMBYZ());
      // Double.compareTo orders NaN after all other values and puts -0.0 before 0.0.
      return aFirstMZ.compareTo(aSecondMZ);
    }
  }
}
