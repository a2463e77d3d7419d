/*
 * Shows a modal settings dialog for precursor m/z correction, filled from an
 * IsotopeGroupingParameters object and written back into that same object when OK passes
 * validation. The constructor runs a fixed sequence: build the widgets from the parameter ranges,
 * load the current values into them, lay them out, then pack. The MS1 accuracy row (a numeric
 * field plus a Da/ppm radio pair) exists only when the parameters say MS1 accuracy is needed, and
 * every method that touches it checks the same flag. Choosing a unit re-bounds the accuracy field,
 * so the unit buttons and the field share state through their listeners.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PrecursorMzCorrectionSettingDlg extends PAbstractDlg
{

	private static final long serialVersionUID = 6068768352251411342L;

	/**
	 * Common preferred height, in pixels, applied to every text field and to the combo box so
	 * their rows line up.
	 */
	private final int TEXT_FIELDS_HEIGHT = 20;

	private final int MAX_DIGITS_ALLOWED = 10;

	private IntegerField maximumChargeFiled;

	private IntegerField mPlusiPeakGreaterThanFiled;

	private JCheckBox mPlusiPeakCheckBOx;

	private JComboBox maximumIsotopicPeakComboBox;

	/**
	 * The caller's parameter object, not a copy: setValues calls its setters directly, and
	 * getRawDataIsotopeGroupingParameter returns this same instance.
	 */
	private IsotopeGroupingParameters rawDataIsotopeGroupingParameterObj;

	private JCheckBox readRawDataPrecursorMzChargeStateCheckBox;

	private JLabel collateDataFromMsScanLabel;

	private IntegerField collateDataFromMsScanFiled;

	private JCheckBox readRawDataProductIonChargeStateCheckBox;
	
	/**
	 * Created only by initMsDataAccuracyTolerancePanel, so it stays null unless
	 * getIsMsOneDataAccuracyNeeded() is true. The same holds for the two unit radio buttons below.
	 */
	private DoubleField msOneDataAccuracyField;
	
	private JRadioButton msOneDataAccuracyDaRbt;
	
	private JRadioButton msOneDataAccuracyPpmRbt;

	/**
	 * Passed to the DoubleField as its owner; the integer fields are given the dialog itself
	 * instead.
	 */
	private TopFrame topFrame = null;

	/**
	 * Constructor of the precursor mz correction setting dialog
	 */
	public PrecursorMzCorrectionSettingDlg(TopFrame topFrame, IsotopeGroupingParameters rawDataIsotopeGroupingParameterObj)
	{
		// The title string comes from the menu bundle.
		super(topFrame, MenuBundle.getValue("PRECURSOR_MZ_CORRECTION_SETTING_TITLE"));

		this.topFrame = topFrame;
		
		this.rawDataIsotopeGroupingParameterObj = rawDataIsotopeGroupingParameterObj;

		// The order matters: setParameters and setLayout both read the components that
		// initializeComponents creates.
		initializeComponents();
		
		setParameters();

		setLayout();

		// pack sizes the dialog from the preferred sizes assigned in setLayout.
		pack();
	}

	/**
	 * Method to initialize the components of the dialog
	 */
	protected void initializeComponents()
	{
		super.initializeComponents();

		try
		{
			// Each IntegerField takes its current value and its allowed min/max straight from the
			// parameter object, so the range checks in actions() use the parameter's own limits.
			maximumChargeFiled = new IntegerField(rawDataIsotopeGroupingParameterObj.getIsotopeCharge(), rawDataIsotopeGroupingParameterObj.getIsotopeChargeMinimumValue(),
					rawDataIsotopeGroupingParameterObj.getIsotopeChargeMaximumValue(), rawDataIsotopeGroupingParameterObj.getIsotopeCharge(), false, false, "", this);
			maximumChargeFiled.setPreferredSize(new Dimension(40, TEXT_FIELDS_HEIGHT));

			mPlusiPeakGreaterThanFiled = new IntegerField(rawDataIsotopeGroupingParameterObj.getMaximumIsotopicComparisonPeakValue(), rawDataIsotopeGroupingParameterObj
					.getMaximumIsotopicComparisonPeakMinimumValue(), rawDataIsotopeGroupingParameterObj.getMaximumIsotopicComparisonPeakMaximumValue(), rawDataIsotopeGroupingParameterObj
					.getMaximumIsotopicComparisonPeakValue(), false, false, "", this);
			mPlusiPeakGreaterThanFiled.setPreferredSize(new Dimension(40, TEXT_FIELDS_HEIGHT));

			collateDataFromMsScanFiled = new IntegerField(rawDataIsotopeGroupingParameterObj.getNumberOfParentScansToBeCollated(), rawDataIsotopeGroupingParameterObj
					.getNumberOfParentScansToBeCollatedMinimumValue(), rawDataIsotopeGroupingParameterObj.getNumberOfParentScansToBeCollatedMaximumValue(),
					rawDataIsotopeGroupingParameterObj.getNumberOfParentScansToBeCollated(), false, false, "", this);
			collateDataFromMsScanFiled.setPreferredSize(new Dimension(40, TEXT_FIELDS_HEIGHT));

			// m+i peak text and check box
			mPlusiPeakCheckBOx = new JCheckBox(MenuBundle.getValue("M_PLUS_I_PEAK_LABEL"));
			mPlusiPeakCheckBOx.setMnemonic(KeyEvent.VK_K);
			// Starts checked, but setParameters overwrites this with the stored flag right away.
			mPlusiPeakCheckBOx.setSelected(true);
			// Keeps the threshold field editable only while the box is checked. actions() also
			// skips validating that field when the box is unchecked.
			mPlusiPeakCheckBOx.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent itemEvent)
				{
					if (((JCheckBox) itemEvent.getSource()).isSelected() == true)
					{
						mPlusiPeakGreaterThanFiled.setEnabled(true);
					}
					else
					{
						mPlusiPeakGreaterThanFiled.setEnabled(false);
					}
				}
			});

			readRawDataPrecursorMzChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("READ_CHARGE_STATE_FROM_THE_RAW_DATA_LABLE"));
			readRawDataPrecursorMzChargeStateCheckBox.setMnemonic(KeyEvent.VK_R);

			readRawDataProductIonChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("READ_CHARGE_STATE_FROM_THE_RAW_DATA_FOR_PRODUCT_ION_LABEL"));
			readRawDataProductIonChargeStateCheckBox.setMnemonic(KeyEvent.VK_D);

			collateDataFromMsScanLabel = new JLabel(MenuBundle.getValue("COLLATE_DATA_FROM_LABLE"));
			collateDataFromMsScanLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

			int maximumInsotopicPeakMinValueL = rawDataIsotopeGroupingParameterObj.getMaximumIsotopicPeakValueMinimumValue();
			int maximumInsotopicPeakMaxValueL = rawDataIsotopeGroupingParameterObj.getMaximumIsotopicPeakValueMaximumValue();
			// The array is sized by the maximum value, and value i is stored at index i - 1. With
			// a range of 1 to 5, this gives the entries "1" through "5" in order.
			String[] comboValuesL = new String[maximumInsotopicPeakMaxValueL];
			for (int i = maximumInsotopicPeakMinValueL; i <= maximumInsotopicPeakMaxValueL; i++)
			{
				comboValuesL[i - 1] = Integer.toString(i);
			}

			// maximum isotopic peak combo box
			maximumIsotopicPeakComboBox = new JComboBox(comboValuesL);
			maximumIsotopicPeakComboBox.setEnabled(true);
			maximumIsotopicPeakComboBox.setPreferredSize(new Dimension(45, TEXT_FIELDS_HEIGHT));
			
			// The accuracy widgets are built here only when needed. Later code must guard every
			// use of them with the same check.
			if (rawDataIsotopeGroupingParameterObj.getIsMsOneDataAccuracyNeeded())
			{
				initMsDataAccuracyTolerancePanel();
			}

		}
		catch (Exception exception)
		{
			// If a component fails to build, only a stack trace is printed; the constructor
			// carries on and the dialog still opens.
			exception.printStackTrace();
		}
	}

	/**
	 * Method to set the parameters on the dialog
	 */
	private void setParameters()
	{
		try
		{
			maximumChargeFiled.setValue(rawDataIsotopeGroupingParameterObj.getIsotopeCharge());
			mPlusiPeakGreaterThanFiled.setValue(rawDataIsotopeGroupingParameterObj.getMaximumIsotopicComparisonPeakValue());
			// The check box and the field's enabled state are set together from the stored flag.
			// The listener only fires on a change, so it cannot be relied on to sync the field at
			// load time.
			mPlusiPeakCheckBOx.setSelected(rawDataIsotopeGroupingParameterObj.getIsMaximumIsotopicComparisionPeakChecked());
			mPlusiPeakGreaterThanFiled.setEnabled(rawDataIsotopeGroupingParameterObj.getIsMaximumIsotopicComparisionPeakChecked());
			// The combo holds strings, so the stored int is converted to text to match an entry.
			maximumIsotopicPeakComboBox.setSelectedItem(Integer.toString(rawDataIsotopeGroupingParameterObj.getMaximumIsotopicPeakValue()));
			readRawDataPrecursorMzChargeStateCheckBox.setSelected(rawDataIsotopeGroupingParameterObj.getIsToBeReadPrecursorIonChargeStateFromRawData());
			readRawDataProductIonChargeStateCheckBox.setSelected(rawDataIsotopeGroupingParameterObj.getIsToBeReadProductIonChargeStateFromRawData());
			collateDataFromMsScanFiled.setValue(rawDataIsotopeGroupingParameterObj.getNumberOfParentScansToBeCollated());
			
			if (rawDataIsotopeGroupingParameterObj.getIsMsOneDataAccuracyNeeded())
			{
				// The stored unit is compared with the localized "DA" text; any other unit string
				// falls through to ppm.
				if (MenuBundle.getValue("DA").equals(rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracyUnit()))
				{
					// doClick fires the radio button's action listener, which sets the field's
					// min/max for that unit before the value is set below. Without this step,
					// setValue would be checked against the wrong unit's range.
					msOneDataAccuracyDaRbt.doClick();
				}
				else
				{
					msOneDataAccuracyPpmRbt.doClick();
				}
					
				
				// This re-applies the stored accuracy after the listener, which may have put in a
				// unit default instead.
				msOneDataAccuracyField.setValue(rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracy());
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Method to perform an action
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		// Only the OK command is handled here. Checks run in screen order and stop at the first
		// invalid field: focus moves to that field and the dialog stays open with nothing written
		// back.
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if (!maximumChargeFiled.validateText())
			{
				maximumChargeFiled.grabFocus();
				return;
			}
			// When the box is unchecked, the threshold field is disabled, so an out-of-range value
			// in it does not block OK.
			if (mPlusiPeakCheckBOx.isSelected() == true)
			{
				if (!mPlusiPeakGreaterThanFiled.validateText())
				{
					mPlusiPeakGreaterThanFiled.grabFocus();
					return;
				}
			}
			if (!collateDataFromMsScanFiled.validateText())
			{
				collateDataFromMsScanFiled.grabFocus();
				return;
			}
			
			if (rawDataIsotopeGroupingParameterObj.getIsMsOneDataAccuracyNeeded())
			{
				if (!msOneDataAccuracyField.validateText())
				{
					msOneDataAccuracyField.grabFocus();
					return;
				}
			}

			// Records OK as the result for the caller, copies the widget values into the
			// parameters, then closes the dialog.
			itsOption = JOptionPane.OK_OPTION;
			setValues();
			dispose();
		}
	}

	/**
	 * Method to set the values of the parameters on the dialog
	 */
	private void setValues()
	{
		try
		{
			rawDataIsotopeGroupingParameterObj.setMaximumIsotopicPeakValue(Integer.parseInt(maximumIsotopicPeakComboBox.getSelectedItem().toString()));
			// When unchecked, only the flag is cleared. The previous threshold value stays in the
			// parameter object.
			if (mPlusiPeakCheckBOx.isSelected())
			{
				rawDataIsotopeGroupingParameterObj.setIsMaximumIsotopicComparisionPeakChecked(true);
				rawDataIsotopeGroupingParameterObj.setMaximumIsotopicComparisonPeakValue(mPlusiPeakGreaterThanFiled.getValue());
			}
			else
			{
				rawDataIsotopeGroupingParameterObj.setIsMaximumIsotopicComparisionPeakChecked(false);
			}
			rawDataIsotopeGroupingParameterObj.setIsotopeCharge(maximumChargeFiled.getValue());
			rawDataIsotopeGroupingParameterObj.setIsToBeReadPrecursorIonChargeStateFromRawData(readRawDataPrecursorMzChargeStateCheckBox.isSelected());
			rawDataIsotopeGroupingParameterObj.setIsToBeReadProductIonChargeStateFromRawData(readRawDataProductIonChargeStateCheckBox.isSelected());
			rawDataIsotopeGroupingParameterObj.setNumberOfParentScansToBeCollated(collateDataFromMsScanFiled.getValue());
			
			if (rawDataIsotopeGroupingParameterObj.getIsMsOneDataAccuracyNeeded())
			{
				if (msOneDataAccuracyDaRbt.isSelected())
				{
					rawDataIsotopeGroupingParameterObj.setMsOneDataAccuracyUnit(MenuBundle.getValue("DA"));
				}
				else
				{
					rawDataIsotopeGroupingParameterObj.setMsOneDataAccuracyUnit(MenuBundle.getValue("PPM"));
				}
				// The field's current bounds are the ones the last unit click installed, so they
				// are saved with the value. The parameters then carry the Da or ppm range that
				// matches the chosen unit.
				rawDataIsotopeGroupingParameterObj.setMsOneDataAccuracy(msOneDataAccuracyField.getValue());
				rawDataIsotopeGroupingParameterObj.setMsOneDataAccuracyMinimumValue(msOneDataAccuracyField.getMinimumValue());
				rawDataIsotopeGroupingParameterObj.setMsOneDataAccuracyMaximumValue(msOneDataAccuracyField.getMaximumValue());
			}
		}
		catch (Exception exception)
		{
			// A failure partway through leaves earlier setters applied and later ones not, with
			// only a stack trace as a sign.
			exception.printStackTrace();
		}
	}

	/**
	 * Method to set the layout of the components of the dialog
	 */
	protected void setLayout()
	{
		JPanel tempMaximumChargePanel = new JPanel();

		FlowLayout flowlayout;

		flowlayout = new FlowLayout(FlowLayout.LEFT);
		tempMaximumChargePanel.setLayout(flowlayout);
		
		// The mnemonic on this label moves focus to the charge field through setLabelFor.
		JLabel maximumChangeLableL = new JLabel(MenuBundle.getValue("MAXIMUM_CHARGE") + ":");
		maximumChangeLableL.setDisplayedMnemonic(KeyEvent.VK_M);
		maximumChangeLableL.setLabelFor(maximumChargeFiled);
		tempMaximumChargePanel.add(maximumChangeLableL);
		tempMaximumChargePanel.add(Box.createHorizontalStrut(1));
		tempMaximumChargePanel.add(maximumChargeFiled);
		tempMaximumChargePanel.add(readRawDataPrecursorMzChargeStateCheckBox);

		// Flow layout for product ion panel
		JPanel readRawDataForProductIonPanel = new JPanel();
		flowlayout = new FlowLayout(FlowLayout.LEFT);
		readRawDataForProductIonPanel.setLayout(flowlayout);
		// The negative left inset moves the check box row left, so it lines up with the label in
		// the charge row above.
		readRawDataForProductIonPanel.setBorder(BorderFactory.createEmptyBorder(0, -4, 0, 0));
		readRawDataForProductIonPanel.add(readRawDataProductIonChargeStateCheckBox);

		// layout for m+i peak panel
		JPanel mPlusiPeakPanel = new JPanel();
		flowlayout = new FlowLayout(FlowLayout.LEFT);
		mPlusiPeakPanel.setLayout(flowlayout);
		mPlusiPeakPanel.setBorder(BorderFactory.createEmptyBorder(0, -4, 0, 0));
		mPlusiPeakPanel.add(mPlusiPeakCheckBOx);
		mPlusiPeakPanel.add(mPlusiPeakGreaterThanFiled);
		JLabel mPlusiPeakLabel1L = new JLabel(MenuBundle.getValue("M_PLUS_I_PEAK_EXTENTION_LABEL1"));
		mPlusiPeakLabel1L.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		mPlusiPeakPanel.add(mPlusiPeakLabel1L);

		JPanel mPlusiPeakPanel2 = new JPanel();
		// The second line of the m+i text is right-aligned with no vertical gap, so it reads as a
		// continuation of the row above.
		flowlayout = new FlowLayout(FlowLayout.RIGHT);
		flowlayout.setVgap(0);
		mPlusiPeakPanel2.setLayout(flowlayout);
		mPlusiPeakPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 6));
		JLabel mPlusiPeakLabel2L = new JLabel(MenuBundle.getValue("M_PLUS_I_PEAK_EXTENTION_LABEL2"));
		mPlusiPeakPanel2.add(mPlusiPeakLabel2L);

		JPanel isotopicPeakCollateDataPanel = new JPanel();
		flowlayout = new FlowLayout(FlowLayout.LEFT);
		isotopicPeakCollateDataPanel.setLayout(flowlayout);
		isotopicPeakCollateDataPanel.add(new JLabel(MenuBundle.getValue("MZ_CORRECTION_MAXIMUM_ISOTOPIC_PEAK_LABEL")));
		collateDataFromMsScanLabel.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		isotopicPeakCollateDataPanel.add(maximumIsotopicPeakComboBox);
		isotopicPeakCollateDataPanel.add(collateDataFromMsScanLabel);
		isotopicPeakCollateDataPanel.add(collateDataFromMsScanFiled);
		isotopicPeakCollateDataPanel.add(new JLabel("MS1 Scan(s)"));

		
		//set the preffered size of few panels
		tempMaximumChargePanel.setPreferredSize(new Dimension((int) tempMaximumChargePanel.getPreferredSize().getWidth(), (int) tempMaximumChargePanel.getPreferredSize().getHeight() - 4));
		readRawDataForProductIonPanel.setPreferredSize(tempMaximumChargePanel.getPreferredSize());
		mPlusiPeakPanel.setPreferredSize(tempMaximumChargePanel.getPreferredSize());
		isotopicPeakCollateDataPanel.setPreferredSize(tempMaximumChargePanel.getPreferredSize());

		JPanel okButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButtonPanel.add(itsOkBtn);
		okButtonPanel.add(itsCancelBtn);

		JPanel tempPanelLPanel = new JPanel();
		tempPanelLPanel.setLayout(new BoxLayout(tempPanelLPanel, BoxLayout.Y_AXIS));
		tempPanelLPanel.add(tempMaximumChargePanel);
		// The accuracy row goes second, directly under the charge row, and only when the widgets
		// were built.
		if (rawDataIsotopeGroupingParameterObj.getIsMsOneDataAccuracyNeeded())
		{
			tempPanelLPanel.add(getMsDataAccuracyTolerancePanel());
		}
		tempPanelLPanel.add(readRawDataForProductIonPanel);
		tempPanelLPanel.add(mPlusiPeakPanel);
		tempPanelLPanel.add(mPlusiPeakPanel2);
		tempPanelLPanel.add(isotopicPeakCollateDataPanel);

		// add border on the main
		tempPanelLPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PARAMETERS")));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(tempPanelLPanel);
		mainPanel.add(okButtonPanel);

		add(mainPanel);
	}

	/**
	 * Returns the same object given to the constructor. After OK it holds the edited values; after
	 * cancel, whatever it held before.
	 */
	public IsotopeGroupingParameters getRawDataIsotopeGroupingParameter()
	{
		return rawDataIsotopeGroupingParameterObj;
	}
	
	/**
	 * Method to initialize the components used to set ms1 data accuacy and its units
	 */
	private void initMsDataAccuracyTolerancePanel()
	{
		try
		{
			
			// This message states the starting range. It prints the minimum as stored and casts
			// the maximum to int, so a maximum of 20.0 shows as "20".
			String errorMessageL = MSGBundle.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_FIRST_HALF")
				+ " " + rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracyMinimumValue() + " "
				+ MSGBundle.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_SECOND_HALF") + " " + ((int) rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracyMaximumValue())
				+ ".";
			msOneDataAccuracyField = new DoubleField(rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracy(),
					rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracyMinimumValue(),
					rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracyMaximumValue(),
					rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracy(), 12, true,
					errorMessageL, topFrame);
			msOneDataAccuracyField.setPreferredSize(new Dimension(40, TEXT_FIELDS_HEIGHT));
			
			msOneDataAccuracyDaRbt = new JRadioButton(MenuBundle.getValue("SINGLE_SPACE") + MenuBundle.getValue("DA"));
			msOneDataAccuracyPpmRbt = new JRadioButton(MenuBundle.getValue("SINGLE_SPACE") + MenuBundle.getValue("PPM"));
			// The ButtonGroup keeps exactly one unit selected once either button has been clicked.
			ButtonGroup tolButtonGroupL = new ButtonGroup();
			tolButtonGroupL.add(msOneDataAccuracyDaRbt);
			tolButtonGroupL.add(msOneDataAccuracyPpmRbt);
			
			msOneDataAccuracyDaRbt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					try
					{
						// Switching to Da puts the field into the Da tolerance range. The field
						// shows the saved accuracy only if the saved unit is also Da; otherwise it
						// shows the Da default. For example, with a saved ppm setting, clicking Da
						// shows the Da default, and clicking ppm again brings back the saved ppm
						// value.
						if(msOneDataAccuracyDaRbt.isSelected())
						{
							msOneDataAccuracyField.setMinimumValue(rawDataIsotopeGroupingParameterObj.getMsDataAccuracyDaToleranceMinValue());
							msOneDataAccuracyField.setMaximumValue(rawDataIsotopeGroupingParameterObj.getMsDataAccuracyDaToleranceMaxValue());
							
							if (MenuBundle.getValue("DA").equals(rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracyUnit()))
							{
								msOneDataAccuracyField.setValue(rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracy());
							}
							else
							{
								msOneDataAccuracyField.setValue(rawDataIsotopeGroupingParameterObj.getMsDataAccuracyDaToleranceDefaultValue());
							}
							
							// The error text is rebuilt so the range it reports matches the new Da
							// bounds; both bounds are cast to int here.
							String errorMessageL = MSGBundle.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_FIRST_HALF")
							+ " " + (int)rawDataIsotopeGroupingParameterObj.getMsDataAccuracyDaToleranceMinValue() + " "
							+ MSGBundle.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_SECOND_HALF") + " " + ((int) rawDataIsotopeGroupingParameterObj.getMsDataAccuracyDaToleranceMaxValue())
							+ ".";
							msOneDataAccuracyField.setCustomErrorMessageInformation(true, errorMessageL);
						}
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
			
			msOneDataAccuracyPpmRbt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					try
					{
						// This mirrors the Da listener using the ppm range, the ppm default, and
						// the saved value when the saved unit is ppm.
						if(msOneDataAccuracyPpmRbt.isSelected())
						{
							msOneDataAccuracyField.setMinimumValue(rawDataIsotopeGroupingParameterObj.getMsDataAccuracyPpmToleranceMinValue());
							msOneDataAccuracyField.setMaximumValue(rawDataIsotopeGroupingParameterObj.getMsDataAccuracyPpmToleranceMaxValue());
							
							if (MenuBundle.getValue("PPM").equals(rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracyUnit()))
							{
								msOneDataAccuracyField.setValue(rawDataIsotopeGroupingParameterObj.getMsOneDataAccuracy());
							}
							else
							{
								msOneDataAccuracyField.setValue(rawDataIsotopeGroupingParameterObj.getMsDataAccuracyPpmToleranceDefaultValue());
							}
							
							// Here the ppm minimum is printed as stored, and only the maximum is
							// cast to int.
							String errorMessageL = MSGBundle.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_FIRST_HALF")
							+ " " + rawDataIsotopeGroupingParameterObj.getMsDataAccuracyPpmToleranceMinValue() + " "
							+ MSGBundle.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_SECOND_HALF") + " " + ((int) rawDataIsotopeGroupingParameterObj.getMsDataAccuracyPpmToleranceMaxValue())
							+ ".";
							msOneDataAccuracyField.setCustomErrorMessageInformation(true, errorMessageL);
						}
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
			
		}
		catch(TKOutOfRangeException tkOutOfRangeException)
		{
			tkOutOfRangeException.printStackTrace();
		}
		
	}
	
	/**
	 * Builds the accuracy row from widgets created in initMsDataAccuracyTolerancePanel, so it must
	 * run only after that method and under the same flag. The ppm button is placed before the Da
	 * button, and the negative bottom inset pulls the next row closer.
	 */
	private JPanel getMsDataAccuracyTolerancePanel()
	{
		JPanel msOneDataAccuracyPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		msOneDataAccuracyPanelL.add(new JLabel(MenuBundle.getValue("MS_ONE_DATA_ACCURACY_LBL") + ":"));
		msOneDataAccuracyPanelL.add(Box.createHorizontalStrut(2));
		msOneDataAccuracyPanelL.add(msOneDataAccuracyField);
		msOneDataAccuracyPanelL.add(msOneDataAccuracyPpmRbt);
		msOneDataAccuracyPanelL.add(msOneDataAccuracyDaRbt);
		msOneDataAccuracyPanelL.setBorder(BorderFactory.createEmptyBorder(0, 0, -6, 0));
		return msOneDataAccuracyPanelL;
	}
	
}
