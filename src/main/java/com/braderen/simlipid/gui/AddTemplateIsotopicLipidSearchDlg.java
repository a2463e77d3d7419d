/*
 * Builds and runs a dialog that creates a new lipid search template or edits an existing one. The
 * dialog covers the template name, the error tolerance and its unit, the polarity with one ion
 * adduct, and the lipid categories and classes to search. The constructor builds the controls from
 * the parameter parser and a category/class XML file, copies the passed parameters object into
 * them, then lays them out. On OK, actions checks the inputs in a fixed order and, only if all
 * pass, writes them back into that same parameters object and sets OK_OPTION. Listeners keep the
 * controls consistent: polarity picks the usable ion list, each category checkbox drives its
 * classes, and the unit buttons swap the tolerance range.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CategoryClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LipidQuantitationLipidSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKFldMouseListener;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Add and edit modes share this class; itsIsAddTemplateAction decides the OK label, whether the
 * name can be typed, the default checkbox states, the name check in actions and which help page
 * opens.
 */
public class AddTemplateIsotopicLipidSearchDlg extends PAbstractDlg {

	private String itsHelpIndex = "";
	private LipidParamXMLParser itsLipidParamXMLParser;
	private LipidQuantitationLipidSearchParameters itsLipidQuantitationLipidSearchParameters;
	/**
	 * Radio buttons for the positive and negative ion lists, one per ion from the parser and in
	 * the same order, so index i of a list model matches entry i of itsPositiveModeList or
	 * itsNegativeModeList.
	 */
	private Object[] itsTempPosObjArray;
	private Object[] itsTempNegObjArray;

	/**
	 * Checkbox arrays behind the category and class lists; the class array is flattened category
	 * by category, so a class checkbox's position is the index that itsCategoryClassIndexMap
	 * stores for it.
	 */
	private Object[] itsCategoryObjArray;
	private Object[] itsClassObjArray;

	private JComboBox itsPolarityComboBox;
	private JCheckBoxList itsCategoryCheckBoxList;
	private JCheckBoxList itsClassCheckBoxList;

	private JLabel itsPolarityLabel;
	private JLabel itsErrorToleranceLabel;
	private JLabel itsPositiveModeLabel;
	private JLabel itsNegativeModeLabel;
	private JLabel itsCategoryLabel;
	private JLabel itsClassLabel;

	private FloatField itsErrorToleranceTextField;
	private JScrollPane itsNegModRadioButtonListScrollPane;
	private JScrollPane itsPosModRadioButtonListScrollPane;
	private JScrollPane itsCategoryCheckBoxListScrollPane;
	private JScrollPane itsClassCheckBoxListScrollPane;

	private List itsChargeStateIonList;
	private List itsPolarityList;
	private List itsPositiveModeList;
	private List itsNegativeModeList;
	private Map itsCategoryClassMap;//contains this map: category name as key and class list as value
	private Map itsCategoryClassIndexMap;//contains this map: category name as key and class list indices as value
	/**
	 * Rebuilt on every OK attempt from the checked categories and their checked classes;
	 * LinkedHashMap keeps the category list order.
	 */
	private Map itsSelectedCategoryClassMap;
	/**
	 * Sizes itsClassObjArray, so it has to equal the sum of all class list sizes in
	 * itsCategoryClassMap; two categories with 2 and 3 classes need 5.
	 */
	private int itsTotalNoOfClasses;

	private final int TXT_BOX_WIDTH = 80;
	private final int TXT_BOX_HEIGHT = 20;
	private final int POLARITY_TXT_BOX_WIDTH = 82;
	private ButtonGroup itsButtonGroup;
	private JRadioButton itsDARadioButton, itsMDARadioButton, itsPPMRadioButton;
	/**
	 * False while the constructor restores saved values, true afterwards; CategoryCheckBoxAction
	 * only checks all of a category's classes once this is true, so loading an edited template
	 * keeps just its saved classes checked.
	 */
	private boolean isParamSet;

	/**
	 * In edit mode the first entry is the name of the template being edited; in add mode the
	 * entries are the existing names that a new name must not repeat.
	 */
	private List itsTemplateNamesList;
	private JLabel itsTemplateNameLabel;
	private StringField itsTemplateNameStringField;
	private boolean itsIsAddTemplateAction;

	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private JRadioButtonList itsPositiveModeRadioButtonList;
	private JRadioButtonList itsNegativeModeRadioButtonList;

