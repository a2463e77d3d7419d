package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

public class HTPLipidSearchDlg extends PAbstractDlg
{
	private TopFrame itsTopFrame;
	private JLabel itsProfilePerScanLabel;
	private JButton itsAgilentCEFIButton;
	private HTPLipidSearchModel itsHTPLipidSearchTableModel;
	private JTable itsProfileTable;
	private String itsProfilePerScanLabelText;
	private Map itsCheckedProfileNoProfileDataVectorMap;
	private MsmsSearchParameters itsMSMSDataSearchParameters;
	private MsSearchParameters itsMSDataSearchParameters;
	private FloatField itsMSErrorToleranceTextField;
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
	private FloatField itsMSAndMSMSErrorTolTxtFld;

	private Vector itsDataVector;

	private int itsCheckedMSLevelOneProfileCounter=0;
	private int itsCheckedMSLevelTwoProfileCounter=0;
	private int itsNoOfSelectedProfilesCounter=0;
	private int itsTotalNoOfProfiles=0;
	private int itsMaxProfileAllowedCount=-1;
	private int itsProfileParentNameColIndex;
	private int itsProfileNameColIndex;
	private int itsMSLevelColIndex;
	private int itsPrecursorMZColIndex;
	private int itsCheckBoxColIndex;
	private int itsProfileNoHiddenColIndex;

	private JPanel itsSearchParameterPanel;
	private JPanel itsMSSearchParametersPanel;
	private JPanel itsMSAndMSMSSearchParametersPanel;	

	private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
	private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;

	private boolean isAgilentHTPSearch=false;
	private boolean itsIsErrorFlag=false;
	private boolean itsIsLCMSHTPSearch=false;

