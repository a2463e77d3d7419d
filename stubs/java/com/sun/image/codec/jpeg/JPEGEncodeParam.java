/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam, the JPEG codec that older JDKs carried
 * and Java 17 no longer has. Only the members that ScreenImage calls.
 */
package com.sun.image.codec.jpeg;

/**
 * The settings of one JPEG encoding: the compression quality, from 0 (smallest) to 1 (best).
 */
public class JPEGEncodeParam {
    private float itsQuality = 0.75f;

    /**
     * theForceBaseline is ignored here; the JDK codec used it to keep quantisation tables
     * baseline.
     */
    public void setQuality(float theQuality, boolean theForceBaseline) {
        itsQuality = theQuality;
    }

    public float getQuality() {
        return itsQuality;
    }
}
