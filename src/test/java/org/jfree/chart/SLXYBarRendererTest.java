/*
 * Checks SLXYBarRenderer on a two-bar spectrum. The bar whose tooltip text keys an annotation must
 * take that annotation's colour. Item labels must show only for bars whose m/z is in the maxima
 * list. The chart must then draw without error.
 */
package org.jfree.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.AnnotationData;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class SLXYBarRendererTest
{
	@Test
	public void annotatedBarTakesItsColourAndLabelsShowOnlyAtMaxima()
	{
		XYSeries aSeries = new XYSeries("spectrum");
		aSeries.add(760.5851, 100.0);
		aSeries.add(782.5670, 40.0);
		JFreeChart aChart = ChartFactory.createXYBarChart("", "m/z", false, "Intensity",
				new XYSeriesCollection(aSeries), PlotOrientation.VERTICAL, false, true, false);
		XYPlot aPlot = aChart.getXYPlot();
		SLXYBarRenderer aRenderer = SLXYBarRenderer.installOn(aPlot);
		aRenderer.setBaseItemLabelsVisible(true);

		HashMap aAnnotationMap = new HashMap();
		AnnotationData aNote = new AnnotationData();
		aNote.setHighliteColor(Color.GREEN);
		aNote.setCaption("PC 34:1");
		// The map key is the tooltip text of series 0, item 1, so the annotation attaches to the
		// bar at 782.5670.
		aAnnotationMap.put(aRenderer.getToolTipGenerator(0, 1).generateToolTip(aPlot.getDataset(), 0, 1), aNote);
		aRenderer.setAnnotationMap(aAnnotationMap);
		// Only 760.5851 is a maximum, so item 0 shows its label and item 1 does not.
		aRenderer.setMaximaMZList(Arrays.asList(760.5851));

		assertEquals(Color.GREEN, aRenderer.getItemPaint(0, 1));
		assertNotEquals(Color.GREEN, aRenderer.getItemPaint(0, 0));
		assertTrue(aRenderer.isItemLabelVisible(0, 0));
		assertFalse(aRenderer.isItemLabelVisible(0, 1));
		// Drawing to an off-screen 300 by 200 image runs the paint path, and this step fails only
		// if that throws.
		aChart.draw(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics(), new java.awt.Rectangle(300, 200));
	}
}