	private class HeaderCheckBoxItemListener implements java.awt.event.ItemListener
	{
		public void itemStateChanged( ItemEvent theItemEvent)
		{
			boolean isHeaderChecked=theItemEvent.getStateChange()==ItemEvent.SELECTED?true:false;

			StringBuffer aProfilesNotPrecursorMZBfr=new StringBuffer();

			if(isHeaderChecked)
			{   

				int aProfileNumber=-1;
				String aPrecursorMZValue="";
				String aMSLevelValue="";
				String aProfileName="";
				String aProfileParentName="";

				final String MSLEVEL_ONE_STR="1";
				final String MSLEVEL_ZERO_STR="0";

				for(int i=0;i<itsProfileTable.getRowCount();i++)
				{
					// Profile number and names are read from the model by the view row index,
					// while precursor m/z and MS level are read through the table view; the two
					// agree only while the table is neither sorted nor has reordered columns.
					aProfileNumber=(Integer) itsProfileTable.getModel().getValueAt(i,itsProfileNoHiddenColIndex);
					aPrecursorMZValue=(String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
					aMSLevelValue=(String)itsProfileTable.getValueAt(i, itsMSLevelColIndex);
					aProfileName=(String)itsProfileTable.getModel().getValueAt(i,itsProfileNameColIndex);
					aProfileParentName=(String)itsProfileTable.getModel().getValueAt(i,itsProfileParentNameColIndex);

					// A row without a precursor m/z can still be selected when its MS level is "1"
					// or "0"; any other level is left unchecked and its name is collected for the
					// log shown after the loop.
					if(aPrecursorMZValue.equals(""))
					{

						if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR) )
						{

							// The limit is checked before each row is taken, so at most
							// itsMaxProfileAllowedCount profiles end up selected; with the initial
							// value of -1 the first row already stops the loop.
							if(itsNoOfSelectedProfilesCounter>=itsMaxProfileAllowedCount)
							{
								itsIsErrorFlag=true;
								break;
							}

							// The map is keyed by profile number, so a profile already checked is
							// neither added again nor counted twice when the header is checked a
							// second time.
							if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) 
							{
								itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)itsDataVector.get(i));
								itsHTPLipidSearchTableModel.setValueAt(new Boolean(true), i,itsCheckBoxColIndex);
								itsCheckedMSLevelOneProfileCounter++;
								itsNoOfSelectedProfilesCounter++;
							}

						}
						else
						{
							// The limit test also runs for rows that will be rejected, so once the
							// limit is reached the remaining unselectable rows are not listed in
							// the log.
							if(itsNoOfSelectedProfilesCounter>=itsMaxProfileAllowedCount)
							{
								itsIsErrorFlag=true;
								break;
							}

							// A row with an empty profile name is listed by its parent name alone,
							// otherwise as "name (parent)".
							String aNotCheckedProfileName="";
							if(aProfileName.equals(""))
								aNotCheckedProfileName=aProfileParentName;
							else
								aNotCheckedProfileName=aProfileName+" ("+aProfileParentName+")";
							
							if(aProfilesNotPrecursorMZBfr.length()==0)
							{
								aProfilesNotPrecursorMZBfr.append(aNotCheckedProfileName);
							}
							else
							{
								aProfilesNotPrecursorMZBfr.append("\n"+aNotCheckedProfileName);
							}
								
							itsHTPLipidSearchTableModel.setValueAt(new Boolean(false), i,itsCheckBoxColIndex);
							// A rejected row sets the error flag, so the header box is turned off
							// again below even though other rows stayed checked.
							itsIsErrorFlag=true;
						}
					}
					else
					{

						if(itsNoOfSelectedProfilesCounter>=itsMaxProfileAllowedCount)
						{
							itsIsErrorFlag=true;
							break;
						}

						if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) 
						{
							itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)itsDataVector.get(i));
							itsHTPLipidSearchTableModel.setValueAt(new Boolean(true), i,itsCheckBoxColIndex);

							// Rows that have a precursor m/z are counted by MS level: "1" and "0"
							// go to the level-one counter, every other level to the level-two
							// counter.
							if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR) )
							{
								itsCheckedMSLevelOneProfileCounter++;
							}
							else
							{
								itsCheckedMSLevelTwoProfileCounter++;
							}

							itsNoOfSelectedProfilesCounter++;
						}
					}
				}

				// Shows selected over total, for example 12 checked of 40 rows gives ": 12/40"
				// after the label text.
				itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);

			}
			else
			{
				// Unchecking the header after an error only clears the flag; it does not clear the
				// rows. This is needed because the error path below calls setSelected(false),
				// which fires this listener again with a deselect event that must not wipe the
				// partial selection.
				if(!itsIsErrorFlag)
				{
					for(int i=0;i<itsProfileTable.getRowCount();i++)
					{
						itsHTPLipidSearchTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);
					}

					itsCheckedProfileNoProfileDataVectorMap.clear();

					itsCheckedMSLevelOneProfileCounter=0;
					itsCheckedMSLevelTwoProfileCounter=0;
					itsNoOfSelectedProfilesCounter=0;

					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
				}

				// Reset on every deselect so that the next check of the header starts without an
				// error.
				itsIsErrorFlag=false;
			}

			if(itsIsErrorFlag)
			{
				// The limit message appears only when the table holds more rows than the limit; an
				// error caused only by rows without a precursor m/z shows just the log.
				if(itsHTPLipidSearchTableModel.getRowCount()>itsMaxProfileAllowedCount)
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
			}

			if(isHeaderChecked&&aProfilesNotPrecursorMZBfr.length()!=0)
			{	
				
				final ViewLog aViewLog=new ViewLog(itsTopFrame);
				// The shared message document is cleared first so the log holds only this list.
				PApplication.itsMessageDoc.clear();
				PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
				PApplication.itsMessageDoc.insertNormalMsg("\n\n"+aProfilesNotPrecursorMZBfr);

				aViewLog.showLog(false);
				
			}
		}
	}

	private class MSAndMSMSSearchRadioButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent )
		{
			// The panel holds either the MS parameters or the MS and MS/MS parameters, never both,
			// so it is emptied before the chosen one is added.
			itsSearchParameterPanel.removeAll();

			if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MS_AND_MSMS")))
			{
				// A Swing component has only one parent, so adding the shared button here moves it
				// out of whichever panel held it before.
				if(isAgilentHTPSearch||itsIsLCMSHTPSearch)
					itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);

				itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel);
			}
			else
			{
				if(isAgilentHTPSearch||itsIsLCMSHTPSearch)
					itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);

				itsSearchParameterPanel.add(itsMSSearchParametersPanel);
			}

			// revalidate and repaint are needed after the child components change, otherwise the
			// old panel stays on screen.
			itsSearchParameterPanel.revalidate();
			itsSearchParameterPanel.repaint();
		}
	}

	class ErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();

			try
			{
				// The unit is picked by comparing the radio button text with the localized bundle
				// labels; anything that matches neither "DA" nor "PPM" is treated as mDa. The
				// minimum and maximum are set before the value so the default is checked against
				// the new unit's range.
				if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinDa());
					itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxDa());
					itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultDa());
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinPpm());
					itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxPpm());
					itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultPpm());
				}
				else
				{
					itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinMda());
					itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxMda());
					itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultMda());
				}

				itsMSErrorToleranceTextField.grabFocus();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}
	}

	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();
			try
			{

				// Same unit choice as the MS error tolerance, applied to the precursor ion
				// tolerance field of the MS and MS/MS search.
				if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa());
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm());
				}
				else
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda());
				}

				itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}
	}

	class MSMSErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();

			try
			{
				// Same unit choice, applied to the MS/MS error tolerance field.
				if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
					itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());
					itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa());
					
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
					itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());
					itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm());
				}
				else
				{
				    itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
					itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());
					itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda());
				}

				itsMSAndMSMSErrorTolTxtFld.grabFocus();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}
	}
	private class HTPSearchPrgBar implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		private boolean aIsProgressBarRequired=true;

		public HTPSearchPrgBar(SLProgressBarDlg theSLProgressBarDlg)
		{
			aSLProgressBarDlg=theSLProgressBarDlg;
		}

		/**
		 * Runs the search off the event thread; the progress dialog is disposed both after normal
		 * completion and after an exception, so it never stays open on failure.
		 */
		public void run()
		{
			try
			{
				execute();	

				if(aSLProgressBarDlg.isVisible())
					aSLProgressBarDlg.dispose();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();

				aSLProgressBarDlg.dispose();
			}
		}
	}
}
