/*
 * A dialog for renaming samples, setting each sample's amount and renaming descriptions. It works
 * on private copies of the lists and maps passed to the constructor. Choosing an entry in either
 * combo box fills the matching text field, and for samples also the amount field from the
 * name-to-amount map. An Update button checks the typed text and replaces the selected entry at
 * the same index in both the combo box and its list, and a renamed sample keeps its amount and its
 * integer in the name-to-integer map. OK checks only the amount field's bounds before closing, and
 * the caller then reads the edited copies through the getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKFldMouseListener;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EditSampleNameAndDescPCADlg extends PAbstractDlg {
	private String itsHelpIndex = "";
	private PComboBox itsSampleComboBox;
	private PComboBox itsDescComboBox;
	private StringField itsSampleNameTxtField;
	private StringField itsDescTxtField;
	JButton itsEditSampleNameBtn;
	JButton itsEditDescBtn;
	private final int TXT_BOX_HEIGHT = 20;
	private final int POLARITY_TXT_BOX_WIDTH = 82;
	ArrayList itsSampleNameList;
	ArrayList itsDescList;

	private ComboBoxItemListener itsSampleNameComBoxListner;
	private ComboBoxItemListener itsDescComBoxListner;

	private JLabel itsAmountOfSampleLbl;
	private FloatField itsAmountOfSampleTxtField;
	/**
	 * Sample name to amount, kept in insertion order; amounts are read back through toString and
	 * Float.parseFloat, so any value whose string parses as a float works.
	 */
	private Map itsAddedSampleNameAmountNumberMap, itsUpdatedSampleNameAmountNumberMap;
	/**
	 * Sample name to an integer that follows the name through renames; new names get the map size
	 * or 0, as decided in actions.
	 */
	private Map<String, Integer> itsSampleNameDescriptionMap;
	float itsAmountOfSample;
	private static final float DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE = 1;

	public EditSampleNameAndDescPCADlg(TopFrame theTopFrame, ArrayList theSampleNameList, ArrayList theDescList,
			Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap) {
		super(theTopFrame, MenuBundle.getValue("EDIT_SAMPLE_INFORMATION_LBL"));
		itsParentFrame = theTopFrame;
		// Copying means the caller's own lists and maps stay unchanged until it fetches the edited
		// copies through the getters.
		itsSampleNameList = new ArrayList(theSampleNameList);
		itsDescList = new ArrayList(theDescList);
		itsAddedSampleNameAmountNumberMap = new LinkedHashMap(theAddedSampleNameAmountNumberMap);
		itsSampleNameDescriptionMap = new HashMap(theSampleNameDescriptionMap);
		// The components must exist before setLayout, because the panel builders add these fields
		// directly.
		initializeComponents();
		setLayout();
		pack();
	}

	protected void initializeComponents() {
		super.initializeComponents();
		try {
			itsSampleComboBox = new PComboBox(itsSampleNameList);
			itsSampleComboBox.setPreferredSize(new Dimension(80, 20));
			itsSampleComboBox.setName(MenuBundle.getValue("SAMPLE_NAME"));
			itsSampleNameComBoxListner = new ComboBoxItemListener();
			itsSampleComboBox.addItemListener(itsSampleNameComBoxListner);
			itsSampleNameTxtField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 100);
			itsSampleNameTxtField.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));

			// This reads the first selection to fill the text field, so it needs a non-empty list;
			// any exception here is only printed by the catch below, and the components built
			// after it stay unset.
			String aSelectedSampleName = itsSampleComboBox.getSelectedItem().toString();
			itsSampleNameTxtField.setText(aSelectedSampleName);
			itsAmountOfSampleLbl = new JLabel(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL"));
			// Accepts amounts from 0.001 to 10000; checkBounds in actions and setValues tests this
			// field before a value is used.
			itsAmountOfSampleTxtField = new FloatField(0.001F, 10000.0F, 8);
			itsAmountOfSampleTxtField.setPreferredSize(new Dimension(80, 20));
			itsAmountOfSampleLbl.setLabelFor(itsAmountOfSampleTxtField);
			itsAmountOfSampleLbl.setDisplayedMnemonic('A');
			// Called only after the amount field exists, because the method writes into it.
			setAmountOfSampleValue(aSelectedSampleName);

			itsEditSampleNameBtn = new JButton(MenuBundle.getValue("UPDATE_BTN"));
			// The command is the same bundle string that actions compares against, so the two
			// lookups must keep the same key.
			itsEditSampleNameBtn.setActionCommand(MenuBundle.getValue("EDIT_SMP_BTN_CMD"));
			itsEditSampleNameBtn.setMnemonic('U');
			itsEditSampleNameBtn.addActionListener(itsBtnListener);

			itsDescComboBox = new PComboBox(itsDescList);
			// The description combo takes the amount label's preferred size rather than a fixed
			// one.
			itsDescComboBox.setPreferredSize(itsAmountOfSampleLbl.getPreferredSize());
			itsDescComboBox.setName(MenuBundle.getValue("DESCRIPTION_LBL"));
			itsDescComBoxListner = new ComboBoxItemListener();
			itsDescComboBox.addItemListener(itsDescComBoxListner);
			itsDescTxtField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 100);
			itsDescTxtField.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));

			String aSelectedDescription = itsDescComboBox.getSelectedItem().toString();
			itsDescTxtField.setText(aSelectedDescription);

			itsEditDescBtn = new JButton(MenuBundle.getValue("UPDATE_BTN"));
			itsEditDescBtn.setActionCommand(MenuBundle.getValue("EDIT_DESC_BTN_CMD"));
			itsEditDescBtn.setMnemonic('P');
			itsEditDescBtn.addActionListener(itsBtnListener);

			itsOkBtn.setText(MenuBundle.getValue("DIALOG_BUTTON_OK"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
			
			itsUpdatedSampleNameAmountNumberMap = new LinkedHashMap();
		}
		catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	protected void setLayout() {
		Container aContentPane = getContentPane();

		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		aContentPane.add(createTopSampleDescPanel());
		aContentPane.add(createButtonPanel());
	}

	/**
	 * Returns itsOption, which actions sets to 0 just before dispose when OK passes.
	 */
	public int showDlg() {
		itsParentFrame.getApp().isActivated();
		setVisible(true);
		return itsOption;
	}

	protected void actions(ActionEvent theEvent) {
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_SMP_BTN_CMD"))) {
			String aUpdatedSampleName = itsSampleNameTxtField.getText();
			// An empty name only shows an error, and nothing is changed.
			if(!aUpdatedSampleName.equals("")){
				// An out-of-bounds amount ends the update silently, with no list or map changed.
				if(!itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsAmountOfSampleTxtField)){
					return;
				}
			// The amount is read before the combo box is touched, because the replacement below
			// can fire the item listener, which rewrites the amount field from the map.
			float aUpdatedAmount = DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE;
			try {
				aUpdatedAmount = itsAmountOfSampleTxtField.getValue();
			}
			catch (TKOutOfRangeException e) {
				e.printStackTrace();
			}
			int aSelIndex = itsSampleComboBox.getSelectedIndex();
			String aSelItem = itsSampleComboBox.getSelectedItem().toString();
			// reject a new name that another entry already uses
			int aDuplicateFound = 0;
			// The test on the selected item does not change inside the loop; if the typed name
			// equals the selected name, no duplicate is ever found, so the entry is rewritten with
			// the same name and the new amount. For example, with items S1 and S2 and S1 selected,
			// typing S2 is rejected, while typing S1 is accepted.
			for(int i = 0;i<itsSampleComboBox.getItemCount();i++){
				if(!itsSampleComboBox.getSelectedItem().equals(aUpdatedSampleName)){
					if(itsSampleComboBox.getItemAt(i).equals(aUpdatedSampleName)){
						aDuplicateFound = 1;
						break;
					}
				}
			}
			if(aDuplicateFound == 1){
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SAMPLE_NAME_ALREADY_EXIST"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			else{
				// The remove and insert happen at the same index in both the combo box and the
				// list, so the combo position and the list index keep matching.
				itsSampleComboBox.removeItemAt(aSelIndex);
				itsSampleNameList.remove(aSelIndex);
				itsSampleNameList.add(aSelIndex, aUpdatedSampleName);
				itsSampleComboBox.insertItemAt(aUpdatedSampleName, aSelIndex);
				itsSampleComboBox.setSelectedIndex(aSelIndex);
				// The old name's integer moves to the new key. For example, {A=0, B=1} with A
				// renamed to C gives {B=1, C=0}, while a name with no entry gets the current size,
				// so {A=0, B=1} plus D gives D=2.
				boolean aHasDescriptionIndex = itsSampleNameDescriptionMap.containsKey(aSelItem);
				if (aHasDescriptionIndex) {
					int aDescriptionIndexValue = itsSampleNameDescriptionMap.get(aSelItem);
					itsSampleNameDescriptionMap.remove(aSelItem);
					itsSampleNameDescriptionMap.put(aUpdatedSampleName, aDescriptionIndexValue);
				}
				else {
					itsSampleNameDescriptionMap.put(aUpdatedSampleName, itsSampleNameDescriptionMap.size());
				}
				// Reselecting the renamed item runs setAmountOfSampleValue while the amount map
				// still has the old key, which can reset the field to 1; this puts the entered
				// amount back.
				try{
					itsAmountOfSampleTxtField.setValue(aUpdatedAmount);
				}
				catch (TKOutOfRangeException e) {
					e.printStackTrace();
				}
				// Removing and re-putting in the LinkedHashMap moves the renamed sample to the end
				// of the iteration order that setAmountOfSampleValue scans.
				List<String> aSampleNameKeysList = new ArrayList<String> (itsAddedSampleNameAmountNumberMap.keySet());
				if(aSampleNameKeysList.contains(aSelItem)){
					itsAddedSampleNameAmountNumberMap.remove(aSelItem);
					itsAddedSampleNameAmountNumberMap.put(aUpdatedSampleName, aUpdatedAmount);
					if (itsSampleNameDescriptionMap.containsKey(aSelItem)) {
						int aDesc = itsSampleNameDescriptionMap.get(aSelItem);
						itsSampleNameDescriptionMap.remove(aSelItem);
						itsSampleNameDescriptionMap.put(aUpdatedSampleName, aDesc);
					}
				}
				else{
					itsAddedSampleNameAmountNumberMap.put(aUpdatedSampleName, aUpdatedAmount);
					// A sample that had no stored amount keeps the description index carried over
					// just above, and is given index 0 only if it had none.
					if (!aHasDescriptionIndex)
						itsSampleNameDescriptionMap.put(aUpdatedSampleName, 0);
				}
			}
			}
			else{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_SAMPLE_NAME_ERR_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		}

		// This check is separate from the sample branch above, but OK is tested only when the
		// command is not the description update.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_DESC_BTN_CMD"))) {
			String aUpdatedDesc = itsDescTxtField.getText();
			int aSelIndex = itsDescComboBox.getSelectedIndex();
			itsDescComboBox.getSelectedItem().toString();
			if(!aUpdatedDesc.equals("")){
				// reject a new description that another entry already uses
				int aDuplicateFound = 0;
				for(int i = 0;i<itsDescComboBox.getItemCount();i++){
					if(!itsDescComboBox.getSelectedItem().equals(aUpdatedDesc)){
						if(itsDescComboBox.getItemAt(i).equals(aUpdatedDesc)){
							aDuplicateFound = 1;
							break;
						}
					}
				}
				if(aDuplicateFound == 1){
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("DESCRIPTION_ALREADY_EXIST"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				}
				else{
					// Only the description combo and list change; no map holds descriptions, so
					// nothing else needs updating.
					itsDescComboBox.removeItemAt(aSelIndex);
					itsDescList.remove(aSelIndex);
					itsDescList.add(aSelIndex, aUpdatedDesc);
					itsDescComboBox.insertItemAt(aUpdatedDesc, aSelIndex);
					itsDescComboBox.setSelectedIndex(aSelIndex);
				}
			}
			else{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_DESCRIPTION_ERR_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		}  
		else if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// Text typed without pressing Update is not stored; OK only checks the amount field.
			if (setValues()) {
				itsOption = 0;
				dispose();
			}            
		}
	}

	/**
	 * Returns the result of checkBounds; if checking throws, the trace is printed and true lets
	 * the dialog close anyway.
	 */
	private boolean setValues() {
		try {
			if(itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsAmountOfSampleTxtField)){
				return true;
			}
			else{
				return false;
			}
		} 
		catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return true;
	}

	private JPanel createTopSampleDescPanel() {
		JPanel aSampleInfoPanel = new JPanel(new BorderLayout());
		/*** Sample information related panel ***/
		aSampleInfoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createTitledBorder(MenuBundle.getValue("SAMPLE_NAME"))));

		// With zero rows and two columns, rows are added as needed: the combo box and name field
		// in the first row, and the amount label and field in the second.
		JPanel aSampleNameAndAmountOfSamplePnl = new JPanel(new GridLayout(0, 2, 10, 5));
		aSampleNameAndAmountOfSamplePnl.add(itsSampleComboBox);
		aSampleNameAndAmountOfSamplePnl.add(itsSampleNameTxtField);

		aSampleNameAndAmountOfSamplePnl.add(itsAmountOfSampleLbl);
		aSampleNameAndAmountOfSamplePnl.add(itsAmountOfSampleTxtField);

		JPanel aSampleEditBtnPnl = new JPanel(new BorderLayout());
		// Placing the button at SOUTH of its own panel puts it at the bottom of the sample area,
		// beside the amount row.
		aSampleEditBtnPnl.add(itsEditSampleNameBtn, BorderLayout.SOUTH);

		aSampleInfoPanel.add(aSampleNameAndAmountOfSamplePnl, BorderLayout.WEST);
		aSampleInfoPanel.add(aSampleEditBtnPnl, BorderLayout.EAST);
		JPanel aDescInfoPanel = new JPanel(new BorderLayout());
		/*** Description information related panel ***/
		aDescInfoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createTitledBorder(MenuBundle.getValue("DESCRIPTION_LBL"))));

		JPanel aDescriptionInnerPnl = new JPanel(new GridLayout(0, 2, 10, 5));
		aDescriptionInnerPnl.add(itsDescComboBox);
		aDescriptionInnerPnl.add(itsDescTxtField);
		aDescInfoPanel.add(aDescriptionInnerPnl, BorderLayout.WEST);
		aDescInfoPanel.add(itsEditDescBtn, BorderLayout.EAST);

		JPanel aTopPanel = new JPanel();
		aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
		aTopPanel.add(aSampleInfoPanel);
		aTopPanel.add(aDescInfoPanel);

		return aTopPanel;
	}

	/**
	 * Creates up the button panel
	 *
	 * @return JPanel
	 */
	private JPanel createButtonPanel() {
		// Only OK and Cancel are placed here; the help button receives a mouse listener but is not
		// added to this panel.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);

		TKFldMouseListener aMouseListener = new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);
		return aButtonPanel;
	}

	private class ComboBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent theItemEvent) {
			JComboBox aComboBox = (JComboBox) theItemEvent.getSource();
			// A null selection, as with an empty combo box, is ignored.
			if (aComboBox.getSelectedItem() == null)
				return;
			String aSelectItem = aComboBox.getSelectedItem().toString();
			// The two combo boxes share one listener class and are told apart by the names given
			// in initializeComponents, so those names must stay distinct. Both the deselect and
			// select events run this code, and each reads the current selection.
			if (aComboBox.getName().equals(MenuBundle.getValue("SAMPLE_NAME"))) {
				setAmountOfSampleValue(aSelectItem);
				if (!itsSampleNameTxtField.isEnabled())
					itsSampleNameTxtField.setEnabled(true);
				if (!itsEditSampleNameBtn.isEnabled())
					itsEditSampleNameBtn.setEnabled(true);
				itsSampleNameTxtField.setText(aSelectItem);

			}
			if (aComboBox.getName().equals(MenuBundle.getValue("DESCRIPTION_LBL"))) {
				if (!itsDescTxtField.isEnabled())
					itsDescTxtField.setEnabled(true);
				if (!itsEditDescBtn.isEnabled())
					itsEditDescBtn.setEnabled(true);
				itsDescTxtField.setText(aSelectItem);

			}
		}

	}

	// shows the stored amount for the selected sample, or the default while scanning other entries
	private void setAmountOfSampleValue(String theSelectItem){
		// If the map is empty, the loop never runs, and both the field and itsAmountOfSample keep
		// their earlier values.
		Iterator aEntries = itsAddedSampleNameAmountNumberMap.entrySet().iterator();
		Map.Entry aEntry;
		String aSampleNameKey = "";
		while (aEntries.hasNext()) {
			aEntry = (Map.Entry)aEntries.next();
			aSampleNameKey = (String)aEntry.getKey();
			// Each non-matching entry before the match resets the field to 1, so the result is the
			// stored amount for a match or 1 otherwise. For example, with {S1=2.5, S2=4}, choosing
			// S2 shows 4 and choosing S3 shows 1.
			if(!theSelectItem.equals(aSampleNameKey)){
				try {
					itsAmountOfSampleTxtField.setValue(DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE);
				}
				catch (TKOutOfRangeException e) {
					e.printStackTrace();
				}
				itsAmountOfSample = DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE;
			} 
			else{
				// A stored value that does not parse as a float throws NumberFormatException,
				// which is not caught here.
				itsAmountOfSample = Float.parseFloat(itsAddedSampleNameAmountNumberMap.get(aSampleNameKey).toString());
				try {
					itsAmountOfSampleTxtField.setValue(itsAmountOfSample);
				}
				catch (TKOutOfRangeException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * The getters return the dialog's working copies themselves, so later changes by the caller
	 * affect them directly.
	 */
	public Map getAddedSampleNameAmountNumberMap() {
		return itsAddedSampleNameAmountNumberMap;
	}

	/**
	 * The setters replace only the field reference; the combo boxes built from the old collections
	 * are not refreshed.
	 */
	public void setAddedSampleNameAmountNumberMap(Map theAddedSampleNameAmountNumberMap) {
		this.itsAddedSampleNameAmountNumberMap = theAddedSampleNameAmountNumberMap;
	}

	public ArrayList getSampleNameList() {
		return itsSampleNameList;
	}

	public void setSampleNameList(ArrayList theSampleNameList) {
		this.itsSampleNameList = theSampleNameList;
	}
	
	public ArrayList getDescList() {
		return itsDescList;
	}

	public void setDescList(ArrayList theDescList) {
		this.itsDescList = theDescList;
	}

	public Map<String, Integer> getSampleNameDescriptionMap() {
		return itsSampleNameDescriptionMap;
	}

	public void setSampleNameDescriptionMap(Map<String, Integer> theSampleNameDescriptionMap) {
		this.itsSampleNameDescriptionMap = theSampleNameDescriptionMap;
	}
}
