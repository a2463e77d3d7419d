package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.utility.JCheckBoxList;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class GenerateReportPeakListDlg extends PAbstractDlg
{
	private JCheckBox itsIntensityCheckBox;

	private JCheckBox itsChemicalCompositionCheckBox;

	private JCheckBox itsLipidClassCheckBox;

	private JCheckBox itsLipidAbbrCheckBox;

	private JCheckBox itsDeltaMassCheckBox;

	private JCheckBox itsLipidStructureCheckBox;

	private JCheckBox itsCarbonDoubleBondChkBox;

	private JCheckBox itsAreaCheckBox;

	private JCheckBox itsNoOfHitsCheckBox;

	private JCheckBox itsNoOfMSByMSHitsCheckBox;

	private JCheckBox itsProbabilityScoreCheckBox;

	private JCheckBox itsMatchedIonsCheckBox;

	private JCheckBox itsLipidSubClassCheckBox;

	private JCheckBox itsLipidMassCheckBox;

	private JCheckBox itsLipidKEGGIDCheckBox;

	private JCheckBox itsDoubleBondChkBox;

	private JCheckBox itsTripleBondChkBox;

	private JCheckBox itsCarbonCarbonDoubleBondChkBox;

	private JCheckBox itsMSMSScanNoCheckBox;

	private JCheckBox lipidDriftTimeCheckBox;

	private JCheckBox itsCorrectedRTCheckBox;

	private JCheckBox itsAverageMBYZCheckBox;

	private JCheckBox itsChargeStateCheckBox;

	private JCheckBox itsIsotopeLableCheckBox;

	private JCheckBox itsAdductCheckBox;

	private JCheckBox itsLipidIDCheckBox;

	private JCheckBox itsObservedMBYZCheckBox;

	private JCheckBox itsObservedRTCheckBox;

	private JCheckBox itsNormalizedResponseCheckBox;
	
	private JCheckBox peaklistDriftTimeCheckBox;
	
	private JCheckBox peaklistSimilarityScoreCheckBox;
	
	private JCheckBoxList itsPeaklistCheckBoxList;
	
	private String itsSelectedPeaklistType;

	private JCheckBox nameWithoutDbCheckBox;

	private JCheckBox shortNameCheckBox;

	private JRadioButton metaboanalystCompatibleReportRbtn = null;

	private JCheckBox msmsMzTheoreticalCheckBox = null;

	private JCheckBox matchedIonIntensitySumCheckBox;

	private JCheckBox pvalueCheckBox;

	private JCheckBox foldChangeCheckbox;

	private JCheckBox peaklistNameCheckbox;
	
	private JCheckBox fileNameCheckbox;

	/**
	 * Clears the peak list column boxes; lipid column boxes are left untouched.
	 */
	private void peaklistClearAll()
	{		
    // Throws NullPointerException if called before the check boxes and the MetaboAnalyst radio
    // button are created.
    itsObservedMBYZCheckBox.setSelected(false);
    itsObservedRTCheckBox.setSelected(false);
    peaklistDriftTimeCheckBox.setSelected(false);
    peaklistSimilarityScoreCheckBox.setSelected(false);
    itsIntensityCheckBox.setSelected(false);
    itsAreaCheckBox.setSelected(false);
  
    // For "PeakListType" the normalized response box is always cleared; for other types only when
    // the similarity score box is enabled.
    if(itsSelectedPeaklistType.equals("PeakListType"))
    {
    	itsNormalizedResponseCheckBox.setSelected(false);
   
    }
    else
    {
      if(peaklistSimilarityScoreCheckBox.isEnabled())
      {
        itsNormalizedResponseCheckBox.setSelected(false);
      
      }
    }
    // The MetaboAnalyst report always needs the intensity column
    if(metaboanalystCompatibleReportRbtn.isSelected()) 
    {
     // Runs after the intensity box was cleared above, so a clear-all leaves intensity checked
     // whenever the MetaboAnalyst report is chosen.
     itsIntensityCheckBox.setSelected(true);
    }
 
	}

	/**
	 * Returns true if at least one lipid column is selected, so the report has some lipid data to
	 * write.
	 */
	private boolean isAnyLipidOptionChecked()
	{
		boolean isAnyLipidOptionChecked = false;

		if (itsDeltaMassCheckBox.isSelected() || itsProbabilityScoreCheckBox.isSelected()
				|| itsLipidClassCheckBox.isSelected() || itsLipidAbbrCheckBox.isSelected()
				|| itsChemicalCompositionCheckBox.isSelected() || itsLipidStructureCheckBox.isSelected()
				|| itsCorrectedRTCheckBox.isSelected() || itsAverageMBYZCheckBox.isSelected()
				|| itsChargeStateCheckBox.isSelected() || itsIsotopeLableCheckBox.isSelected()
				|| itsAdductCheckBox.isSelected() || itsLipidIDCheckBox.isSelected()
				|| itsLipidSubClassCheckBox.isSelected() || itsLipidMassCheckBox.isSelected()
				|| itsLipidKEGGIDCheckBox.isSelected() || itsCarbonCarbonDoubleBondChkBox.isSelected()
				|| itsCarbonDoubleBondChkBox.isSelected() || itsDoubleBondChkBox.isSelected()
				|| itsTripleBondChkBox.isSelected() || itsMatchedIonsCheckBox.isSelected()
				|| ((itsSelectedPeaklistType.equals("ProfileType")) && lipidDriftTimeCheckBox.isSelected())
				|| nameWithoutDbCheckBox.isSelected() || shortNameCheckBox.isSelected()
				|| matchedIonIntensitySumCheckBox.isSelected() || msmsMzTheoreticalCheckBox.isSelected()
				||fileNameCheckbox.isSelected()
				|| itsNoOfHitsCheckBox.isSelected() || itsNoOfMSByMSHitsCheckBox.isSelected()
				|| itsMSMSScanNoCheckBox.isSelected() || ((itsSelectedPeaklistType.equals("PeakListType"))
						&& (peaklistNameCheckbox.isSelected() || pvalueCheckBox.isSelected() || foldChangeCheckbox.isSelected())))
		{
			isAnyLipidOptionChecked = true;
		}

		return isAnyLipidOptionChecked;

	}

	/**
	 * Keeps the entries of the peak list check box list in step with its "select all" entry.
	 */
	private class PeakListNameCheckBoxListener implements ItemListener
	{
		public void itemStateChanged(final ItemEvent theItemEvent)
		{
			JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();

			// Only the box whose label equals the localized "select all" text drives the list;
			// toggling any other entry does nothing here.
			if (aCheckBox.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
			{
				if (aCheckBox.isSelected())
				{
					// Checking "select all" selects every entry, index 0 and disabled ones
					// included, unlike clearing which skips them.
					for (int i = 0; i < itsPeaklistCheckBoxList.getModel().getSize(); i++)
					{
						JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);

						// Setting only unselected boxes avoids firing item events for entries
						// already checked.
						if (!aTempCheckBox.isSelected())
						{
							aTempCheckBox.setSelected(true);
						}
					}
				}

				else
				{
					// Entry 0 is the "select all" box itself; disabled entries stay selected
					for (int i = 1; i < itsPeaklistCheckBoxList.getModel().getSize(); i++)
					{
						JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);

						if (aTempCheckBox.isEnabled() && aTempCheckBox.isSelected())
						{
							aTempCheckBox.setSelected(false);
						}
					}
				}
			}


		}
	}

}
