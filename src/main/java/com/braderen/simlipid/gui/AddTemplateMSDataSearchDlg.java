/*
 * Builds a Swing dialog that edits one MS search template: name, error tolerance and its unit,
 * threshold intensity, polarity, adducts, and the lipid categories and classes to search. Option
 * lists come from the passed LipidParamXMLParser and from two XML data files, and the controls are
 * filled from, and written back to, the caller's MsSearchParameters object. The constructor must
 * run initializeComponents, setParameters and setLayout in that order, because each step uses the
 * controls made by the one before. Listeners keep the adduct lists in step with the polarity, and
 * the class ticks in step with the category ticks. actions validates the form, stores the result
 * and sets itsOption, which showDlg returns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.control.CategoryClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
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
 * AddTemplateMSDataSearchDlg
 * This class creates the Add MS Search dialog.This dialog is used for defining the fields
 * that forms the search parameters in "Identification Algorithm - Database Method".
 * The search parameters include - Error Tolerance, Threshold Value, Polarity, adducts list and
 * lipid categories and class selected for search.
 *
 */
public class AddTemplateMSDataSearchDlg extends PAbstractDlg
{
	/**
	 * Help index passed to HelpDialog when the Help button is pressed.
	 */
	private String itsHelpIndex = "";
	private LipidParamXMLParser itsLipidParamXMLParser;
	/**
	 * Caller's parameter object: read to fill the controls, then changed in place by actions and
	 * setValues, and returned unchanged in identity by getSearchParams.
	 */
	private MsSearchParameters itsMSDataSearchParameters;

	/**
	 * List data for the four check-box lists. The entries of itsClassObjArray are addressed by the
	 * Integer positions held in itsCategoryClassIndexMap.
	 */
	private Object[] itsTempPosObjArray , itsTempNegObjArray, itsCategoryObjArray, itsClassObjArray;
	private JComboBox itsPolarityComboBox;
	private JCheckBoxList itsPositiveModeCheckBoxList, itsNegativeModeCheckBoxList, itsCategoryCheckBoxList, itsClassCheckBoxList;

	private JLabel itsPolarityLabel,itsErrorToleranceLabel;
	private JLabel itsPositiveModeLabel,itsNegativeModeLabel,itsCategoryLabel,itsClassLabel;
	private JLabel itsThresholdIntensityLabel,itsPercentageSignLabel;
	private FloatField itsErrorToleranceTextField, itsThresholdIntensityTextField;
	private JScrollPane itsNegModCheckBoxListScrollPane, itsPosModCheckBoxListScrollPane;
	private JScrollPane itsCategoryCheckBoxListScrollPane, itsClassCheckBoxListScrollPane;
	/**
	 * Charge, polarity and positive and negative ion lists read from the lipid parameter parser;
	 * the two ion lists also give the row counts of the adduct check-box lists.
	 */
	private List itsChargeStateIonList, itsPolarityList, itsPositiveModeList, itsNegativeModeList;
	/**
	 * Category name to list of class names, as read from the category/class file.
	 */
	private Map itsCategoryClassMap = null;
	/**
	 * Category name to list of Integer positions of its classes inside itsClassObjArray.
	 */
	private Map itsCategoryClassIndexMap = null;
	/**
	 * Rebuilt on each Add/Update press as category to (class to subclass list), then stored in the
	 * parameters.
	 */
	private Map itsSelectedCategoryClassMap = null;
	/**
	 * Class name to its subclasses, merged across all categories by getCategoryClassInformation.
	 */
	private Map itsClassSubClassMap = new LinkedHashMap();
	/**
	 * Total class count from the parser; it sizes itsClassObjArray.
	 */
	private int itsTotalNoOfClasses;

	/**
	 * Preferred sizes in pixels for the text fields and the polarity combo box.
	 */
	private final int TXT_BOX_WIDTH = 80;
	private final int TXT_BOX_HEIGHT = 20;
	private final int POLARITY_TXT_BOX_WIDTH = 82;

