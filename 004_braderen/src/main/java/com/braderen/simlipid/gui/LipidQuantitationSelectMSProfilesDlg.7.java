package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg    
{
  // --------------------------------------------------------------------------------------
  // PRIVATE DATA
  // --------------------------------------------------------------------------------------
  private JCheckBox								itsUnionInterseCheckBox;
  private JRadioButton						    itsAvrgIntensityRadioButton;
  private JRadioButton						    itsHighestIntensityRadioButton;
  private JRadioButton						    itsSumIntensityRadioButton	;
  private JRadioButton						    itsErrTolDARadioBtn;
  private JRadioButton						    itsErrTolMDARadioBtn;
  private JRadioButton						    itsRelativeRadioButton;
  private JTable								itsSelectedProfileTable;
  private PDefaultTableModel					itsDefaultTableModel;
  private LipidQuantitationSelectProfilesParameters	itsLipidQuantitationSelectMSProfileParams;
  private AverageProfilesParameters				itsAverageProfilesParameters;
  private FloatField							itsThresholdIntensityTextField;
  private FloatField							itsErrorToleranceTextField;
  private StringField							itsExperimentNameTextField;
  private FilterLipidsParameters filterLipidsParameters;

  /**
   * Copies the dialog's selections into the profile selection and averaging parameters.
   */
  private boolean setValues()
  {
	itsLipidQuantitationSelectMSProfileParams.setExperimnetName(itsExperimentNameTextField.getText().toString().trim());
	
    // Insertion order follows the table's row order, and later processing sees the profiles in
    // that order.
    Map aProfileNoSampleNameMap = new LinkedHashMap();

    itsLipidQuantitationSelectMSProfileParams.setDataPreprocessingType(1);
    
    int aReplicateNo 					= 0;
    int aSampleNameColIndex  	  		= 1;
    int aSelectScanColNo				= 0;
    int aSelectedFileNameColIndex  	  	= 8;
    int aParentNameColIndex  	  		= 9;
    int aGroupNo 				  		= 0;
    int aProfileNoColIndex				= 10;
	int aReplicateGroupNoColNo			= 11;

    int rowCountL = itsSelectedProfileTable.getRowCount();
    for(int i = 0; i < rowCountL; i++)
    {
      List aSampleProfileNameList = new ArrayList();

      // The checkbox column must hold a Boolean. A null here throws on unboxing.
      if((Boolean)itsDefaultTableModel.getValueAt(i, aSelectScanColNo))
      {
        String aSampleName = itsDefaultTableModel.getValueAt(i, aSampleNameColIndex).toString(); 
        String aProfileName = itsDefaultTableModel.getValueAt(i, aSelectedFileNameColIndex).toString();
        String aFileName = itsDefaultTableModel.getValueAt(i, aParentNameColIndex).toString();
        // Replicate numbering restarts whenever the group number differs from the previous checked
        // row's, so rows of one group must be adjacent. For groups 1,1,2,1 the checked rows become
        // _Rep1, _Rep2, _Rep1, _Rep1.
        int aReplicateGroupNo = Integer.parseInt(""+itsDefaultTableModel.getValueAt(i, aReplicateGroupNoColNo));
        
        // Only row 0 seeds the group without a comparison. If row 0 is unchecked, the first
        // checked row is compared against the initial 0 instead.
        if(i!=0)
        {
        	if(aGroupNo!=aReplicateGroupNo)
        	{
        		aReplicateNo = 0;
        		aGroupNo = aReplicateGroupNo;
        	}
        }
        else
        {
        	aGroupNo = aReplicateGroupNo;
        }
      	aSampleProfileNameList.add(aSampleName);
      	aSampleProfileNameList.add(aProfileName);
      	if(aProfileName.equals(aFileName)) aSampleProfileNameList.add(aFileName + "_Rep"+ (++aReplicateNo));
      	else aSampleProfileNameList.add(aFileName + "_" + aProfileName + "_Rep"+ (++aReplicateNo)); 
        
        // The profile number column must hold an Integer object, otherwise the cast fails.
        int aProfileNo = (Integer)itsDefaultTableModel.getValueAt(i, aProfileNoColIndex);
        // A repeated profile number replaces the earlier entry but keeps its first insertion
        // position in the LinkedHashMap.
        aProfileNoSampleNameMap.put(aProfileNo, aSampleProfileNameList);
      }
    }

    itsLipidQuantitationSelectMSProfileParams.setProfileNoSampleNameMap(aProfileNoSampleNameMap); 

	if(itsErrTolDARadioBtn.isSelected())
	{
		itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
	} else if( itsErrTolMDARadioBtn.isSelected())
	{
		itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
	}
	else 
	{
		// PPM is the unit whenever neither the Da nor the mDa button is selected.
		itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
	}
	// An empty or non-numeric tolerance throws NumberFormatException here, after the experiment
	// name and profile map have already been set.
	itsAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsErrorToleranceTextField.getText()));
	
	// 1 = sum, 2 = average, 3 = highest intensity
	if(itsSumIntensityRadioButton.isSelected()) itsAverageProfilesParameters.setIntensityOption(1);
	else if(itsAvrgIntensityRadioButton.isSelected()) itsAverageProfilesParameters.setIntensityOption(2);
	else if(itsHighestIntensityRadioButton.isSelected()) itsAverageProfilesParameters.setIntensityOption(3);

	itsAverageProfilesParameters.setIsPeaksFromAllSamplesChacked(itsUnionInterseCheckBox.isSelected());
	itsAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
	// An empty threshold means 0. Any other text must parse as a float.
	if(itsThresholdIntensityTextField.getText().length()>0) itsAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
	else itsAverageProfilesParameters.setThresholdValue(0f);
	itsLipidQuantitationSelectMSProfileParams.setFilterLipidsParameters(filterLipidsParameters);
    // Every path that returns gives true. Failures surface only as exceptions.
    return true;
  }
  
  /**
   * This class is used for the update of the Selected Profile List.
   * It updates the color of each row of the jTable according to the Replicate groups assigned with
   * input values.
   * 
   */
  private class CustomTableCellRenderer extends DefaultTableCellRenderer 
  {
	  // --------------------------------------------------------------------------------------
	  // PRIVATE DATA
	  // --------------------------------------------------------------------------------------  
	  private int itsReplicateGroupNoCol = 11;
	  private int itsR_ROWSELECTION = 178, itsG_ROWSELECTION =180, itsB_ROWSELECTION = 191;
	  private int itsR_COLOR1 = 255, itsR_COLOR2 = 237;
	  private int itsG_COLOR1 = 255, itsG_COLOR2 = 248;
	  private int itsB_COLOR1 = 234, itsB_COLOR2 = 255;
      public Component getTableCellRendererComponent(JTable theTable,Object theValue,boolean isSelected,boolean isHasFocus,int theRow, int theColumn)
      {
        // The background alternates by replicate group parity, read from model column 11, rather
        // than by row index, so all rows of one group share a colour. The cast requires that
        // column to hold an Integer. The row is used directly as a model index, so it matches the
        // view only when the table is unsorted and unfiltered.
        if(((Integer)itsSelectedProfileTable.getModel().getValueAt(theRow, itsReplicateGroupNoCol))%2==0) setBackground(new Color(itsR_COLOR1, itsG_COLOR1, itsB_COLOR1));
        else setBackground(new Color(itsR_COLOR2, itsG_COLOR2, itsB_COLOR2));      
        
        // The background is set before the superclass call so that unselected cells render with
        // the group colour.
        Component aCell = super.getTableCellRendererComponent(theTable,theValue,isSelected,isHasFocus,theRow,theColumn);
        aCell.setForeground(Color.black);
        if (isSelected) 
        {
          aCell.setForeground(Color.white); 
          // The selection colour is applied after the superclass call so it overrides both the
          // group colour and the default selection background.
          aCell.setBackground(new Color(itsR_ROWSELECTION, itsG_ROWSELECTION, itsB_ROWSELECTION)); 
        }
        return aCell;
      }
  }

  // Renderer that alternates row colours by row index
  private class UniqueTargetMassesTableCellRenderer extends DefaultTableCellRenderer 
  {
	private int rowSelection = 178, rowGSelection = 180, rowBSelection =191; 
    private int colorR1 = 255, colorR2 = 237;
    private int colorG1 = 255, colorG2 = 248;
    private int colorB1 = 234, colorB2 = 255; 	  
    
    public UniqueTargetMassesTableCellRenderer(){}  
    
    public Component getTableCellRendererComponent(JTable table, 
        Object value, boolean isSelected, boolean isHasFocus, int row, int column) 
    { 
      // Even row indexes get the second colour and odd ones the first, which is the reverse of the
      // group-based renderer's pairing.
      if(row%2==0) setBackground(new Color(colorR2, colorG2, colorB2));
      else setBackground(new Color(colorR1, colorG1, colorB1));
      
      Component cellL = super.getTableCellRendererComponent(table, 
          value, isSelected, isHasFocus, row, column);    
      
      cellL.setForeground(Color.black); 
      if (isSelected) 
      {
        cellL.setForeground(Color.white); 
        cellL.setBackground(new Color(rowSelection, rowGSelection, rowBSelection)); 
      }
      return cellL; 
    } 
  }
}
