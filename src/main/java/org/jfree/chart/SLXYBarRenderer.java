package org.jfree.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.AnnotationData;
import org.jfree.data.xy.XYDataset;
import org.jfree.text.TextUtilities;
import org.jfree.ui.TextAnchor;

/**
 * The bar renderer of the spectrum charts. Over the bars of JFreeChart's XYBarRenderer it writes
 * the notes the user put on the chart (the annotation map, keyed by the item's tool tip, paints the
 * item in its highlight colour and writes its caption and label above it), the name of each
 * selected m/z (the table selection list and the names beside it) and the m/z of the CEF ions to
 * annotate. With a maxima list, item labels show only on those m/z values.
 */
public class SLXYBarRenderer extends XYBarRenderer
{
	private static final long serialVersionUID = 1L;

	private Map itsAnnotationMap;
	/**
	 * A null or empty list shows every item label.
	 */
	private List itsMaximaMZList;
	/**
	 * This list and itsSelLipidFormulaList run in parallel: the name at index i belongs to the m/z
	 * at index i.
	 */
	private List itsTableSelMbyZList;
	private List itsSelLipidFormulaList;
	private List itsCEFToAnnotateMByzList;

	/**
	 * Puts a new renderer of this kind on thePlot in place of its bar renderer, keeping that
	 * renderer's tool tips, item labels and margin.
	 */
	public static SLXYBarRenderer installOn(XYPlot thePlot)
	{
		// Only the base generators are copied, so per-series generators of the old renderer are
		// lost. The margin is kept only from a bar renderer.
		SLXYBarRenderer aRenderer = new SLXYBarRenderer();
		XYItemRenderer aOldRenderer = thePlot.getRenderer();
		if (aOldRenderer != null)
		{
			aRenderer.setBaseToolTipGenerator(aOldRenderer.getBaseToolTipGenerator());
			aRenderer.setBaseItemLabelGenerator(aOldRenderer.getBaseItemLabelGenerator());
		}
		if (aOldRenderer instanceof XYBarRenderer)
			aRenderer.setMargin(((XYBarRenderer) aOldRenderer).getMargin());
		// This replaces the plot's primary renderer; its paints and other settings are not carried
		// over.
		thePlot.setRenderer(aRenderer);
		return aRenderer;
	}

	/**
	 * The map itself is kept, not a copy, and is read on every draw, so later changes show at the
	 * next redraw.
	 */
	public void setAnnotationMap(Map theAnnotationMap)
	{
		itsAnnotationMap = theAnnotationMap;
	}

	public void setMaximaMZList(List theMaximaMZList)
	{
		itsMaximaMZList = theMaximaMZList;
	}

	public void setTableSelMbyZList(List theTableSelMbyZList)
	{
		itsTableSelMbyZList = theTableSelMbyZList;
	}

	public void setSelLipidFormulaList(List theSelLipidFormulaList)
	{
		itsSelLipidFormulaList = theSelLipidFormulaList;
	}

	public void setCEFToAnnotateMByzList(List theCEFToAnnotateMByzList)
	{
		itsCEFToAnnotateMByzList = theCEFToAnnotateMByzList;
	}

	public Paint getItemPaint(int theSeries, int theItem)
	{
		AnnotationData aAnnotationData = getAnnotationData(this, itsAnnotationMap, theSeries, theItem);
		// A note with no colour leaves the usual series paint.
		if (aAnnotationData != null && aAnnotationData.getHighliteColor() != null)
			return aAnnotationData.getHighliteColor();
		return super.getItemPaint(theSeries, theItem);
	}

	public boolean isItemLabelVisible(int theSeries, int theItem)
	{
		// Both rules must hold: the base label rule and, when a maxima list is set, an x found in
		// it.
		return super.isItemLabelVisible(theSeries, theItem)
				&& isListedX(itsMaximaMZList, this, theSeries, theItem);
	}

	public void drawItem(Graphics2D theG2, XYItemRendererState theState, Rectangle2D theDataArea,
			PlotRenderingInfo theInfo, XYPlot thePlot, ValueAxis theDomainAxis, ValueAxis theRangeAxis,
			XYDataset theDataset, int theSeries, int theItem, CrosshairState theCrosshairState, int thePass)
	{
		// The bar is drawn first so the text lands on top of it.
		super.drawItem(theG2, theState, theDataArea, theInfo, thePlot, theDomainAxis, theRangeAxis,
				theDataset, theSeries, theItem, theCrosshairState, thePass);
		StringBuilder aText = new StringBuilder();
		Double aX = Double.valueOf(theDataset.getXValue(theSeries, theItem));
		int aIndex = indexOfX(itsTableSelMbyZList, aX);
		// A name list shorter than the m/z list leaves the later m/z values unnamed.
		if (aIndex >= 0 && itsSelLipidFormulaList != null && aIndex < itsSelLipidFormulaList.size())
			aText.append(itsSelLipidFormulaList.get(aIndex));
		if (indexOfX(itsCEFToAnnotateMByzList, aX) >= 0)
			aText.append(aText.length() > 0 ? " " : "").append(new DecimalFormat("0.0000").format(aX));
		// This is called even when aText is empty, since the note may still have a caption or
		// label; drawNote returns when there is nothing to write.
		drawNote(theG2, theDataArea, thePlot, theDomainAxis, theRangeAxis, theDataset, theSeries, theItem,
				getAnnotationData(this, itsAnnotationMap, theSeries, theItem), aText.toString(), this);
	}