	private ButtonGroup itsButtonGroup;
	private JRadioButton itsDARadioButton, itsPPMRadioButton, itsRelativeRadioButton, itsValueRadioButton,itsMDARadioButton;
	// Indicates if paramters has been set for dialog.
	private boolean isParamSet;
	// Stores the template names alreay created
	private List itsTemplateNamesList;
	private JLabel itsTemplateNameLabel;
	private StringField itsTemplateNameStringField;
	private boolean itsIsAddTemplateAction;
	//Maximum value for Absolute Intensity
	private final float THRESHOLD_INTENSITY_VALUE_MAX = 1000000.0f;
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Order matters here: setParameters needs the controls built by initializeComponents, and
	 * setLayout places those same controls. theIsAddTemplateAction picks add mode (everything
	 * ticked, name editable) or edit mode (name fixed, saved selection restored).
	 */
	public AddTemplateMSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName, LipidParamXMLParser theLipidParamXMLParser, MsSearchParameters theMSDataSearchParameters, List theTemplateNamesList,
	                                  boolean theIsAddTemplateAction, String theTitle)
	{
		super(theTopFrame, theTitle);
		itsParentFrame		= theTopFrame;
		itsHelpIndex				= theHelpFileName;
		// Sets the lipid parameter parser to the variable of this class.
		itsLipidParamXMLParser		= theLipidParamXMLParser;
		// Sets the MS Data Search Parameter to the variable of this class.
		itsMSDataSearchParameters	= theMSDataSearchParameters;
		// Sets the list of template names list to the variable of this class.
		itsTemplateNamesList		= theTemplateNamesList;
		// Sets if the dialog is invoked for add or for edit actions.
		itsIsAddTemplateAction		= theIsAddTemplateAction;
		// Initializes all the GUI components.
		initializeComponents();
		// Sets the values for the GUI components initailized.
		setParameters();
		// Sets the layout for the dialog.
		setLayout();
		// Sets the dimension of the dialog.
		pack();
	}

	/**
	 * Initializes all the GUI components for this dialog.
	 */
	protected void initializeComponents()
	{
		super.initializeComponents();

		// Any exception is printed and construction goes on, with the fields this method had not
		// yet reached left unassigned.
		try
		{
			String[] aStrArray = null;
			Object[] aCategoryNameArray = null;
			int aIndex = 0;

			// Container to get the charge state or ion value list read from XML file.
			itsChargeStateIonList	= itsLipidParamXMLParser.getChargeList();
			Object[] aIntArray		= new Object[itsChargeStateIonList.size()];
			for(int i = 0; i < aIntArray.length; i++)
			{
				Object aItem	= itsChargeStateIonList.get(i);
				aIntArray[i]	= aItem;
			}

			//Initializes the combo box for Polarity and list of charge state or ion values
			itsPolarityList			= itsLipidParamXMLParser.getPolarityList();
			aStrArray = new String[itsPolarityList.size()];
			for(int i = 0; i < aStrArray.length; i++)
			{
				aStrArray[i] = (String) itsPolarityList.get(i);
			}
			itsPositiveModeList		= itsLipidParamXMLParser.getPositiveIonList();
			itsNegativeModeList		= itsLipidParamXMLParser.getNegativeIonList();
			// The combo shows the polarity list in parser order; actions treats index 0 as "no
			// polarity chosen".
			itsPolarityComboBox		= new JComboBox(aStrArray);
			itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// Checks the selected item in the Polarity combo box
			// and will enable or disable the Positive mode or Negative mode list
			itsPolarityComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					// Choosing NEGATIVE or POSITIVE enables that adduct list and clears and
					// disables the other one. Any other entry clears and disables both lists, so
					// the stored adducts can only come from the enabled list.
					if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
					{
						itsNegativeModeCheckBoxList.setEnabled(true);
						// clearSelection only clears the list's row highlight; the ticks live on
						// the JCheckBox objects, so the loop below has to untick each one.
						itsPositiveModeCheckBoxList.clearSelection();

						for(int i = 0; i < itsPositiveModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
							if(aCBox.isSelected())
							{
								aCBox.setSelected(false);
							}
						}
						itsPositiveModeCheckBoxList.setEnabled(false);
					}
					else if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
					{
						itsPositiveModeCheckBoxList.setEnabled(true);
						itsNegativeModeCheckBoxList.clearSelection();

						for(int i = 0; i < itsNegativeModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
							if(aCBox.isSelected())
							{
								aCBox.setSelected(false);
							}
						}
						itsNegativeModeCheckBoxList.setEnabled(false);
					}
					else
					{
						itsPositiveModeCheckBoxList.clearSelection();
						itsNegativeModeCheckBoxList.clearSelection();

						for(int i = 0; i < itsPositiveModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
							if(aCBox.isSelected())
							{
								aCBox.setSelected(false);
							}
						}

						for(int i = 0; i < itsNegativeModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
							if(aCBox.isSelected())
							{
								aCBox.setSelected(false);
							}
						}
						itsPositiveModeCheckBoxList.setEnabled(false);
						itsNegativeModeCheckBoxList.setEnabled(false);
					}
				}
			});
			itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim() + ":");
			itsPolarityLabel.setDisplayedMnemonic('P');
			itsPolarityLabel.setLabelFor(itsPolarityComboBox);

			itsTempPosObjArray = new Object[itsPositiveModeList.size()];
			for(int i = 0; i < itsTempPosObjArray.length; i++)
			{
				// Each ion is shown with OPENING_BRKT and CLOSING_BRKT around it. This bracketed
				// text is what setValues saves and what setParameters compares saved adducts
				// against.
				JCheckBox aTempCheckBox = new JCheckBox((String) itsPositiveModeList.get(i));
				String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") + aTempCheckBox.getText() + MenuBundle.getValue("CLOSING_BRKT");
				itsTempPosObjArray[i] = new JCheckBox(aCheckBoxText);
			}
			itsPositiveModeCheckBoxList = new JCheckBoxList();
			itsPosModCheckBoxListScrollPane = new JScrollPane(itsPositiveModeCheckBoxList);
			itsPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(150, TXT_BOX_WIDTH + 20));
			itsPositiveModeCheckBoxList.setListData(itsTempPosObjArray);
			// Enabling or disabling the Positive Mode check box list based on the Polarity selected.
			itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim() + ":");
			itsPositiveModeLabel.setLabelFor(itsPositiveModeCheckBoxList);
			// Both adduct lists start disabled; only the polarity listener enables one of them.
			itsPositiveModeCheckBoxList.setEnabled(false);
			// Enabling or disabling the Negative Mode check box list based on the Polarity selected.
			itsTempNegObjArray = new Object[itsNegativeModeList.size()];
			for(int i = 0; i < itsTempNegObjArray.length; i++)
			{
				JCheckBox aTempCheckBox = new JCheckBox((String) itsNegativeModeList.get(i));
				String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") + aTempCheckBox.getText() + MenuBundle.getValue("CLOSING_BRKT");
				itsTempNegObjArray[i] = new JCheckBox(aCheckBoxText);
			}
			itsNegativeModeCheckBoxList = new JCheckBoxList();
			itsNegModCheckBoxListScrollPane = new JScrollPane(itsNegativeModeCheckBoxList);
			itsNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(150, 100));
			itsNegativeModeCheckBoxList.setListData(itsTempNegObjArray);
			itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim() + ":");
			itsNegativeModeLabel.setLabelFor(itsNegativeModeCheckBoxList);
			itsNegativeModeCheckBoxList.setEnabled(false);

			// Container to get the category, class information from XML file.
			getCategoryClassInformation();

			// Getting the category names from the map into an array for an easy access
			aCategoryNameArray	= itsCategoryClassMap.keySet().toArray();
			itsCategoryObjArray = new Object[itsCategoryClassMap.size()];
			for(int i = 0; i < itsCategoryObjArray.length; i++)
			{
				JCheckBox aCategoryCheckBox = new JCheckBox((String) aCategoryNameArray[i]);
				// In add mode each category is ticked before its listener is attached, so no
				// change event fires here. The classes are ticked directly in the loop further
				// below.
				if(itsIsAddTemplateAction)
				{
					aCategoryCheckBox.setSelected(true);
				}
				aCategoryCheckBox.addChangeListener(new CategoryCheckBoxAction());
				// Lookups in the listeners and in actions use getName, which holds the category
				// name.
				aCategoryCheckBox.setName((String) aCategoryNameArray[i]);
				itsCategoryObjArray[i] = aCategoryCheckBox;
			}
			itsCategoryCheckBoxList = new JCheckBoxList();
			itsCategoryCheckBoxListScrollPane = new JScrollPane(itsCategoryCheckBoxList);
			itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(150, 150));
			itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
			itsCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":");
			itsCategoryLabel.setLabelFor(itsCategoryCheckBoxList);
			itsCategoryCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
			itsCategoryCheckBoxList.setEnabled(true);

			// Container to display the class names of selected category is getting generated.
			itsClassObjArray = new Object[itsTotalNoOfClasses];
			for(int i = 0; i < itsCategoryClassMap.size(); i++)
			{
				List aTempList = (List) itsCategoryClassMap.get(aCategoryNameArray[i]);
				for(int j = 0; j < aTempList.size(); j++)
				{
					JCheckBox aClassCheckBox = new JCheckBox((String) aTempList.get(j));
					if(itsIsAddTemplateAction)
					{
						aClassCheckBox.setSelected(true);
					}
					else
					{
						// Classes get enabled once their category is selected.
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
			itsClassCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
			itsClassCheckBoxList.setEnabled(false);

			// The tolerance field's default and range follow the stored unit. Any unit other than
			// DA or MDA gets the ppm range.
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultDa(),
				        itsMSDataSearchParameters.getErrorToleranceMinDa(), itsMSDataSearchParameters.getErrorToleranceMaxDa(),
				        itsMSDataSearchParameters.getErrorToleranceDefaultDa(), 7);
			}
			else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultMda(),
				        itsMSDataSearchParameters.getErrorToleranceMinMda(), itsMSDataSearchParameters.getErrorToleranceMaxMda(),
				        itsMSDataSearchParameters.getErrorToleranceDefaultMda(), 7);
			}
			else
			{
				itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultPpm(),
				        itsMSDataSearchParameters.getErrorToleranceMinPpm(), itsMSDataSearchParameters.getErrorToleranceMaxPpm(),
				        itsMSDataSearchParameters.getErrorToleranceDefaultPpm(), 7);
			}
			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim() + ":");
			itsErrorToleranceLabel.setDisplayedMnemonic('E');
			itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);

			// Threshold field starts with the parameter object's range. setParameters and actions
			// raise the maximum to THRESHOLD_INTENSITY_VALUE_MAX when absolute Value mode is
			// chosen.
			itsThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),
			        itsMSDataSearchParameters.getThresholdValueMin(), itsMSDataSearchParameters.getThresholdValueMax(),
			        itsMSDataSearchParameters.getThresholdValueDefault(), 10);
			itsThresholdIntensityTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
			itsThresholdIntensityLabel.setDisplayedMnemonic('T');
			itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);

			itsPercentageSignLabel 		= new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
			if(itsIsAddTemplateAction)
			{
				itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
			}
			else
			{
				itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));
			}
			// The button text differs between add and edit mode, but the command is always
			// ADD_LBL, so actions handles both through the same branch.
			itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));

			itsDARadioButton 		= new JRadioButton(MenuBundle.getValue("DA"));
			itsDARadioButton.setMnemonic('D');
			itsDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

			itsPPMRadioButton 		= new JRadioButton(MenuBundle.getValue("PPM"));
			itsPPMRadioButton.setMnemonic('M');
			itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

			itsMDARadioButton 		= new JRadioButton(MenuBundle.getValue("MDA"));
			itsMDARadioButton.setMnemonic('A');
			itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

			// The group for the three tolerance units. Its buttons stay mutually exclusive even
			// after the field is pointed at the second group below.
			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsDARadioButton);
			itsButtonGroup.add(itsMDARadioButton);
			itsButtonGroup.add(itsPPMRadioButton);


			itsRelativeRadioButton 		= new JRadioButton(MenuBundle.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic('R');

			itsValueRadioButton 		= new JRadioButton(MenuBundle.getValue("VALUE"));
			itsValueRadioButton.setMnemonic('V');

			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsRelativeRadioButton);
			itsButtonGroup.add(itsValueRadioButton);

			// Relative mode shows the percent sign as active, Value mode greys it out; both then
			// move focus to the threshold field.
			itsRelativeRadioButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if(itsRelativeRadioButton.isSelected())
					{
						itsPercentageSignLabel.setEnabled(true);
					}
					itsThresholdIntensityTextField.grabFocus();
				}
			});

			itsValueRadioButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if(itsValueRadioButton.isSelected())
					{
						itsPercentageSignLabel.setEnabled(false);
					}
					itsThresholdIntensityTextField.grabFocus();
				}
			});

			// Initializes the various template name based components for this dialog.
			itsTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
			itsTemplateNameLabel.setDisplayedMnemonic('N');
			// Built with an allowed-character string of upper-case letters, digits, underscore and
			// space, plus the numbers 1 and 20 as further arguments.
			itsTemplateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 20);
			itsTemplateNameStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// If it is an "EDIT" action, then the name will be set and disabled.
			// Since, text box of name should not be editable
			if(!itsIsAddTemplateAction)
			{
				// In edit mode the first entry of the template names list is taken as this
				// template's own name, and the field is locked so the name cannot change.
				itsTemplateNameStringField.setText((String) itsTemplateNamesList.get(0));
				itsTemplateNameStringField.setEnabled(false);
			}
			itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}

	/**
	 * This method sets the parameters that forms the search parameter for this dialog.
	 */
	private void setParameters()
	{
		try
		{
			// Sets the Error Tolerance Unit radio button.
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				itsDARadioButton.setSelected(true);
			}
			else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMDARadioButton.setSelected(true);
			}
			else
			{
				itsPPMRadioButton.setSelected(true);
			}
			// Sets the Intensity Unit radio button
			if(itsMSDataSearchParameters.getIsThresholdRelativeIntensity())
			{
				itsRelativeRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(true);
			}
			else
			{
				itsValueRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(false);
				itsThresholdIntensityTextField.setMaximumValue(THRESHOLD_INTENSITY_VALUE_MAX);
			}
			// Sets the values to the Error Tolerance and Threshold value text box.
			itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
			itsThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());
			// Sets the selected Polarity.
			itsPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());
			// Select the adducts
			if(itsMSDataSearchParameters.getAdductList() != null)
			{
				for(int i = 0; i < itsMSDataSearchParameters.getAdductList().size(); i++)
				{
					String aData = (String) itsMSDataSearchParameters.getAdductList().get(i);

					if(itsPositiveModeCheckBoxList.isEnabled())
					{
						for(int j = 0; j < itsPositiveModeList.size(); j++)
						{
							JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(j);
							// Saved adducts carry the brackets added in initializeComponents, so
							// they match the check-box text exactly.
							if(aCBox.getText().equals(aData))
							{
								aCBox.setSelected(true);
							}
						}

					}
					else
					{
						for(int j = 0; j < itsNegativeModeList.size(); j++)
						{
							JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(j);
							if(aCBox.getText().equals(aData))
							{
								aCBox.setSelected(true);
							}
						}
					}
				}
			}
			// Select the categories and classes and select them for the combination of search.
			if(itsMSDataSearchParameters.getCategoryClassSubClassMap() != null)
			{
				if(itsMSDataSearchParameters.getCategoryClassSubClassMap().size() > 0)
				{
					Map aSelectedCategoryClassMap = itsMSDataSearchParameters.getCategoryClassSubClassMap();

					Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();

					for(int i = 0; i < aSelectedCategoryClassMap.size(); i++)
					{
						// The saved map's values are class-to-subclass maps; only their class
						// names are used to restore ticks.
						List aTempClassList = new ArrayList(((Map) aSelectedCategoryClassMap.get(aSelectedCategoryName[i])).keySet());
						for(int j = 0; j < itsCategoryObjArray.length; j++)
						{
							JCheckBox aCategoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
							if(aCategoryCheckBox.getName().equals(aSelectedCategoryName[i]))
							{
								// Ticking a category fires CategoryCheckBoxAction, which enables
								// its classes. Because isParamSet is still false, the listener
								// does not tick them all, which leaves the loop below to tick only
								// the saved classes.
								aCategoryCheckBox.setSelected(true);
							}
						}
						for(int k = 0; k < aTempClassList.size(); k++)
						{
							for(int j = 0; j < itsClassObjArray.length; j++)
							{
								JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(j);
								// Class names are matched across the whole flat list, so a name
								// shared by two categories is ticked in both places.
								if(aClassCheckBox.getName().equals(aTempClassList.get(k)))
								{
									aClassCheckBox.setSelected(true);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}

		// From now on, ticking a category in the dialog auto-ticks all of its classes (see
		// CategoryCheckBoxAction).
		isParamSet = true;
	}

	/**
	 * This method performs the layout formatting for the add/edit template dialog box.
	 */
	protected void setLayout()
	{
		// Get the content pane.
		Container aContentPane = getContentPane();
		// Stacks the titled parameter panel above the button panel.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));

		Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder aTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder, MenuBundle.getValue("MS_SRCH_PARAM"));
		aTitle.setTitleJustification(TitledBorder.LEFT);

		JPanel aUpperPanel = new JPanel();
		aUpperPanel.setLayout(new BoxLayout(aUpperPanel, BoxLayout.Y_AXIS));

		JPanel aNameLabelPane = null;
		JPanel aUpperSubPartPanel = null;

		// Adding the search parameters - Error Tolerance and Threshold Intensity to this panel.
		aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
		aUpperSubPartPanel.add(itsThresholdIntensityLabel);
		aUpperPanel.add(aUpperSubPartPanel);

		aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aUpperSubPartPanel.add(itsRelativeRadioButton);
		aUpperSubPartPanel.add(itsValueRadioButton);
		aUpperSubPartPanel.add(Box.createHorizontalStrut(30));
		aUpperSubPartPanel.add(itsThresholdIntensityTextField);
		aUpperSubPartPanel.add(itsPercentageSignLabel);
		aUpperPanel.add(aUpperSubPartPanel);

		aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aUpperSubPartPanel.add(itsPolarityLabel);
		aUpperSubPartPanel.add(Box.createHorizontalStrut(111));
		aUpperSubPartPanel.add(itsPolarityComboBox);
		aUpperPanel.add(aUpperSubPartPanel);

		// Adding the search parameters - Adducts list to this panel.
		JPanel aModPanel = null;
		JPanel aTempPanel = null;
		JPanel aPosModPanel = null;
		JPanel aNegModPanel = null;

		JPanel aPositiveModeScrollPanel = null;
		JPanel aNegativeModeScrollPanel = null;
		// The positive and negative adduct lists sit side by side, each under its own label.
		aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNameLabelPane.add(itsPositiveModeLabel);
		aPositiveModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPositiveModeScrollPanel.add(itsPosModCheckBoxListScrollPane);
		aPosModPanel = new JPanel();
		aPosModPanel.setLayout(new BoxLayout(aPosModPanel, BoxLayout.Y_AXIS));
		aPosModPanel.add(aNameLabelPane);
		aPosModPanel.add(aPositiveModeScrollPanel);

		aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNameLabelPane.add(itsNegativeModeLabel);
		aNegativeModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNegativeModeScrollPanel.add(itsNegModCheckBoxListScrollPane);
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

		// Adding the multiple check box (Lipid Categories & Class names) panels that form the
		// search parameters to a panel and set the title and it to content pane.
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
	 * This method shows the Add Search template dialog box.
	 */
	public int showDlg()
	{
		// If the application is not activated, disable the input components.
		if(!itsParentFrame.getApp().isActivated())
		{
			itsPolarityComboBox.setEnabled(false);
			if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE")))
			{
				itsNegativeModeCheckBoxList.setEnabled(false);
			}
			else if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
			{
				itsPositiveModeCheckBoxList.setEnabled(false);
			}

			for(int i = 0; i < itsCategoryObjArray.length; i++)
			{
				((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
			}

			for(int i = 0; i < itsClassObjArray.length; i++)
			{
				((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
			}
		}
		// Show the dialog.
		setVisible(true);
		// Holds OK_OPTION only if actions finished an add or update; otherwise it is whatever the
		// base dialog set.
		return itsOption;
	}

	/**
	 * Based on the Event GUI Actions are performed in this method
	 * @param aActionEvent
	 */
	protected void actions(ActionEvent aActionEvent)
	{
		// Add or update button is clicked
		if(aActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL")))
		{
			try
			{
				// The threshold maximum is reset before validation so that validateText below
				// checks the range for the chosen mode.
				if(itsValueRadioButton.isSelected())
				{
					itsThresholdIntensityTextField.setMaximumValue(THRESHOLD_INTENSITY_VALUE_MAX);
				}
				else
				{
					itsThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValueMax());
				}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}

			// Name checks apply only when adding, since the edit-mode name is fixed.
			if(itsIsAddTemplateAction)
			{
				if(itsTemplateNameStringField.getText().trim().equals(""))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_TEMPLATE_NAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTemplateNameStringField.setText("");
					itsTemplateNameStringField.grabFocus();
					return;
				}
				for(int i = 0; i < itsTemplateNamesList.size(); i++)
				{
					String aTemplateName = (String) itsTemplateNamesList.get(i);
					// Names are compared ignoring case and surrounding spaces, so "Lipids "
					// clashes with an existing "LIPIDS".
					if(aTemplateName.equalsIgnoreCase(itsTemplateNameStringField.getText().trim()))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_NAME_EXISTS"), PApplication.APP_TITLE,
						                              JOptionPane.ERROR_MESSAGE);
						itsTemplateNameStringField.grabFocus();
						return;
					}
				}
			}
			// A lone "." is rejected together with blank text, because neither holds a number.
			if(itsErrorToleranceTextField.getText().trim().equals("") || itsErrorToleranceTextField.getText().trim().equals("."))
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ERROR_TOLERANCE"), PApplication.APP_TITLE,
				                              JOptionPane.ERROR_MESSAGE);
				itsErrorToleranceTextField.setText("");
				itsErrorToleranceTextField.grabFocus();
				return;
			}
			// Performs validation whether the error tolerance values provided range in the specified range.
			if(!itsErrorToleranceTextField.validateText())
			{
				return;
			}
			// A blank threshold is allowed; setValues then stores 0.
			if(!itsThresholdIntensityTextField.getText().trim().equals(""))
			{
				if(!itsThresholdIntensityTextField.validateText())
				{
					itsThresholdIntensityTextField.grabFocus();
					return;
				}
			}

			// Index 0 of the polarity combo counts as no polarity.
			if(itsPolarityComboBox.getSelectedIndex() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPolarityComboBox.grabFocus();
				return;
			}
			// At least one adduct must be ticked in the list of the chosen polarity.
			if(!modeListItemSelected(itsPolarityComboBox.getSelectedItem().toString()))
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIST_VALUE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Checks if categories and classes are selected.
			// Saved as the MS Search dialog saves its selection: category, class, sub classes.
			itsSelectedCategoryClassMap = new LinkedHashMap<String, Map>();
			Map aSelectedClassSubClassMap = new LinkedHashMap();

			for(int i = 0; i < itsCategoryClassMap.size(); i++)
			{
				JCheckBox aCategoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
				if(aCategoryCheckBox.isSelected())
				{
					// Reads the category's class positions and keeps only the ticked classes, each
					// mapped to its subclass list or to a new empty list when the class has no
					// entry.
					List aTempIndexList = (List) itsCategoryClassIndexMap.get(aCategoryCheckBox.getName());

					for(int j = 0; j < aTempIndexList.size(); j++)
					{
						int aIndex = ((Integer) aTempIndexList.get(j)).intValue();
						JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex);
						if(aClassCheckBox.isSelected())
						{
							aSelectedClassSubClassMap.put(aClassCheckBox.getName(), itsClassSubClassMap.getOrDefault(aClassCheckBox.getName(), new ArrayList()));
						}
					}
					// If on a category no class is seleted, then it will prompt user that not classes related to this category is selected.
					if(aSelectedClassSubClassMap.size() == 0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					itsSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aSelectedClassSubClassMap);
					// A new map is needed for the next category because the previous one is now
					// held as a value in the selected map.
					aSelectedClassSubClassMap = new LinkedHashMap();
				}
			}
			// If none of the categories are selected, then it will prompt user that category has to be selected.
			if(itsSelectedCategoryClassMap.size() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// If the Category and class values are selected, then set this values to the search parameter object.
			itsMSDataSearchParameters.setCategoryClassSubClassMap(itsSelectedCategoryClassMap);

			// Only here does the dialog close with OK_OPTION; every earlier return leaves it open
			// so the user can correct the input.
			if(setValues())
			{
				itsOption = JOptionPane.OK_OPTION;
				dispose();
			}
		}
		//if help button is clicked
		if(aActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Edit mode opens help with the edit-template bookmark file as an extra argument.
			if(itsIsAddTemplateAction)
			{
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			}
			else
			{
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex, FileBundle.getValue("EDIT_TEMPLATE_BOOKMARK_HELP_FILE"));
			}
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * This method sets the GUI component values in the Search Parameter object for this dialog.
	 */
	private boolean setValues()
	{
		try
		{
			// Sets the Error Tolerance, Threshold Value and Polarity values entered by user.
			itsMSDataSearchParameters.setErrorTolerance(itsErrorToleranceTextField.getValue());
			// Blank threshold text is stored as 0.0f; otherwise the text is parsed as a float.
			if(itsThresholdIntensityTextField.getText().equals(""))
			{
				itsMSDataSearchParameters.setThresholdValue(0.0f);
			}
			else
			{
				itsMSDataSearchParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
			}
			itsMSDataSearchParameters.setPolarity((String) itsPolarityComboBox.getSelectedItem());

			// Getting the selected adducts list.
			List aIONValueList = new ArrayList();
			// Adducts are taken from the positive list for POSITIVE and from the negative list for
			// every other polarity, keeping the bracketed text.
			if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
			{
				for(int i = 0; i < itsPositiveModeList.size(); i++)
				{
					JCheckBox aCheckBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
					if(aCheckBox.isSelected())
					{
						aIONValueList.add(aCheckBox.getText());
					}
				}
			}
			else
			{
				for(int i = 0; i < itsNegativeModeList.size(); i++)
				{
					JCheckBox aCheckBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
					if(aCheckBox.isSelected())
					{
						aIONValueList.add(aCheckBox.getText());
					}
				}
			}
			itsMSDataSearchParameters.setAdductList(aIONValueList);

			if(itsRelativeRadioButton.isSelected())
			{
				itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
			}
			else
			{
				itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
			}
			// The unit is stored as the MenuBundle text of the chosen button, which is what the
			// unit checks in initializeComponents and setParameters compare against.
			if(itsDARadioButton.isSelected())
			{
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
			}
			else if(itsMDARadioButton.isSelected())
			{
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
			}
			else
			{
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
			}
		}

		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return true;
	}

	/**
	 * This method checks whether an adduct is checked in the mode list of the given polarity.
	 * Returns false if none is checked.
	 */
	protected boolean modeListItemSelected(String theStr)
	{
		boolean isModeListItemSelected = false;

		if(theStr.equals(MenuBundle.getValue("NEGATIVE")))
		{
			for(int i = 0; i < itsNegativeModeList.size(); i++)
			{
				JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
				if(aCBox.isSelected())
				{
					isModeListItemSelected = true;
					return isModeListItemSelected;
				}
			}
		}
		else if(theStr.equals(MenuBundle.getValue("POSITIVE")))
		{
			for(int i = 0; i < itsPositiveModeList.size(); i++)
			{
				JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
				if(aCBox.isSelected())
				{
					isModeListItemSelected = true;
					return isModeListItemSelected;
				}
			}
		}

		return isModeListItemSelected;
	}

	/**
	 * Sets the Button Panel that contains the OK, Cancel and Help buttons for the Dialog
	 */
	private JPanel createButtonPanel()
	{
		// Right-aligned row of the inherited OK, Cancel and Help buttons.
		JPanel aButtonPanel	= new JPanel(new FlowLayout(FlowLayout.TRAILING));

		// Add the buttons to the button panel
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		TKFldMouseListener aMouseListener	= new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);

		return aButtonPanel;
	}

	/**
	 * Returns the Search Parameter object for this dialog.
	 */
	public MsSearchParameters getSearchParams()
	{
		// The same object passed to the constructor, carrying any values written by actions.
		return itsMSDataSearchParameters;
	}

	/**
	 * Returns the trimmed text of the template name field.
	 */
	public String getTemplateName()
	{
		// In edit mode this is the locked name taken from the first entry of the template names
		// list.
		return itsTemplateNameStringField.getText().trim();
	}

	/**
	 * Inner Class used for fromatting the selected rows in heading with respect to
	 * the background and foreground colors set for the list.
	 */
	protected class CetegoryAndClassCheckBoxListRenderer extends JList implements ListCellRenderer
	{
		/**
		 * Extends JList only to borrow its default selection colours and font. The model's own
		 * JCheckBox is returned as the cell.
		 */
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JCheckBox checkbox = (JCheckBox) value;
			// Colours follow the box's tick state, not the row selection; the row selection only
			// decides the focus border.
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
	 * Loads category-to-class names and class positions from the category/class file, then merges
	 * the class-to-subclass maps of every category from the subclass file. Both files are resolved
	 * under the working directory's DATA_FILES_FOLDER, using the platform file separator.
	 */
	public void getCategoryClassInformation()
	{
		itsCategoryClassMap = new LinkedHashMap<String, List>();
		itsCategoryClassIndexMap = new LinkedHashMap<String, List>();

		CategoryClassXMLParser aCategoryClassXMLParser = new CategoryClassXMLParser();
		String aCategoryClassFileName = System.getProperty("user.dir") + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
		        + FileBundle.getValue("CATEGORY_CLASS_FILE");
		aCategoryClassXMLParser.executeParser(aCategoryClassFileName);
		itsCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();
		itsCategoryClassIndexMap = aCategoryClassXMLParser.getCategoryClassIndexMap();
		// Sets the length of itsClassObjArray, which the class loop in initializeComponents fills
		// using the class lists.
		itsTotalNoOfClasses = aCategoryClassXMLParser.getNoOfClasses();
		CategoryClassSubClassXMLParser aCategoryClassSubClassXMLParser = new CategoryClassSubClassXMLParser();
		aCategoryClassSubClassXMLParser.executeParser(System.getProperty("user.dir") + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
		        + FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE"));
		// putAll merges all categories into one class-keyed map, so a later category's entry
		// replaces an earlier one for the same class name.
		for(Object aClassSubClassMap : aCategoryClassSubClassXMLParser.getCategoryClassSubClassMap().values())
			itsClassSubClassMap.putAll((Map) aClassSubClassMap);
	}

	/**
	 * Inner Class used to enable the Class List checkbox list based on the selection of
	 * Category check box list
	 *
	 */
	private class CategoryCheckBoxAction implements ChangeListener
	{

		/**
		 * Reacts to change events from a category check box and reads its current tick state.
		 * Ticked means its classes are enabled, and also ticked once isParamSet is true. Unticked
		 * means its classes are disabled and unticked. The list is then revalidated and repainted
		 * so the renderer shows the new states.
		 */
		public void stateChanged(ChangeEvent e)
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();
			if(aTempCheckBox.isSelected())
			{
				aTempPositionList = (List) itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				for(int i = 0; i < aTempPositionList.size(); i++)
				{
					int aIndex = ((Integer) aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(true);
					// isParamSet is false while setParameters restores a saved template, so only
					// the saved classes end up ticked rather than every class of the category.
					if(isParamSet)
					{
						aClassCheckBox.setSelected(true);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
			}
			else
			{
				// Unticking a category clears its classes, so actions never collects classes of an
				// unticked category.
				aTempPositionList = (List) itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				for(int i = 0; i < aTempPositionList.size(); i++)
				{
					int aIndex = ((Integer) aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(false);
					if(aClassCheckBox.isSelected())
					{
						aClassCheckBox.setSelected(false);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
			}
		}
	}

	/**
	 * An inner class that deals with any action performed on
	 * error tolerance radio button
	 *
	 */
	class ErrorToleranceRadioButtonActionListener implements ActionListener
	{
		/**
		 * Switching unit resets the field's minimum and maximum to that unit's range. It then
		 * shows the stored tolerance if the stored unit is the same, and that unit's default
		 * otherwise. For example, with 5 ppm stored, choosing DA shows the Da default, and
		 * choosing PPM again shows 5.
		 */
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
			try
			{
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinDa());
					itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxDa());
					if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
					{
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
					}
					else
					{
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultDa());
					}
				}
				else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinPpm());
					itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxPpm());
					if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
					{
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
					}
					else
					{
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultPpm());
					}
				}
				else
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinMda());
					itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxMda());
					if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
					{
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
					}
					else
					{
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultMda());
					}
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
}
