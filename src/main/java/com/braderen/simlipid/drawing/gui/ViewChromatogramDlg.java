/*
 * Shows an LCMSPeakViewPanel for one peak list row inside a dialog owned by the top frame. The
 * constructor stores the row, peak list and flags, then builds the layout and packs, and showDlg
 * makes the dialog visible and returns its option. Each call to setSize recenters the dialog on
 * the screen.
 */
package com.braderen.simlipid.drawing.gui;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSPeakViewPanel;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;

public class ViewChromatogramDlg extends PAbstractDlg {
  
  public TopFrame itsTopFrame;
  PeakListRowDetails itsPeakListRow;
  String itsParentType;
  int itsPeakListID;
  boolean itsIsForLCMSNode;
  LcmsChromatographicPeak[] itsPeaks;
  boolean isToDrawOverlayChromatogram;
  int itsPeakListRowIndex;
  PeakListDetails itsPeakList;
  
  /** Creates a new instance of ViewChromatogramDlg */
  public ViewChromatogramDlg(String theTitle, 
                            TopFrame theTopFrame,
                            PeakListRowDetails thePeakListRow, 
                            String theParentType, 
                            int thePeakListID, 
                            boolean isForLCMSNode, 
                            LcmsChromatographicPeak[] thePeaks, 
                            boolean theIsToDrawOverlayChromatogram,
                            int thePeakListRowIndex,
                            PeakListDetails thePeakList) { 
    super(theTopFrame, theTitle); 
    itsTopFrame = theTopFrame; 
    // The row, peak and flag fields are assigned after initializeComponents but before setLayout,
    // which builds the panel from them.
    initializeComponents(); 
    itsPeakListRow = thePeakListRow;
    itsParentType = theParentType;
    itsPeakListID = thePeakListID;
    itsIsForLCMSNode = isForLCMSNode;
    itsPeaks = thePeaks;
    this.isToDrawOverlayChromatogram = theIsToDrawOverlayChromatogram;
    this.itsPeakListRowIndex = thePeakListRowIndex;
    this.itsPeakList = thePeakList;
    setLayout();
    pack(); 
  }
  
  /**
   * itsOption is read right after setVisible returns.
   */
  public int showDlg() { 
    setVisible(true);
    return itsOption; 
  }
   
  protected void setLayout() {
    Container aContentPane = getContentPane();
    // BoxLayout stacks children vertically and ignores the constraint passed to add below.
    aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
    LCMSPeakViewPanel peakRowSummary = null;
    if(isToDrawOverlayChromatogram) {
      // The panel draws from the row's raw data files and receives every stored field, including
      // the overlay flag itself.
      peakRowSummary = new LCMSPeakViewPanel(itsPeakListRow, itsPeakListRow.getRawDataFiles(), true, false, true, true, false, getBackground(), itsParentType, itsTopFrame, itsPeakListID, itsIsForLCMSNode, itsPeaks, isToDrawOverlayChromatogram, itsPeakListRowIndex, itsPeakList);
    } else {
      peakRowSummary = new LCMSPeakViewPanel(itsPeakListRow, itsPeakListRow.getRawDataFiles(), true, false, true, true, false, getBackground(), itsParentType, itsTopFrame, itsPeakListID, itsIsForLCMSNode, itsPeaks, isToDrawOverlayChromatogram, itsPeakListRowIndex, itsPeakList);
    }
    
    aContentPane.add(peakRowSummary, BorderLayout.CENTER);
  }
  
  protected void actions(ActionEvent theEvent) { 
  }
  
  /**
   * Centers against the whole screen rather than the parent frame, after the new size is applied.
   */
  public void setSize(int theWidth, int theHeight) {
    super.setSize(theWidth, theHeight);
    // Center on the screen
    Dimension aParentSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension aDlgSize = getSize();
    int aHorzLocation = (aParentSize.width / 2) - (aDlgSize.width / 2);
    // Example: on a 1920x1080 screen a 600x400 dialog goes to x = 960 - 300 = 660 and y = 540 -
    // 400/1.9, about 329.47, truncated to 329, placing it slightly above center.
    int aVertLocation = (int)((aParentSize.height / 2) - (aDlgSize.height / 1.9));
    setLocation(aHorzLocation, aVertLocation);
  }
}
