/*
 * Shows a dialog where the user enters an m/z error tolerance for gap filling in Da, mDa or ppm,
 * and records it in a FillGapInfo. The constructor builds the widgets, lays them out and packs, in
 * that order. A listener shared by the three unit buttons resets the field's bounds and value for
 * the chosen unit and stores a scaled tolerance. On OK the field is checked, and a confirmation is
 * asked when any peak list has sample type 0. setValues then stores the scaled value, sets
 * itsOption to 0 and disposes the dialog. Callers read the result through showDlg and
 * getFillGapInfo.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.FillGapInfo;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class GapFillingDialog extends PAbstractDlg
{
	private JRadioButton itsDARadioButton;
	private JRadioButton itsPPMRadioButton;
	private JRadioButton itsMDARadioButton;

	private JLabel itsErrorToleranceLabel;
	private FloatField itsErrorToleranceTextField;

	private ButtonGroup itsButtonGroup;

	private double itsMzErrorTolerance;

	/**
	 * Preferred pixel width and height of the tolerance field.
	 */
	private final int TXT_BOX_WIDTH = 80;
	private final int TXT_BOX_HEIGHT = 20;

	/**
	 * Set once the user picks a unit; setValues stores the current field value scaled by the
	 * selected unit either way.
	 */
	boolean isUnitValueSelected = false;

	/**
	 * Created fresh in the constructor; both the radio listener and setValues overwrite its m/z
	 * tolerance, and getFillGapInfo hands back this same instance.
	 */
	private FillGapInfo itsFillGapInfo;

	/**
	 * Read only by the OK action, to find peak lists whose sample type is 0.
	 */
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	/**
     * To invoke the dialog to get the Mz error tolerance in either PPM or Dalton  .
     * @param theTopFrame
     * @param theLCMSDataAnalysisParameter
     */
	public GapFillingDialog(TopFrame theTopFrame, LcmsDataAnalysisParameters 
			theLCMSDataAnalysisParameter)
	{
		super(theTopFrame,MenuBundle.getValue("FILL_GAP"));
		// The parent frame owns the error and confirmation boxes and gets setAction in showDlg.
		itsParentFrame = theTopFrame;
		itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		itsFillGapInfo = new FillGapInfo();
		// initializeComponents must run before setLayout, which adds the label, buttons and field
		// it creates; pack then sizes the dialog to the finished content.
		initializeComponents();
		setLayout();
		pack();
	}

	/**
     * Initializes the components used in the Application.
     */
	protected void initializeComponents()
	{
		super.initializeComponents();
		try
		{
			// The field's starting value and bounds follow the unit stored in FillGapInfo: Da,
			// mDa, or ppm for any other unit string.
			if(itsFillGapInfo.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				// Debug output to standard out only.
				System.out.println("GapFillingDialog " + itsFillGapInfo.getErrorToleranceDefault_DA() +" " +itsFillGapInfo.getErrorToleranceMin_DA() +
						"  "
						+ itsFillGapInfo.getErrorToleranceMax_DA() 
						+ "  " + itsFillGapInfo.getErrorToleranceDefault_DA());
				itsErrorToleranceTextField = new FloatField(itsFillGapInfo.getErrorToleranceDefault_DA(),itsFillGapInfo.getErrorToleranceMin_DA(),
						itsFillGapInfo.getErrorToleranceMax_DA(),itsFillGapInfo.getErrorToleranceDefault_DA(),7);
			}	
			else if(itsFillGapInfo.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsErrorToleranceTextField = new FloatField(itsFillGapInfo.getErrorToleranceDefault_MDA(),itsFillGapInfo.getErrorToleranceMin_MDA(),
						itsFillGapInfo.getErrorToleranceMax_MDA(),itsFillGapInfo.getErrorToleranceDefault_MDA(),7);
			}	
			else
			{
				itsErrorToleranceTextField = new FloatField(itsFillGapInfo.getErrorToleranceDefault_PPM(),itsFillGapInfo.getErrorToleranceMin_PPM(),
						itsFillGapInfo.getErrorToleranceMax_PPM(),itsFillGapInfo.getErrorToleranceDefault_PPM(),7);
			}

			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// setLabelFor makes the Alt+E mnemonic move focus to the tolerance field.
			itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("MZ_TOLERANCE").trim()+" (+/-):");
			itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_E);
			itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);

			itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
			itsDARadioButton.setMnemonic(KeyEvent.VK_D);
			// One listener instance serves all three buttons; it tells them apart by comparing
			// button text with the bundle strings.
			ErrorToleranceRadioButtonActionListener aRadioButtonActionListener =
				new ErrorToleranceRadioButtonActionListener();
			itsDARadioButton.addActionListener(aRadioButtonActionListener);

			itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
			itsPPMRadioButton.setMnemonic(KeyEvent.VK_M);
			itsPPMRadioButton.addActionListener(aRadioButtonActionListener);

			itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
			itsMDARadioButton.setMnemonic(KeyEvent.VK_A);
			itsMDARadioButton.addActionListener(aRadioButtonActionListener);

			// setSelected does not fire an ActionEvent, so the listener does not run here and
			// FillGapInfo is left untouched until a button is clicked or OK is pressed.
			itsDARadioButton.setSelected(true);

			// The group keeps exactly one unit selected, which setValues relies on to pick a
			// scaling.
			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsDARadioButton);
			itsButtonGroup.add(itsMDARadioButton);
			itsButtonGroup.add(itsPPMRadioButton);
		}	
		catch(Exception theEx)
		{
			// Failures are only printed, so construction goes on to setLayout and pack.
			theEx.printStackTrace();
		}	
	}	

	/**
     * Sets the layout for the Dialog .
     */
	protected void setLayout()
	{
		// Outer horizontal box with an etched titled border around the parameter row.
		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel();
		aErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));

		aErrTolRadioBtnTxtFieldPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
				MenuBundle.getValue("GAP_FILLING_PARAMTER_TITLE")));

		// Left-aligned row: label, radio buttons in Da, mDa, ppm order, then the field.
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsErrorToleranceLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsDARadioButton);
		aPanel.add(itsMDARadioButton);
		aPanel.add(itsPPMRadioButton);
		aPanel.add(itsErrorToleranceTextField);

		aErrTolRadioBtnTxtFieldPanel.add(aPanel);

		/**
		 *  Add all components to frame's content pane
		 */
		Container aContentPane = getContentPane();
		// Stacks the parameter panel above the OK/Cancel row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		aContentPane.add(aErrTolRadioBtnTxtFieldPanel);
		aContentPane.add(createButtonPanel());
	}
	/**
	 * Reacts to a unit button click: sets the field's min and max for that unit, restores the
	 * stored tolerance if its unit matches or else a default, then stores the scaled value.
	 */
	class ErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			// The cast holds because this listener is only attached to the three radio buttons.
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			try
			{
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					// Minimum and Maximum Mz Error Tolerance in DA.
					itsErrorToleranceTextField.setMinimumValue(itsFillGapInfo.getErrorToleranceMin_DA());
					itsErrorToleranceTextField.setMaximumValue(itsFillGapInfo.getErrorToleranceMax_DA());

					// A stored tolerance is reused only when FillGapInfo's unit matches the
					// clicked unit; otherwise the unit's default is shown.
					if(itsFillGapInfo.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
					{	
						itsErrorToleranceTextField.setValue(itsFillGapInfo.getErrorTolerance());
					}
					else
					{	
						itsErrorToleranceTextField.setValue(itsFillGapInfo.getErrorToleranceDefault_DA());
					}	
					// Da values are stored unscaled.
					itsFillGapInfo.setMzTolerance(itsErrorToleranceTextField.getValue());
					isUnitValueSelected = true;
				}	
				else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					// Minimum and Maximum Mz Error Tolerance in PPM.
					itsErrorToleranceTextField.setMinimumValue(itsFillGapInfo.getErrorToleranceMin_PPM());
					itsErrorToleranceTextField.setMaximumValue(itsFillGapInfo.getErrorToleranceMax_PPM());

					if(itsFillGapInfo.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
					{	
						itsErrorToleranceTextField.setValue(itsFillGapInfo.getErrorTolerance());
					}
					else
					{	
						// Example: a ppm default of 3 puts 5 in the field; any other default is
						// shown as is.
						if(itsFillGapInfo.getErrorToleranceDefault_PPM() ==3)
						{
							itsErrorToleranceTextField.setValue(5);
						}	
						else
						{							
							itsErrorToleranceTextField.setValue(itsFillGapInfo.getErrorToleranceDefault_PPM());
						}
					}

					// Example: a field value of 5 is stored as 5 × 1000000 = 5000000.
					double aPPMMzTol = (itsErrorToleranceTextField.getValue()*1000000f);
					itsFillGapInfo.setMzTolerance(aPPMMzTol);

					isUnitValueSelected = true;
				}	
				else
				{
					// MDA
					// Minimum and Maximum Mz Error Tolerance in mDA.
					itsErrorToleranceTextField.setMinimumValue(itsFillGapInfo.getErrorToleranceMin_MDA());
					itsErrorToleranceTextField.setMaximumValue(itsFillGapInfo.getErrorToleranceMax_MDA());

					if(itsFillGapInfo.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
					{	
						itsErrorToleranceTextField.setValue(itsFillGapInfo.getErrorTolerance());
					}	
					else
					{	
						// Example: an mDa default of 3 puts 500 in the field, which is then stored
						// as 0.5.
						if(itsFillGapInfo.getErrorToleranceDefault_MDA() ==3)
						{
							itsErrorToleranceTextField.setValue(500);
						}	
						else
						{						
							itsErrorToleranceTextField.setValue(itsFillGapInfo.getErrorToleranceDefault_MDA());
						}	
					}	
					// The entered value is scaled before storing, e.g. 500 mDa is stored as
					// 0.5.
					double anMDATol = (itsErrorToleranceTextField.getValue()/1000);
					itsFillGapInfo.setMzTolerance(anMDATol);
					isUnitValueSelected = true;
				}	
			}	
			catch(Exception theException)
			{
				// Errors are printed and the click otherwise ignored.
				theException.printStackTrace();
			}	
		}	
	}	

	/**
     * Sets the button panel for the dialog .
     * @return JPanel  .
     */
	private JPanel createButtonPanel()
	{
		// Right-aligned row with OK before Cancel.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		return aButtonPanel;
	}	

	/**
     * Returns the gap filling information.
     * @return FillGapInfo.
     */
	public FillGapInfo getFillGapInfo()
	{
		// Debug print of the stored tolerance before returning the shared instance.
		System.out.println(("GapFillingDialog.getLCMSDataAnalysisParameter() "+itsFillGapInfo.getMzTolerance()));
		return itsFillGapInfo;
	}

	/**
     * Invokes the OK button action.
     * @param theActionEvent ActionEvent
     * @return void.
     */
	protected void actions(ActionEvent theActionEvent)
	{
		// Only the "OK" command is handled; any other command does nothing here.
		if(theActionEvent.getActionCommand().equals("OK"))
		{
			try
			{
				// An empty field or a lone "." shows an error, clears the field, refocuses it and
				// keeps the dialog open.
				if(itsErrorToleranceTextField.getText().trim().equals("") ||
						itsErrorToleranceTextField.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("SELECT_ERROR_TOLERANCE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsErrorToleranceTextField.setText("");
					itsErrorToleranceTextField.grabFocus();
					return;
				}

				// If validateText returns false the dialog stays open without storing anything.
				if(!itsErrorToleranceTextField.validateText())
					return;

				// -1 means no confirmation was asked; every value except NO_OPTION lets OK
				// proceed.
				int aOption = -1;

				List aBlankSamplePeakListNameList = new ArrayList();

				// Scans every peak list name in the alignment parameters and collects those whose
				// mapped sample type is 0.
				for(Iterator aMapIterator = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
						getPeakListNameAndSampleTypeMap().
						keySet().iterator();aMapIterator.hasNext();)
				{		

					String aPeakListName = (String)aMapIterator.next();
					byte aSampleType = (Byte)itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().
					getPeakListNameAndSampleTypeMap().get(aPeakListName);
					// Sample type 0 marks a blank sample.
					if( aSampleType==0)
					{
						aBlankSamplePeakListNameList.add(aPeakListName);
					}	
				}	

				if(aBlankSamplePeakListNameList.size()!=0)
				{
					// Joins names with commas and no spaces, e.g. A, B, C becomes "A,B,C".
					String aStringPeakListNames = "";
					for(int aListIndex = 0;aListIndex<aBlankSamplePeakListNameList.size() ;aListIndex++)
					{
						aStringPeakListNames = aStringPeakListNames+((String)aBlankSamplePeakListNameList.get(aListIndex));

						if(aListIndex !=(aBlankSamplePeakListNameList.size()-1))
							aStringPeakListNames = aStringPeakListNames+",";
					}	

					// Message is MSG1, the names, the PEAKLIST word, a line break, then MSG2.
					String aConfirmLockInputMsg = MSGBundle.getValue("GAP_FILLING_PEAK_ALIGNMENT_MSG1")+ " "+aStringPeakListNames + " "
					+MSGBundle.getValue("PEAKLIST")+ "\n" +
					MSGBundle.getValue("GAP_FILLING_PEAK_ALIGNMENT_MSG2")   ; 

					// Closing this box returns CLOSED_OPTION, which is not NO_OPTION, so it
					// proceeds like Yes.
					aOption = JOptionPane.showConfirmDialog(itsParentFrame,
							aConfirmLockInputMsg,
							PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				}	

				// Only a successful setValues sets itsOption to 0, the value showDlg reports for
				// an accepted OK, and closes the dialog.
				if(!(aOption == JOptionPane.NO_OPTION) && setValues())
				{
					itsOption = 0;
					dispose();
				}
			}	
			catch(Exception theException)
			{
				// Exceptions are printed and the dialog stays open.
				theException.printStackTrace();
			}	
		}
	}    

	/**
     * Sets the m/z tolerance in the gap filling information.
     * @return true if successfully set the values else false.
     */
	public boolean setValues()
	{
		// Returns false only when an exception is thrown while reading or storing the value.
		try
		{
			// The current field value is scaled by the selected unit, as in the radio listener.
			if(itsPPMRadioButton.isSelected())
			{
				itsFillGapInfo.setMzTolerance(itsErrorToleranceTextField.getValue()*1000000f);
			}
			else if(itsMDARadioButton.isSelected())
			{
				// Example: 250 mDa is stored as 0.25.
				itsFillGapInfo.setMzTolerance(itsErrorToleranceTextField.getValue()/1000);
			}
			else
			{
				itsFillGapInfo.setMzTolerance(itsErrorToleranceTextField.getValue());
			}	

			return true;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
			return false;
		}
	}	
	/**
     * Show the dialog.
     * @return int value based upon action value.
     */
	public int showDlg()
	{
		// When PApplication.itsOS is 2, the parent frame's setAction is also called once
		// setVisible(true) returns.
		if(PApplication.itsOS == 2)
		{
			setVisible(true);
			itsParentFrame.setAction();	
		}
		else
			setVisible(true);

		System.out.println(("GapFillingDialog.showDlg() "+itsOption));
		// 0 after an accepted OK; otherwise whatever value itsOption already held.
		return itsOption;
	}	
}
