package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.utility.ScreenImage;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.SLChartBundle;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.ExtensionFileFilter;

/**
 * <b>SLChartPanel</b> is the chart panel of the program's chart screens. A mouse drag zooms
 * only while zooming is switched on (the zoom-in button) or the panel is pinned; otherwise it
 * marks the dragged domain range as the selected area. It also saves its chart as an image.
 */
public class SLChartPanel extends ChartPanel
{
	/** Drags shorter than this many pixels are clicks, not selections. */
	private static final int MIN_DRAG = 3;

	/** The kind of chart shown, as the caller numbers it (0 when not given). */
	private int itsChartType;

	/** The chart dialog showing this panel, if any. */
	private PAbstractDlg itsChartDialog;

	/** Whether a drag zooms because zooming was switched on. */
	private boolean isZoomIn;

	/** Whether a drag zooms because the panel is pinned. */
	private boolean isPinned;

	/** Whether the last drag marked an area. */
	private boolean isAreaSelected;

	/** The domain range of the last marked area. */
	private double itsMinX, itsMaxX;

	/** The screen x where the current drag started, or -1. */
	private int itsDragStartX = -1;

	/** The file type of the profile shown. */
	private String itsFileType;

	/** The m/z values of all ion species of an Agilent CEF profile. */
	private List itsCEFAllIonSpeciesMByzList;

	/** The fragment or lipid chosen to be shown from several at one point. */
	private String itsSelFragmentToBeShown;

	/**
	 * Creates the panel over a chart.
	 *
	 * @param theChart the chart
	 */
	public SLChartPanel(JFreeChart theChart)
	{
		super(theChart);
	}

	/**
	 * Creates the panel over a chart.
	 *
	 * @param theChart     the chart
	 * @param theUseBuffer whether the chart is drawn through an off-screen buffer
	 */
	public SLChartPanel(JFreeChart theChart, boolean theUseBuffer)
	{
		super(theChart, theUseBuffer);
	}

	/**
	 * Creates the panel over a chart of the given kind.
	 *
	 * @param theChart     the chart
	 * @param theChartType the kind of chart
	 */
	public SLChartPanel(JFreeChart theChart, int theChartType)
	{
		super(theChart);
		itsChartType = theChartType;
	}

	/**
	 * Creates the panel over a chart shown in a chart dialog.
	 *
	 * @param theChart       the chart
	 * @param theChartDialog the dialog
	 */
	public SLChartPanel(JFreeChart theChart, PAbstractDlg theChartDialog)
	{
		super(theChart);
		itsChartDialog = theChartDialog;
	}

	/**
	 * Switches zooming by drag on or off.
	 *
	 * @param theFlag true to zoom on the next drags
	 */
	public void setZoomIn(boolean theFlag)
	{
		isZoomIn = theFlag;
	}

	/**
	 * Pins or unpins the panel; a pinned panel zooms by drag.
	 *
	 * @param theFlag true when pinned
	 */
	public void setIsPinned(boolean theFlag)
	{
		isPinned = theFlag;
	}

	/**
	 * Returns whether the last drag marked an area.
	 *
	 * @return true after a drag, until reset
	 */
	public boolean getIsAreaSelected()
	{
		return isAreaSelected;
	}

	/**
	 * Sets or resets the marked area flag.
	 *
	 * @param theFlag the flag
	 */
	public void setIsAreaSelected(boolean theFlag)
	{
		isAreaSelected = theFlag;
	}

	/**
	 * Returns the lower domain value of the marked area.
	 *
	 * @return the lower bound
	 */
	public double getMinX()
	{
		return itsMinX;
	}

	/**
	 * Returns the upper domain value of the marked area.
	 *
	 * @return the upper bound
	 */
	public double getMaxX()
	{
		return itsMaxX;
	}

	/**
	 * Sets the file type of the profile shown.
	 *
	 * @param theFileType the file type
	 */
	public void setFileType(String theFileType)
	{
		itsFileType = theFileType;
	}

	/**
	 * Sets the m/z values of all ion species of an Agilent CEF profile.
	 *
	 * @param theList the m/z values
	 */
	public void setCEFAllIonSpeciesMByzList(List theList)
	{
		itsCEFAllIonSpeciesMByzList = theList;
	}

