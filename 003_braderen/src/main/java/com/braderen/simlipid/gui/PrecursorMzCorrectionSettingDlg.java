/*
 * A settings dialog that edits one IsotopeGroupingParameters object in place, covering charge
 * limits, reading charge states from raw data, the M+i peak comparison threshold, the maximum
 * isotopic peak and how many MS1 scans to collate. The constructor stores the object, builds the
 * widgets, copies the stored values into them, lays them out and packs the window, in that order,
 * because each later step dereferences fields the earlier one set. On the OK command the integer
 * fields are validated, the widget values are written back into the same object, itsOption is set
 * to 0 and the dialog is disposed.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class implements the dialog form for Precursor MZ correction
 */
public class PrecursorMzCorrectionSettingDlg extends PAbstractDlg
{
	private static final long serialVersionUID = 6068768352251411342L;
	/**
	 * Shared preferred height, in pixels, for the integer fields and the combo box so the rows
	 * line up in height.
	 */
	private final int TEXT_FIELDS_HEIGHT = 20;
	private final int MAX_DIGITS_ALLOWED = 10;
	private IntegerField maximumChargeFiled;
	private IntegerField mPlusiPeakGreaterThanFiled;
	private JCheckBox mPlusiPeakCheckBOx;
	private JComboBox maximumIsotopicPeakComboBox;
	/**
	 * The caller's own parameter object; setValues mutates it directly, so the caller sees the
	 * edits through its reference as well as through getRawDataIsotopeGroupingParameter.
	 */
	private IsotopeGroupingParameters rawDataIsotopeGroupingParameterObj;
	private JCheckBox readRawDataPrecursorMzChargeStateCheckBox;
	private JLabel collateDataFromMsScanLabel;
	private IntegerField collateDataFromMsScanFiled;
	private JCheckBox readRawDataProductIonChargeStateCheckBox;
	
