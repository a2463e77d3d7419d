package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class HTPLipidSearchDlg extends PAbstractDlg 
{
	private TopFrame 							itsTopFrame;
	private HTPLipidSearchModel 				itsHTPLipidSearchTableModel;
	private JTable 								itsProfileTable;
	private Map 								itsCheckedProfileNoProfileDataVectorMap;
	private Vector 								itsDataVector;
	
	private int									itsCheckedMSLevelOneProfileCounter = 0;
	private int									itsCheckedMSLevelTwoProfileCounter = 0;
	private int									itsNoOfSelectedProfilesCounter = 0;
	private int									itsMaxProfileAllowedCount = -1;
	
	private int									itsSNoColIndex;
	private int									itsProfileParentNameColIndex;
	private int									itsProfileNameColIndex;
	private int									itsMSLevelColIndex;
	private int									itsPrecursorMZColIndex;
	private int									itsPrecursorIntensityColIndex;
	private int									itsRetentionTimeColIndex;
	private int									itsCheckBoxColIndex;
	private int									itsProfileNoHiddenColIndex;
	
	/**
	 * This will be a dialog to add filters on profiles in table view - HTPLipidSearch.
	 */
	public class HTPSpecifyRangeDlg extends PAbstractDlg
	{	
		private	   IntegerField itsSNoFromTextField; 
		private	   IntegerField itsSNoToTextField;
		private	   TopFrame		itsTopFrame;
		
		private	   DoubleField  itsRetentionTimeFromTextField; 
		private	   DoubleField  itsRetentionTimeToTextField; 
		
		private	   DoubleField  itsPrecursorMByZFromTextField;
		private	   DoubleField  itsPrecursorMByZToTextField;
		
		private	   DoubleField  itsIntensityFromTextField;
		private	   DoubleField  itsIntensityToTextField;
		
		private    JCheckBox    itsRetentionTimeCheckBox; 
		private    JCheckBox    itsPrecursorMByZCheckBox; 
		private    JCheckBox    itsIntensityCheckBox;
		private    JCheckBox    itsSNoCheckBox;
		
		private    StringBuffer itsProfilesNotPrecursorMZBfr = null;
		
		/**
		 * The actions which are related to the components present in this dialog.
		 * 
		 * @param theAE	The action event 
		 */
		protected void actions(ActionEvent theAE)
		{
			if (theAE.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) 
			{
				try 
				{	
					boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected(), 
					aIsIntensitySelected = itsIntensityCheckBox.isSelected(),
					aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected(), 
					aIsSNoSelected = itsSNoCheckBox.isSelected();
					
					// At least one range must be selected. Otherwise the OK action would only
					// start an empty pass over the table.
					if (!aIsRetentionTimeSelected && !aIsIntensitySelected 
						&& !aIsPrecursorMByZSelected && !aIsSNoSelected)
					{
						JOptionPane.showMessageDialog(itsParentFrame , 
							MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"), PApplication.APP_TITLE, 
													  JOptionPane.ERROR_MESSAGE);
						itsPrecursorMByZCheckBox.grabFocus();
						return;
					}
					
					String aValue = "";
					double aRetentionTimeFromValue = -1,
						   aRetentionTimeToValue = -1,
						   aPrecursorMzFromValue = -1,
						   aPrecursorMzToValue = -1,
						   aIntensityFromValue = -1,
						   aIntensityToValue = -1,
						   aTemp;
					
					int	   aSNoFromValue = -1,
						   aSNoToValue = -1;
					
					if (aIsPrecursorMByZSelected)
					{
						aValue = itsPrecursorMByZFromTextField.getText().trim();
						
						// A lone "." passes the field but cannot be parsed as a number, so it is
						// treated the same as empty input.
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZFromTextField.grabFocus();
							return;
						}
						
						aValue = itsPrecursorMByZToTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZToTextField.grabFocus();
							return;
						}
						
						// Any other text that cannot be parsed throws here. The catch below prints
						// it, and the dialog stays open.
						aPrecursorMzFromValue = (Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim()));
						aPrecursorMzToValue = (Double.parseDouble(itsPrecursorMByZToTextField.getText().trim()));
						
						// This swaps the two bounds without a third variable. For example, with
						// from 5 and to 2, aTemp is 3, to becomes 5 and from becomes 2. A range
						// typed in reverse order still filters the same way.
						if (aPrecursorMzFromValue > aPrecursorMzToValue)
						{
							aTemp = aPrecursorMzFromValue - aPrecursorMzToValue;
							aPrecursorMzToValue = aPrecursorMzToValue + aTemp;
							aPrecursorMzFromValue = aPrecursorMzToValue - aTemp;
						}
					}
					
					if (aIsIntensitySelected)
					{
						aValue = itsIntensityFromTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsIntensityFromTextField.grabFocus();
							return;
						}
						
						aValue = itsIntensityToTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsIntensityToTextField.grabFocus();
							return;
						}
						
						aIntensityFromValue = (Double.parseDouble(itsIntensityFromTextField.getText().trim()));
						aIntensityToValue = (Double.parseDouble(itsIntensityToTextField.getText().trim()));
						
						if (aIntensityFromValue > aIntensityToValue)
						{
							aTemp = aIntensityFromValue - aIntensityToValue;
							aIntensityToValue = aIntensityToValue + aTemp;
							aIntensityFromValue = aIntensityToValue - aTemp;
						}
					}
					
					if (aIsRetentionTimeSelected)
					{
						aValue = itsRetentionTimeFromTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, 
								MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), 
				  				PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeFromTextField.grabFocus();
							return;
						}
						
						aValue = itsRetentionTimeToTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, 
								MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), 
					  				PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeToTextField.grabFocus();
							return;
						}
						
						aRetentionTimeFromValue = (Double.parseDouble(itsRetentionTimeFromTextField.getText().trim()));
						aRetentionTimeToValue = (Double.parseDouble(itsRetentionTimeToTextField.getText().trim()));
						
						if (aRetentionTimeFromValue > aRetentionTimeToValue)
						{
							aTemp = aRetentionTimeFromValue - aRetentionTimeToValue;
							aRetentionTimeToValue = aRetentionTimeToValue + aTemp;
							aRetentionTimeFromValue = aRetentionTimeToValue - aTemp;
						}
					}
					
					if (aIsSNoSelected)
					{
						// validateText checks the SNo fields itself before they are parsed. The
						// parse below relies on that check.
						if (!itsSNoFromTextField.validateText())
						{
							itsSNoFromTextField.grabFocus();
							return;
						}
						
						if (!itsSNoToTextField.validateText())
						{
							itsSNoToTextField.grabFocus();
							return;
						}
						
						aSNoFromValue = (Integer.parseInt(itsSNoFromTextField.getText().trim()));
						aSNoToValue = (Integer.parseInt(itsSNoToTextField.getText().trim()));
						
						if (aSNoFromValue > aSNoToValue)
						{
							// aTemp is a double here, so it is cast back to int. With from 9 and
							// to 4, aTemp is 5, to becomes 9 and from becomes 4.
							aTemp = aSNoFromValue - aSNoToValue;
							aSNoToValue = aSNoToValue + (int)aTemp;
							aSNoFromValue = aSNoToValue - (int)aTemp;
						}
					}
					
					// The worker thread checks the table rows while this progress dialog shows.
					// Its stop or close button is disabled, so the pass cannot be cut short from
					// the dialog.
					SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, 
							MenuBundle.getValue("SPECIFY_RANGE"), "");
					
					CheckProfilesPrgBarClass aCheckProfilesPrgBarClass = new CheckProfilesPrgBarClass(aSLPrgBarDlg, 	
							aIsRetentionTimeSelected, aIsIntensitySelected, aIsPrecursorMByZSelected,
							aIsSNoSelected, aRetentionTimeFromValue, aRetentionTimeToValue,
							aPrecursorMzFromValue, aPrecursorMzToValue, aIntensityFromValue,
							aIntensityToValue, aSNoFromValue, aSNoToValue, itsProfilesNotPrecursorMZBfr);
					
					Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
					aProcessThread.start();
					
					// The worker constructor makes the progress dialog modal, so showing it blocks
					// here until the dialog is closed. The report buffer is read only after that.
					aSLPrgBarDlg.disableStopOrCloseButton();
					aSLPrgBarDlg.showSLProgressBarDlg();
					
					itsProfilesNotPrecursorMZBfr = aCheckProfilesPrgBarClass.getProfileNamesNoPrecursorMZStringBfr();
					
					// Setting option 0 tells the caller that the dialog closed through OK with the
					// filter applied.
					itsOption = 0;
					dispose();
				}
				catch (Exception theException) 
				{
					theException.printStackTrace();
				}
			}
		}
		
		/**
		 * Returns the collection(string buffer) of profiles which do not have a precursor Mz.
		 * 
		 * @return 	The profiles which do not have a precursor Mz.
		 */
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return itsProfilesNotPrecursorMZBfr;
		}
	}
	
	
	/**
	 * Represents a class to check the profiles in the profile table - HTPLipidSearch 
	 * which lie within the ranges of the applied filters.
	 * 
	 */
	private class CheckProfilesPrgBarClass implements Runnable
	{
		private SLProgressBarDlg itsSLProgressBarDlg;
		
		double itsRetentionTimeFromValue = -1,
			   itsRetentionTimeToValue = -1,
			   itsPrecursorMzFromValue = -1,
			   itsPrecursorMzToValue = -1,
			   itsIntensityFromValue = -1,
			   itsIntensityToValue = -1;
		
		int	   itsSNoFromValue = -1,
			   itsSNoToValue = -1;
		
		boolean itsIsRetentionTimeSelected, 
			   itsIsIntensitySelected,
			   itsIsPrecursorMByZSelected,
			   itsIsSNoSelected;
		
		private StringBuffer itsProfilesNotPrecursorMZBfr;
		
		/**  
		 * CheckProfilesPrgBarClass constructor.
		 * 
		 * @param theSLPrgBarDlg  The SLProgressBarDlg dialog.
		 * @param theIsRetentionTimeSelected  The RetentionTime field is selected or not.
		 * @param theIsIntensitySelected  The Intensity field is selected or not.
		 * @param theIsPrecursorMByZSelected  The PrecursorMZ field is selected or not.
		 * @param theIsSNoSelected  The SNo field is selected or not.
		 * @param theRetentionTimeFromValue  The RetentionTime from value.
		 * @param theRetentionTimeToValue  The RetentionTime to value.
		 * @param thePrecursorMzFromValue  The PrecursorMZ from value.
		 * @param thePrecursorMzToValue  The PrecursorMZ to value.
		 * @param theIntensityFromValue  The Intensity from value.
		 * @param theIntensityToValue  The Intensity to value.
		 * @param theSNoFromValue  The SNo from value.
		 * @param theSNoToValue  The SNo to value.
		 * @param theProfilesNotPrecursorMZBfr  The Profiles which doesn't contains PrecursorMZ values.
		 */
		CheckProfilesPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, 
	   		 			boolean theIsRetentionTimeSelected, 
	   		 			boolean theIsIntensitySelected,	boolean theIsPrecursorMByZSelected, 
	   		 			boolean theIsSNoSelected, double theRetentionTimeFromValue, 
	   		 			double theRetentionTimeToValue, double thePrecursorMzFromValue,
	   		 			double thePrecursorMzToValue, double theIntensityFromValue,	
	   		 			double theIntensityToValue,	int theSNoFromValue,
	   		 			int theSNoToValue, StringBuffer theProfilesNotPrecursorMZBfr)
		{
			itsSLProgressBarDlg = theSLPrgBarDlg;
			itsIsRetentionTimeSelected = theIsRetentionTimeSelected;
			itsIsPrecursorMByZSelected = theIsPrecursorMByZSelected;
			itsIsIntensitySelected = theIsIntensitySelected;
			itsIsSNoSelected = theIsSNoSelected;
			itsRetentionTimeFromValue = theRetentionTimeFromValue;
			itsRetentionTimeToValue = theRetentionTimeToValue;
			itsPrecursorMzFromValue = thePrecursorMzFromValue;
			itsPrecursorMzToValue = thePrecursorMzToValue;
			itsIntensityFromValue = theIntensityFromValue;
			itsIntensityToValue = theIntensityToValue;
			itsSNoFromValue = theSNoFromValue;
			itsSNoToValue = theSNoToValue;
			itsProfilesNotPrecursorMZBfr = theProfilesNotPrecursorMZBfr; 
		
			itsSLProgressBarDlg.setModal(true);
		}
		
		/**
		 * Called when the thread runs.
		 */
		public void run()
		{	
			execute();
			
			// When the progress dialog reports option 2, the worker returns without switching the
			// dialog to its completed state.
			if(itsSLProgressBarDlg.getOption() == 2)
			{	
				return;
			}
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
		
			// If the dialog's checkbox is selected, the dialog closes itself once the pass is
			// complete. Otherwise it stays open with a Close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected())
				itsSLProgressBarDlg.dispose();	
		}
		
		/**
		 * Checks the unchecked profiles in the profile table - HTPLipidSearch whose values lie 
		 * within the selected ranges, and collects the profiles above MS level one which have 
		 * no precursor Mz.
		 */
		private void execute()
		{
			DefaultTableModel aTableModel = (DefaultTableModel)itsProfileTable.getModel();
			
			int aProfileNumber = 0;
			int aMSLevelValue = -1;
			int aSNoValue = -1;
			int MSLEVEL_ONE = 1;
			
			String aValue = "";
			String aPrecursorMZValue = "";
			String aProfileName = "";
			String aProfileParentName = "";
			
			boolean aIsScanToBeChecked;
			// A new buffer replaces the one passed to the constructor, so the report covers only
			// this run. Callers must read it through the getter.
			itsProfilesNotPrecursorMZBfr = new StringBuffer();
			
			//Checks whether the value present in the PrecursorMz, RT & Intensity columns of the
			//profiles lies within the range
			
			for (int i=0; i < aTableModel.getRowCount(); i++)
			{
				// The loop stops as soon as the running total of selected profiles reaches the
				// limit. While itsMaxProfileAllowedCount keeps its initial -1, the test is true on
				// the first row, so no row is checked.
				if (itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount)
					break;
				
				// Rows that are already ticked are skipped, so running the filter again only adds
				// profiles and never unticks any. The cast expects a Boolean in the checkbox
				// column.
				if (((Boolean)aTableModel.getValueAt(i, itsCheckBoxColIndex)).booleanValue())
					continue;
				
				aIsScanToBeChecked = true;
				aPrecursorMZValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
				aMSLevelValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex));
				aSNoValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsSNoColIndex));
				
				// A scan above MS level one with an empty precursor Mz is never checked. It is
				// only listed in the report buffer, and only when it passes the SNo range, if that
				// range is selected. The continue keeps it away from the other filters.
				if (aPrecursorMZValue.equals("") && aMSLevelValue > MSLEVEL_ONE)
				{
					// When SNo is not selected, every scan above level one that has no precursor
					// Mz is reported.
					if(!itsIsSNoSelected || (itsIsSNoSelected && aSNoValue >= itsSNoFromValue && aSNoValue <= itsSNoToValue))
					{
						aProfileName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileNameColIndex);
						aProfileParentName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileParentNameColIndex);
						
						// A profile with an empty name is reported by its parent name only.
						// Otherwise the parent name follows in parentheses.
						if (aProfileName.equals(""))
							itsProfilesNotPrecursorMZBfr.append("\n" + aProfileParentName);
						else
							itsProfilesNotPrecursorMZBfr.append("\n" + aProfileName + " (" + aProfileParentName + ")");
					}
					
					continue; 
				}
				
				// The filters are chained. Each later test runs only while aIsScanToBeChecked is
				// still true, so a row is checked only when it passes every selected range. The
				// ranges are inclusive at both ends.
				if(itsIsSNoSelected && (aSNoValue < itsSNoFromValue || aSNoValue > itsSNoToValue))
					aIsScanToBeChecked = false;
				
				if (itsIsPrecursorMByZSelected && aIsScanToBeChecked)
				{
					aValue = (String)aTableModel.getValueAt(i, itsPrecursorMZColIndex);
					
					// An empty cell fails the filter rather than matching it, so a profile with no
					// value never falls inside a selected range.
					if (aValue.equals(""))
						aIsScanToBeChecked = false;
					else
						aIsScanToBeChecked = (Double.parseDouble(aValue) >= itsPrecursorMzFromValue 
								&& Double.parseDouble(aValue) <= itsPrecursorMzToValue);
				}
				
				if (itsIsIntensitySelected && aIsScanToBeChecked)
				{
					aValue = (String)aTableModel.getValueAt(i, itsPrecursorIntensityColIndex);
					
					if (aValue.equals(""))
						aIsScanToBeChecked = false;
					else
						aIsScanToBeChecked = (Double.parseDouble(aValue) >= itsIntensityFromValue 
								&& Double.parseDouble(aValue) <= itsIntensityToValue);
				}
				
				if (itsIsRetentionTimeSelected && aIsScanToBeChecked)
				{
					aValue = (String)aTableModel.getValueAt(i, itsRetentionTimeColIndex);
					
					if (aValue.equals(""))
						aIsScanToBeChecked = false;
					else
						aIsScanToBeChecked = (Double.parseDouble(aValue)	>= itsRetentionTimeFromValue
							&& Double.parseDouble(aValue) <= itsRetentionTimeToValue);
				}
				
				if (aIsScanToBeChecked)
				{	
					// The hidden column holds the profile number as an Integer, which is unboxed
					// here.
					aProfileNumber = (Integer)itsProfileTable.getModel().getValueAt(i, itsProfileNoHiddenColIndex);
					
					// Checked profiles are keyed by the hidden profile number. A profile that is
					// already in the map is not added twice and not counted twice, even if its row
					// reaches this point again.
					if (!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
					{
						//marks the profile as checked in the profile table
						itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, itsDataVector.get(i));
						itsHTPLipidSearchTableModel.setValueAt(new Boolean(true), i, itsCheckBoxColIndex);
						
						if (aMSLevelValue > MSLEVEL_ONE)
							itsCheckedMSLevelTwoProfileCounter++;
						else
							itsCheckedMSLevelOneProfileCounter++;
						
						itsNoOfSelectedProfilesCounter++;
					}
				}
			}
		}
		
		/**
		 * Returns the collection(string buffer) of profiles which do not have a precursor Mz.
		 * 
		 * @return 	The profiles which do not have a precursor Mz.
		 */
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return itsProfilesNotPrecursorMZBfr;
		}
	}
}
