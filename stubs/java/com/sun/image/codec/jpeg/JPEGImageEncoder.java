/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder, the JPEG codec that older JDKs carried
 * and Java 17 no longer has. Only the members that ScreenImage calls; the encoding is done by
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as JPEG to the stream it was made for.
 */
public class JPEGImageEncoder {
    private OutputStream itsOutputStream;

    JPEGImageEncoder(OutputStream theOutputStream) {
        itsOutputStream = theOutputStream;
    }

    /**
     * theImage is ignored here; the JDK codec chose the settings from its colour model.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage theImage) {
        return new JPEGEncodeParam();
    }

    /**
     * Encodes the image at the quality of theParam. JPEG has no alpha channel, so an image with
     * one is first drawn onto an RGB image.
     */
    public void encode(BufferedImage theImage, JPEGEncodeParam theParam) throws IOException {
        BufferedImage aImage = theImage;
        if (theImage.getColorModel().hasAlpha()) {
            aImage = new BufferedImage(theImage.getWidth(), theImage.getHeight(), BufferedImage.TYPE_INT_RGB);
            aImage.createGraphics().drawImage(theImage, 0, 0, java.awt.Color.WHITE, null);
        }
        Iterator<ImageWriter> aWriters = ImageIO.getImageWritersByFormatName("jpeg");
        ImageWriter aWriter = aWriters.next();
        ImageWriteParam aWriteParam = aWriter.getDefaultWriteParam();
        aWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        aWriteParam.setCompressionQuality(theParam.getQuality());
        try (ImageOutputStream aImageStream = ImageIO.createImageOutputStream(itsOutputStream)) {
            aWriter.setOutput(aImageStream);
            aWriter.write(null, new IIOImage(aImage, null, null), aWriteParam);
        } finally {
            aWriter.dispose();
        }
    }
}
