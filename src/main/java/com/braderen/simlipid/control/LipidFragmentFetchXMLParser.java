package com.braderen.simlipid.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the server's answer to a fetch of one lipid with its fragments: the molecules, bonds
 * and charges as LipidFetchXMLParser reads them, and the fragments and special-fragment
 * variables as FetchFragmentsXMLParser reads them, from the same file.
 */
public class LipidFragmentFetchXMLParser extends LipidFetchXMLParser
{
    private FetchFragmentsXMLParser itsFetchFragmentsXMLParser;
    private int itsLipidNo;

    public LipidFragmentFetchXMLParser(File theFile, int theLipidNo)
    {
        super(theFile, theLipidNo);
        // Kept to look up this lipid's entry in the fragment parser's variables map.
        itsLipidNo = theLipidNo;
        itsFetchFragmentsXMLParser = new FetchFragmentsXMLParser(theFile);
    }

    /**
     * Reads the lipid structure and then the fragments.
     */
    @Override
    public void parseXML()
    {
        // The structure and fragment parsers each read the same file on their own; the structure
        // is read first.
        super.parseXML();
        itsFetchFragmentsXMLParser.parseXML();
    }

    /**
     * Returns the fragments of the lipid.
     */
    public List getFragmentList()
    {
        return itsFetchFragmentsXMLParser.getFragmentList();
    }

    /**
     * Returns the special-fragment variables of the lipid, empty when the file has none.
     */
    public List getSPFragmentsVariablesList()
    {
        // The map is keyed by Integer lipid number.
        List aVariablesList = (List) itsFetchFragmentsXMLParser.getLipidNoSPFragmentsVariablesListMap()
                .get(Integer.valueOf(itsLipidNo));
        // A lipid without variables gets a new empty list on each call, so adding to it changes
        // nothing stored.
        return aVariablesList == null ? new ArrayList() : aVariablesList;
    }
}
