package com.braderen.ms.lcms.data;

/**
 * A scan as kept by a raw data file for storage: a simple scan known by its storage id.
 */
public class LcmsStorableScan extends LcmsSimpleScan {

    private static final long serialVersionUID = 1L;

    /**
     * The data points stay empty unless they are set; copyStorableScans sets only the header
     * values.
     */
    public LcmsStorableScan() { }
}