	/**
     * Constructor
     * 
     * @param theParent The parent frame
	 * @param rawDataIsotopeGroupingParameterObject The isotope grouping parameters to edit
     */
	public PrecursorMzCorrectionSettingDlg(TopFrame theParent
	                                     , IsotopeGroupingParameters rawDataIsotopeGroupingParameterObject) 
	{
		super(theParent,MenuBundle.getValue("PRECURSOR_MZ_CORRECTION_SETTING_TITLE"));
		// Must be assigned before initializeComponents, which reads initial values for two of the
		// integer fields from this object.
		this.rawDataIsotopeGroupingParameterObj = rawDataIsotopeGroupingParameterObject;
		initializeComponents();
		setParameters();
		setLayout();
		pack();
	}		

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		try
        {
			// Unlike the next two fields, this one is not seeded from the parameter object;
			// setParameters overwrites its value with the stored isotope charge afterwards.
			maximumChargeFiled = new IntegerField(1, 1, 30, 1, false,false,"", this) ;
			maximumChargeFiled.setPreferredSize(new Dimension(40,TEXT_FIELDS_HEIGHT));
			
			mPlusiPeakGreaterThanFiled = new IntegerField(rawDataIsotopeGroupingParameterObj.getMaximumIsotopicComparisonPeakValue(),
									1,100, 100,
									false, false, "", this);
			mPlusiPeakGreaterThanFiled.setPreferredSize(new Dimension(40, TEXT_FIELDS_HEIGHT));
			
			collateDataFromMsScanFiled = new IntegerField(rawDataIsotopeGroupingParameterObj.getNumberOfParentScansToBeCollated(),
									1,10, 5,
									false, false, "", this);
			collateDataFromMsScanFiled.setPreferredSize(new Dimension(40, TEXT_FIELDS_HEIGHT));
					
			mPlusiPeakCheckBOx = new JCheckBox(MenuBundle.getValue("M_PLUS_I_PEAK_LABEL"));
			mPlusiPeakCheckBOx.setMnemonic(KeyEvent.VK_K);
			// Selected before the listener is attached, so no item event fires here and the
			// threshold field keeps its default enabled state.
			mPlusiPeakCheckBOx.setSelected(true);
			// Keeps the threshold field enabled only while the box is ticked; actions relies on
			// this pairing by validating that field only when the box is selected.
			mPlusiPeakCheckBOx.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent itemEvent)
				{
					JCheckBox menuItem = (JCheckBox) itemEvent.getSource();
					if(menuItem.isSelected())
					{
						mPlusiPeakGreaterThanFiled .setEnabled(true);
					}else
					{
						mPlusiPeakGreaterThanFiled .setEnabled(false);
					}
				}
			});
			readRawDataPrecursorMzChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("READ_CHARGE_STATE_FROM_THE_RAW_DATA_LABLE"));
			readRawDataPrecursorMzChargeStateCheckBox.setMnemonic(KeyEvent.VK_R);
			
			readRawDataProductIonChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("READ_CHARGE_STATE_FROM_THE_RAW_DATA_FOR_PRODUCT_ION_LABEL"));
			readRawDataProductIonChargeStateCheckBox.setMnemonic(KeyEvent.VK_D);

			collateDataFromMsScanLabel = new JLabel(MenuBundle.getValue("COLLATE_DATA_FROM_LABLE"));
			collateDataFromMsScanLabel.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
			// The list of choices is the strings "1" through "100", with value i stored at index
			// i-1, so 1 lands at index 0 and 100 at index 99.
			int maximumInsotopicPeakMaxValueL = 100;
			int maximumInsotopicPeakMinValueL = 1;
			String comboValuesL[] = new String[maximumInsotopicPeakMaxValueL];
			for(int i = maximumInsotopicPeakMinValueL ;i <= maximumInsotopicPeakMaxValueL;i ++)
			{
			  comboValuesL[i-1] = Integer.toString(i);
			}
			// A non-editable combo box only offers these strings, which is why setValues can parse
			// the selection back to an int without a format check.
			maximumIsotopicPeakComboBox = new JComboBox(comboValuesL);
            maximumIsotopicPeakComboBox.setEnabled(true);
            maximumIsotopicPeakComboBox.setPreferredSize(new Dimension(45,TEXT_FIELDS_HEIGHT));

        }catch (Exception exception)
        {
        	exception.printStackTrace();
        }
	}

	/* 
	 * Load the isotope grouping parameters into the form
	 */
	private void setParameters()
	{
		// If any setValue throws TKOutOfRangeException, the exception is printed and the remaining
		// assignments in this block are skipped, leaving those widgets at their initial state.
		try
		{
			maximumChargeFiled.setValue(rawDataIsotopeGroupingParameterObj.getIsotopeCharge());
			mPlusiPeakGreaterThanFiled.setValue(rawDataIsotopeGroupingParameterObj.getMaximumIsotopicComparisonPeakValue());
			mPlusiPeakCheckBOx.setSelected(rawDataIsotopeGroupingParameterObj.getIsMaximumIsotopicComparisionPeakChecked());
			// Setting the enabled state explicitly matters when the stored flag is true: the box
			// was already selected, so setSelected(true) fires no change event and the listener
			// would not run.
			mPlusiPeakGreaterThanFiled.setEnabled(rawDataIsotopeGroupingParameterObj.getIsMaximumIsotopicComparisionPeakChecked());
			// The stored int is matched by its string form; for a value outside 1..100 no item
			// matches, and the combo box keeps its current selection, initially "1".
			maximumIsotopicPeakComboBox.setSelectedItem(Integer.toString(rawDataIsotopeGroupingParameterObj.getMaximumIsotopicPeakValue()));
			readRawDataPrecursorMzChargeStateCheckBox.setSelected(rawDataIsotopeGroupingParameterObj.getIsToBeReadPrecursorIonChargeStateFromRawData());
			readRawDataProductIonChargeStateCheckBox.setSelected(rawDataIsotopeGroupingParameterObj.getIsToBeReadProductIonChargeStateFromRawData());
			collateDataFromMsScanFiled.setValue(rawDataIsotopeGroupingParameterObj.getNumberOfParentScansToBeCollated());
		}catch (TKOutOfRangeException exception)
		{
			 exception.printStackTrace();
		}
	}

	/*
	 * Action handler for the ok button
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		// Only the OK button's command is handled here; any other command falls through without
		// touching the parameter object.
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if(!maximumChargeFiled.validateText())
			{
				maximumChargeFiled.grabFocus();
				return;
			}
			
			// The threshold field is checked only while its box is ticked; when unticked its text
			// may be invalid and is neither validated nor saved.
			if(mPlusiPeakCheckBOx.isSelected())
			{
				if(!mPlusiPeakGreaterThanFiled.validateText())
				{
					mPlusiPeakGreaterThanFiled.grabFocus();
					return;
				}
			}
			
			if(!collateDataFromMsScanFiled.validateText())
			{
				collateDataFromMsScanFiled.grabFocus();
				return;
			}
			// itsOption is set before dispose so the value can be read after the dialog closes;
			// setValues runs first so the object is updated by then.
			itsOption = 0;//Ok button click
			setValues();
			dispose();	
		}
	}
	
	/* 
	 * Set values to the isotope grouping parameter object
	 */
	private void setValues()
	{
		try
		{
			rawDataIsotopeGroupingParameterObj.setMaximumIsotopicPeakValue(Integer.parseInt(maximumIsotopicPeakComboBox.getSelectedItem().toString()));
			// When the box is unticked only the flag is cleared; the previously stored comparison
			// value is left as it was.
			if(mPlusiPeakCheckBOx.isSelected())
			{
				rawDataIsotopeGroupingParameterObj.setIsMaximumIsotopicComparisionPeakChecked(true);
				rawDataIsotopeGroupingParameterObj.setMaximumIsotopicComparisonPeakValue(mPlusiPeakGreaterThanFiled.getValue());
			}else
			{
				rawDataIsotopeGroupingParameterObj.setIsMaximumIsotopicComparisionPeakChecked(false);
			}
			// If getValue throws here, the setters already run keep their new values, the later
			// ones are skipped, and actions still disposes the dialog.
			rawDataIsotopeGroupingParameterObj.setIsotopeCharge(maximumChargeFiled.getValue());
			rawDataIsotopeGroupingParameterObj.setIsToBeReadPrecursorIonChargeStateFromRawData(readRawDataPrecursorMzChargeStateCheckBox.isSelected());
			rawDataIsotopeGroupingParameterObj.setIsToBeReadProductIonChargeStateFromRawData(readRawDataProductIonChargeStateCheckBox.isSelected());
			rawDataIsotopeGroupingParameterObj.setNumberOfParentScansToBeCollated(collateDataFromMsScanFiled.getValue());
		}
		catch (TKOutOfRangeException exception)
		{
			exception.printStackTrace();
		}
	}
	
	/* 
    *Set the form's layout   
    */
	@SuppressWarnings("deprecation")
	protected void setLayout()
	{		
		// First row: the maximum charge label and field, followed by the check box for reading the
		// precursor charge state from raw data.
		JPanel maximumChangePanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel maximumChangeLableL = new JLabel(MenuBundle.getValue("MAXIMUM_CHARGE") + ":");
		maximumChangeLableL.setDisplayedMnemonic(KeyEvent.VK_M);
		// Binds the label's mnemonic to the field, so the M key moves focus to the charge field.
		maximumChangeLableL.setLabelFor(maximumChargeFiled);
		maximumChangePanelL.add(maximumChangeLableL);
		maximumChangePanelL.add(Box.createHorizontalStrut(1));
		maximumChangePanelL.add(maximumChargeFiled);
		maximumChangePanelL.add(readRawDataPrecursorMzChargeStateCheckBox);

		JPanel readRawDataForProductIonPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The negative left inset pulls this row 4 pixels left relative to the first row, and the
		// same inset is used for the M+i row.
		readRawDataForProductIonPanelL.setBorder(BorderFactory.createEmptyBorder(0,-4,0,0));
		readRawDataForProductIonPanelL.add(readRawDataProductIonChargeStateCheckBox);
		
		JPanel mPlusiPeakPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mPlusiPeakPanelL.setBorder(BorderFactory.createEmptyBorder(0,-4,0,0));
		mPlusiPeakPanelL.add(mPlusiPeakCheckBOx);
		mPlusiPeakPanelL.add(mPlusiPeakGreaterThanFiled);
		JLabel mPlusiPeakLabel1L = new JLabel(MenuBundle.getValue("M_PLUS_I_PEAK_EXTENTION_LABEL1"));
		mPlusiPeakLabel1L.setBorder(BorderFactory.createEmptyBorder(0,2,0,0));
		
		mPlusiPeakPanelL.add(mPlusiPeakLabel1L);
		
		JPanel mPlusiPeakPanel2L = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The second M+i label row is right-aligned with no vertical gap, plus a 7 pixel bottom
		// and 6 pixel right margin.
		FlowLayout flowLayoutL = (FlowLayout)mPlusiPeakPanel2L.getLayout();
		flowLayoutL.setVgap(0);
		mPlusiPeakPanel2L.setBorder(BorderFactory.createEmptyBorder(0,0,7,6));
		
		JLabel mPlusiPeakLabel2L = new JLabel(MenuBundle.getValue("M_PLUS_I_PEAK_EXTENTION_LABEL2"));
		mPlusiPeakPanel2L.add(mPlusiPeakLabel2L);

		JPanel isotopicPeakCollateDataPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		isotopicPeakCollateDataPanelL.add(new JLabel(MenuBundle.getValue("MZ_CORRECTION_MAXIMUM_ISOTOPIC_PEAK_LABEL")));
		collateDataFromMsScanLabel.setBorder(BorderFactory.createEmptyBorder(0,1,0,0));
		isotopicPeakCollateDataPanelL.add(maximumIsotopicPeakComboBox);
		isotopicPeakCollateDataPanelL.add(collateDataFromMsScanLabel);
		isotopicPeakCollateDataPanelL.add(collateDataFromMsScanFiled);
		isotopicPeakCollateDataPanelL.add(new JLabel("MS1 Scan(s)"));
		
        // Shrinks the first row's preferred height by 4 pixels, and the next three rows copy that
        // size so all four share one width and height; the right-aligned label row is not resized.
        maximumChangePanelL.setPreferredSize(new Dimension((int)maximumChangePanelL.getPreferredSize().getWidth()
        													, (int)maximumChangePanelL.getPreferredSize().getHeight() - 4));
        readRawDataForProductIonPanelL.setPreferredSize(maximumChangePanelL.getPreferredSize());
        mPlusiPeakPanelL.setPreferredSize(maximumChangePanelL.getPreferredSize());
        isotopicPeakCollateDataPanelL.setPreferredSize(maximumChangePanelL.getPreferredSize());

        JPanel okButtonPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButtonPanelL.add(itsOkBtn);
        okButtonPanelL.add(itsCancelBtn);

		// Rows are stacked top to bottom in this order inside a titled border, with the OK and
		// Cancel buttons placed below it in the main panel.
		JPanel tempPanelLPanelL = new JPanel();
		tempPanelLPanelL.setLayout(new BoxLayout(tempPanelLPanelL,BoxLayout.Y_AXIS));
		tempPanelLPanelL.add(maximumChangePanelL);
		tempPanelLPanelL.add(readRawDataForProductIonPanelL);
		tempPanelLPanelL.add(mPlusiPeakPanelL);
		tempPanelLPanelL.add(mPlusiPeakPanel2L);
		tempPanelLPanelL.add(isotopicPeakCollateDataPanelL);
		tempPanelLPanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PARAMETERS")));
		
		JPanel mainPanelL = new JPanel();
		mainPanelL.setLayout(new BoxLayout(mainPanelL,BoxLayout.Y_AXIS));
		mainPanelL.add(tempPanelLPanelL);
		mainPanelL.add(okButtonPanelL);
		add(mainPanelL);
	}

	//Gets the isotope grouping parameter object
	public IsotopeGroupingParameters getRawDataIsotopeGroupingParameter()
	{
		// Returns the same instance the constructor received, whether or not OK was pressed.
		return rawDataIsotopeGroupingParameterObj;
	}

	
}
