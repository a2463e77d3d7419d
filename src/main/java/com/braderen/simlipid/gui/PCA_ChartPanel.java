package com.braderen.simlipid.gui;

import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GUIConstants;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.SLChartBundle;
import org.jfree.ui.ExtensionFileFilter;

/**
 * <b>PCA_ChartPanel</b> is the chart panel of the chromatogram screens; it saves its chart as
 * a PNG image.
 */
public class PCA_ChartPanel extends ChartPanel
{
	/**
	 * Creates the panel over a chart.
	 *
	 * @param theChart the chart
	 */
	public PCA_ChartPanel(JFreeChart theChart)
	{
		super(theChart);
	}

	/**
	 * Asks for a file and saves the chart there as a PNG image at the panel's size.
	 *
	 * @param theTopFrame the main frame
	 * @throws IOException when the file can't be written
	 */
	public void doSaveAs(TopFrame theTopFrame) throws IOException
	{
		// The chooser opens in the program's working directory.
		JFileChooser aFileChooser = theTopFrame.createFileChooser(GUIConstants.SAVE_JPEG_FILECHOOSER, System.getProperty("user.dir"));
		aFileChooser.setFileFilter(new ExtensionFileFilter(SLChartBundle.getValue("PNG_Image_Files"),
				SLChartBundle.getValue("PNG_EXT")));
		if (aFileChooser.showSaveDialog(theTopFrame) == JFileChooser.APPROVE_OPTION)
		{
			String aFileName = aFileChooser.getSelectedFile().getPath();
			// The extension is added only when the lowercased name does not already end with it,
			// so it is never doubled.
			if (!aFileName.toLowerCase().endsWith(SLChartBundle.getValue("PNG_EXT")))
			{
				aFileName = aFileName + SLChartBundle.getValue("PNG_EXT");
			}
			// The image takes the panel's current size in pixels, so resizing the panel changes
			// the saved size.
			ChartUtilities.saveChartAsPNG(new File(aFileName), getChart(), getWidth(), getHeight());
		}
	}
}
