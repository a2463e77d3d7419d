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
	private TopFrame itsTopFrame;
	
	private HTPLipidSearchModel itsHTPLipidSearchTableModel;
	
	private JTable itsProfileTable;
	
	private Map itsCheckedProfileNoProfileDataVectorMap;
	
	private Vector itsDataVector;
	
	private int itsCheckedMSLevelOneProfileCounter =0;
	
	private int itsCheckedMSLevelTwoProfileCounter =0;
	
	private int itsNoOfSelectedProfilesCounter = 0; 
	
	private int itsMaxProfileAllowedCount= -1;
	
	private int itsSNoColIndex;
	
	private int itsProfileParentNameColIndex;
	
	private int itsProfileNameColIndex;
	
	private int itsMSLevelColIndex;
	
	private int itsPrecursorMZColIndex;
	
	private int itsPrecursorIntensityColIndex;
	
	private int itsRetentionTimeColIndex;
	
	private int itsCheckBoxColIndex;
	
	private int itsProfileNoHiddenColIndex;
	
	private int searchTypeHiddenColumnNumber;
	
	public class HTPSpecifyRangeDlg extends PAbstractDlg
	{
		private IntegerField itsSNoFromTextField;
		
		private IntegerField itsSNoToTextField;
		
		private TopFrame itsTopFrame;
		
		private DoubleField itsRetentionTimeFromTextField;
		
		private DoubleField itsRetentionTimeToTextField;
		
		private DoubleField itsPrecursorMByZFromTextField;
		
		private DoubleField itsPrecursorMByZToTextField;
		
		private DoubleField itsIntensityFromTextField;
		
		private DoubleField itsIntensityToTextField;
		
		private JCheckBox itsRetentionTimeCheckBox;
		
		private JCheckBox itsPrecursorMByZCheckBox;
		
		private JCheckBox itsIntensityCheckBox;
		
		private JCheckBox itsSNoCheckBox;
		
		private StringBuffer itsProfilesNotPrecursorMZBfr = null;
		
		private JCheckBox msmsScansWithNoIdCheckBox;
		
		
		protected void actions(ActionEvent theEvent)
		{
			if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
			{
				try
				{
					boolean aIsRetentionTimeSelected =  itsRetentionTimeCheckBox.isSelected();
					boolean aIsIntensitySelected = itsIntensityCheckBox.isSelected();
					boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
					boolean aIsSNoSelected = itsSNoCheckBox.isSelected();
					boolean isMsmsScansWithNoIdSelected = this.msmsScansWithNoIdCheckBox.isSelected();
					
					// At least one filter must be selected. Otherwise an error is shown and the
					// dialog stays open.
					if(aIsRetentionTimeSelected || aIsIntensitySelected || aIsPrecursorMByZSelected || aIsSNoSelected || isMsmsScansWithNoIdSelected)
					{
						String aValue = "";
						// -1 marks a range that is unused. It is read only when the matching
						// checkbox is selected.
						double aRetentionTimeFromValue = -1;
						double aRetentionTimeToValue = -1;
						double aPrecursorMzFromValue = -1;
						double aPrecursorMzToValue = -1;
						double aIntensityFromValue = -1;
						double aIntensityToValue = -1;
						int aSNoFromValue = -1;
						int aSNoToValue = -1;
						
						if(aIsPrecursorMByZSelected)
						{
							aValue = itsPrecursorMByZFromTextField.getText().trim();
							// A lone "." passes the field but cannot be parsed as a double, so it
							// is rejected here together with empty text.
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZFromTextField.grabFocus();
								return;
							}
							
							aValue = itsPrecursorMByZToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZToTextField.grabFocus();
								return;
							}
							
							aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim());
							aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToTextField.getText().trim());
							// The two bounds may be entered in either order; after the swap, from
							// is always at most to. The same holds for intensity, retention time
							// and serial number below.
							if(aPrecursorMzFromValue > aPrecursorMzToValue)  //swap the value
							{
								double aTempValue = aPrecursorMzFromValue;
								aPrecursorMzFromValue = aPrecursorMzToValue;
								aPrecursorMzToValue = aTempValue;
							}
						}
						
						if(aIsIntensitySelected)
						{
							aValue = itsIntensityFromTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsIntensityFromTextField.grabFocus();
								return;
							}
							
							aValue = itsIntensityToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsIntensityToTextField.grabFocus();
								return;
							}
							
							aIntensityFromValue = Double.parseDouble(itsIntensityFromTextField.getText().trim());
							aIntensityToValue = Double.parseDouble(itsIntensityToTextField.getText().trim());
							if(aIntensityFromValue > aIntensityToValue)  //swap the value
							{
								double aTempValue = aIntensityFromValue;
								aIntensityFromValue = aIntensityToValue;
								aIntensityToValue = aTempValue;
							}
						}
						
						if(aIsRetentionTimeSelected)
						{
							aValue = itsRetentionTimeFromTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFromTextField.grabFocus();
								return;
							}
							
							aValue = itsRetentionTimeToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeToTextField.grabFocus();
								return;
							}

							aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromTextField.getText().trim());
							aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToTextField.getText().trim());
							if(aRetentionTimeFromValue > aRetentionTimeToValue)  //swap the value
							{
								double aTempValue = aRetentionTimeFromValue;
								aRetentionTimeFromValue = aRetentionTimeToValue;
								aRetentionTimeToValue = aTempValue;
							}
						}
						
						if(aIsSNoSelected)
						{
							// Serial-number fields report their own errors through validateText,
							// so no message is shown here, only focus is moved.
							if(!itsSNoFromTextField.validateText())
							{
								itsSNoFromTextField.grabFocus();
								return;
							}
							
							if(!itsSNoToTextField.validateText())
							{
								itsSNoToTextField.grabFocus();
								return;
							}
							
							aSNoFromValue = Integer.parseInt(itsSNoFromTextField.getText().trim());
							aSNoToValue = Integer.parseInt(itsSNoToTextField.getText().trim());
							if(aSNoFromValue > aSNoToValue)  //swap the value
							{
								// This swaps in place by arithmetic. For example, from 9 and to 3
								// gives from 6, then to 9, then from 3. The intermediate sum can
								// overflow, but Java int wraps, so the swap still ends right.
								aSNoFromValue -= aSNoToValue;
								aSNoToValue += aSNoFromValue;
								aSNoFromValue = aSNoToValue - aSNoFromValue ;
							}
						}
						
						// The check runs on a worker thread while the modal progress dialog blocks
						// here. The profile list is read back only after the dialog returns, so it
						// reflects the finished run.
						SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("SPECIFY_RANGE"),"");
						CheckProfilesPrgBarClass aCheckProfilesPrgBarClass = new CheckProfilesPrgBarClass(aSLPrgBarDlg,aIsRetentionTimeSelected,aIsIntensitySelected,aIsPrecursorMByZSelected,aIsSNoSelected,aRetentionTimeFromValue,aRetentionTimeToValue,aPrecursorMzFromValue,aPrecursorMzToValue,aIntensityFromValue,aIntensityToValue,aSNoFromValue,aSNoToValue,itsProfilesNotPrecursorMZBfr,isMsmsScansWithNoIdSelected);
						Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
						aProcessThread.start();
						// The stop/close button is disabled, so the run cannot be interrupted
						// partway and leave the map and counters half-updated.
						aSLPrgBarDlg.disableStopOrCloseButton();
						aSLPrgBarDlg.showSLProgressBarDlg();
						// This takes the list built by the worker, replacing the buffer that was
						// passed in, because the worker allocates a new buffer at the start of
						// every run.
						itsProfilesNotPrecursorMZBfr = aCheckProfilesPrgBarClass.getProfileNamesNoPrecursorMZStringBfr();
						itsOption = 0;
						dispose();				
					}
					else
					{
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsPrecursorMByZCheckBox.grabFocus();
						return;
					}
				}
				catch(Exception theException)
				{
					// Any failure, including a NumberFormatException from the parsing above, is
					// only printed. The dialog then stays open with no message to the user.
					theException.printStackTrace();
				}
			}
		}
		
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return itsProfilesNotPrecursorMZBfr;
		}
		
		public boolean isMsmsScansWithNoIdCheckBoxChecked()
		{
			return this.msmsScansWithNoIdCheckBox.isSelected();
		}
	}
	
	/**
	 * Walks the profile table on a worker thread and checks every unchecked row that passes all
	 * selected filters. Rows already checked are never unchecked or re-examined.
	 */
	private class CheckProfilesPrgBarClass implements Runnable 
	{
		private SLProgressBarDlg slProgressBarDlg; 
		
		private double retentionTimeFromValue = -1;
		
		private double retentionTimeToValue = -1;
		
		private double precursorMzFromValue = -1;
		
		private double precursorMzToValue = -1;
		
		private double intensityFromValue = -1;
		
		private double intensityToValue = -1;
		
		private int serialNoFromValue = -1;
		
		private int serialNoToValue = -1;
		
		private boolean isRetentionTimeSelected;
		
		private boolean isIntensitySelected;
		
		private boolean isPrecursorMByZSelected;
		
		private boolean isSNoSelected;
		
		private StringBuffer profilesNotPrecursorMzBfr;
		
		private boolean isMsmsScansWithNoIdSelected;
		
	

		CheckProfilesPrgBarClass(SLProgressBarDlg slProgressBarDlg,boolean isRetentionTimeSelected,boolean isIntensitySelected,boolean isPrecursorMByZSelected,boolean isSNoSelected,double retentionTimeFromValue,double retentionTimeToValue,double precursorMzFromValue,double precursorMzToValue,double intensityFromValue,double intensityToValue,int serialNoFromValue,int serialNoToValue,StringBuffer profilesNotPrecursorMzBfr,boolean isMsmsScansWithNoIdSelected)
		{
			this.slProgressBarDlg = slProgressBarDlg;
			this.isRetentionTimeSelected = isRetentionTimeSelected;
			this.isPrecursorMByZSelected = isPrecursorMByZSelected;
			this.isIntensitySelected = isIntensitySelected;
			this.isSNoSelected = isSNoSelected;
			this.retentionTimeFromValue = retentionTimeFromValue;
			this.retentionTimeToValue = retentionTimeToValue;
			this.precursorMzFromValue = precursorMzFromValue;
			this.precursorMzToValue = precursorMzToValue;
			this.intensityFromValue = intensityFromValue;
			this.intensityToValue = intensityToValue;
			this.serialNoFromValue = serialNoFromValue;
			this.serialNoToValue = serialNoToValue;
			this.profilesNotPrecursorMzBfr = profilesNotPrecursorMzBfr;
			this.isMsmsScansWithNoIdSelected = isMsmsScansWithNoIdSelected;
			
			// Made modal so that showing the dialog blocks the caller until the run finishes and
			// the dialog is closed.
			slProgressBarDlg.setModal(true);
		}

		
		public void run()
		{
			execute();
			// Option 2 is taken to mean the user stopped the run, so the completion state is not
			// shown.
			if(slProgressBarDlg.getOption() == 2)
			{
				return;	
			}
			
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// When the dialog's checkbox is selected, the dialog closes on its own as soon as the
			// run completes.
			if(slProgressBarDlg.getIsCheckBoxSelected()) slProgressBarDlg.dispose();
		}
		
		private void execute()
		{
			//get and check and populated search criteria profile list
			DefaultTableModel tableModelL = (DefaultTableModel) itsProfileTable.getModel();
			int profileNumberL = 0;
			int msLevelValueL = -1;
			int serialNumberValueL = -1;
			String valueL = "";
			String precursorMzValueL = "";
			String profileNameL = "";
			String profileParentNameL = "";
			// A new buffer per run, so names from an earlier run never carry over.
			profilesNotPrecursorMzBfr =  new StringBuffer();
			int msLevelOne = 1;
			int msmsResultFoundSearchTypeL = 2;
			
			// The loop stops once the selection count reaches the maximum allowed. With that
			// maximum left at its initial -1, no row is ever visited.
			for(int i=0;i<tableModelL.getRowCount() && itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount;i++)
			{
				if(!((Boolean) tableModelL.getValueAt(i,itsCheckBoxColIndex)).booleanValue())
				{
					boolean isScanToBeCheckedL = true;
					
					// These cells are read through the view while the filters below read the model
					// at the same index i, so both assume the view rows are in model order.
					precursorMzValueL = (String) itsProfileTable.getValueAt(i,itsPrecursorMZColIndex);
					// MS level and serial number must be numeric strings, or parsing throws and
					// the run stops on the worker thread.
					msLevelValueL = Integer.parseInt((String) itsProfileTable.getValueAt(i,itsMSLevelColIndex));
					serialNumberValueL = Integer.parseInt((String) itsProfileTable.getValueAt(i,itsSNoColIndex));
					
					// An MS/MS row with no precursor m/z cannot be range-tested, so it is never
					// checked. If it falls inside the serial-number range, or no such range is
					// set, its name is recorded for the caller.
					if(precursorMzValueL.equals("") && msLevelValueL > msLevelOne) //if MSMS profile and precursor mass is not found then no need do any check
					{
						if((!isSNoSelected || (isSNoSelected && serialNumberValueL >= serialNoFromValue && serialNumberValueL <= serialNoToValue)))
						{
							profileNameL = (String)itsProfileTable.getModel().getValueAt(i,itsProfileNameColIndex);
							profileParentNameL = (String)itsProfileTable.getModel().getValueAt(i,itsProfileParentNameColIndex);
							// With an empty profile name the row is listed as "\n" plus the parent
							// name alone. Otherwise it is listed as "\n" plus name, then the
							// parent name in brackets.
							if(profileNameL.equals(""))
								profilesNotPrecursorMzBfr.append("\n" + profileParentNameL);
							else
								profilesNotPrecursorMzBfr.append("\n" + profileNameL + " (" + profileParentNameL + ")");
						}						
						isScanToBeCheckedL = false;
					}
					else
					{
						if(isSNoSelected)
						{
							if((serialNumberValueL < serialNoFromValue || serialNumberValueL > serialNoToValue)) 
							{
								isScanToBeCheckedL = false;
							}
						}
											
						if(isPrecursorMByZSelected && isScanToBeCheckedL)
						{
							valueL = (String) tableModelL.getValueAt(i,itsPrecursorMZColIndex);
							// A row with an empty value fails any active range filter on that
							// column. Intensity and retention time below follow the same rule.
							if(valueL.equals(""))
								isScanToBeCheckedL = false;
							else if (!(Double.parseDouble(valueL) >= precursorMzFromValue && Double.parseDouble(valueL) <= precursorMzToValue))
							{
								isScanToBeCheckedL = false;
							}
						}
						
						if(isIntensitySelected && isScanToBeCheckedL)
						{
							valueL = (String) tableModelL.getValueAt(i,itsPrecursorIntensityColIndex);
							if(valueL.equals(""))
								isScanToBeCheckedL = false;
							else if (!(Double.parseDouble(valueL) >= intensityFromValue && Double.parseDouble(valueL) <= intensityToValue))
							{
								isScanToBeCheckedL = false;
							}
						}
						
						if(isRetentionTimeSelected && isScanToBeCheckedL)
						{
							valueL = (String) tableModelL.getValueAt(i,itsRetentionTimeColIndex);
							if(valueL.equals(""))
								isScanToBeCheckedL = false;
							else if (!(Double.parseDouble(valueL) >= retentionTimeFromValue && Double.parseDouble(valueL) <= retentionTimeToValue))
							{
								isScanToBeCheckedL = false;
							}
						}
						
						// Read for every unchecked row that passes the empty-precursor guard
						// above, even when the MS/MS-without-id filter is off, so that hidden
						// column must hold an Integer on every such row.
						int searchTypeL = (Integer)tableModelL.getValueAt(i,searchTypeHiddenColumnNumber);
						if( isMsmsScansWithNoIdSelected && isScanToBeCheckedL)
						{
							// With the MS/MS-without-id filter on, an MS/MS row that already has a
							// search result (search type 2) is dropped. An MS1 row is dropped only
							// when no other filter is selected, so this option alone checks only
							// MS/MS rows without a result.
							if(msLevelValueL > msLevelOne)
							{
								if(searchTypeL == msmsResultFoundSearchTypeL)
									isScanToBeCheckedL = false;
							}
							else if(!isSNoSelected && !isPrecursorMByZSelected && !isIntensitySelected && !isRetentionTimeSelected){
								isScanToBeCheckedL = false;
							}
						}
					}
					
					if(isScanToBeCheckedL)
					{
						profileNumberL = (Integer)itsProfileTable.getModel().getValueAt(i,itsProfileNoHiddenColIndex);
						// A profile number already in the map is skipped, so running the range
						// check again never double-counts a profile in the MS-level counters or
						// the total.
						if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL))
						{
							// The map entry, the checkbox cell and the counters are updated
							// together, and only here, so the counters always match the map.
							itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL,(Vector)itsDataVector.get(i));
							itsHTPLipidSearchTableModel.setValueAt(new Boolean(true),i,itsCheckBoxColIndex);//marks the row as checked
							if(msLevelValueL > msLevelOne)
								itsCheckedMSLevelTwoProfileCounter++;
							else
								itsCheckedMSLevelOneProfileCounter++;
							itsNoOfSelectedProfilesCounter++;
						}
					}
				}
			}	
		}	
		
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return profilesNotPrecursorMzBfr;
		}
	
	}
}