	/**
	 * Sets the fragment or lipid to show, chosen from several at one point, and shows it as the
	 * panel's tool tip.
	 *
	 * @param theSelFragment the chosen fragment or lipid
	 */
	public void setSelFragmentToBeShown(String theSelFragment)
	{
		itsSelFragmentToBeShown = theSelFragment;
		setToolTipText(theSelFragment);
	}

	/**
	 * Whether a drag zooms now.
	 */
	private boolean isDragZoom()
	{
		return isZoomIn || isPinned;
	}

	/**
	 * Starts a drag: a zoom when zooming is on, else an area mark.
	 */
	public void mousePressed(MouseEvent theEvent)
	{
		// Only a left-button press can start an area mark. Any other button stores -1, so the
		// matching release marks nothing.
		itsDragStartX = SwingUtilities.isLeftMouseButton(theEvent) ? theEvent.getX() : -1;
		// Unless zooming is on, the superclass never sees the press, so it draws no zoom
		// rectangle. Popup triggers are still passed on so the context menu opens on platforms
		// that trigger it on press.
		if (isDragZoom() || theEvent.isPopupTrigger())
		{
			super.mousePressed(theEvent);
		}
	}

	/**
	 * Follows a zoom drag.
	 */
	public void mouseDragged(MouseEvent theEvent)
	{
		// Passing drags on only while zooming keeps the superclass from drawing a zoom rectangle
		// during an area mark.
		if (isDragZoom())
		{
			super.mouseDragged(theEvent);
		}
	}

	/**
	 * Ends a drag: marks the dragged domain range, then zooms when zooming is on.
	 */
	public void mouseReleased(MouseEvent theEvent)
	{
		// A move of fewer than MIN_DRAG pixels (for example from x 100 to 102) counts as a click
		// and keeps the previous mark. The mark is taken even while zooming, before the superclass
		// zooms.
		if (itsDragStartX >= 0 && Math.abs(theEvent.getX() - itsDragStartX) >= MIN_DRAG
				&& getChart() != null && getChart().getPlot() instanceof XYPlot)
		{
			XYPlot aPlot = (XYPlot) getChart().getPlot();
			Rectangle2D aDataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
			// Only x matters. Ordering by min and max gives the same range for a right-to-left
			// drag. The points are moved into chart space, where the data area lies.
			double aFrom = translateScreenToJava2D(new Point(Math.min(itsDragStartX, theEvent.getX()), 0)).getX();
			double aTo = translateScreenToJava2D(new Point(Math.max(itsDragStartX, theEvent.getX()), 0)).getX();
			// The marked range is kept inside the plotted area.
			aFrom = Math.max(aDataArea.getMinX(), aFrom);
			aTo = Math.min(aDataArea.getMaxX(), aTo);
			// Converts chart-space x to domain values on the plot's current domain axis, so a
			// marked range is in data units, not pixels.
			itsMinX = aPlot.getDomainAxis().java2DToValue(aFrom, aDataArea, aPlot.getDomainAxisEdge());
			itsMaxX = aPlot.getDomainAxis().java2DToValue(aTo, aDataArea, aPlot.getDomainAxisEdge());
			isAreaSelected = true;
		}
		// Reset here so that a later release without a left press cannot reuse an old start point.
		itsDragStartX = -1;
		// Popup triggers are passed on at release as well, for platforms that trigger them on
		// release.
		if (isDragZoom() || theEvent.isPopupTrigger())
		{
			super.mouseReleased(theEvent);
		}
	}

	/**
	 * Writes the chart, as shown, to the given image file.
	 *
	 * @param theFileName the file
	 * @throws IOException when the file can't be written
	 */
	public void createImage(String theFileName) throws IOException
	{
		ScreenImage.createImage(this, theFileName, getWidth(), getHeight());
	}

