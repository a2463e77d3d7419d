package org.jfree.data;

import java.util.Map;

import org.jfree.data.xy.AbstractIntervalXYDataset;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * The data of one spectrum or chromatogram chart: the series to plot and the tooltip text of
 * each point. The chart reads the series through this dataset, which passes every call on to
 * the dataset set with setDataSet.
 */
public class ChartData extends AbstractIntervalXYDataset
{
	private IntervalXYDataset itsDataSet;
	private Map itsToolTipMap;

	public void setDataSet(IntervalXYDataset theDataSet)
	{
		itsDataSet = theDataSet;
		// Listeners such as the plot are told of the change so they redraw with the new series.
		fireDatasetChanged();
	}

	public void setToolTipMap(Map theToolTipMap)
	{
		// Setting the tool tip map sends no change event.
		itsToolTipMap = theToolTipMap;
	}

	public Map getToolTipMap()
	{
		return itsToolTipMap;
	}

	public int getSeriesCount()
	{
		// With no dataset set, the chart sees no series. The other getters go straight to
		// itsDataSet and need it set.
		return itsDataSet == null ? 0 : itsDataSet.getSeriesCount();
	}

	public Comparable getSeriesKey(int theSeries)
	{
		return itsDataSet.getSeriesKey(theSeries);
	}

	public int getItemCount(int theSeries)
	{
		return itsDataSet.getItemCount(theSeries);
	}

	public Number getX(int theSeries, int theItem)
	{
		return itsDataSet.getX(theSeries, theItem);
	}

	public Number getY(int theSeries, int theItem)
	{
		return itsDataSet.getY(theSeries, theItem);
	}

	public Number getStartX(int theSeries, int theItem)
	{
		// Start and end values come from the wrapped dataset unchanged, so bar widths follow it.
		return itsDataSet.getStartX(theSeries, theItem);
	}

	public Number getEndX(int theSeries, int theItem)
	{
		return itsDataSet.getEndX(theSeries, theItem);
	}

	public Number getStartY(int theSeries, int theItem)
	{
		return itsDataSet.getStartY(theSeries, theItem);
	}

	public Number getEndY(int theSeries, int theItem)
	{
		return itsDataSet.getEndY(theSeries, theItem);
	}
}
