/*
 * Holds one sample's name, number, cycle list, polarity and instrument type as plain fields with
 * getters, setters and a toString, and no checks on any value.
 */
package com.braderen.simlipid.data;

import java.util.List;

/**
 * Holds the description of individual sample being processed along with the
 * polarity and instrument type.
 */
public class Sample
{
    /**
     * Name and cycle list start null; polarity and instrument type start as empty strings.
     */
    private String itsSampleName;
    private int itsSampleNo;
    /**
     * A raw List stored and returned by reference, so a caller's later changes to it show up here.
     */
    private List itsCycleList;
    private String itsPolarity = "";
    private String itsInstrumentType = "";

    public String getSampleName()
    {
        return itsSampleName;
    }

    public void setSampleName(String theSampleName)
    {
        this.itsSampleName = theSampleName;
    }

    public int getSampleNo()
    {
        return itsSampleNo;
    }

    public void setSampleNo(int theSampleNo)
    {
        this.itsSampleNo = theSampleNo;
    }

    public List getCycleList()
    {
        return itsCycleList;
    }

    public void setCycleList(List theCycleList)
    {
        this.itsCycleList = theCycleList;
    }

    public String getPolarity()
    {
        return itsPolarity;
    }

    public void setPolarity(String itsPolarity)
    {
        // The parameter has the same name as the field, so only this. makes the assignment reach
        // the field; setInstrumentType below works the same way.
        this.itsPolarity = itsPolarity;
    }

    public String getInstrumentType()
    {
        return itsInstrumentType;
    }

    public void setInstrumentType(String itsInstrumentType)
    {
        this.itsInstrumentType = itsInstrumentType;
    }

    public String toString()
    {
        // A null name or cycle list prints as null, and the cycle list text runs straight into
        // itsPolarity with no line break.
        return "Sample : " + "\nitsSampleNo: " + itsSampleNo + "\n itsSampleName: " + itsSampleName
                + "\n itsCycleList: \n " + itsCycleList + "itsPolarity : " + itsPolarity + " \n"
                + ",  itsInstrumentType: " + itsInstrumentType;
    }
}
