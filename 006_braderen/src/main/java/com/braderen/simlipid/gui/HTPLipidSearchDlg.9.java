package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JRadioButton;

public class HTPLipidSearchDlg extends PAbstractDlg {
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
	private FloatField itsMSAndMSMSErrorTolTxtFld;

	class PrecursorIonErrorToleranceRadioButtonActionListener implements
			ActionListener {

		@Override
		public void actionPerformed(ActionEvent theActionEvent) {
			JRadioButton aRadioButton = (JRadioButton) theActionEvent
					.getSource();
			try {
				// Unit is chosen by comparing the button label to localized bundle text, so labels
				// must come from the same bundle keys or every click falls through to the mDa
				// branch.
				if ((MenuBundle.getValue("DA").equals(aRadioButton.getText()))) {
					// Bounds are set before the value so the default is checked against the new
					// unit's range, not the previous unit's.
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMinValueDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMaxValueDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolDefaultValueDA());
				} else if ((MenuBundle.getValue("PPM").equals(aRadioButton
						.getText()))) {
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMinValuePPM());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMaxValuePPM());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolDefaultValuePPM());
				} else {
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMinValueMDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMaxValueMDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolDefaultValueMDA());
				}

				// Focus returns to the field so the user can edit the reset value right after
				// switching units.
				itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

	}

	/**
	 * Same unit switching as the precursor listener, applied to the MS/MS error tolerance field
	 * and its own limits.
	 */
	class MSMSErrorToleranceRadioButtonActionListener implements
			ActionListener {

		@Override
		public void actionPerformed(ActionEvent theActionEvent) {
			JRadioButton aRadioButton = (JRadioButton) theActionEvent
					.getSource();
			try {
				if ((MenuBundle.getValue("DA").equals(aRadioButton.getText()))) {
					itsMSAndMSMSErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMinDA());
					itsMSAndMSMSErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMaxDA());
					itsMSAndMSMSErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceDefaultDA());
				} else if ((MenuBundle.getValue("PPM").equals(aRadioButton
						.getText()))) {
					itsMSAndMSMSErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMinPPM());
					itsMSAndMSMSErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMaxPPM());
					itsMSAndMSMSErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceDefaultPPM());
				} else {
					itsMSAndMSMSErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMinMDA());
					itsMSAndMSMSErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMaxMDA());
					itsMSAndMSMSErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceDefaultMDA());
				}

				itsMSAndMSMSErrorTolTxtFld.grabFocus();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

	}

	/**
	 * Runs the search off the caller's thread and closes the progress dialog when it ends.
	 */
	private class HTPSearchPrgBar implements Runnable {
		private SLProgressBarDlg aSLProgressBarDlg;
		private boolean aIsProgressBarRequired = true;

		public HTPSearchPrgBar(SLProgressBarDlg theSLProgressBarDlg) {
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		@Override
		public void run() {
			try {
				execute();
				// Dispose only if still showing, since the dialog may already have been closed.
				if (aSLProgressBarDlg.isVisible()) {
					aSLProgressBarDlg.dispose();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				// Dispose even on failure so the progress dialog never stays open after an error.
				aSLProgressBarDlg.dispose();
			}

		}

	}

}
