package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LoadBrukerFidScanDialog extends PAbstractDlg
{
   private Map                     itsProfileNameSelectedScanDataObjListMap = 
      new HashMap();
   private LoadScansSpecifyRangeParams        itsLoadScansSpecifyRangeParams;
   private AverageProfilesParameters itsAverageProfilesParameters;

   private ArrayList<ArrayList> itsLoadedProfileNoList;
   private ArrayList<ArrayList> itsMaxTICList;
   private ArrayList<ArrayList> itsMaxBPIList;

   /**
    * Dialog that lets the user restrict the loaded scans by m/z range and
    * intensity and set the averaging options; its values are written into
    * the enclosing dialog's load and averaging parameter objects.
    */
   private class LoadBrukerFidScanSpecifyRangeDlg extends PAbstractDlg
   {
      private DoubleField              itsMSIntensityDoubleField;
      private DoubleField              itsMSMSIntensityDoubleField;
      private JCheckBox                itsMSMByZRangeCheckBox;
      private JCheckBox                itsMSIntensityCheckBox;
      private JCheckBox                itsMSMSMByZRangeCheckBox;
      private JCheckBox                itsMSMSIntensityCheckBox;
      private double                   itsMSMByZFromValue = 0.0D;
      private double                    itsMSMByZToValue = 0.0D;
      private double                    itsMSMSMByZFromValue = 0.0D;
      private double                    itsMSMSMByZToValue = 0.0D;
      
      private JLabel                   itsMSErrorToleranceLabel;
      private JLabel                   itsMSMSErrorToleranceLabel;
      private JLabel                   itsIntensitySelectionLabel;
      private JLabel                   itsThresholdIntensityLabel;
      private JLabel                   itsPrecursorIonErrTolLabel;
      
      private JCheckBox                itsRetentionTimeErrTolCheckBox;
      private JCheckBox                itsMSTICCheckBox;
      private JCheckBox                itsMSBPICheckBox;
      private JCheckBox                itsMSMSTICCheckBox;
      private JCheckBox                itsMSMSBPICheckBox;
      private JCheckBox                itsMSImportPeakTops;
      private JCheckBox                itsMSMSImportPeakTops;
      
      private JCheckBox                itsEnableDisableChkBoxOfMS1Options;
      private JCheckBox                itsEnableDisableChkBoxOfMS2Options;
      
      private boolean                  isToAllowAveraging = true;
      
      private JRadioButton             itsHighestIntensityRadioButton;
      private JRadioButton             itsRelativeRadioButton;
      private JRadioButton             itsValueRadioButton;
      private JRadioButton             itsSumIntensityRadioButton;
      private JRadioButton             itsPrecursorIonErrTolDARadioBtn;
      private JRadioButton             itsPrecursorIonErrTolPPMRadioBtn;
      private JRadioButton             itsMSErrTolDARadioBtn;
      private JRadioButton             itsMSErrTolPPMRadioBtn;
      private JRadioButton             itsMSMSErrTolDARadioBtn;
      private JRadioButton             itsMSMSErrTolPPMRadioBtn;
      
      private JRadioButton             itsAvrgIntensityRadioButton;
      
      private JRadioButton			   itsMSErrTolMDARadioBtn;
      private JRadioButton			   itsMSMSErrTolMDARadioBtn;   
      
      private FloatField           	   itsThresholdIntensityTextField;
      private FloatField           	   itsMSErrorToleranceTextField;
      private FloatField           	   itsMSMSErrorToleranceTextField;
   
      private FloatField               itsPrecursorIonErrTolTxtFld;
      private FloatField               itsRetentionTimeErrTolTxtFld;
      private FloatField               itsMSTICField;
      private FloatField               itsMSBPIField;
      private FloatField               itsMSMSTICField;
      private FloatField               itsMSMSBPIField;
      
      /**
       * Rebuilds both parameter objects from scratch on every call, so a check box left clear
       * keeps that object's default value instead of an earlier one.
       */
      private void setValues() {
         itsLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
         itsAverageProfilesParameters = new AverageProfilesParameters();
         // The m/z bounds come from fields held by this dialog rather than from a text field, so
         // they are written as they stand even when both are still 0.0.
         if ( itsMSMByZRangeCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSMByZRange( true );
            itsLoadScansSpecifyRangeParams.setMSMByZFromValue( 
                                                        itsMSMByZFromValue );
            itsLoadScansSpecifyRangeParams.setMSMByZToValue( itsMSMByZToValue );
         }
         
         if ( itsMSIntensityCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSIntensity( true );
            // Text is parsed with no guard, so an empty or non-numeric intensity field throws
            // NumberFormatException and leaves the parameters only partly filled.
            itsLoadScansSpecifyRangeParams.setMSIntensityValue(
                            Double.parseDouble(itsMSIntensityDoubleField.getText()) );
         }
         
         if ( itsMSMSMByZRangeCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSMSMByZRange( true );
            itsLoadScansSpecifyRangeParams.setMSMSMByZFromValue( 
                                                      itsMSMSMByZFromValue );
            itsLoadScansSpecifyRangeParams.setMSMSMByZToValue( 
                                                      itsMSMSMByZToValue );
         }

         if ( itsMSMSIntensityCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSMSIntensity( true );
            itsLoadScansSpecifyRangeParams.setMSMSIntensityValue(
                            Double.parseDouble(itsMSMSIntensityDoubleField.getText()) );
         }

         // When averaging is not allowed, only the range and intensity limits are set, and the
         // averaging object stays at its defaults.
         if( this.isToAllowAveraging ) {
            if ( itsMSImportPeakTops.isSelected() )
            {
               itsLoadScansSpecifyRangeParams.setMSImportPeakTops( true );
            }
            if ( itsMSMSImportPeakTops.isSelected() )
            {
               itsLoadScansSpecifyRangeParams.setMSMSImportPeakTops( true );
            }
            
            if( itsEnableDisableChkBoxOfMS1Options.isSelected() ) {
               
               itsAverageProfilesParameters.setMS1OptionSelected( true );
               // DA wins over MDA, and PPM is the fallback whenever neither of the other two
               // buttons is selected.
               if ( itsMSErrTolDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
               }
               else if ( itsMSErrTolMDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
               }
               else{
            	   itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
               }
               
               // Parsed whenever MS1 averaging is on, so this field must hold a number and may not
               // be blank.
               itsAverageProfilesParameters.setErrorTolerance( 
            		   Float.parseFloat(itsMSErrorToleranceTextField.getText()) );
               
               if( itsMSBPICheckBox.isSelected() ) {
                        
                  itsAverageProfilesParameters.setIsMSBPI( true );
                  itsAverageProfilesParameters.setMSBPIValue( 
                        Float.parseFloat(itsMSBPIField.getText()));
               }
               
               if( itsMSTICCheckBox.isSelected() ) {
                  
                  itsAverageProfilesParameters.setIsMSTIC( true );
                  itsAverageProfilesParameters.setMSTICValue( 
                        Float.parseFloat(itsMSTICField.getText()));
               }
            }
            
            if( itsEnableDisableChkBoxOfMS2Options.isSelected()) {
               
               itsAverageProfilesParameters.setMS2OptionSelected( true );
               // The MS/MS unit follows the same order as MS1, with DA first, then MDA, then PPM
               // as the fallback.
               if (itsMSMSErrTolDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
               }
               else if ( itsMSMSErrTolMDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
               }
               else{
            	   itsAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
               }
               itsAverageProfilesParameters.setMSMSErrorTolerance( 
            		   Float.parseFloat(itsMSMSErrorToleranceTextField.getText()) );
              
               if( itsRetentionTimeErrTolCheckBox.isSelected()) {
                  itsAverageProfilesParameters.setRetentionTimeTolerance( true );
                  itsAverageProfilesParameters.setRetentionTimeToleranceValue( 
                        Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
               }   
               
               // The precursor ion unit has no MDA choice, so anything other than DA is stored as
               // PPM.
               if( itsPrecursorIonErrTolDARadioBtn.isSelected()) {
                
            	   itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
               }
               else {
            	   itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
               }
               
               // Like the MS/MS tolerance, this is parsed whenever MS2 averaging is on, with no
               // check for a blank field.
               itsAverageProfilesParameters.setPrecursorIonErrTolValue(
                     Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
               
               if( itsMSMSBPICheckBox.isSelected()) {
                  itsAverageProfilesParameters.setIsMSMSBPI( true );
                  itsAverageProfilesParameters.setMSMSBPIValue( 
                        Float.parseFloat(itsMSMSBPIField.getText()));
               }   
               
               if( itsMSMSTICCheckBox.isSelected()) {
                  itsAverageProfilesParameters.setIsMSMSTIC( true );
                  itsAverageProfilesParameters.setMSMSTICValue( 
                        Float.parseFloat(itsMSMSTICField.getText()));
               }
            } 
            
            // The intensity mode and threshold are shared by MS1 and MS2, so they are set once if
            // either level is on.
            if( itsEnableDisableChkBoxOfMS1Options.isSelected() || 
               itsEnableDisableChkBoxOfMS2Options.isSelected()) {
               // Mode codes are 1 for sum, 2 for average and 3 for highest. If no button is
               // selected, no mode is set and the object keeps its default.
               if( itsSumIntensityRadioButton.isSelected()) {
                  itsAverageProfilesParameters.setIntensityOption(1);
               }
               else if( itsAvrgIntensityRadioButton.isSelected()) {
                  itsAverageProfilesParameters.setIntensityOption(2);
               }
               else if( itsHighestIntensityRadioButton.isSelected()) {
                  itsAverageProfilesParameters.setIntensityOption(3);
               }
               // True means the threshold is taken as relative; false means the value button is
               // chosen and the threshold is an absolute value.
               itsAverageProfilesParameters.setIsThresholdRelativeIntensity(
                     itsRelativeRadioButton.isSelected());
               
               // A blank threshold is stored as 0.0, but any other non-numeric text still throws.
               if(itsThresholdIntensityTextField.getText().length() > 0) {
                  itsAverageProfilesParameters.setThresholdValue( 
                        Float.parseFloat(itsThresholdIntensityTextField.getText()) );
               }
               else {
                  itsAverageProfilesParameters.setThresholdValue(0.0F);
               }
            }   
         }  
      }
      
      /**
       * Turning MS1 on or off always clears the BPI and TIC choices and their text, so re-enabling
       * starts with both filters unset.
       */
      private void enableDisableOfMS1(boolean isEnable) {
         itsMSErrorToleranceLabel.setEnabled(isEnable);  
         itsMSErrTolDARadioBtn.setEnabled(isEnable);
         itsMSErrTolMDARadioBtn.setEnabled(isEnable);
         itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
         
         itsMSErrorToleranceTextField.setEnabled(isEnable);
         itsMSBPICheckBox.setEnabled(isEnable);
         itsMSTICCheckBox.setEnabled(isEnable);
         // These are cleared even when enabling, so setValues never reads a stale BPI or TIC value
         // left over from an earlier state.
         itsMSBPICheckBox.setSelected(false);
         itsMSTICCheckBox.setSelected(false);
         itsMSBPIField.setText("");
         itsMSTICField.setText("");
         // The intensity options are shared with MS2 and stay as they are while MS2 is selected
         if( !itsEnableDisableChkBoxOfMS2Options.isSelected()  ) {
            enableDisableOIntensityOption(isEnable);
         }            
      }
      
      /**
       * Mirrors enableDisableOfMS1 for the MS/MS controls. The retention time, BPI and TIC choices
       * are cleared on both enable and disable.
       */
      private void enableDisableOfMS2(boolean isEnable) {
         itsMSMSBPICheckBox.setSelected(false);
         itsMSMSTICCheckBox.setSelected(false);
         itsMSMSBPICheckBox.setEnabled(isEnable);
         itsMSMSTICCheckBox.setEnabled(isEnable);
         itsRetentionTimeErrTolCheckBox.setSelected(false);
         itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
         itsMSMSErrorToleranceLabel.setEnabled(isEnable);
         itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
         itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
         itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
         
         itsMSMSErrorToleranceTextField.setEnabled(isEnable);
         itsPrecursorIonErrTolLabel.setEnabled(isEnable);
         itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
         itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
         itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
         itsMSMSBPIField.setText("");
         itsMSMSTICField.setText("");
         // The intensity options are shared with MS1 and stay as they are while MS1 is selected
         if( !itsEnableDisableChkBoxOfMS1Options.isSelected() ) {
            enableDisableOIntensityOption(isEnable);
         }
      }
      
      
      /**
       * Sets the enabled state only and leaves the selected intensity mode and threshold text
       * untouched.
       */
      private void enableDisableOIntensityOption(boolean isEnable) {
         itsIntensitySelectionLabel.setEnabled(isEnable);
         itsSumIntensityRadioButton.setEnabled(isEnable);
         itsAvrgIntensityRadioButton.setEnabled(isEnable);
         itsHighestIntensityRadioButton.setEnabled(isEnable);
         itsThresholdIntensityLabel.setEnabled(isEnable);
         itsThresholdIntensityTextField.setEnabled(isEnable);
         itsRelativeRadioButton.setEnabled(isEnable);
         itsValueRadioButton.setEnabled(isEnable);    
      }
   }   
   
   public ArrayList<ArrayList> getLoadedProfileNoList() {
      return itsLoadedProfileNoList;
   }
   
   public ArrayList<ArrayList> getMaxBPIList() {
      return itsMaxBPIList;
   }

   public ArrayList<ArrayList> getMaxTICList() {
      return itsMaxTICList;
   }
   
   /**
    * Returns one entry for each key in the profile map, and every entry is the same
    * AverageProfilesParameters instance. A change through one entry shows in all of them, and an
    * empty map gives an empty list.
    */
   public List<AverageProfilesParameters> getAverageProfileParameterList() {
      List<AverageProfilesParameters> aAverageProfilesParametersList = 
         new ArrayList<AverageProfilesParameters>(); 
      for(int k = 0; k < itsProfileNameSelectedScanDataObjListMap.size(); k++ ) {
         aAverageProfilesParametersList.add(itsAverageProfilesParameters);
      }   
      return aAverageProfilesParametersList;
   }
}
