/*
 * Serializable holder for a size and an offset paired with a byte count, with plain getters and
 * setters and a toString that puts each value on its own line.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ScanDetails implements Serializable
{
    /**
     * Java serialization compares this fixed id when reading, so keeping it lets stored instances
     * still load after the class is recompiled, while changing it makes earlier streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8524021031529746478L;

    private int size;
    
    /**
     * The offset is a long while the byte count is an int, and nothing here checks that either
     * value is non-negative.
     */
    private long profileDetailsOffSet; 
    
    private int profileDetailsBytesToRead;

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public long getProfileDetailsOffSet()
    {
        return profileDetailsOffSet;
    }

    public void setProfileDetailsOffSet(long profileDetailsOffSet)
    {
        this.profileDetailsOffSet = profileDetailsOffSet;
    }

    public int getProfileDetailsBytesToRead()
    {
        return profileDetailsBytesToRead;
    }

    public void setProfileDetailsBytesToRead(int profileDetailsBytesToRead)
    {
        this.profileDetailsBytesToRead = profileDetailsBytesToRead;
    }
    
    public String toString()
    {
        StringBuffer aBuffer = new StringBuffer();
        aBuffer.append("Size : ").append(size).append("\n Profile Details OffSet : ").append(profileDetailsOffSet).append(
                "\n Profile Details Bytes To Read : ").append(profileDetailsBytesToRead);
        return aBuffer.toString();
    }
}