	/**
	 * The note the annotation map holds for the item, found by the item's tool tip with its HTML
	 * tags removed; null when there is none.
	 */
	static AnnotationData getAnnotationData(XYItemRenderer theRenderer, Map theAnnotationMap, int theSeries, int theItem)
	{
		XYToolTipGenerator aGenerator = theRenderer.getToolTipGenerator(theSeries, theItem);
		// The lookup needs the tool tip text, so with no generator, plot or dataset the item has
		// no note.
		if (theAnnotationMap == null || theAnnotationMap.isEmpty() || aGenerator == null
				|| theRenderer.getPlot() == null)
			return null;
		// The dataset is found through the plot by this renderer's index, so the renderer must
		// already be set on the plot.
		XYDataset aDataset = theRenderer.getPlot().getDataset(theRenderer.getPlot().getIndexOf(theRenderer));
		if (aDataset == null)
			return null;
		String aToolTip = aGenerator.generateToolTip(aDataset, theSeries, theItem);
		if (aToolTip == null)
			return null;
		// Keys are the tool tip without <html> and </html>: "<html>m/z 500</html>" is looked up as
		// "m/z 500". Other tags and upper-case HTML stay.
		Object aData = theAnnotationMap.get(aToolTip.replaceAll("</?html>", ""));
		// A value of any other type counts as no note.
		return aData instanceof AnnotationData ? (AnnotationData) aData : null;
	}

	/**
	 * True when theList is empty or holds the item's x value.
	 */
	static boolean isListedX(List theList, XYItemRenderer theRenderer, int theSeries, int theItem)
	{
		if (theList == null || theList.isEmpty())
			return true;
		XYPlot aPlot = theRenderer.getPlot();
		XYDataset aDataset = aPlot == null ? null : aPlot.getDataset(aPlot.getIndexOf(theRenderer));
		// With no plot or dataset the item is not listed, and its label is hidden.
		return aDataset != null && indexOfX(theList, aDataset.getXValue(theSeries, theItem)) >= 0;
	}

	/**
	 * The index of the first value of theList that is theX to four decimals (the lists hold values
	 * rounded so), or -1.
	 */
	static int indexOfX(List theList, double theX)
	{
		for (int i = 0; theList != null && i < theList.size(); i++)
		{
			// The match is within 0.00005, half a unit of the fourth decimal. 500.12341 matches
			// 500.1234; 500.12346 matches 500.1235 but not 500.1234. Entries that are not Numbers
			// are skipped.
			if (theList.get(i) instanceof Number && Math.abs(((Number) theList.get(i)).doubleValue() - theX) <= 0.00005)
				return i;
		}
		return -1;
	}

	/**
	 * Writes the caption and label of theAnnotationData and theText above the item, one line over
	 * the other, in the renderer's item label font and paint.
	 */
	static void drawNote(Graphics2D theG2, Rectangle2D theDataArea, XYPlot thePlot, ValueAxis theDomainAxis,
			ValueAxis theRangeAxis, XYDataset theDataset, int theSeries, int theItem,
			AnnotationData theAnnotationData, String theText, XYItemRenderer theRenderer)
	{
		// theText comes first, then the caption, then the label, each on its own line. Null or
		// empty parts add no line.
		StringBuilder aLines = new StringBuilder(theText == null ? "" : theText);
		if (theAnnotationData != null)
		{
			if (theAnnotationData.getCaption() != null && theAnnotationData.getCaption().length() > 0)
				aLines.append(aLines.length() > 0 ? "\n" : "").append(theAnnotationData.getCaption());
			if (theAnnotationData.getLabel() != null && theAnnotationData.getLabel().length() > 0)
				aLines.append(aLines.length() > 0 ? "\n" : "").append(theAnnotationData.getLabel());
		}
		// With nothing to write, the font and paint of theG2 are left unchanged.
		if (aLines.length() == 0)
			return;
		double aX = theDomainAxis.valueToJava2D(theDataset.getXValue(theSeries, theItem), theDataArea,
				thePlot.getDomainAxisEdge());
		double aY = theRangeAxis.valueToJava2D(theDataset.getYValue(theSeries, theItem), theDataArea,
				thePlot.getRangeAxisEdge());
		// In a horizontal plot the domain axis runs up the screen, so the two screen values are
		// swapped into x and y.
		if (thePlot.getOrientation() == PlotOrientation.HORIZONTAL)
		{
			double aSwap = aX;
			aX = aY;
			aY = aSwap;
		}
		// The font and paint are set on theG2 and not restored; later drawing on it uses them.
		theG2.setFont(theRenderer.getItemLabelFont(theSeries, theItem));
		Paint aPaint = theRenderer.getItemLabelPaint(theSeries, theItem);
		theG2.setPaint(aPaint == null ? Color.BLACK : aPaint);
		String[] aLineArray = aLines.toString().split("\n");
		float aLineHeight = theG2.getFontMetrics().getHeight();
		// The last line ends 2 pixels above the point and earlier lines stack upward. With three
		// lines of height 12, they end at y-26, y-14 and y-2.
		for (int i = 0; i < aLineArray.length; i++)
			TextUtilities.drawAlignedString(aLineArray[i], theG2, (float) aX,
					(float) (aY - 2 - (aLineArray.length - 1 - i) * aLineHeight), TextAnchor.BOTTOM_CENTER);
	}
}
