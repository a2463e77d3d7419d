/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, the JPEG codec that older JDKs carried and
 * Java 17 no longer has. Only the members that ScreenImage calls.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Hands out JPEG encoders.
 */
public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream theOutputStream) {
        return new JPEGImageEncoder(theOutputStream);
    }
}
