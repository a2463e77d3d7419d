package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Smooths the chromatograms of a peak list with the filter width the user picks, for the peak
 * view of one of its rows. showDlg returns OK when the smoothing was done; getUpdatedPeakList
 * then returns the smoothed peak list.
 */
public class SmoothChromatogramDialog extends PAbstractDlg {

	private TopFrame itsTopFrame;

	private PeakListDetails itsPeakList;

	private JComboBox itsFilterWidthComboBox;

	/**
	 * @param theTopFrame the main frame
	 * @param thePeakListRow the row whose peaks are viewed
	 * @param thePeakListID the peak list's number
	 * @param thePeakListRowIndex the row's index in the peak list
	 * @param thePeakList the peak list
	 */
	public SmoothChromatogramDialog(TopFrame theTopFrame, PeakListRowDetails thePeakListRow, int thePeakListID,
			int thePeakListRowIndex, PeakListDetails thePeakList) {
		super(theTopFrame, MenuBundle.getValue("SMOOTH_CHROMATOGRAM"));
		itsTopFrame = theTopFrame;
		itsPeakList = thePeakList;
		initializeComponents();
		// The combo box must exist before setLayout, which adds it.
		itsFilterWidthComboBox = new JComboBox(IAppParameters.SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES);
		// Selected by its String form. If no item equals it, this non-editable combo keeps its
		// first item.
		itsFilterWidthComboBox.setSelectedItem(String.valueOf(IAppParameters.LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH));
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void setLayout() {
		JPanel aWidthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel aLabel = new JLabel(MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
		aLabel.setLabelFor(itsFilterWidthComboBox);
		aWidthPanel.add(aLabel);
		aWidthPanel.add(itsFilterWidthComboBox);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aWidthPanel);
		aMainPanel.add(aButtonPanel);
		getContentPane().add(aMainPanel);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * OK smooths the peak list and marks the row as smoothed for the tables to be refreshed.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// The combo items must be integer strings.
			int aFilterWidth = Integer.parseInt(itsFilterWidthComboBox.getSelectedItem().toString());
			// Replaces the kept peak list, so getUpdatedPeakList returns the smoothed one only
			// after OK.
			itsPeakList = Utility.getSmoothedPeakList(itsPeakList, aFilterWidth);
			// Flags the manager so the tables showing this row are refreshed.
			itsTopFrame.getLCMSDataAnalysisManager().setSmoothingPerformedOnRow(true);
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * Returns the smoothed peak list, or the one given when the dialog was cancelled.
	 */
	public PeakListDetails getUpdatedPeakList() {
		return itsPeakList;
	}
}