	/**
	 * The call order is required: setParameters reads and fires listeners on controls made by
	 * initializeComponents, setLayout places those same controls, and pack then sizes the dialog
	 * to that layout.
	 */
	public AddTemplateIsotopicLipidSearchDlg(TopFrame theTopFrame, String theHelpFileName,
			LipidParamXMLParser theLipidParamXMLParser, LipidQuantitationLipidSearchParameters theLipidQuantitationLipidSearchParameters, List theTemplateNamesList, boolean theIsAddTemplateAction, String theTitle) {
		super(theTopFrame, theTitle);
		itsParentFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsLipidQuantitationLipidSearchParameters = theLipidQuantitationLipidSearchParameters;
		itsTemplateNamesList = theTemplateNamesList;
		itsIsAddTemplateAction = theIsAddTemplateAction;
		initializeComponents();
		setParameters();
		setLayout();
		pack();
	}

	/**
	 * Creates every control from the parser lists and the category/class file and applies only the
	 * add-mode defaults; saved values come later in setParameters. An exception ends the build at
	 * that point and is only printed.
	 */
	protected void initializeComponents() {
		super.initializeComponents();
		try {
			String[] aStrArray = null;
			Object[] aCategoryNameArray = null;
			int aIndex = 0;

			itsChargeStateIonList = itsLipidParamXMLParser.getChargeList();

			Object[] aIntArray = new Object[itsChargeStateIonList.size()];
			for (int i = 0; i < aIntArray.length; i++) {
				Object aItem = itsChargeStateIonList.get(i);
				aIntArray[i] = aItem;
			}

			//polarity choice box
			itsPolarityList = itsLipidParamXMLParser.getPolarityList();

			aStrArray = new String[itsPolarityList.size()];
			for (int i = 0; i < aStrArray.length; i++) {
				aStrArray[i] = (String) itsPolarityList.get(i);
			}

			itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
			itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();

			itsPolarityComboBox = new JComboBox(aStrArray);
			itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// The two ButtonGroups belong to this listener and persist across polarity changes. A
			// list's buttons join its group only while that polarity is chosen, which makes them
			// mutually exclusive. They are removed before being unchecked because a button still
			// in a ButtonGroup ignores setSelected(false).
			itsPolarityComboBox.addActionListener(new ActionListener() {
				ButtonGroup aNegGroup = new ButtonGroup();
				ButtonGroup aPosGroup = new ButtonGroup();

				public void actionPerformed(ActionEvent theActionEvent) {
					// Choosing positive makes the positive list usable and exclusive, and frees
					// and unchecks every negative button so no adduct of the other polarity is
					// kept.
					if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) {
						itsPositiveModeRadioButtonList.setEnabled(true);
						for (int i = 0; i < itsPositiveModeList.size(); i++) {
							JRadioButton aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.add(aRadioButton);
						}

						
						itsNegativeModeRadioButtonList.clearSelection();
						for (int i = 0; i < itsNegativeModeList.size(); i++) {
							JRadioButton aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected()){
								aRadioButton.setSelected(false);
							}
						}						
						itsNegativeModeRadioButtonList.setEnabled(false);
					}
					else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) {
						itsNegativeModeRadioButtonList.setEnabled(true);

						for (int i = 0; i < itsNegativeModeList.size(); i++) {
							JRadioButton aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.add(aRadioButton);
						}
						itsNegativeModeRadioButtonList.clearSelection();
						
						for (int i = 0; i < itsPositiveModeList.size(); i++) {
							JRadioButton aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected()){
								aRadioButton.setSelected(false);
							}
						}
						itsPositiveModeRadioButtonList.setEnabled(false);
					} else {
						itsPositiveModeRadioButtonList.clearSelection();
						itsNegativeModeRadioButtonList.clearSelection();

						for (int i = 0; i < itsPositiveModeList.size(); i++) {
							JRadioButton aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected()){
								aRadioButton.setSelected(false);
							}
						}
						
						for (int i = 0; i < itsNegativeModeList.size(); i++) {
							JRadioButton aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected()){
								aRadioButton.setSelected(false);
							}
						}
						
