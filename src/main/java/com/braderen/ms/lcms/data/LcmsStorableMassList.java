package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LcmsRawData;

/**
 * A mass list as kept by a raw data file for storage: it knows its storage id and its file.
 */
public class LcmsStorableMassList extends LcmsSimpleMassList {

    private static final long serialVersionUID = 1L;

    /**
     * Taken from the old StorableMassList by LcmsRawData.copyStorableScans.
     */
    private int storageId;
    /**
     * The file this list is tied to; copyStorableScans sets it to the target file.
     */
    private LcmsRawData rawDataFile;

    public LcmsStorableMassList() { }

    public int getStorageId() {
        return storageId;
    }

    public void setStorageId(int storageId) {
        this.storageId = storageId;
    }

    public LcmsRawData getRawDataFile() {
        return rawDataFile;
    }

    public void setRawDataFile(LcmsRawData rawDataFile) {
        this.rawDataFile = rawDataFile;
    }
}
