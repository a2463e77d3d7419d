/*
 * Supplies fixed input ranges for loading a profile: m/z from 1 to 1,000,000 with default 1,
 * charge state from 1 to 9, and m/z variation from 0 to 4 with default 0.5. There are getters
 * only, so every instance the constructor builds reports these values.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class LoadProfileParameters implements Serializable{

    static final long serialVersionUID = -3892839188490231234L;
    
    /**
     * The its* fields copy these constants when an instance is built; deserialization instead
     * restores whatever copies the stream holds.
     */
    private final float MYZ_DEFAULT = (float)1.000;
    private final float MYZ_MIN = (float)1.000;
    private final float MYZ_MAX = (float)1.000e6;
    
    private final int CHARGE_STATE_MIN = 1;
    private final int CHARGE_STATE_MAX = 9;
    
    private float itsMYZ_default = MYZ_DEFAULT;
    private float itsMYZ_min     = MYZ_MIN;
    private float itsMYZ_max     = MYZ_MAX;
    
    private int itsChargeStateMin = CHARGE_STATE_MIN;
    private int itsChargeStateMax = CHARGE_STATE_MAX;
    
    private final float MZ_VARIATION_MIN = (float)0.0;
    private final float MZ_VARIATION_MAX = (float)4.0;
    private final float MZ_VARIATION_DEFAULT = (float)0.5;
    private float itsMYZ_Variation_default = MZ_VARIATION_DEFAULT;
    private float itsMYZ_Variation_min     = MZ_VARIATION_MIN;
    private float itsMYZ_Variation_max     = MZ_VARIATION_MAX;
    

    public int getChargeStateMax() {
        return itsChargeStateMax;
    }
    public int getChargeStateMin() {
        return itsChargeStateMin;
    }
    public float getMYZ_default() {
        return itsMYZ_default;
    }
    public float getMYZ_max() {
        return itsMYZ_max;
    }
    public float getMYZ_min() {
        return itsMYZ_min;
    }
    public float getMYZ_Variation_default() {
        return itsMYZ_Variation_default;
    }
    public float getMYZ_Variation_max() {
        return itsMYZ_Variation_max;
    }
    public float getMYZ_Variation_min() {
        return itsMYZ_Variation_min;
    }
}
