/*
 * Lets the user rename samples, set each sample's amount and rename descriptions, working on
 * copies of the lists and maps it is given. The constructor copies the inputs,
 * initializeComponents builds the widgets, and setLayout places them. Choosing a combo item fires
 * ComboBoxItemListener, which loads the text fields and the amount from that working state. The
 * Update buttons go through actions, which writes each edit into the combo box, list and maps
 * together so that indices and keys stay aligned. Once OK passes the amount bounds check, the
 * caller reads the edited copies through the getters.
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
	
	/**
	 * Working copy of the sample names, kept in the same index order as itsSampleComboBox; every
	 * rename replaces the item at one index in both.
	 */
	ArrayList itsSampleNameList ;
    ArrayList itsDescList ;

	private ComboBoxItemListener itsSampleNameComBoxListner;
	private ComboBoxItemListener itsDescComBoxListner;
    
	private JLabel itsAmountOfSampleLbl;
	private FloatField itsAmountOfSampleTxtField; 
     
    /**
     * Sample name to amount, built as a LinkedHashMap so entries keep insertion order; a name with
     * no entry is shown with the default amount.
     */
    private Map itsAddedSampleNameAmountNumberMap;
    private Map itsUpdatedSampleNameAmountNumberMap;
    /**
     * Keys follow the renames made in actions, and a renamed sample keeps the index stored under
     * its old name.
     */
    private Map<String,Integer> itsSampleNameDescriptionMap; //Map which holds pair of sample name and selected description index
	float itsAmountOfSample;
    /**
     * Shown when a sample has no stored amount, and used as the amount if reading the amount field
     * throws.
     */
    private static final float DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE = 1.0f; 

	/**
	 * Copies the given lists and maps, so edits stay local until the caller fetches them through
	 * the getters. initializeComponents must run before setLayout, because the layout adds the
	 * components it creates.
	 */
	public EditSampleNameAndDescPCADlg(TopFrame theTopFrame, ArrayList theSampleNameList,ArrayList theDescList,Map theAddedSampleNameAmountNumberMap,Map<String,Integer> theSampleNameDescriptionMap) {
		
		super(theTopFrame, MenuBundle.getValue("EDIT_SAMPLE_INFORMATION_LBL"));
		itsParentFrame = theTopFrame;	
		itsSampleNameList = new ArrayList(theSampleNameList);
		itsDescList = new ArrayList(theDescList);	
		itsAddedSampleNameAmountNumberMap = new LinkedHashMap(theAddedSampleNameAmountNumberMap);
		itsSampleNameDescriptionMap = new HashMap<String,Integer>(theSampleNameDescriptionMap);
		initializeComponents();
		setLayout();
		pack();
	}


	protected void initializeComponents() {
		
		super.initializeComponents();
	
		try {
			itsSampleComboBox = new PComboBox(itsSampleNameList);
			itsSampleComboBox.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));
			itsSampleComboBox.setName(MenuBundle.getValue("SAMPLE_NAME"));
			// One listener class serves both combo boxes and tells them apart by the names set
			// here, so each combo's name must match the key the listener checks.
			itsSampleNameComBoxListner = new ComboBoxItemListener();
			itsSampleComboBox.addItemListener(itsSampleNameComBoxListner);
			itsSampleNameTxtField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 100);
			itsSampleNameTxtField.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));
			// Seeds the text field with the first selected sample name, which assumes the sample
			// list is not empty.
			String aSelectedSampleName=itsSampleComboBox.getSelectedItem().toString();
			itsSampleNameTxtField.setText(aSelectedSampleName);
			
			itsAmountOfSampleLbl = new JLabel(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL"));
			itsAmountOfSampleTxtField = new FloatField(0.001F, 10000F, 8);
			itsAmountOfSampleTxtField.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));
			itsAmountOfSampleLbl.setLabelFor(itsAmountOfSampleTxtField);
			itsAmountOfSampleLbl.setDisplayedMnemonic('A');
		
			// Must come after the amount field is created, because this call writes the selected
			// sample's stored or default amount into that field.
			setAmountOfSampleValue(aSelectedSampleName);
			
			itsEditSampleNameBtn = new JButton(MenuBundle.getValue("UPDATE_BTN"));
			// actions compares incoming commands against the same bundle keys, so both Update
			// buttons can share itsBtnListener and are told apart by their command strings.
			itsEditSampleNameBtn.setActionCommand(MenuBundle.getValue("EDIT_SMP_BTN_CMD"));
			itsEditSampleNameBtn.setMnemonic('U');		    
			itsEditSampleNameBtn.addActionListener(itsBtnListener);
			
			itsDescComboBox = new PComboBox(itsDescList);
			itsDescComboBox.setPreferredSize(itsAmountOfSampleLbl.getPreferredSize());
			itsDescComboBox.setName(MenuBundle.getValue("DESCRIPTION_LBL"));
			itsDescComBoxListner = new ComboBoxItemListener();
			itsDescComboBox.addItemListener(itsDescComBoxListner);
			
			itsDescTxtField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ",1, 100);
			itsDescTxtField.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));
			String aSelectedDescription=itsDescComboBox.getSelectedItem().toString();
			itsDescTxtField.setText(aSelectedDescription);
			
			itsEditDescBtn = new JButton(MenuBundle.getValue("UPDATE_BTN"));	   
			itsEditDescBtn.setActionCommand(MenuBundle.getValue("EDIT_DESC_BTN_CMD"));
			itsEditDescBtn.setMnemonic('P');
			itsEditDescBtn.addActionListener(itsBtnListener);
			
			itsOkBtn.setText(MenuBundle.getValue("DIALOG_BUTTON_OK"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
	
			itsUpdatedSampleNameAmountNumberMap = new LinkedHashMap();
			
		} catch (Exception theEx) {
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
	 * Returns itsOption once setVisible returns; this class sets it to 0 only when OK passes
	 * validation.
	 */
	public int showDlg() {
		itsParentFrame.getApp().isActivated();
		setVisible(true);
		return itsOption;
	}

	/**
	 * Dispatches on the action command. The sample Update test stands alone, while OK is checked
	 * only in the else branch of the description Update test.
	 */
	protected void actions(ActionEvent theEvent) {

		if (theEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_SMP_BTN_CMD"))) {

			String aUpdatedSampleName = itsSampleNameTxtField.getText();
			if(!aUpdatedSampleName.equals("")){
				// The rename goes ahead only when the amount field passes the manager's bounds
				// check; otherwise nothing changes.
				if (itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsAmountOfSampleTxtField)) {
					float aUpdatedAmount = DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE;
					try {
						aUpdatedAmount = itsAmountOfSampleTxtField.getValue();
					} catch (TKOutOfRangeException e) {
						e.printStackTrace();
					}
					int aSelIndex=itsSampleComboBox.getSelectedIndex();
					String aSelItem=itsSampleComboBox.getSelectedItem().toString();
					
					// If the new text equals the current selection, every iteration skips, so
					// renaming a sample to its own name never counts as a duplicate. Otherwise any
					// item equal to the text sets found, for example renaming S2 to an existing
					// S1.
					int found=0;
					for(int i=0;i<itsSampleComboBox.getItemCount();i++){
						if((itsSampleComboBox.getSelectedItem().equals(aUpdatedSampleName))){ //if true then need not to compare arrayList
							continue;
						}
						if(itsSampleComboBox.getItemAt(i).equals(aUpdatedSampleName)){
							found = 1;
							break;
						}
					}
					if (found == 1){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SAMPLE_NAME_ALREADY_EXIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					} else{
						// Replaces the entry at the same index in both the combo and the list so
						// positions stay aligned. Reselecting fires the item listener, which
						// reloads the text field and the amount for the new name.
						itsSampleComboBox.removeItemAt(aSelIndex);
						itsSampleNameList.remove(aSelIndex);
						itsSampleNameList.add(aSelIndex, aUpdatedSampleName);
						itsSampleComboBox.insertItemAt(aUpdatedSampleName, aSelIndex);
						itsSampleComboBox.setSelectedIndex(aSelIndex);
						
						// Updating the existing Sample name description map 
						int aDescriptionIndexValue=itsSampleNameDescriptionMap.get(aSelItem);
						itsSampleNameDescriptionMap.remove(aSelItem); //removing the old sample name from map
						itsSampleNameDescriptionMap.put(aUpdatedSampleName, aDescriptionIndexValue);
						
						try {
							// Restores the entered amount. The listener fired by the reselect
							// looked up the new name in the amount map, which still holds the old
							// name, so it could have shown the default instead.
							itsAmountOfSampleTxtField.setValue(aUpdatedAmount);
						} catch (TKOutOfRangeException e) {
							e.printStackTrace();
						}
						// Updating the sample name amount map with the renamed sample
						List<String> aSampleNameKeysList= new ArrayList<String>(itsAddedSampleNameAmountNumberMap.keySet());
						// If the old name had a stored amount, its entry moves to the new name and
						// goes to the end of the LinkedHashMap order. Otherwise the new name gets
						// a fresh entry holding the entered amount.
						if(aSampleNameKeysList.contains(aSelItem)){
							itsAddedSampleNameAmountNumberMap.remove(aSelItem);
							itsAddedSampleNameAmountNumberMap.put(aUpdatedSampleName, aUpdatedAmount);
							if(itsSampleNameDescriptionMap.containsKey(aSelItem)){
								int aDesc=itsSampleNameDescriptionMap.get(aSelItem);
								itsSampleNameDescriptionMap.remove(aSelItem);
								itsSampleNameDescriptionMap.put(aUpdatedSampleName, aDesc);
							}
						} else {
							itsAddedSampleNameAmountNumberMap.put(aUpdatedSampleName, aUpdatedAmount);
							if (!itsSampleNameDescriptionMap.containsKey(aUpdatedSampleName))
								itsSampleNameDescriptionMap.put(aUpdatedSampleName, 0); //Default desc index value = 0
						}
					}
				}
			} else
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_SAMPLE_NAME_ERR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		
		// Uses the same in-place replacement as the sample branch but updates no map. The indices
		// held in itsSampleNameDescriptionMap therefore still point at the same positions.
		if(theEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_DESC_BTN_CMD"))){
			String aUpdatedDesc = itsDescTxtField.getText();
			int aSelIndex=itsDescComboBox.getSelectedIndex();
			String aSelItem=itsDescComboBox.getSelectedItem().toString();
			if(!aUpdatedDesc.equals("")){
					// Same duplicate test as for samples: keeping the current text is never
					// reported as a duplicate.
					int found=0;
					for(int i=0;i<itsDescComboBox.getItemCount();i++){
						if((itsDescComboBox.getSelectedItem().equals(aUpdatedDesc))){ //if true then need not to compare arrayList
							continue;
						}
						if(itsDescComboBox.getItemAt(i).equals(aUpdatedDesc)){
							found = 1;
							break;
						}
					}
					if (found == 1){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("DESCRIPTION_ALREADY_EXIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}else		
					{
						itsDescComboBox.removeItemAt(aSelIndex);
						itsDescList.remove(aSelIndex); //remove index from arrayList
						itsDescList.add(aSelIndex, aUpdatedDesc);
						itsDescComboBox.insertItemAt(aUpdatedDesc, aSelIndex);
						itsDescComboBox.setSelectedIndex(aSelIndex);
					}
			} else
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_DESCRIPTION_ERR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} else {
			// OK closes the dialog only when setValues approves; otherwise the dialog stays open.
			if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
				if(setValues()){ 
					itsOption = 0;
					dispose();
				}
				} 
		} 
	}
	/**
	 * Accepts when the amount field passes the bounds check. An exception from the check is
	 * printed and treated as acceptance.
	 */
	private boolean setValues() {
		try {
			if (itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsAmountOfSampleTxtField)) {
				return true;
			}
			else{
				return false;
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return true;
	}

		
	
	/**
	 * Creates the Top Panel.
	 * @return JPanel   Top Panel.
	 */
	private JPanel createTopSampleDescPanel() {
		// Stacks two bordered sections vertically. In each two-column grid a combo box sits beside
		// its text field, and the sample grid adds a second row for the amount label and field.
		JPanel aSampleInfoPanel = new JPanel(new BorderLayout());
		aSampleInfoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), (BorderFactory.createTitledBorder(MenuBundle.getValue("SAMPLE_NAME")))));
		JPanel aSampleNameAndAmountOfSamplePnl = new JPanel(new GridLayout(0, 2, 10, 5));
		aSampleNameAndAmountOfSamplePnl.add(itsSampleComboBox);
		aSampleNameAndAmountOfSamplePnl.add(itsSampleNameTxtField);
		aSampleNameAndAmountOfSamplePnl.add(itsAmountOfSampleLbl);
		aSampleNameAndAmountOfSamplePnl.add(itsAmountOfSampleTxtField);
		// Placed at SOUTH of its own panel, the sample Update button sits at the bottom of the
		// section's east side.
		JPanel aSampleEditBtnPnl = new JPanel(new BorderLayout());
		aSampleEditBtnPnl.add(itsEditSampleNameBtn,"South");
		aSampleInfoPanel.add(aSampleNameAndAmountOfSamplePnl,"West");
		aSampleInfoPanel.add(aSampleEditBtnPnl,"East");
		JPanel aDescInfoPanel = new JPanel(new BorderLayout());
		aDescInfoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), (BorderFactory.createTitledBorder(MenuBundle.getValue("DESCRIPTION_LBL")))));
		JPanel aDescriptionInnerPnl = new JPanel(new GridLayout(0, 2, 10, 5));
		aDescriptionInnerPnl.add(itsDescComboBox);
		aDescriptionInnerPnl.add(itsDescTxtField);
		aDescInfoPanel.add(aDescriptionInnerPnl,"West");
		aDescInfoPanel.add(itsEditDescBtn,"East");
		JPanel aTopPanel = new JPanel();
		aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));		
		aTopPanel.add(aSampleInfoPanel);		
		aTopPanel.add(aDescInfoPanel);
		
	    return aTopPanel;
	}
	
	/**
	 * Creates the Button Panel.
	 * @return JPanel Button Panel
	 */
	private JPanel createButtonPanel() {
		// Only OK and Cancel are added to this right-aligned panel.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		TKFldMouseListener aMouseListener = new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);
		return aButtonPanel;
	}
	
	/**
	 * Listener for the DropDownChange
	 */
	private class ComboBoxItemListener implements ItemListener{
		/**
		 * Ignores events that have no selection. Each selection refreshes the matching text field
		 * and re-enables it and its Update button; for samples it also reloads the amount.
		 */
		public void itemStateChanged (ItemEvent theItemEvent){
			JComboBox aComboBox = (JComboBox)theItemEvent.getSource();
			if (aComboBox.getSelectedItem() == null)
				return;
			String aSelectItem=aComboBox.getSelectedItem().toString();
            // Get the name of the combo Box
            if (aComboBox.getName().equals(MenuBundle.getValue("SAMPLE_NAME"))){  
            	setAmountOfSampleValue(aSelectItem);
                if (!itsSampleNameTxtField.isEnabled())
                	itsSampleNameTxtField.setEnabled(true);
                if (!itsEditSampleNameBtn.isEnabled()) 
    				itsEditSampleNameBtn.setEnabled(true);
         	   itsSampleNameTxtField.setText(aSelectItem);          	   
            }
            if (aComboBox.getName().equals(MenuBundle.getValue("DESCRIPTION_LBL"))){
            	if (!itsDescTxtField.isEnabled())
            		itsDescTxtField.setEnabled(true);
             		if (!itsEditDescBtn.isEnabled()) 
	   		   			itsEditDescBtn.setEnabled(true);
              	itsDescTxtField.setText(aSelectItem);	
            }
            
		}
	}
	

	/**
	 * Shows the stored amount of the given sample, or the default amount if none is stored.
	 */
	private void setAmountOfSampleValue(String theSelectItem) {
		// Walks the entries in order: each key that does not match resets the field to the
		// default, and a match loads its amount and stops. With {S1=2.5, S2=4.0} and S2 selected,
		// the field goes to 1.0 and then ends at 4.0. With an empty map, the field and
		// itsAmountOfSample keep their previous values.
		Iterator aEntries = itsAddedSampleNameAmountNumberMap.entrySet().iterator();
		String aSampleNameKey="";
		while (aEntries.hasNext()) {
		    Map.Entry aEntry = (Map.Entry) aEntries.next();
		    aSampleNameKey= (String)aEntry.getKey();    
			if(!theSelectItem.equals(aSampleNameKey)){
				try {
						itsAmountOfSampleTxtField.setValue(DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE);
					} catch (TKOutOfRangeException e) {
						e.printStackTrace();
					}
						itsAmountOfSample=DEFAULT_VALUE_OF_AMOUNT_OF_SAMPLE; 
						
					} else{
						// Parses the value's string form, so any stored type whose text reads as a
						// float works.
						itsAmountOfSample=Float.parseFloat(itsAddedSampleNameAmountNumberMap.get(aSampleNameKey).toString());
						try {
								itsAmountOfSampleTxtField.setValue(itsAmountOfSample);
							} catch (TKOutOfRangeException e) {
								e.printStackTrace();
							}
						break;
					}  
		}  
	}

	/*
	 * Method called to retrieve the edited amount
	 */
	public Map getAddedSampleNameAmountNumberMap() {
		// Returns the working copy, which includes renames applied by actions.
		return itsAddedSampleNameAmountNumberMap;	
	}
	/*
	 * Method used to reset the edited amount
	 */
	public void setAddedSampleNameAmountNumberMap(Map theAddedSampleNameAmountNumberMap) {
		// Replaces the working map by reference, without copying it.
		this.itsAddedSampleNameAmountNumberMap = theAddedSampleNameAmountNumberMap;
	}

	/*
	 * Method used to retrieve the edited sample name
	 */
	public ArrayList getSampleNameList() {
		// Index order matches the sample combo box.
		return itsSampleNameList;
	}

	/*
	 * Method used to reset the edited sample name
	 */
	public void setSampleNameList(ArrayList theSampleNameList) {
		// Only this field changes; the combo box keeps its current items.
		this.itsSampleNameList = theSampleNameList;
		
	}
	/*
	 * Method used to retrieve the edited description
	 */
	public ArrayList getDescList() {
		return itsDescList;
	}
	/*
	 * Method used to reset the edited description
	 */
	public void setDescList(ArrayList theDescList) {
		this.itsDescList = theDescList;
	}
	
	/**
	 * Method used to retrieves sample name and description index map
	 */
	public Map<String, Integer> getSampleNameDescriptionMap() {
		// Keys are sample names after any renames.
		return itsSampleNameDescriptionMap;
	}
	/**
	 * Method used to reset sample name and description index map
	 */
	public void setSampleNameDescriptionMap(Map<String, Integer> theSampleNameDescriptionMap) {
		this.itsSampleNameDescriptionMap = theSampleNameDescriptionMap;
	}
	
}
