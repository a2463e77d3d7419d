package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Holds the size, start offset and byte count of a stored ProfileDetails object
 * 
 */
public class ProfileScanDetails implements Serializable{

    /**
     * Fixed serial version keeps stored instances readable across builds with the same field set.
     */
    private static final long serialVersionUID = 8524021031529746475L;
   /**
    * Set by callers; this class only stores it and does not check it against the byte count.
    */
   private int itsSize;
   //start offset of the ProfileDetails object
   private long itsProfileDetailsOffSet;
   //number of bytes to be read to get the ProfileDetails object
   private int itsProfileDetailsBytesToRead;

    /**
     * @return the itsSize
     */
    public int getSize() {
        return itsSize;
    }

    /**
     * @param theSize the itsSize to set
     */
    public void setSize(int theSize) {
        itsSize = theSize;
    }

    /**
     * @return the itsProfileDetailsOffSet
     */
    public long getProfileDetailsOffSet() {
        return itsProfileDetailsOffSet;
    }

    /**
     * @param theProfileDetailsOffSet the itsProfileDetailsOffSet to set
     */
    public void setProfileDetailsOffSet(long theProfileDetailsOffSet) {
        itsProfileDetailsOffSet = theProfileDetailsOffSet;
    }

    /**
     * @return the itsProfileDetailsBytesToRead
     */
    public int getProfileDetailsBytesToRead() {
        return itsProfileDetailsBytesToRead;
    }

    /**
     * @param theProfileDetailsBytesToRead the itsProfileDetailsBytesToRead to set
     */
    public void setProfileDetailsBytesToRead(int theProfileDetailsBytesToRead) {
        itsProfileDetailsBytesToRead = theProfileDetailsBytesToRead;
    }
    
    public String toString(){
        String itsString = "itsSize : "+itsSize+"\n"+
                           "itsProfileDetailsOffSet : "+itsProfileDetailsOffSet+"\n"+
                           "itsProfileDetailsBytesToRead : "+itsProfileDetailsBytesToRead;
        return itsString;
    }
}
