package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LipidQuantitationMapTargetMassParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LipidQuantitationSelectMSProfilesDlg
  extends PAbstractDlg
{

  private JButton itsMapTargetMassDatabaseButton;
  private JScrollPane itsTableScrollPane;
  private TopFrame itsTopFrame;
  private JTable itsSelectedProfileTable;
  private PDefaultTableModel itsDefaultTableModel;
  private Vector itsHeaderVector;
  private AverageProfilesParameters itsAverageProfilesParameters;
  private FloatField itsErrorToleranceTextField;
  private StringField itsExperimentNameTextField;
  private Map itsReplicateKeyReplicateVectorSizeAndGroupNoListMap;
  /**
   * Stays null until assigned elsewhere. The target-mass listeners and unique view dereference it.
   */
  private LipidQuantitationMapTargetMassParameters lipidQuantitationMapTargetMassParameters = null;
  private JRadioButton daRadioButton; // da radio button object
  private JRadioButton ppmRadioButton;
  private JRadioButton mdaRadioButton;
  private DoubleField targetMassErrorToleranceTextField;
  private JTable showUniqueTargetMassesProfileTable;
  private PDefaultTableModel showUniqueTargetMassesTableModel;
  private Map showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
  private JButton showUniqueTargetMassesOkButton = null;
  private double previouslyUsedTargetMassErrorTolerance;
  /**
   * Starts as Da, so the first switch to unique view selects Da unless another unit has been
   * recorded.
   */
  private String previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("DA");

  //inner class ErrorToleranceRadioButtonActionListener
  private class ErrorToleranceRadioButtonActionListener
    implements ActionListener
  {

    @Override
    public void actionPerformed(ActionEvent theActionEvent) 
    {
      JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
      try
      {
        // Units are matched by their localized label text, so these bundle keys must yield the
        // same strings as the radio button labels.
        if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
        {
          // Minimum and maximum for the chosen unit are set before the default value, so the value
          // is applied within that unit's range. Switching unit always discards the typed
          // tolerance and loads the unit's default.
          itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinDA());
          itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxDA());
          itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultDAQuantitation());
        }
        else if(MenuBundle.getValue("MDA").equals(aRadioButton.getText()))
        {
          itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinMDA());
          itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxMDA());
          itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultMDA());
        }
        else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
        {
          itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinPPM());
          itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxPPM());
          itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultPPM());
        }
        itsErrorToleranceTextField.grabFocus();
      }
      catch(TKOutOfRangeException theTKOutOfRangeException)
      {
        theTKOutOfRangeException.printStackTrace();
      }
      catch(TKBadRangeException theTKBadRangeException)
      {
        theTKBadRangeException.printStackTrace();
      }
    }
  }
  // end of inner class ErrorToleranceRadioButtonActionListener


  //inner class TargetMassErrorToleranceRadioButtonListener
  private class TargetMassErrorToleranceRadioButtonListener
    implements ActionListener 
   {

    public TargetMassErrorToleranceRadioButtonListener()
    {
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) 
      {
      JRadioButton radioButtonL = (JRadioButton)actionEvent.getSource();
          try 
          {
              // This is the same unit switch as for the profile tolerance, but it uses the
              // target-mass parameters, which must be non-null before any radio button fires.
              if(MenuBundle.getValue("DA").equals(radioButtonL.getText())) 
              {
                  targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA());
                  targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA());
                  targetMassErrorToleranceTextField.setValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_DA());
              } 
              else if(MenuBundle.getValue("MDA").equals(radioButtonL.getText())) 
              {
                  targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_MDA());
                  targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_MDA());
                  targetMassErrorToleranceTextField.setValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_MDA());
              } 
              else if(MenuBundle.getValue("PPM").equals(radioButtonL.getText())) 
              {
                  targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_PPM());
                  targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_PPM());
                  targetMassErrorToleranceTextField.setValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_PPM());
              }
              targetMassErrorToleranceTextField.grabFocus();
          } 
          catch(TKOutOfRangeException exception) 
          {
              exception.printStackTrace();
          } 
          catch(TKBadRangeException exception) 
          {
              exception.printStackTrace();
          }
    }
  }
  // end of inner class TargetMassErrorToleranceRadioButtonListener

