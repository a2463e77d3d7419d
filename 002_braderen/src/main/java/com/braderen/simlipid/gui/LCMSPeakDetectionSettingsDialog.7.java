package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.FlowLayout;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg {

	private JComboBox itsDeconvoluteIsomersComboBox;
	private DoubleField itsMaxPeakDurationValue;
	/**
	 * Defaults to false until setSettingdlg is called.
	 */
	private boolean isSettingdlg = false;

	private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;

	private JLabel quadrupoleMzToleranceLabel = null;
	private JLabel quadrupoleMzWindowBinLabel = null;

	private IntegerField quadrupoleMzToleranceIntegerField = null;
	private DoubleField driftTimeToleranceTextField;
	private JLabel driftTimeToleranceLabel;
	private JLabel millisecondsLabel;

	/**
	 * get Peak duration value.
	 * @return DoubleField
	 * */
	public DoubleField getMaxPeakDurationValue()
	{
		return itsMaxPeakDurationValue;
	}

	/**
	 * get Deconvolute Isomers Combo Box.
	 * @return JComboBox
	 * */
	public JComboBox getDeconvoluteIsomersComboBox()
	{
		return itsDeconvoluteIsomersComboBox;
	}

	/**
	 * get peak Detection Picking Parameters.
	 * @return LcmsPeakDetectionAndPickingParameters
	 * */
	public LcmsPeakDetectionAndPickingParameters getPeakDetectionPickingParameters()
	{
		return itsPeakDetectionAndPickingParameters;
	}

	/**
	 * is settings dialog.
	 * @return boolean
	 * */
	public boolean isSettingdlg()
	{
		return isSettingdlg;
	}
	
	/**
	 * Set settings dialog.
	 * @param isSettingdlg
	 * */
	public void setSettingdlg(boolean isSettingdlg) 
	{
		this.isSettingdlg = isSettingdlg;
	}

	/**
	 * This method initializes Initialize Quadrupole mass spectrum margin fields
	 */
	private void initQuadrupoleMzToleranceFields()
	{
		// Must run before getFinalIsotopicPeakPanelWithQuadrupoleMzTolerance, which reads the
		// labels and field created here.
		quadrupoleMzToleranceLabel  = new JLabel(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_MZ_TOLERANCE") + ":");
		quadrupoleMzWindowBinLabel = new JLabel(MenuBundle.getValue("WATERS_SONAR_BINS"));
		try {
			// Arguments feed IntegerField and TKOutOfRangeException may be thrown; on failure the
			// field stays null and the panel built from it would add a null component.
			quadrupoleMzToleranceIntegerField = new IntegerField(1, 0, 200, 1);
			quadrupoleMzToleranceIntegerField.setPreferredSize(new java.awt.Dimension(57,20));
		} catch (TKOutOfRangeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes Final Isotopic peak panel with Quadrupole mass spectrum margin
	 * @return JPanel
	 */
	private JPanel getFinalIsotopicPeakPanelWithQuadrupoleMzTolerance()
	{
		// Field-order rule: the label, a fixed strut, then the input and its unit label, all
		// left-aligned so the row lines up with other panels.
		JPanel finalIsotopicPeakPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(52));
		finalIsotopicPeakPanelL.add(quadrupoleMzToleranceLabel);
		// Strut widths differ between rows (167 here, 224 for drift time) so the input fields line
		// up under each other; change them together.
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(167));
		finalIsotopicPeakPanelL.add(quadrupoleMzToleranceIntegerField);
		finalIsotopicPeakPanelL.add(quadrupoleMzWindowBinLabel);

		return finalIsotopicPeakPanelL;
	}

	/**
	 * This method initializes Final Isotopic peak panel with drift time tolerance
	 * @return JPanel
	 */
	private JPanel getFinalIsotopicPeakPanelWithDriftTimeTolerance()
	{
		// Reads driftTimeToleranceLabel, driftTimeToleranceTextField and millisecondsLabel, which
		// are not created in the shown code, so they must be set before this is called.
		JPanel finalIsotopicPeakPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(52));
		finalIsotopicPeakPanelL.add(driftTimeToleranceLabel);
		finalIsotopicPeakPanelL.add(Box.createHorizontalStrut(224));
		finalIsotopicPeakPanelL.add(driftTimeToleranceTextField);
		finalIsotopicPeakPanelL.add(millisecondsLabel);

		return finalIsotopicPeakPanelL;
	}

}
