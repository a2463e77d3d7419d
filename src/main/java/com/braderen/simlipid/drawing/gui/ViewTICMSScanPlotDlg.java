package com.braderen.simlipid.drawing.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ProfileDetailsData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Shows the mass spectrum of the scan picked in a total ion chromatogram: intensity against
 * m/z, one bar per peak.
 */
public class ViewTICMSScanPlotDlg extends PAbstractDlg {

  private TopFrame itsTopFrame;

  /** The spectrum, or null when the profile holds no peaks. */
  private ChartPanel itsChartPanel;

  /**
   * @param theTitle the dialog title
   * @param theTopFrame the main frame
   * @param theProfileNo the profile (scan) whose spectrum is shown
   */
  public ViewTICMSScanPlotDlg(String theTitle, TopFrame theTopFrame, int theProfileNo) {
    super(theTopFrame, theTitle);
    itsTopFrame = theTopFrame;
    // Runs before setLayout, which adds itsOkBtn to the dialog.
    initializeComponents();
    ProfileDetailsData aProfileDetails = theTopFrame.getProfileManager().getProfileModule()
        .getProcessedDataProfileDetails(theProfileNo);
    // A missing profile and an empty m/z list both leave itsChartPanel null. showDlg then shows a
    // message instead of the chart.
    List aMzList = aProfileDetails == null ? null : aProfileDetails.getMzList();
    if (aMzList != null && aMzList.size() > 0) {
      // The intensities are read by the same index as the m/z values, so this list must be at
      // least as long as the m/z list.
      List aIntensityList = aProfileDetails.getIntensityList();
      XYSeries aSeries = new XYSeries(MenuBundle.getValue("MASS_SPECTRUM"));
      for (int i = 0; i < aMzList.size(); i++) {
        // Both lists hold Numbers. Each m/z value with its intensity becomes one bar.
        aSeries.add(((Number) aMzList.get(i)).doubleValue(), ((Number) aIntensityList.get(i)).doubleValue());
      }
      // The chart has no title and no legend, with tooltips on and no URLs. The false after the x
      // label keeps the x axis numeric rather than a date axis.
      JFreeChart aChart = ChartFactory.createXYBarChart("", MenuBundle.getValue("M_BY_Z"), false,
          MenuBundle.getValue("INTENSITY"), new XYSeriesCollection(aSeries), PlotOrientation.VERTICAL,
          false, true, false);
      itsChartPanel = new ChartPanel(aChart);
      itsChartPanel.setPreferredSize(new Dimension(600, 400));
    }
    setLayout();
    // The dialog is modal, so showing it blocks until it is closed.
    setModal(true);
    pack();
    setLocationRelativeTo(theTopFrame);
  }

  protected void setLayout() {
    JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aButtonPanel.add(itsOkBtn);
    getContentPane().setLayout(new BorderLayout());
    if (itsChartPanel != null) {
      getContentPane().add(itsChartPanel, BorderLayout.CENTER);
    }
    getContentPane().add(aButtonPanel, BorderLayout.SOUTH);
  }

  /**
   * Shows the spectrum; a profile without peaks gets a message instead.
   */
  public int showDlg() {
    // Without a chart the dialog is disposed of and never shown. itsOption is returned as it
    // stands.
    if (itsChartPanel == null) {
      JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"),
          PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
      dispose();
      return itsOption;
    }
    return super.showDlg();
  }

  /**
   * OK closes the dialog.
   */
  protected void actions(ActionEvent theActionEvent) {
    // The action command is compared with the localized OK label.
    if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
      dispose();
    }
  }
}
