package com.braderen.simlipid.utility;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JComponent;

public class ScreenImage {
	private static int itsHeight = 0;
	private static int itsWidth = 0;
	
	public static BufferedImage createImage(JComponent theComponent, String theFileName, int theWidth, int theHeight) throws IOException {
		
		// Get the components size
		Dimension aDim = theComponent.getSize();
		// Sizes are kept in static fields for the second paint in the other overload, so
		// concurrent calls can mix each other's sizes.
		itsHeight = theHeight;
		itsWidth = theWidth;
		
		// Fall back to the preferred size when the component has no width yet
		if (aDim.width == 0)
		{
			aDim = theComponent.getPreferredSize();
			theComponent.setSize(aDim);
		}

		Rectangle aRegion = new Rectangle(0, 0, theWidth, theHeight);
		
		return createImage(theComponent, aRegion, theFileName);
	}
	
	/**
	 * The component (a lipid drawing or a chart) is painted once at its current size, resized to
	 * the stored width and height, and painted again.
	 */
	public static BufferedImage createImage(JComponent theComponent, Rectangle theRegion, String theFileName) throws IOException {
		
		theComponent.validate();

		// Opacity is cleared for painting and restored afterwards.
		boolean opaqueValue = theComponent.isOpaque();
		theComponent.setOpaque(false);
		
		BufferedImage aImage = new BufferedImage
			(theRegion.width, theRegion.height, BufferedImage.TYPE_INT_RGB);

		Graphics2D aG2D = aImage.createGraphics();
		aG2D.setClip(theRegion);
		theComponent.paint(aG2D);
		theComponent.setSize(itsWidth, itsHeight);
		theComponent.paint(aG2D);
		aG2D.dispose();
		
		theComponent.setOpaque(opaqueValue);

		writeImage(aImage, theFileName);

		return aImage;
	}
	
	/**
	 * Writes a JPEG at quality 0.5; a null image leaves an empty file, and IO errors are printed,
	 * not thrown.
	 */
	public static void writeImage(BufferedImage theImage, String theFileName) throws IOException {

		BufferedImage aImage = null;

		try {
			FileOutputStream aOutputStream = new FileOutputStream(theFileName);

			aImage = theImage;

			if (aImage != null) {
				// JPEG-encode the image and write to file.
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(aOutputStream);
				JPEGEncodeParam aParam = encoder.getDefaultJPEGEncodeParam(aImage);
				aParam.setQuality(0.5f, true);
				encoder.encode(aImage, aParam);
				
				aOutputStream.flush();
				aOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