	/**
	 * Asks for a file and saves the chart there as a JPEG or PNG image, at the panel's size.
	 *
	 * @param theTopFrame the main frame
	 * @throws IOException when the file can't be written
	 */
	public void doSaveAs(TopFrame theTopFrame) throws IOException
	{
		// The chooser starts in the working directory.
		PFileChooser aFileChooser = theTopFrame.createFileChooser(GUIConstants.SAVE_JPEG_FILECHOOSER, System.getProperty("user.dir"));
		ExtensionFileFilter aJpegFilter = new ExtensionFileFilter(SLChartBundle.getValue("JPEG_Image_Files"),
				SLChartBundle.getValue("JPEG_EXT"));
		ExtensionFileFilter aPngFilter = new ExtensionFileFilter(SLChartBundle.getValue("PNG_Image_Files"),
				SLChartBundle.getValue("PNG_EXT"));
		aFileChooser.addChoosableFileFilter(aJpegFilter);
		aFileChooser.addChoosableFileFilter(aPngFilter);
		aFileChooser.setFileFilter(aJpegFilter);
		if (aFileChooser.showSaveDialog(theTopFrame) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		// The image type comes from the chosen filter, not from the typed name. The identity test
		// works because both filters are created just above.
		boolean isPng = aFileChooser.getFileFilter() == aPngFilter;
		String aExtension = SLChartBundle.getValue(isPng ? "PNG_EXT" : "JPEG_EXT");
		String aFileName = aFileChooser.getSelectedFile().getPath();
		// The name is lowercased before the test. The extension is appended only when missing, so
		// "chart" gets it and a name already ending in it does not.
		if (!aFileName.toLowerCase().endsWith(aExtension))
		{
			aFileName = aFileName + aExtension;
		}
		File aFile = new File(aFileName);
		// Asks before overwriting. Answering No, or closing the question, returns without writing.
		if (aFile.exists() && JOptionPane.showConfirmDialog(theTopFrame,
				aFile.getName() + SLChartBundle.getValue("FILE_ALREADY_EXIST_MSG"), PApplication.APP_TITLE,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}
		// writeChart renders the chart anew at the panel's size; it does not copy the screen.
		writeChart(this, aFile, isPng);
	}

	/**
	 * Saves every chart of the map, file by file and group by group, into the folder chosen in
	 * the file chooser, as images of the chosen type named after the file and the group; then
	 * shows the given message in the progress dialog and lets it be closed.
	 *
	 * @param theTopFrame      the main frame
	 * @param theChartPanelMap file name to (group name to chart panel)
	 * @param theFileChooser   the file chooser the folder and image type were chosen in
	 * @param theProgressDlg   the progress dialog shown meanwhile
	 * @param theMessage       the message shown when done
	 * @throws IOException when an image can't be written
	 */
	public void exportChartAndFrequency(TopFrame theTopFrame, Map<String, Map<String, SLChartPanel>> theChartPanelMap,
			PFileChooser theFileChooser, SLProgressBarDlg theProgressDlg, String theMessage) throws IOException
	{
		File aFolder = theFileChooser.getSelectedFile();
		// The chooser is made elsewhere, so the type is recognised by the filter's description.
		// Any other filter, including an all-files one, gives JPEG.
		boolean isPng = theFileChooser.getFileFilter() instanceof ExtensionFileFilter
				&& theFileChooser.getFileFilter().getDescription().equals(SLChartBundle.getValue("PNG_Image_Files"));
		String aExtension = SLChartBundle.getValue(isPng ? "PNG_EXT" : "JPEG_EXT");
		try
		{
			for (Map.Entry<String, Map<String, SLChartPanel>> aFileEntry : theChartPanelMap.entrySet())
			{
				for (Map.Entry<String, SLChartPanel> aGroupEntry : aFileEntry.getValue().entrySet())
				{
					// The chooser's selected file is used as the folder. Files are named file key,
					// underscore, group key, extension.
					File aFile = new File(aFolder, aFileEntry.getKey() + "_" + aGroupEntry.getKey() + aExtension);
					writeChart(aGroupEntry.getValue(), aFile, isPng);
				}
			}
		}
		finally
		{
			// The progress dialog is always made closable, even when a write throws. The exception
			// still propagates afterwards.
			theProgressDlg.setProgressBarFinite();
			theProgressDlg.setMessage(theMessage);
			theProgressDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			theProgressDlg.enableStopOrCloseButton();
		}
	}

	/**
	 * Writes a panel's chart to a file at the panel's size.
	 */
	private static void writeChart(SLChartPanel thePanel, File theFile, boolean isPng) throws IOException
	{
		// A panel that was never laid out has size 0. The image needs at least 1 by 1 pixel, or
		// building it fails.
		int aWidth = Math.max(1, thePanel.getWidth());
		int aHeight = Math.max(1, thePanel.getHeight());
		if (isPng)
		{
			ChartUtilities.saveChartAsPNG(theFile, thePanel.getChart(), aWidth, aHeight);
		}
		else
		{
			ChartUtilities.saveChartAsJPEG(theFile, thePanel.getChart(), aWidth, aHeight);
		}
	}
}
