package org.jfree.data;

import java.awt.Color;

/**
 * A note that the user put on a point of a chart: where it stands, its caption and label, and the
 * colour that highlights the point.
 */
public class AnnotationData
{
	private double itsXCoordinate;
	private double itsYCoordinate;
	private String itsCaption;
	private String itsLabel;
	private Color itsHighliteColor;

	public AnnotationData()
	{
	}

	/**
	 * Copies the values of theAnnotationData.
	 */
	public AnnotationData(AnnotationData theAnnotationData)
	{
		// Copied field by field. The Color and Strings are shared, but none of them can be
		// changed.
		itsXCoordinate = theAnnotationData.getXCoordinate();
		itsYCoordinate = theAnnotationData.getYCoordinate();
		itsCaption = theAnnotationData.getCaption();
		itsLabel = theAnnotationData.getLabel();
		itsHighliteColor = theAnnotationData.getHighliteColor();
	}

	public double getXCoordinate()
	{
		return itsXCoordinate;
	}

	public void setXCoordinate(double theXCoordinate)
	{
		itsXCoordinate = theXCoordinate;
	}

	public double getYCoordinate()
	{
		return itsYCoordinate;
	}

	public void setYCoordinate(double theYCoordinate)
	{
		itsYCoordinate = theYCoordinate;
	}

	public String getCaption()
	{
		// A null or empty caption adds no line to the drawn note.
		return itsCaption;
	}

	public void setCaption(String theCaption)
	{
		itsCaption = theCaption;
	}

	public String getLabel()
	{
		return itsLabel;
	}

	public void setLabel(String theLabel)
	{
		itsLabel = theLabel;
	}

	public Color getHighliteColor()
	{
		// Null leaves the item's usual paint in the renderers.
		return itsHighliteColor;
	}

	public void setHighliteColor(Color theHighliteColor)
	{
		itsHighliteColor = theHighliteColor;
	}
}
