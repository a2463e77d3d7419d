package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg	{

	/*	Variable declarations start here.	*/
	private JLabel itsErrorToleranceLabel;
	private JLabel itsIntensitySelectionLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsThresholdIntensityLabel;
	private JCheckBox itsUnionInterseCheckBox;
	private JCheckBox itsPrecursorMZAsTargetMassCheckBox;
	private JRadioButton itsAvrgIntensityRadioButton;
	private JRadioButton itsHighestIntensityRadioButton;
	private JRadioButton itsSumIntensityRadioButton;
	private JRadioButton itsErrTolDARadioBtn;
	private JRadioButton itsErrTolPPMRadioBtn;           
	private JRadioButton itsErrTolMDARadioBtn;           
	private JRadioButton itsPositivePolarityRadioButton;
	private JRadioButton itsNegativePolarityRadioButton;
	private JRadioButton itsPISNLSRadioButton;
	private JRadioButton itsFullScanRadioButton;
	private JRadioButton itsRelativeRadioButton;
	private JRadioButton itsValueRadioButton;
	private TopFrame itsTopFrame;
	private Vector itsProfileNamesCheckBoxVector;
	private FloatField itsThresholdIntensityTextField;
	private FloatField itsErrorToleranceTextField;
	private Map fileNameAndProfileNameAndProfileNoPrecursorMZListMap;
	private Map itsFileNameAndSelectedScanNosListMap;
	private ProfileNameCheckBoxListener itsProfileNameCheckBoxListener;
	private JPanel itsProfilePanel;
	private DoubleField itsTargetMassDoubleField;
	/*	Variable declaration ends here.	*/

	/**	This function lays out the components in this Dialog.	*/
	public void setLayout()	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);

		itsProfilePanel = new JPanel(new BorderLayout());

		JPanel profilePanelL = new JPanel(new BorderLayout());
		profilePanelL.add(createMSDataPanel());

		JPanel aMZSelectionPanel = new JPanel();
		aMZSelectionPanel.setLayout(new BoxLayout(aMZSelectionPanel,BoxLayout.X_AXIS)); 
		aMZSelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("M/Z_OPTIONS")));

		JPanel aUnionInterseCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aUnionInterseCheckBoxPanel.add(itsUnionInterseCheckBox);

		JPanel aErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrorTolerancePanel.add(itsErrorToleranceLabel);
		aErrorTolerancePanel.add(Box.createHorizontalStrut(10));
		aErrorTolerancePanel.add(itsErrTolDARadioBtn);
		aErrorTolerancePanel.add(itsErrTolMDARadioBtn);
		aErrorTolerancePanel.add(itsErrTolPPMRadioBtn);
		aErrorTolerancePanel.add(Box.createHorizontalStrut(10));
		aErrorTolerancePanel.add(itsErrorToleranceTextField);

		aMZSelectionPanel.add(aUnionInterseCheckBoxPanel);
		aMZSelectionPanel.add(Box.createHorizontalStrut(40));
		aMZSelectionPanel.add(aErrorTolerancePanel);

		JPanel aIntensitySelectionPanel = new JPanel();
		aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel,BoxLayout.Y_AXIS));
		aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));

		JPanel aIntensitySelectionTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel);
		aIntensitySelectionTopPanel.add(Box.createHorizontalStrut(100));
		aIntensitySelectionTopPanel.add(itsSumIntensityRadioButton);
		aIntensitySelectionTopPanel.add(itsAvrgIntensityRadioButton);
		aIntensitySelectionTopPanel.add(itsHighestIntensityRadioButton);

		aIntensitySelectionPanel.add(aIntensitySelectionTopPanel);

		JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
		aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(250));
		aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
		aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(21));
		aIntensitySelectionBottomPanel.add(itsValueRadioButton);
		aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(60));
		aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
		aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);

		aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);

		JPanel aDataProcessingPanel = new JPanel();
		aDataProcessingPanel.setLayout(new BoxLayout(aDataProcessingPanel,BoxLayout.Y_AXIS));
		aDataProcessingPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_PREPROCESSING_TITLE")));
		aDataProcessingPanel.add(aMZSelectionPanel);
		aDataProcessingPanel.add(aIntensitySelectionPanel);

		JPanel tabelAndDataPreProcessingPanelL = new JPanel();
		tabelAndDataPreProcessingPanelL.setLayout(new BoxLayout(tabelAndDataPreProcessingPanelL,BoxLayout.Y_AXIS));
		tabelAndDataPreProcessingPanelL.add(itsProfilePanel);
		tabelAndDataPreProcessingPanelL.add(aDataProcessingPanel);

		JPanel aOKCancelBtnPanel = new JPanel();
		aOKCancelBtnPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

		// Sizes OK and Help to match Cancel so that the three buttons line up at the same width.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());

		aOKCancelBtnPanel.add(itsOkBtn);
		aOKCancelBtnPanel.add(itsCancelBtn);
		aOKCancelBtnPanel.add(itsHelpBtn);

		JPanel bottomPanelL = new JPanel(new BorderLayout());
		bottomPanelL.add(aOKCancelBtnPanel, BorderLayout.EAST);

		JPanel selectionPanelL = new JPanel();
		selectionPanelL.setLayout(new BoxLayout(selectionPanelL,BoxLayout.X_AXIS));
		selectionPanelL.add(profilePanelL);
		selectionPanelL.add(tabelAndDataPreProcessingPanelL);

		JPanel aMainSelectionPanel = new JPanel();
		aMainSelectionPanel.setLayout(new BoxLayout(aMainSelectionPanel,BoxLayout.Y_AXIS));
		aMainSelectionPanel.add(selectionPanelL);
		aMainSelectionPanel.add(bottomPanelL);

		add(aMainSelectionPanel);
	}

	/**
	 * This function creates the profile name check boxes for the selected parent
	 * and sets the polarity, scan type and target mass options from its profiles.
	 * @param theSelectedParentName - Parent Name
	 */
	private void createProfileNamesVector(final String theSelectedParentName)	{
		// The vector and the listener are rebuilt on each call, so check boxes from a previously
		// selected parent are dropped.
		itsProfileNamesCheckBoxVector = new Vector();
		List aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZ(theSelectedParentName);
		List aAlreadySelectedScanNosList = (List)itsFileNameAndSelectedScanNosListMap.get(theSelectedParentName);
		Map profileNameAndProfileNoPrecursorMZListMap = new HashMap(); //Maps each profile name to its scan details list

		int aProfileNo = 0;
		String aProfileName = "";
		List aProfileDetailsList;
		List aSelectedScansDetailsList;
		String polarityL = "";
		String scanTypeL = "";
		String watersFunctionTypeL = "";//For Waters Data
		float precursorMZ = 0;
		float minPrecursorMZ = Float.MAX_VALUE;
		if(aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.isEmpty())	{
			// Falls back to the .txt/.t2d lookup only when the first lookup returns an empty list.
			aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZForTxtAndT2D(theSelectedParentName);//for.txt and .t2d		
		}

		// Recreated on every call, so it only ever holds the profiles of the current parent, in
		// insertion order.
		fileNameAndProfileNameAndProfileNoPrecursorMZListMap = new LinkedHashMap(); //It stores in serial for the profiles

		itsProfileNameCheckBoxListener = new ProfileNameCheckBoxListener();
		// With no earlier selection for this parent, an empty list lets the contains check below
		// treat every profile as unselected.
		if(aAlreadySelectedScanNosList == null)	{
			aAlreadySelectedScanNosList = new ArrayList();
		}
		for(int i=0; i<aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.size(); i++)	{
			aProfileDetailsList = new ArrayList();
			aSelectedScansDetailsList = new LinkedList();
			aProfileDetailsList = (List)aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.get(i);
			aProfileNo = ((Integer)aProfileDetailsList.get(0)).intValue();
			aProfileName = (String)aProfileDetailsList.get(1);
			// Scan details list layout: 0 profile number, 1 precursor m/z, 2 polarity, 3 scan
			// type, 4 Waters function type, 5 the Integer from index 6 of the profile details. The
			// reads of indexes 2, 3 and 4 further down depend on this order.
			aSelectedScansDetailsList.add((Integer)aProfileDetailsList.get(0));
			precursorMZ = ((Float)aProfileDetailsList.get(2)).floatValue();
			aSelectedScansDetailsList.add(Float.valueOf(precursorMZ));
			aSelectedScansDetailsList.add((String)aProfileDetailsList.get(3));
			aSelectedScansDetailsList.add((String)aProfileDetailsList.get(4));
			aSelectedScansDetailsList.add((String)aProfileDetailsList.get(5));
			aSelectedScansDetailsList.add((Integer)aProfileDetailsList.get(6));
			// A precursor m/z of 0 is skipped, so only nonzero values count toward the minimum.
			// For example, m/z values 0, 703.5 and 650.2 give a minimum of 650.2.
			if(precursorMZ != 0.0F && minPrecursorMZ > precursorMZ)
				minPrecursorMZ = precursorMZ;
			JCheckBox aProfileNameCheckBox = new JCheckBox(aProfileName);
			aProfileNameCheckBox.setName(aProfileName);
			// The loop index is used as the mnemonic, so the check box can later be matched back
			// to its row in the profile list.
			aProfileNameCheckBox.setMnemonic(i);
			// A duplicate profile name replaces the earlier entry in the map, but both check boxes
			// are still created.
			profileNameAndProfileNoPrecursorMZListMap.put(aProfileName, aSelectedScansDetailsList); //It stores the scan details for the profile names

			aProfileNameCheckBox.addItemListener(itsProfileNameCheckBoxListener);
			itsProfileNamesCheckBoxVector.add(aProfileNameCheckBox);
			// Profiles already chosen for this parent are shown ticked but disabled, so they
			// cannot be unticked here. The lookup matches on the boxed profile number.
			if(aAlreadySelectedScanNosList.contains(aProfileNo))	{
				aProfileNameCheckBox.setEnabled(false);
				aProfileNameCheckBox.setSelected(true);		
			}
		}

		fileNameAndProfileNameAndProfileNoPrecursorMZListMap.put(theSelectedParentName, profileNameAndProfileNoPrecursorMZListMap);
		List profileNameAndProfileNoPrecursorMZListL = new ArrayList(profileNameAndProfileNoPrecursorMZListMap.values());
		// Polarity, scan type and target mass come from the first entry of the HashMap's values,
		// whose order is not the profile order. If the parent has no profiles at all, this get(0)
		// throws.
		polarityL = (String) ((List)profileNameAndProfileNoPrecursorMZListL.get(0)).get(2); 
		// An empty polarity leaves both polarity radio buttons as they were.
		if(!polarityL.equals(""))	{
			if(polarityL.equalsIgnoreCase(MenuBundle.getValue("NEGATIVE")))	{
				itsNegativePolarityRadioButton.setSelected(true);
			}
			else	{
				itsPositivePolarityRadioButton.setSelected(true);
			}
		}

		scanTypeL = (String) ((List)profileNameAndProfileNoPrecursorMZListL.get(0)).get(3);
		watersFunctionTypeL = (String) ((List)profileNameAndProfileNoPrecursorMZListL.get(0)).get(4);
		// When the vendor scan type is empty, the Waters function type decides. A scan type that
		// matches none of the known names leaves both scan radio buttons as they were.
		if(!scanTypeL.equals(""))	{
			if(scanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))	{				
				itsFullScanRadioButton.setSelected(true);
			}
			else if(scanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || scanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))	{
				itsPISNLSRadioButton.setSelected(true);
			}

		}
		else if(!watersFunctionTypeL.equals(""))	{
			if(watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS"))){					
				itsPISNLSRadioButton.setSelected(true);
			}
			else	{		
				itsFullScanRadioButton.setSelected(true);
			}
		}
		try	{
			// Float.MAX_VALUE means no profile had a nonzero precursor m/z. In that case, or when
			// the scan type is not PIS/NLS, the target mass box is cleared and unticked.
			if(minPrecursorMZ != Float.MAX_VALUE && itsPISNLSRadioButton.isSelected())	{
				itsPrecursorMZAsTargetMassCheckBox.setSelected(true);
				itsTargetMassDoubleField.setText(minPrecursorMZ+"");
			}
			else	{
				itsPrecursorMZAsTargetMassCheckBox.setSelected(false);
				itsTargetMassDoubleField.setText("");
			}
		}
		catch(Exception exception)	{
			exception.printStackTrace();
		}
	}
}