						itsPositiveModeRadioButtonList.setEnabled(false);
						itsNegativeModeRadioButtonList.setEnabled(false);
					}

				}
			});

			itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim() + ":");
			itsPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
			itsPolarityLabel.setLabelFor(itsPolarityComboBox);

			//positive ion list
			itsTempPosObjArray = new Object[itsPositiveModeList.size()];

			// Each button's text is the ion wrapped in the bracket strings from MenuBundle;
			// setValues saves this full text as the adduct and setParameters matches saved adducts
			// against it, so both sides include the brackets.
			for (int i = 0; i < itsTempPosObjArray.length; i++) {
				String aRadioButtonText = MenuBundle.getValue("OPENING_BRKT") + (String) itsPositiveModeList.get(i) + MenuBundle.getValue("CLOSING_BRKT");
				itsTempPosObjArray[i] = new JRadioButton(aRadioButtonText);
			}

			itsPositiveModeRadioButtonList = new JRadioButtonList();
			itsPosModRadioButtonListScrollPane = new JScrollPane(itsPositiveModeRadioButtonList);
			itsPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(150, 85));
			itsPositiveModeRadioButtonList.setListData(itsTempPosObjArray);
			itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim() + ":");
			itsPositiveModeLabel.setLabelFor(itsPositiveModeRadioButtonList);
			// Both ion lists start disabled; the polarity listener enables one when setParameters
			// or the user picks a polarity.
			itsPositiveModeRadioButtonList.setEnabled(false);

			//negative ion list
			itsTempNegObjArray = new Object[itsNegativeModeList.size()];
			for (int i = 0; i < itsTempNegObjArray.length; i++) {
				String aRadioButtonText = MenuBundle.getValue("OPENING_BRKT") + (String) itsNegativeModeList.get(i) + MenuBundle.getValue("CLOSING_BRKT");
				itsTempNegObjArray[i] = new JRadioButton(aRadioButtonText);
			}

			itsNegativeModeRadioButtonList = new JRadioButtonList();
			itsNegModRadioButtonListScrollPane = new JScrollPane(itsNegativeModeRadioButtonList);
			itsNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(150, 85));

			itsNegativeModeRadioButtonList.setListData(itsTempNegObjArray);
			itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim() + ":");
			itsNegativeModeLabel.setLabelFor(itsNegativeModeRadioButtonList);

			itsNegativeModeRadioButtonList.setEnabled(false);
			//Create Category and Class
			//1.	Calling the CategoryClassXMLParser to parse the XML
			getCategoryClassInformation();

			// Categories follow the key order of the parser's map, and the same name array drives
			// the class flattening below, so the two lists stay in step.
			aCategoryNameArray = itsCategoryClassMap.keySet().toArray();
			itsCategoryObjArray = new Object[itsCategoryClassMap.size()];

			for (int i = 0; i < itsCategoryObjArray.length; i++) {
				JCheckBox aCategoryCheckBox = new JCheckBox((String) aCategoryNameArray[i]);
				// In add mode every category starts checked; the check is set before the listener
				// is attached, so no change event fires and the classes are checked directly below
				// instead.
				if (itsIsAddTemplateAction) {
					aCategoryCheckBox.setSelected(true); //by default, every category is set selected
				}
				aCategoryCheckBox.addChangeListener(new CategoryCheckBoxAction());
				aCategoryCheckBox.setName((String) aCategoryNameArray[i]);
				itsCategoryObjArray[i] = aCategoryCheckBox;
			}

			itsCategoryCheckBoxList = new JCheckBoxList();
			itsCategoryCheckBoxListScrollPane = new JScrollPane(itsCategoryCheckBoxList);
			itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(150, 150));
			itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
			itsCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":");
			itsCategoryLabel.setLabelFor(itsCategoryCheckBoxList);
			itsCategoryCheckBoxList.setCellRenderer(new CheckBoxListRenderer());
			itsCategoryCheckBoxList.setEnabled(true);

			itsClassObjArray = new Object[itsTotalNoOfClasses];
			// Classes are laid out category by category in the same key order. With categories of
			// 2 and 3 classes, the second category's classes sit at 2, 3 and 4, which is what
			// itsCategoryClassIndexMap must hold for the lookups in actions and
			// CategoryCheckBoxAction.
			for (int i = 0; i < itsCategoryClassMap.size(); i++) {
				List aTempList = (List) itsCategoryClassMap.get(aCategoryNameArray[i]);
				for (int j = 0; j < aTempList.size(); j++) {
					JCheckBox aClassCheckBox = new JCheckBox((String) aTempList.get(j));
					if (itsIsAddTemplateAction) {
						aClassCheckBox.setSelected(true);
					} else {
						// In edit mode classes start unchecked and disabled; setParameters checks
						// the saved categories, whose listener then enables their classes.
						aClassCheckBox.setEnabled(false);
					}
					aClassCheckBox.setName((String) aTempList.get(j));
					itsClassObjArray[aIndex++] = aClassCheckBox;
				}
			}

			itsClassCheckBoxList = new JCheckBoxList();
			itsClassCheckBoxListScrollPane = new JScrollPane(itsClassCheckBoxList);
			itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(150, 150));
			itsClassCheckBoxList.setListData(itsClassObjArray);
			itsClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim() + ":");
			itsClassLabel.setLabelFor(itsClassCheckBoxList);
			itsClassCheckBoxList.setCellRenderer(new CheckBoxListRenderer());
			itsClassCheckBoxList.setEnabled(false);

			// The tolerance field takes the range and default of the saved unit; any unit other
			// than Da or mDa falls through to the ppm range. The saved tolerance value itself is
			// set later in setParameters.
			if (itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				itsErrorToleranceTextField =
					new FloatField(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefault_DA(), itsLipidQuantitationLipidSearchParameters.getErrorToleranceMin_DA(), itsLipidQuantitationLipidSearchParameters.getErrorToleranceMax_DA(), itsLipidQuantitationLipidSearchParameters
							.getErrorToleranceDefault_DA(), 7);
			} else if (itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
				itsErrorToleranceTextField =
					new FloatField(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefault_MDA(), itsLipidQuantitationLipidSearchParameters.getErrorToleranceMin_MDA(), itsLipidQuantitationLipidSearchParameters.getErrorToleranceMax_MDA(), itsLipidQuantitationLipidSearchParameters
							.getErrorToleranceDefault_MDA(), 7);
			} else {
				itsErrorToleranceTextField =
					new FloatField(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefault_PPM(), itsLipidQuantitationLipidSearchParameters.getErrorToleranceMin_PPM(), itsLipidQuantitationLipidSearchParameters.getErrorToleranceMax_PPM(), itsLipidQuantitationLipidSearchParameters
							.getErrorToleranceDefault_PPM(), 7);
			}
			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim() + ":");
			itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_E);
			itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);

			if (itsIsAddTemplateAction) {
				itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
			} else {
				itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));
			}
			// The action command stays ADD_LBL in both modes, so actions handles Add and Update in
			// one branch and only the button label differs.
			itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));

			itsTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
			itsTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
			itsTemplateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 20);
			itsTemplateNameStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));

			// When editing, the template's own name is shown and locked; actions skips the blank
			// and duplicate name checks in this mode.
			if (!itsIsAddTemplateAction) {
				itsTemplateNameStringField.setText((String) itsTemplateNamesList.get(0));
				itsTemplateNameStringField.setEnabled(false);
			}

			itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);

			itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
			itsDARadioButton.setMnemonic(KeyEvent.VK_D);
			itsDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
			itsMDARadioButton.setMnemonic(KeyEvent.VK_A);
			itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
			itsPPMRadioButton.setMnemonic(KeyEvent.VK_M);
			itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			// One group makes the three unit buttons mutually exclusive; each button's listener
			// swaps the tolerance field's range.
			itsButtonGroup = new ButtonGroup();

			itsButtonGroup.add(itsDARadioButton);
			itsButtonGroup.add(itsMDARadioButton);
			itsButtonGroup.add(itsPPMRadioButton);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Copies the saved parameters into the controls. Selecting a unit button with setSelected
	 * fires no action event, so the field keeps the range already chosen from the same saved unit.
	 * The polarity is set before the adduct because setSelectedItem fires the polarity listener,
	 * which clears the other list and enables the one the adduct is then checked in.
	 */
	private void setParameters() {
		try {
			if (itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				itsDARadioButton.setSelected(true);
			} else if (itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
				itsMDARadioButton.setSelected(true);
			} else {
				itsPPMRadioButton.setSelected(true);
			}

			itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
			itsPolarityComboBox.setSelectedItem(itsLipidQuantitationLipidSearchParameters.getPolarity());

			// A non-empty polarity requires at least one saved adduct; only the first is restored,
			// matched by full button text. Any polarity other than positive is looked up in the
			// negative list.
			if (!itsLipidQuantitationLipidSearchParameters.getPolarity().equals("")) {
				String aModeValue = (String) itsLipidQuantitationLipidSearchParameters.getAdductList().get(0);
				if (itsLipidQuantitationLipidSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
					for (int j = 0; j < itsPositiveModeList.size(); j++) {
						JRadioButton aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
						if (aRadioButton.getText().equals(aModeValue)) {
							aRadioButton.setSelected(true);
						}
					}
				} else {
					for (int j = 0; j < itsNegativeModeList.size(); j++) {
						JRadioButton aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
						if (aRadioButton.getText().equals(aModeValue)) {
							aRadioButton.setSelected(true);
						}
					}
				}
			}

			// Checking each saved category fires CategoryCheckBoxAction, which enables its classes
			// but does not check them because isParamSet is still false; then only the saved class
			// names are checked. Matching uses the component name, which was set to the display
			// text.
			if (itsLipidQuantitationLipidSearchParameters.getCategoryClassMap() != null && itsLipidQuantitationLipidSearchParameters.getCategoryClassMap().size() > 0) {
				Map aSelectedCategoryClassMap = itsLipidQuantitationLipidSearchParameters.getCategoryClassMap();
				Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();

				for (int i = 0; i < aSelectedCategoryClassMap.size(); i++) {
					List aTempClassList = (List) aSelectedCategoryClassMap.get(aSelectedCategoryName[i]);
					for (int j = 0; j < itsCategoryObjArray.length; j++) {
						JCheckBox aCategoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
						if (aCategoryCheckBox.getName().equals(aSelectedCategoryName[i])) {
							aCategoryCheckBox.setSelected(true);
						}
					}
					for (int k = 0; k < aTempClassList.size(); k++) {
						for (int j = 0; j < itsClassObjArray.length; j++) {
							JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(j);
							if (aClassCheckBox.getName().equals(aTempClassList.get(k))) {
								aClassCheckBox.setSelected(true);
							}
						}
					}
				}
			}
		} catch (TKOutOfRangeException theEx) {
			theEx.printStackTrace();
		}

		// Set only once loading is done, so a category the user checks later gets all its classes
		// checked.
		isParamSet = true;
	}

	/**
	 * Stacks, inside one titled border, the name, tolerance and polarity rows above two
	 * side-by-side rows: the positive and negative ion lists, then the category and class lists,
	 * with the button panel below. The local panel variables from the ion row are reused for the
	 * category and class row.
	 */
	protected void setLayout() {
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder aTitle = javax.swing.BorderFactory.createTitledBorder(aLoweredetchedBarder, MenuBundle.getValue("MS_SRCH_PARAM"));
		aTitle.setTitleJustification(TitledBorder.LEFT);
		JPanel aUpperPanel = new JPanel();
		aUpperPanel.setLayout(new BoxLayout(aUpperPanel, BoxLayout.Y_AXIS));
		JPanel aNameLabelPane = null;
		JPanel aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		//template name
		aUpperSubPartPanel.add(itsTemplateNameLabel);
		aUpperSubPartPanel.add(Box.createHorizontalStrut(73));
		aUpperSubPartPanel.add(itsTemplateNameStringField);
		aUpperPanel.add(aUpperSubPartPanel);

		aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aUpperSubPartPanel.add(itsErrorToleranceLabel);
		aUpperPanel.add(aUpperSubPartPanel);

		aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aUpperSubPartPanel.add(itsDARadioButton);
		aUpperSubPartPanel.add(itsMDARadioButton);
		aUpperSubPartPanel.add(itsPPMRadioButton);
		aUpperSubPartPanel.add(Box.createHorizontalStrut(10));
		aUpperSubPartPanel.add(itsErrorToleranceTextField);
		aUpperPanel.add(aUpperSubPartPanel);

		aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aUpperSubPartPanel.add(itsPolarityLabel);
		aUpperSubPartPanel.add(Box.createHorizontalStrut(111));
		aUpperSubPartPanel.add(itsPolarityComboBox);
		aUpperPanel.add(aUpperSubPartPanel);

		JPanel aModPanel = null;
		JPanel aTempPanel = null;
		JPanel aPosModPanel = null, aNegModPanel = null;
		JPanel aPositiveModeScrollPanel = null, aNegativeModeScrollPanel = null;
		aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNameLabelPane.add(itsPositiveModeLabel);
		// Replaces the 150 by 85 preferred size set in initializeComponents for both ion list
		// scroll panes.
		itsPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(150, 100));
		aPositiveModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPositiveModeScrollPanel.add(itsPosModRadioButtonListScrollPane);
		aPosModPanel = new JPanel();
		aPosModPanel.setLayout(new BoxLayout(aPosModPanel, BoxLayout.Y_AXIS));
		aPosModPanel.add(aNameLabelPane);
		aPosModPanel.add(aPositiveModeScrollPanel);

		aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNameLabelPane.add(itsNegativeModeLabel);
		itsNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(150, 100));
		aNegativeModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNegativeModeScrollPanel.add(itsNegModRadioButtonListScrollPane);
		aNegModPanel = new JPanel();
		aNegModPanel.setLayout(new BoxLayout(aNegModPanel, BoxLayout.Y_AXIS));
		aNegModPanel.add(aNameLabelPane);
		aNegModPanel.add(aNegativeModeScrollPanel);

		aModPanel = new JPanel();
		aModPanel.setLayout(new BoxLayout(aModPanel, BoxLayout.X_AXIS));
		aModPanel.add(aPosModPanel);
		aModPanel.add(aNegModPanel);

		aTempPanel = new JPanel();
		aTempPanel.setLayout(new BoxLayout(aTempPanel, BoxLayout.Y_AXIS));
		aTempPanel.add(aUpperPanel);
		aTempPanel.add(aModPanel);

		aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNameLabelPane.add(itsCategoryLabel);
		aPositiveModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPositiveModeScrollPanel.add(itsCategoryCheckBoxListScrollPane);
		aPosModPanel = new JPanel();
		aPosModPanel.setLayout(new BoxLayout(aPosModPanel, BoxLayout.Y_AXIS));
		aPosModPanel.add(aNameLabelPane);
		aPosModPanel.add(aPositiveModeScrollPanel);

		aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNameLabelPane.add(itsClassLabel);
		aNegativeModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNegativeModeScrollPanel.add(itsClassCheckBoxListScrollPane);
		aNegModPanel = new JPanel();
		aNegModPanel.setLayout(new BoxLayout(aNegModPanel, BoxLayout.Y_AXIS));
		aNegModPanel.add(aNameLabelPane);
		aNegModPanel.add(aNegativeModeScrollPanel);

		aModPanel = new JPanel();
		aModPanel.setLayout(new BoxLayout(aModPanel, BoxLayout.X_AXIS));
		aModPanel.add(aPosModPanel);
		aModPanel.add(aNegModPanel);

		aTempPanel.add(aModPanel);
		aTempPanel.setBorder(aTitle);
		aContentPane.add(aTempPanel);
		aContentPane.add(createButtonPanel());
	}

	/**
	 * When the application reports it is not activated, the ppm and Da buttons, the polarity box,
	 * the list of the chosen polarity and every category and class checkbox are disabled before
	 * the dialog is shown. The result is itsOption, which actions sets to OK_OPTION only after all
	 * checks pass.
	 */
	@Override
	public int showDlg() {
		if (!itsParentFrame.getApp().isActivated()) {

			itsPPMRadioButton.setEnabled(false);
			itsDARadioButton.setEnabled(false);

			itsPolarityComboBox.setEnabled(false);
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE"))) {
				itsNegativeModeRadioButtonList.setEnabled(false);
			} else if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				itsPositiveModeRadioButtonList.setEnabled(false);
			}

			for (int i = 0; i < itsCategoryObjArray.length; i++) {
				((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
			}

			// This loop has to follow the category loop: disabling a category checkbox fires
			// CategoryCheckBoxAction, which enables that category's classes again.
			for (int i = 0; i < itsClassObjArray.length; i++) {
				((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
			}
		}
		setVisible(true);
		return itsOption;
	}

	/**
	 * Checks in order and stops at the first failure with a message, leaving the parameters object
	 * untouched: name in add mode, tolerance text, validateText, polarity, ion, then categories
	 * and classes. Only when every check passes are the category map and setValues applied and the
	 * dialog closed with OK_OPTION.
	 */
	protected void actions(ActionEvent theEvent) {
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL"))) {
			if (itsIsAddTemplateAction) {
				// A blank name is rejected, and a duplicate is found by comparing the trimmed
				// input case-insensitively with each stored name, so typing " test " clashes with
				// an existing "TEST".
				if (itsTemplateNameStringField.getText().trim().equals("") == true) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_TEMPLATE_NAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTemplateNameStringField.setText("");
					itsTemplateNameStringField.grabFocus();
					return;
				} else {
					for (int i = 0; i < itsTemplateNamesList.size(); i++) {
						String aTemplateName = (String) itsTemplateNamesList.get(i);

						if (aTemplateName.equalsIgnoreCase(itsTemplateNameStringField.getText().trim())) {
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_NAME_EXISTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsTemplateNameStringField.grabFocus();
							return;
						}
					}
				}
			}

			// A lone decimal point is refused along with empty text; validateText then decides on
			// the remaining text and, if it fails, the handler simply returns.
			if (itsErrorToleranceTextField.getText().trim().equals("") == true || itsErrorToleranceTextField.getText().trim().equals(".") == true) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ERROR_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsErrorToleranceTextField.setText("");
				itsErrorToleranceTextField.grabFocus();
				return;
			}

			if (itsErrorToleranceTextField.validateText() == false) {
				return;
			}

			// Index 0 of the polarity box counts as no polarity chosen.
			if (itsPolarityComboBox.getSelectedIndex() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPolarityComboBox.grabFocus();
				return;
			}

			if (isModeListItemSelected(itsPolarityComboBox.getSelectedItem().toString()) != true) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			//checking the category check box list
			//If the checkbox is selected, the corresponding class check box
			//list cannot be empty. The selected category information 
			//will be returned in the following map: itsSelectedCategoryClassMap
			itsSelectedCategoryClassMap = new LinkedHashMap();
			// One class list is filled until its category is stored, then replaced, so each
			// category in the map owns its own list. With categories A (classes at 0 and 1) and B
			// (class at 2) both checked and only class 1 checked, A maps to [class 1], then B
			// fails with the select-class message.
			List aTempSelectedCheckBoxList = new ArrayList();
			for (int i = 0; i < itsCategoryClassMap.size(); i++) {
				JCheckBox aCategoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
				if (aCategoryCheckBox.isSelected()) {
					List aTempIndexList = (List) itsCategoryClassIndexMap.get(aCategoryCheckBox.getName());
					for (int j = 0; j < aTempIndexList.size(); j++) {
						int aIndex = ((Integer) aTempIndexList.get(j)).intValue();
						JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex);
						if (aClassCheckBox.isSelected()) {
							aTempSelectedCheckBoxList.add(aClassCheckBox.getName());
						}
					}
					if (aTempSelectedCheckBoxList.size() == 0) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					} else {
						itsSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedCheckBoxList);
						aTempSelectedCheckBoxList = new ArrayList();
					}
				}
			}

			// An empty map here means no category was checked, since a checked category without
			// classes has already returned above.
			if (itsSelectedCategoryClassMap.size() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The category map is stored before setValues; since setValues always returns true,
			// reaching this point always closes the dialog with OK.
			itsLipidQuantitationLipidSearchParameters.setCategoryClassMap(itsSelectedCategoryClassMap);
			if (setValues()) {
				itsOption = JOptionPane.OK_OPTION;
				dispose();
			}
		}

		// Help opens the general page in add mode and the edit-template bookmark page in edit
		// mode.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			if (itsIsAddTemplateAction) {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			} else {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex, FileBundle.getValue("EDIT_TEMPLATE_BOOKMARK_HELP_FILE"));
			}

			itsHelpDialog.showHelp();
		}

	}

	/**
	 * Writes the tolerance, polarity, checked adducts of the chosen polarity's list and the unit
	 * into the shared parameters object, and clears the neutral loss formula. An exception is only
	 * printed and true is still returned, so a failure part way leaves the earlier setters
	 * applied.
	 */
	private boolean setValues() {
		try {
			itsLipidQuantitationLipidSearchParameters.setErrorTolerance(itsErrorToleranceTextField.getValue());
			itsLipidQuantitationLipidSearchParameters.setPolarity((String) itsPolarityComboBox.getSelectedItem());

			List aIONValueList = new ArrayList();

			// Any polarity other than positive reads the negative list; actions has already
			// required positive or negative with one ion checked.
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				for (int j = 0; j < itsPositiveModeList.size(); j++) {
					JRadioButton aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
					if (aRadioButton.isSelected()) {
						aIONValueList.add(aRadioButton.getText());
					}
				}
			}

			else {
				for (int j = 0; j < itsNegativeModeList.size(); j++) {
					JRadioButton aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
					if (aRadioButton.isSelected()) {
						aIONValueList.add(aRadioButton.getText());
					}
				}
			}
			itsLipidQuantitationLipidSearchParameters.setAdductList(aIONValueList);
			// If neither Da nor mDa is selected, the unit is saved as ppm.
			if (itsDARadioButton.isSelected()) {
				itsLipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
			} else if (itsMDARadioButton.isSelected()) {
				itsLipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
			} else {
				itsLipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
			}
			itsLipidQuantitationLipidSearchParameters.setNeutralLossFormula("");
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return true;
	}

	/**
	 * Trimmed text of the name field; in edit mode this is the locked original name.
	 */
	public String getTemplateName() {
		return (itsTemplateNameStringField.getText().trim());
	}

	/**
	 * True only when the polarity string equals positive or negative and at least one button in
	 * that list is checked; any other string, such as the entry at index 0, yields false.
	 */
	protected boolean isModeListItemSelected(String theStr) {
		boolean isModeListItemSelected = false;
		int i = 0;

		if (theStr.equals(MenuBundle.getValue("NEGATIVE"))) {
			for (i = 0; i < itsNegativeModeList.size(); i++) {
				JRadioButton aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
				if (aRadioButton.isSelected()) {
					isModeListItemSelected = true;
					break;
				}
			}
		}

		else if (theStr.equals(MenuBundle.getValue("POSITIVE"))) {
			for (i = 0; i < itsPositiveModeList.size(); i++) {
				JRadioButton aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
				if (aRadioButton.isSelected()) {
					isModeListItemSelected = true;
					break;
				}
			}
		}
		return (isModeListItemSelected);
	}

	/**
	 * Places the inherited OK, Cancel and Help buttons right-aligned in that order.
	 */
	private JPanel createButtonPanel() {

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		TKFldMouseListener aMouseListener = new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);

		return (aButtonPanel);
	}

	/**
	 * The same object passed to the constructor, changed in place once OK succeeds.
	 */
	public LipidQuantitationLipidSearchParameters getSearchParams() {
		return itsLipidQuantitationLipidSearchParameters;
	}

	/**
	 * Renders the checkbox stored in the list model itself, so what is drawn is that checkbox's
	 * live state. Extending JList only supplies the colours and font used below.
	 */
	protected class CheckBoxListRenderer extends JList implements ListCellRenderer {
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JCheckBox checkbox = (JCheckBox) value;

			// Colours follow the checkbox's checked state, not list selection; list selection only
			// switches on the focus border.
			checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
			checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return checkbox;
		}
	}

	/**
	 * Reads the category/class XML from the working directory, the DATA_FILES_FOLDER value and the
	 * CATEGORY_CLASS_FILE value, joined by the platform separator. The parser's maps and class
	 * count then replace the empty maps created first.
	 */
	public void getCategoryClassInformation() {
		itsCategoryClassMap = new LinkedHashMap();
		itsCategoryClassIndexMap = new LinkedHashMap();

		CategoryClassXMLParser aCategoryClassXMLParser = new CategoryClassXMLParser();
		String aCategoryClassFileName = System.getProperty("user.dir") + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("CATEGORY_CLASS_FILE");

		aCategoryClassXMLParser.executeParser(aCategoryClassFileName);
		itsCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();
		itsCategoryClassIndexMap = aCategoryClassXMLParser.getCategoryClassIndexMap();
		itsTotalNoOfClasses = aCategoryClassXMLParser.getNoOfClasses();
	}

	//Auxiliary Class
	//this class is to handle the category checkbox event
	private class CategoryCheckBoxAction implements ChangeListener {

		/**
		 * A ChangeListener on a checkbox runs on every model change (rollover, press, enable) as
		 * well as on checking, and each run reapplies the state. Checked enables the category's
		 * classes and, after loading, checks them all; unchecked disables and unchecks them. The
		 * list is revalidated and repainted because it draws these checkboxes through the renderer
		 * and does not notice their changes.
		 */
		public void stateChanged(ChangeEvent e) {
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();

			List aTempPositionList = new ArrayList();
			int aIndex;

			if (aTempCheckBox.isSelected()) {
				aTempPositionList = (List) itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				for (int i = 0; i < aTempPositionList.size(); i++) {
					aIndex = ((Integer) aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(true);
					if (isParamSet) {
						aClassCheckBox.setSelected(true);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
			} else {
				aTempPositionList = (List) itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				for (int i = 0; i < aTempPositionList.size(); i++) {
					aIndex = ((Integer) aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(false);
					if (aClassCheckBox.isSelected()) {
						aClassCheckBox.setSelected(false);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
			}
		}
	}

	/**
	 * Switching unit sets the field's range to that unit, then shows the saved tolerance if the
	 * saved unit is the one chosen, or that unit's default otherwise. With 5 saved in ppm,
	 * clicking Da shows the Da default, and clicking ppm again shows 5, not the value typed
	 * before.
	 */
	class ErrorToleranceRadioButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent theActionEvent) {
			JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
			try {
				if (MenuBundle.getValue("DA").equals(aRadioButton.getText())) {
					itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMin_DA());
					itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMax_DA());
					if (itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
					} else {
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefault_DA());
					}
				} else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
					itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMin_PPM());
					itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMax_PPM());
					if (itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))) {
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
					} else {
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefault_PPM());
					}
				} else {
					itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMin_MDA());
					itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMax_MDA());
					if (itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
					} else {
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefault_MDA());
					}
				}

				itsErrorToleranceTextField.grabFocus();
			} catch (TKOutOfRangeException theTKOutOfRangeException) {
				theTKOutOfRangeException.printStackTrace();
			} catch (TKBadRangeException theTKBadRangeException) {
				theTKBadRangeException.printStackTrace();
			}
		}
	}
}
