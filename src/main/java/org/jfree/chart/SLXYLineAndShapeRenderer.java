package org.jfree.chart;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.AnnotationData;
import org.jfree.data.xy.XYDataset;

/**
 * The line renderer of the spectrum and chromatogram charts. Over the lines of JFreeChart's
 * XYLineAndShapeRenderer it writes the notes the user put on the chart (see SLXYBarRenderer), and
 * with a maxima list it shows item labels only on those retention times (or m/z values).
 */
public class SLXYLineAndShapeRenderer extends XYLineAndShapeRenderer
{
	private static final long serialVersionUID = 1L;

	private Map itsAnnotationMap;
	/**
	 * A null or empty list shows every label. Values match within 0.00005, as in
	 * SLXYBarRenderer.indexOfX.
	 */
	private List itsMaximaRTList;

	public SLXYLineAndShapeRenderer(boolean theLines, boolean theShapes)
	{
		super(theLines, theShapes);
	}

	/**
	 * Puts a new renderer of this kind on thePlot in place of its line renderer, keeping that
	 * renderer's lines and shapes, tool tips and item labels.
	 */
	public static SLXYLineAndShapeRenderer installOn(XYPlot thePlot)
	{
		XYItemRenderer aOldRenderer = thePlot.getRenderer();
		boolean aIsLineRenderer = aOldRenderer instanceof XYLineAndShapeRenderer;
		// With no renderer, or one of another kind, the new one draws lines without shapes. A line
		// renderer's base line and shape flags are kept.
		SLXYLineAndShapeRenderer aRenderer = new SLXYLineAndShapeRenderer(
				!aIsLineRenderer || ((XYLineAndShapeRenderer) aOldRenderer).getBaseLinesVisible(),
				aIsLineRenderer && ((XYLineAndShapeRenderer) aOldRenderer).getBaseShapesVisible());
		if (aOldRenderer != null)
		{
			aRenderer.setBaseToolTipGenerator(aOldRenderer.getBaseToolTipGenerator());
			aRenderer.setBaseItemLabelGenerator(aOldRenderer.getBaseItemLabelGenerator());
			// Unlike the bar renderer's installOn, label visibility is copied too. Only base
			// generators are copied.
			aRenderer.setBaseItemLabelsVisible(aOldRenderer.getBaseItemLabelsVisible());
		}
		thePlot.setRenderer(aRenderer);
		return aRenderer;
	}

	public void setAnnotationMap(Map theAnnotationMap)
	{
		itsAnnotationMap = theAnnotationMap;
	}

	public void setMaximaRTList(List theMaximaRTList)
	{
		itsMaximaRTList = theMaximaRTList;
	}

	public Paint getItemPaint(int theSeries, int theItem)
	{
		// This uses the same lookup as the bar renderer: the tool tip with its html tags removed.
		AnnotationData aAnnotationData = SLXYBarRenderer.getAnnotationData(this, itsAnnotationMap, theSeries, theItem);
		if (aAnnotationData != null && aAnnotationData.getHighliteColor() != null)
			return aAnnotationData.getHighliteColor();
		return super.getItemPaint(theSeries, theItem);
	}

	public boolean isItemLabelVisible(int theSeries, int theItem)
	{
		return super.isItemLabelVisible(theSeries, theItem)
				&& SLXYBarRenderer.isListedX(itsMaximaRTList, this, theSeries, theItem);
	}

	public void drawItem(Graphics2D theG2, XYItemRendererState theState, Rectangle2D theDataArea,
			PlotRenderingInfo theInfo, XYPlot thePlot, ValueAxis theDomainAxis, ValueAxis theRangeAxis,
			XYDataset theDataset, int theSeries, int theItem, CrosshairState theCrosshairState, int thePass)
	{
		super.drawItem(theG2, theState, theDataArea, theInfo, thePlot, theDomainAxis, theRangeAxis,
				theDataset, theSeries, theItem, theCrosshairState, thePass);
		// XYLineAndShapeRenderer calls drawItem once per pass. Writing only on the item pass draws
		// each note once, over the shapes.
		if (isItemPass(thePass))
			SLXYBarRenderer.drawNote(theG2, theDataArea, thePlot, theDomainAxis, theRangeAxis, theDataset,
					theSeries, theItem, SLXYBarRenderer.getAnnotationData(this, itsAnnotationMap, theSeries, theItem),
					null, this);
	}
}