//  inner class ShowAllOrUniqueTargetMassesRadioButtonListener
 private class ShowAllOrUniqueTargetMassesRadioButtonListener
         implements ActionListener 
  {
     public ShowAllOrUniqueTargetMassesRadioButtonListener()
     {
	 }       

         @Override
         public void actionPerformed(ActionEvent event) {
             JRadioButton radioButtonL = (JRadioButton) event.getSource();
             if(MenuBundle.getValue("SHOW_ALL_LBL").equals(radioButtonL.getText())) 
             {
                 itsTableScrollPane.setViewportView(itsSelectedProfileTable);
                 
                 // The map button is enabled only when the full table has rows. Unique view always
                 // disables it.
                 if(itsSelectedProfileTable.getRowCount() > 0)
                 {
                     itsMapTargetMassDatabaseButton.setEnabled(true);
                 }
                 //disable all fields 
                 daRadioButton.setEnabled(false);
                 mdaRadioButton.setEnabled(false);
                 ppmRadioButton.setEnabled(false);
                 targetMassErrorToleranceTextField.setEnabled(false);
                 showUniqueTargetMassesOkButton.setEnabled(false);
                
                 // The unique-mass map, model and table are dropped so that switching back to
                 // unique view rebuilds them from the current master table.
                 showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
                 showUniqueTargetMassesTableModel = null;
                 showUniqueTargetMassesProfileTable = null;
             }
             else 
             {
                 itsMapTargetMassDatabaseButton.setEnabled(false);
                 //enable all tolerance fields
                 daRadioButton.setEnabled(true);
                 mdaRadioButton.setEnabled(true);
                 ppmRadioButton.setEnabled(true);
                 targetMassErrorToleranceTextField.setEnabled(true);
                 showUniqueTargetMassesOkButton.setEnabled(true);
                 try 
                 {
                     // The last used unit is restored, and any unit other than Da or mDa falls
                     // back to PPM. The bounds for that unit are set before the previous value is
                     // written into the field.
                     if(previouslyUsedTargetMassErrorToleranceUnit.equals(MenuBundle.getValue("DA"))) 
                     {
                         targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA());
                         targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA());
                         daRadioButton.setSelected(true);
                     } 
                     else if(previouslyUsedTargetMassErrorToleranceUnit.equals(MenuBundle.getValue("MDA"))) 
                     {
                         targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_MDA());
                         targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_MDA());
                         mdaRadioButton.setSelected(true);
                     } 
                     else 
                     {
                         targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_PPM());
                         targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_PPM());
                         ppmRadioButton.setSelected(true);
                     }
                     targetMassErrorToleranceTextField.setValue(previouslyUsedTargetMassErrorTolerance);
                 } 
                 catch(Exception exception) 
                 {
                     exception.printStackTrace();
                 }
                 // Clicking OK programmatically rebuilds the unique table with the restored
                 // tolerance as soon as unique view is chosen.
                 showUniqueTargetMassesOkButton.doClick();
                 
             }

         }
     }
  // end of inner class ShowAllOrUniqueTargetMassesRadioButtonListener

  private void updateUniqueTargetMassesTable() {
        Vector allTargetMassTableDataVectorL = itsDefaultTableModel.getRowDataVector(); //from master table model
        Vector uniqueTargetMassTableDataVectorL = new Vector(); //for this table model
        Vector allTargetMassTableRowVectorL = null; //for master table model
        Vector uniqeTargetMassTableRowVectorL = null; 
        Vector tempRowVectorL = null;
        
        showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
        showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = new HashMap();

        Set uniqueAndUsedGroupNoSetL = new HashSet();

        int scanTypeColNoL = 2;
        int targetMassColNoL = 3;
        int polarityColNoL = 4;
        int replicateGroupNoColNoL = 11;
        int searchParametersColNoL = 7;
        int groupNoL = -1;
        int detailedInfoStausL = -1;
        int tempDetailedInfoStatusL = -1;
        int detailedInfoFoundStatusL = 1;

        double targetMassL = 0;
        double tempTargetMassL = 0;
        double errorToleranceL = 0;
        double targetMassFromValueL = 0;
        double targetMassToValueL = 0;

        try {
            // If the value cannot be read, the tolerance stays 0 and every range test reduces to
            // an exact mass match.
            errorToleranceL = targetMassErrorToleranceTextField.getValue();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        double toleranceMdaConstantL = errorToleranceL * 0.001;
        double tolerancePpmConstantPositiveL = 1 + (0.000001) * errorToleranceL;
        double tolerancePpmConstantNegativeL = 1 - (0.000001) * errorToleranceL;

        List associatedGroupNoListL = null;

        String fullScanL = MenuBundle.getValue("FULL_SCAN");
        String experimentNameL = itsExperimentNameTextField.getText().trim();
        String polarityL = "";

        Map polarityGroupNoListMapL = null;
        // Each value list holds the replicate row count as an Integer at index 0.
        Iterator<Map.Entry<String, List>> iteratorL = itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.entrySet().iterator();
        Map.Entry<String, List> entryL = null;

        //list storing the starting row index of each group

        List groupFirstRowIndexListL = new ArrayList<Integer>();
        groupFirstRowIndexListL.add(0);

        int countL = 0;
        while (iteratorL.hasNext()) 
        {
            entryL = iteratorL.next();
            countL = countL + ((Integer) entryL.getValue().get(0)).intValue();
            groupFirstRowIndexListL.add(countL);
        }

        /* the last entry is the total row count, not the start of a group,
         * hence it is removed from groupFirstRowIndexListL
         * */
        groupFirstRowIndexListL.remove(groupFirstRowIndexListL.size() - 1);

        LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = null;
        // Each group is represented by its first row only. A group whose first row is a full scan
        // is never listed or merged, and a group already merged into an earlier one is skipped.
        for(int i = 0; i < groupFirstRowIndexListL.size(); i++) 
        {
            allTargetMassTableRowVectorL = (Vector) allTargetMassTableDataVectorL.get(((Integer) groupFirstRowIndexListL.get(i)).intValue());
            groupNoL = ((Integer) allTargetMassTableRowVectorL.get(replicateGroupNoColNoL)).intValue();
            // The same group number is used for the test here and when marking the group as used,
            // so a group is added to the unique table at most once.
            if (!((String) allTargetMassTableRowVectorL.get(scanTypeColNoL)).equals(fullScanL) && !uniqueAndUsedGroupNoSetL.contains(Integer.valueOf(groupNoL))) 
            {
                polarityL = (String) allTargetMassTableRowVectorL.get(polarityColNoL);
                targetMassL = Double.parseDouble((String) allTargetMassTableRowVectorL.get(targetMassColNoL));
                uniqueAndUsedGroupNoSetL.add(Integer.valueOf(groupNoL));
                associatedGroupNoListL = new ArrayList();
                associatedGroupNoListL.add(Integer.valueOf(groupNoL));

                uniqeTargetMassTableRowVectorL = new Vector();

                // The row vector is copied so the unique table owns its own rows, although the
                // cell objects are shared with the master table.
                for (int k = 0; k < allTargetMassTableRowVectorL.size(); k++) 
                {
                    uniqeTargetMassTableRowVectorL.add(allTargetMassTableRowVectorL.get(k));
                }

                uniqueTargetMassTableDataVectorL.add(uniqeTargetMassTableRowVectorL);

                lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMSDataSearchParameters(groupNoL, experimentNameL);
                if (lipidQuantitationLipidSearchParametersL != null) 
                {
                    detailedInfoStausL = lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();
                } 
                else 
                {
                    // A missing search-parameter record gets status 2, so it can never equal the
                    // found status 1. Such groups are therefore merged by tolerance range rather
                    // than by exact mass.
                    detailedInfoStausL = 2;
                }
                lipidQuantitationLipidSearchParametersL = null;

                // Later groups are only ever compared with the first group's mass, never with each
                // other. Two groups that are each within tolerance of the first are merged even if
                // they are farther apart than the tolerance.
                for (int j = i + 1; j < groupFirstRowIndexListL.size(); j++) {
                    tempRowVectorL = (Vector) allTargetMassTableDataVectorL.get(((Integer) groupFirstRowIndexListL.get(j)).intValue());
                    groupNoL = ((Integer) tempRowVectorL.get(replicateGroupNoColNoL)).intValue();

                    if (!((String) tempRowVectorL.get(scanTypeColNoL)).equals(fullScanL) && !uniqueAndUsedGroupNoSetL.contains(Integer.valueOf(groupNoL))) 
                    {

                        lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMSDataSearchParameters(groupNoL, experimentNameL);
                        if (lipidQuantitationLipidSearchParametersL != null) 
                        {
                            tempDetailedInfoStatusL = lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();
                        } 
                        else 
                        {
                            tempDetailedInfoStatusL = 2;
                        }

                        //merge the groups if target masses and detailed
			//info status are same. In other words, merge groups
			//with "one target mass" although detailed information
			//not found and merge groups with "one target mass"
			//and one of the "searched target mass" in the range 
			//of other target masses. If detailed information is
			//found for all these groups then merge groups only 
			//if they have same "one target mass". In other words,
			//merge groups with same target mass 
                        if (detailedInfoStausL == tempDetailedInfoStatusL && polarityL.equals((String) tempRowVectorL.get(polarityColNoL)))
                        {
                            // When detailed info was found for both groups, only an exact match of
                            // the parsed target mass merges them; the tolerance is not used.
                            if (detailedInfoStausL == detailedInfoFoundStatusL) 
                            {
                                if (targetMassL == Double.parseDouble((String) tempRowVectorL.get(targetMassColNoL))) 
                                {
                                    uniqueAndUsedGroupNoSetL.add(Integer.valueOf(groupNoL));
                                    associatedGroupNoListL.add(Integer.valueOf(groupNoL));
                                }
                            } 
                            else 
                            {
                                //check whether target mass is in the range of other target mass
                                //if yes then merge them
                                if (daRadioButton.isSelected()) 
                                {
                                    targetMassFromValueL = targetMassL - errorToleranceL;
                                    targetMassToValueL = targetMassL + errorToleranceL;
                                }
                                else if (mdaRadioButton.isSelected()) 
                                {
                                    // The field value is in mDa, so it is scaled to Da first. A
                                    // tolerance of 5 mDa gives ±0.005 around the target mass.
                                    targetMassFromValueL = targetMassL - toleranceMdaConstantL;
                                    targetMassToValueL = targetMassL + toleranceMdaConstantL;
                                } 
                                else 
                                {
                                    // The ppm window divides by 1 ± tol·1e-6, so it is slightly
                                    // asymmetric. For 500 at 10 ppm the range is about 499.99500
                                    // to 500.00500. PPM is also the fallback when neither Da nor
                                    // mDa is selected.
                                    targetMassFromValueL = targetMassL / tolerancePpmConstantPositiveL;
                                    targetMassToValueL = targetMassL / tolerancePpmConstantNegativeL;
                                }

                                tempTargetMassL = Double.parseDouble((String) tempRowVectorL.get(targetMassColNoL));
                                if (tempTargetMassL >= targetMassFromValueL && tempTargetMassL <= targetMassToValueL) 
                                {
                                    uniqueAndUsedGroupNoSetL.add(Integer.valueOf(groupNoL));
                                    associatedGroupNoListL.add(Integer.valueOf(groupNoL));

                                }
                            }
                        }
                    }
                }

                //add target masses in map 

                if (showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.containsKey(targetMassL)) 
                {
                    polarityGroupNoListMapL = (Map) showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(targetMassL);
                    polarityGroupNoListMapL.put(polarityL, associatedGroupNoListL);
                }
                else
                {
                    polarityGroupNoListMapL = new HashMap();
                    polarityGroupNoListMapL.put(polarityL, associatedGroupNoListL);
                    showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.put(targetMassL, polarityGroupNoListMapL);
                }
            }
        }
        showUniqueTargetMassesTableModel = null;
        // The model is built empty and then filled with the unique rows, using the same header as
        // the master table so column indices such as 7 and 11 keep their meaning.
        showUniqueTargetMassesTableModel = new PDefaultTableModel(new Vector(), itsHeaderVector, 53);
        showUniqueTargetMassesTableModel.setDataVector(uniqueTargetMassTableDataVectorL, itsHeaderVector);

        showUniqueTargetMassesProfileTable = null;
        showUniqueTargetMassesProfileTable = new JTable(showUniqueTargetMassesTableModel) 
        {

            @Override
            public String getToolTipText(MouseEvent event) 
            {
                 String toolTipL = null;

                 Point pointL = event.getPoint();
                 int rowIndexL = rowAtPoint(pointL);
                 int colIndexL = columnAtPoint(pointL);

                 try 
                {
                 //all searchparameter tooltips to be equal to null
                if(colIndexL != 6 && colIndexL != searchParametersColNoL) 
                {
                    // A point outside any row or column gives index -1. The resulting runtime
                    // exception is caught, so no tooltip is shown.
                    toolTipL = (getValueAt(rowIndexL, colIndexL)).toString();
                }
                }
                catch(RuntimeException exception) 
                {
                     exception.printStackTrace();
                }
                return toolTipL;
              }
        };
    }
  // end of method updateUniqueTargetMassesTable()
  
}
