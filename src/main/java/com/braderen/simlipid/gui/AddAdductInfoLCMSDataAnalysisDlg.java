/*
 * Builds and runs a dialog where the user picks a polarity and ticks positive-mode or
 * negative-mode adduct ions for one sample, and writes the result into a shared
 * LcmsPeakDetectionAndPickingParameters object. The constructor stores its inputs.
 * initializeComponents then reads the ion, polarity and mass data from the LipidParamXMLParser and
 * fills two check box lists. It preselects boxes from the sample's earlier choices in the adduct
 * map, or else from the first six ions of the sample's polarity, and it already writes an adduct
 * list and ion mode into the parameters. setLayout arranges the components and showDlg displays
 * them. Button clicks reach actions(), which validates OK and calls setValues to rebuild the
 * adduct list, set the ion mode (0 positive, 1 negative) and flag the adduct search. The polarity
 * combo box listener keeps only the chosen polarity's list enabled and unchecks the other list.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 
 * <h1>AddAdductInfoLCMSDataAnalysisDlg</h1>
 *
 * <p>
 * <b>Description: </b><br>
 * This class displays dialog to add adduct search parameters.
 * </p>
 * 
 */
public class AddAdductInfoLCMSDataAnalysisDlg extends PAbstractDlg {

    
    /* Dialog Help index */
    private String itsHelpIndex = "";
    /* Parser object */
    private LipidParamXMLParser itsLipidParamXMLParser;
    /**
     * Shared with the caller: this dialog writes the adduct list, ion mode and adduct-search flag
     * into it, and getSearchParams returns this same object.
     */
    private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
    /**
     * List data for the positive-mode list, with one JCheckBox per ion labelled with the ion name
     * wrapped in the OPENING_BRKT and CLOSING_BRKT strings. The check state lives in these boxes,
     * not in the list selection.
     */
    private Object[] itsTempPosObjArray;
    /**
     * Negative-mode counterpart of itsTempPosObjArray, built the same way from
     * itsNegativeModeList.
     */
    private Object[] itsTempNegObjArray;
    /* Positive mode checkbox list */
    private JCheckBoxList itsPositiveModeCheckBoxList;
    /* Negative mode checkbox list */
    private JCheckBoxList itsNegativeModeCheckBoxList;
    /* Positive mode label */
    private JLabel itsPositiveModeLabel;
    /* Negative mode label */
    private JLabel itsNegativeModeLabel;
    /* Polarity label */
    private JLabel itsPolarityLabel;
    /* Negative Mode CheckBox list scroll pane */
    private JScrollPane itsNegModCheckBoxListScrollPane;
    /* Positive Mode CheckBox list scroll pane */
    private JScrollPane itsPosModCheckBoxListScrollPane;
    /* List of charge state ion*/
    private List itsChargeStateIonList;
    /* List of positive mode ions*/
    private List itsPositiveModeList;
    /* List of negative mode ions*/
    private List itsNegativeModeList;
    /* List of Polarity Data read from parser */
    private List itsPolarityList;
    /* Polarity Combo Box */
    private JComboBox itsPolarityComboBox; 
    /**Map for IONMass values */
    private Map itsIONMassMap;  
    /* Text boxes */
    private final int TXT_BOX_HEIGHT = 20;
    /**
     * Preferred width of the polarity combo box, used together with TXT_BOX_HEIGHT.
     */
    private final int POLARITY_TXT_BOX_WIDTH = 82;
    /* Is add Adduct dialog launched from first step */
    private boolean itsIsLaunchedFromLCMSDataAnalysisDlg = false;
    /** Select all button */
    private JButton itsSelectAllbttn;
    /** Un Select all button */
    private JButton itsUnSelectAllbttn;
    /* Initially Selected Polarity */
    private String itsPolarity;
    
    /**
     * Used in the dialog title and as the key into itsAdductListMap when restoring earlier
     * choices.
     */
    private String itsSampleName="";
    /**
     * Earlier choices keyed by sample name. Each value is a map whose first entry holds an
     * ArrayList of LcmsAdductType, read in initializeComponents to re-check boxes.
     */
    private Map itsAdductListMap;
    
    /**
     * This Constructor initializes the AddAdductInfoLCMSDataAnalysisDlg class.
     * 
     * @param theTopFrame
     *                       Reference to TopFrame.
     * @param theHelpFileName
     *                       Help File name.
     * @param theLipidParamXMLParser
     *                       LipidParamXMLParser Parser object. 
     * @param theLCMSDataAnalysisParameter
     *                       LCMSDataAnalysisParameter to be worked upon
     * @param thePeakDetectionAndPickingParameters
     *                       Parameters that receive the selected adducts and ion mode
     * @param theIsLaunchedFromLCMSDataAnalysisDlg
     *                       true/false on which page add adduct info dialog is launched
     * @param theSampleName
     *                       selected sample name
     * @param thePolarity
     *                       Polarity corresponding to selected sample
     * @param theAdductListMap
     *                       Previously chosen adducts, keyed by sample name
     */
    
    public AddAdductInfoLCMSDataAnalysisDlg(TopFrame theTopFrame, String theHelpFileName,
                                               LipidParamXMLParser theLipidParamXMLParser,
                                               LcmsDataAnalysisParameters theLCMSDataAnalysisParameter,
                                               LcmsPeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters,
                                               boolean theIsLaunchedFromLCMSDataAnalysisDlg,
                                               String theSampleName,
                                               String thePolarity,
                                               Map theAdductListMap) {
        // The title joins the adduct identification label and the sample name with a hyphen, so
        // each sample's dialog shows which sample it edits.
        super(theTopFrame, MenuBundle.getValue("ADDUCT_IDENTIFCATION")+"-"+theSampleName);
        
        // itsParentFrame is an inherited field; showDlg, actions and the help dialog use it as the
        // owner of messages and help.
        itsParentFrame = theTopFrame;
       
        itsHelpIndex = theHelpFileName;
        itsPolarity = thePolarity;
        itsLipidParamXMLParser = theLipidParamXMLParser;
        itsPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
        itsIsLaunchedFromLCMSDataAnalysisDlg = theIsLaunchedFromLCMSDataAnalysisDlg;
        itsSampleName = theSampleName;
        itsAdductListMap = theAdductListMap;
        
        // The order matters. initializeComponents creates every component and writes the first
        // adduct list and ion mode into the parameters, setLayout places those components, and
        // pack sizes the dialog from their preferred sizes. Because of the first step, just
        // constructing the dialog changes the parameters object, even if the user later cancels.
        initializeComponents();
        setLayout();
        pack();
    }

    /**
     * This method creates and initializes the components of the dialog.
     */  
     @Override
    protected void initializeComponents() {
        
        // Runs the base class set-up before the inherited itsBtnListener and itsOkBtn are used
        // below.
        super.initializeComponents();
        
        // Any exception in the steps below is only printed. The steps after the failing one are
        // skipped, while the constructor still lays out and packs the dialog.
        try {
            // Select All button
            itsSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
            // Select All starts disabled, and the polarity listener enables it once an entry other
            // than the first is chosen. actions() recognises the click by its action command,
            // which for a JButton with no explicit command is its label text.
            itsSelectAllbttn.setMnemonic(KeyEvent.VK_E);
            itsSelectAllbttn.setDefaultCapable(false);
            itsSelectAllbttn.setEnabled(false); 
            itsSelectAllbttn.addActionListener(itsBtnListener);
          
            //Clear All button
            itsUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
            // Clear All follows the same enable rule and is matched in actions() by the
            // CLEAR_ALL_LBL label text.
            itsUnSelectAllbttn.setMnemonic(KeyEvent.VK_L);
            itsUnSelectAllbttn.setDefaultCapable(false);
            itsUnSelectAllbttn.setEnabled(false);
            itsUnSelectAllbttn.addActionListener(itsBtnListener);
         
            // Retrieve the chargestate and ion list and put it in array
            itsChargeStateIonList = itsLipidParamXMLParser.getChargeList();
            Object[] aIntArray = new Object[itsChargeStateIonList.size()];
            
            for(int i = 0; i < aIntArray.length; i++) {
                Object aItem = itsChargeStateIonList.get(i);
                aIntArray[i] = aItem;
            }
            
            //Retrieve polarity values
            itsPolarityList = itsLipidParamXMLParser.getPolarityList();
            // The polarity strings become the combo box items in parser order; each entry must be
            // a String for the cast below to succeed.
            String[] aStrArray = new String[itsPolarityList.size()];

            for(int i = 0; i < aStrArray.length; i++) {  
                aStrArray[i] = (String)itsPolarityList.get(i);
            }
         
            // retrieve list of positive mode ion values
            itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonLCMSList();
          
            // retrieve list of negative mode ion values
            itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonLCMSList();
          
            //retrieve IONMassMap
            itsIONMassMap = itsLipidParamXMLParser.getIonMassMap_LCMS();
          
            //Polarity Combo Box
            itsPolarityComboBox = new JComboBox(aStrArray);   
            itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
            
            // Keeps the check boxes in step with the chosen polarity. Switching to one polarity
            // unchecks every box of the other list and disables it, so at most one list carries
            // checks. The listener touches both lists, so it must not fire before both exist.
            itsPolarityComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent theActionEvent) {
                    // The first entry counts as no polarity chosen: the bulk buttons stay off, and
                    // actions() rejects OK while it is selected.
                    if (itsPolarityComboBox.getSelectedIndex() == 0) {
                        itsSelectAllbttn.setEnabled(false);
                        itsUnSelectAllbttn.setEnabled(false);
                    } else {
                        itsSelectAllbttn.setEnabled(true);
                        itsUnSelectAllbttn.setEnabled(true);
                    }
                    // Example: choosing NEGATIVE enables the negative list, clears the positive
                    // list's highlight with clearSelection, unchecks each positive box and then
                    // disables the positive list. The loop is needed because the check state is
                    // held by the boxes, not by the list selection.
                    if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) {
                        itsNegativeModeCheckBoxList.setEnabled(true);
                        itsPositiveModeCheckBoxList.clearSelection();
                        for (int i = 0; i < itsPositiveModeList.size(); i++) {
                            JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                            if (aCBox.isSelected()) {
                                aCBox.setSelected(false);
                            }
                        }
                        itsPositiveModeCheckBoxList.setEnabled(false);
                    } else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) {
                        // Mirror of the negative branch with the two lists swapped.
                        itsPositiveModeCheckBoxList.setEnabled(true);
                        itsNegativeModeCheckBoxList.clearSelection();
                        for (int i = 0; i < itsNegativeModeList.size(); i++) {
                            JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                            if (aCBox.isSelected()) {
                                aCBox.setSelected(false);
                            }
                        }
                        itsNegativeModeCheckBoxList.setEnabled(false);
                    } else {
                        // Any other item, including the first entry, unchecks and disables both
                        // lists, so nothing can be ticked until a polarity is chosen.
                        itsPositiveModeCheckBoxList.clearSelection();
                        itsNegativeModeCheckBoxList.clearSelection();
                    
                        for (int i = 0; i < itsPositiveModeList.size(); i++) {
                            JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                            if (aCBox.isSelected()) {
                                aCBox.setSelected(false);
                            }
                        }
                    
                        for (int i = 0; i < itsNegativeModeList.size(); i++) {
                            JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                            if (aCBox.isSelected()) {
                                aCBox.setSelected(false);
                            }
                        }
                      
                        itsPositiveModeCheckBoxList.setEnabled(false);
                        itsNegativeModeCheckBoxList.setEnabled(false);
                    }
                }
            });
          
            // Polarity Label
            itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim() + ":");
            // Alt+P moves focus to the combo box, because setLabelFor ties the label to it.
            itsPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
            itsPolarityLabel.setLabelFor(itsPolarityComboBox);
          
            //for positive mode list
            itsTempPosObjArray = new Object[itsPositiveModeList.size()];
            // Each ion name is wrapped in the bracket strings. setValues and the code further down
            // later cut the name back out from between these brackets to look it up in
            // itsIONMassMap.
            for (int i = 0; i < itsTempPosObjArray.length; i++) {
               JCheckBox aTempCheckBox = new JCheckBox((String)itsPositiveModeList.get(i)); 
               String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") + aTempCheckBox.getText() +
                                      MenuBundle.getValue("CLOSING_BRKT");
               itsTempPosObjArray[i] = new JCheckBox(aCheckBoxText);
            }
            itsPositiveModeCheckBoxList = new JCheckBoxList();
            itsPosModCheckBoxListScrollPane = new JScrollPane(itsPositiveModeCheckBoxList);
         
            // To increase length of positive and negative check box list
            itsPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(115,85));
            // The boxes become the list's data, and later code reads them back by index through
            // getModel(). Model index i therefore matches entry i of itsPositiveModeList.
            itsPositiveModeCheckBoxList.setListData(itsTempPosObjArray);
            itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").
                                                 trim() + ":");
            itsPositiveModeLabel.setLabelFor(itsPositiveModeCheckBoxList);
            // Disabled until a polarity is chosen; the listener or the preselection below turns it
            // on.
            itsPositiveModeCheckBoxList.setEnabled(false);
         
            //for negative mode list
            itsTempNegObjArray = new Object[itsNegativeModeList.size()];
            // Same bracket wrapping for the negative ions, in itsNegativeModeList order.
            for (int i = 0; i < itsTempNegObjArray.length; i++) {
                JCheckBox aTempCheckBox = new JCheckBox((String) itsNegativeModeList.get(i));
                String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") + aTempCheckBox.getText() +
                                       MenuBundle.getValue("CLOSING_BRKT");
                itsTempNegObjArray[i] = new JCheckBox(aCheckBoxText);
            }
            itsNegativeModeCheckBoxList = new JCheckBoxList();
            itsNegModCheckBoxListScrollPane = new JScrollPane(itsNegativeModeCheckBoxList);
                 
            // To increase length of positive and negative check box list
            itsNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(115,85));
            itsNegativeModeCheckBoxList.setListData(itsTempNegObjArray);
            itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim() + ":");
            itsNegativeModeLabel.setLabelFor(itsNegativeModeCheckBoxList);
            // Starts disabled for the same reason as the positive list.
            itsNegativeModeCheckBoxList.setEnabled(false);
            
            // Preselects boxes from the sample's polarity. setSelectedItem fires the combo box
            // action listener, which enables the bulk buttons and toggles the lists, so both lists
            // must already exist here. Then the first six ions of that polarity are checked, which
            // needs the list to hold at least six entries. A polarity equal to neither string
            // leaves the first combo entry selected and nothing checked.
            if(itsPolarity.equals(MenuBundle.getValue("NEGATIVE"))){
                        itsPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
                        for(int i = 0 ; i < 6; i++)
                        {
                            JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                            if (!aCBox.isSelected()) {
                                aCBox.setSelected(true);
                            }
                            // Redraws the list so the new check state shows.
                            itsNegativeModeCheckBoxList.repaint();
                            itsNegativeModeCheckBoxList.revalidate();
                        }
                        // Restates the enable state the listener has already set for NEGATIVE.
                        itsNegativeModeCheckBoxList.setEnabled(true);
                        itsPositiveModeCheckBoxList.setEnabled(false);
                    }                    
                    else if(itsPolarity.equals(MenuBundle.getValue("POSITIVE"))){
                                            
                        // Positive counterpart: select POSITIVE, check the first six positive
                        // boxes, and leave only the positive list enabled.
                        itsPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
                        for(int i = 0 ; i < 6; i++){
                            JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                            if (!aCBox.isSelected()) {
                                aCBox.setSelected(true);
                            }
                            itsPositiveModeCheckBoxList.repaint();
                            itsPositiveModeCheckBoxList.revalidate();
                        }
                        itsPositiveModeCheckBoxList.setEnabled(true);
                        itsNegativeModeCheckBoxList.setEnabled(false);
                    }
            // Earlier choices for this sample override the six-box default. Every box of the
            // sample's polarity is unchecked, the combo box and ion mode are set again, and then
            // the stored adducts are re-checked.
            Map aAdductTypeListMap = (Map)itsAdductListMap.get(itsSampleName);
            if(aAdductTypeListMap != null){
                
                // In this block any polarity other than POSITIVE is handled as negative. Ion mode
                // 0 stands for positive and 1 for negative everywhere in this class.
                if(itsPolarity.equals(MenuBundle.getValue("POSITIVE"))){
                    JCheckBox aCBox = null;
                    for(int i = 0; i < itsPositiveModeList.size(); i++){
                        aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                        aCBox.setSelected(false);
                        itsPositiveModeCheckBoxList.repaint();
                        itsPositiveModeCheckBoxList.revalidate();
                    }
                    itsPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
                    itsPositiveModeCheckBoxList.setEnabled(true);
                    itsNegativeModeCheckBoxList.setEnabled(false);
                    itsPeakDetectionAndPickingParameters.setIonMode(0);
                }else{
                    JCheckBox aCBox = null;
                    for(int i = 0 ; i < itsNegativeModeList.size(); i++){
                         aCBox =(JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                         aCBox.setSelected(false);
                         itsNegativeModeCheckBoxList.repaint();
                         itsNegativeModeCheckBoxList.revalidate();
                    }
                    itsPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
                    itsNegativeModeCheckBoxList.setEnabled(true);
                    itsPositiveModeCheckBoxList.setEnabled(false);
                    itsPeakDetectionAndPickingParameters.setIonMode(1);
                }
                LcmsAdductType aAdductType = null;
                JCheckBox aCBox = null;
                // Only the list stored under the first key that the key set's iterator returns is
                // used. Other keys are ignored, and an empty inner map makes next() throw into the
                // catch below.
                Set aSet = aAdductTypeListMap.keySet();
                Iterator aIterator = aSet.iterator();
                ArrayList<LcmsAdductType> aAdductList = (ArrayList<LcmsAdductType>) aAdductTypeListMap.get((Integer)aIterator.next());
                // A box is re-checked when its full text, brackets included, equals a stored
                // adduct name. This matches because setValues builds each adduct with the box text
                // as its name. A stored name that matches no box changes nothing.
                for(int i = 0; i < aAdductList.size(); i++){
                    aAdductType = aAdductList.get(i);
                    if(itsPolarity.equals(MenuBundle.getValue("POSITIVE"))){
                        for(int j = 0 ; j < itsPositiveModeList.size(); j++){
                            aCBox =(JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(j);
                            if(aCBox.getText().equals(aAdductType.getName())){
                                aCBox.setSelected(true);
                            } 
                        }
                    }else{
                       for(int j = 0 ; j < itsNegativeModeList.size(); j++){
                            aCBox =(JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(j);
                            if(aCBox.getText().equals(aAdductType.getName())){
                                aCBox.setSelected(true);
                            } 
                        } 
                    }
                }  
                // The restored list goes to the parameters as stored, without being rebuilt from
                // the boxes.
                itsPeakDetectionAndPickingParameters.setAdductList(aAdductList);
            }else{
                 // With no earlier choices, the adduct list is built from the boxes the six-box
                 // default checked. If no polarity matched, the list stays empty and the ion mode
                 // is left untouched.
                 ArrayList<LcmsAdductType> aIONValueList = new ArrayList<LcmsAdductType>(); 
               if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
               {      
                   JCheckBox aCheckBox = null;
                   String aCheckBoxValue = "";
                   LcmsAdductType aAdduct = null;
                   for(int i = 0; i < itsNegativeModeList.size(); i++){
                      aCheckBox =(JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                      if(aCheckBox.isSelected()){
                          // Cuts the ion name out from one character after the first opening
                          // bracket up to the first closing bracket. With one-character brackets,
                          // for example, a text of "[Ab]" gives an opening index of 0, a start of
                          // 1 and an end of 3, so the substring is "Ab".
                          aCheckBoxValue = aCheckBox.getText().substring(
                                      (aCheckBox.getText().indexOf(MenuBundle.getValue("OPENING_BRKT")) + 1),
                                       aCheckBox.getText().indexOf(MenuBundle.getValue("CLOSING_BRKT")));
                         // The bare ion name is the key into itsIONMassMap. A missing key returns
                         // null, and the getter calls below then throw into the catch.
                         LcmsAdductType aTempAdductType = (LcmsAdductType) itsIONMassMap.get(aCheckBoxValue);
                         
                         // ion value list
                         aAdduct = new LcmsAdductType(aCheckBox.getText(), aTempAdductType.getMassDifference(), aTempAdductType.getChargeState(),aTempAdductType.getMassTypePrefix(), aTempAdductType.getIsMultipleAdduct());
                         
                         // Duplicates, as judged by LcmsAdductType.equals, are added only once.
                         if(!aIONValueList.contains(aAdduct) && aIONValueList != null){
                             aIONValueList.add(aAdduct);
                         }
                      }
                   }
                   // Negative polarity is stored as ion mode 1.
                   itsPeakDetectionAndPickingParameters.setIonMode(1);   
               }else if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))){
                   JCheckBox aCheckBox = null;
                   LcmsAdductType aAdduct = null;
                   String aCheckBoxValue = "";
                   for(int i = 0; i < itsPositiveModeList.size(); i++){
                       aCheckBox =(JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                       if(aCheckBox.isSelected()){
                           aCheckBoxValue = aCheckBox.getText().substring(
                                   (aCheckBox.getText().indexOf(MenuBundle.getValue("OPENING_BRKT")) + 1),
                                    aCheckBox.getText().indexOf(MenuBundle.getValue("CLOSING_BRKT")));
                          LcmsAdductType aTempAdduct = (LcmsAdductType) itsIONMassMap.get(aCheckBoxValue);
                          
                          // Ion value list
                          aAdduct = new LcmsAdductType(aCheckBox.getText(), aTempAdduct.getMassDifference(), aTempAdduct.getChargeState(),aTempAdduct.getMassTypePrefix(), aTempAdduct.getIsMultipleAdduct());
                          
                          if(!aIONValueList.contains(aAdduct) && aIONValueList != null){
                              aIONValueList.add(aAdduct);
                          }
                       }
                   }
                   // Positive polarity is stored as ion mode 0.
                   itsPeakDetectionAndPickingParameters.setIonMode(0);
               }
               // Written even when empty, replacing whatever adduct list the parameters held
               // before.
               itsPeakDetectionAndPickingParameters.setAdductList(aIONValueList);
              
            }
            
            // OK's text and action command are both set to DIALOG_BUTTON_OK, the string that
            // actions() compares against.
            itsOkBtn.setText(MenuBundle.getValue("DIALOG_BUTTON_OK"));
            itsOkBtn.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        } catch (Exception theEx) {
           // Errors are only printed, so the dialog may open with some components set up only in
           // part.
           theEx.printStackTrace();
        }
    }
  
    /** 
    * This method lays out the components of the dialog.
    */
    protected void setLayout() {
          
        // The content pane stacks the titled selection panel above the row of dialog buttons.
        Container aContentPane = getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));
        Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        // The etched, left-justified title reuses the adduct identification label shown in the
        // window title.
        TitledBorder aTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder, MenuBundle.getValue("ADDUCT_IDENTIFCATION"));
        aTitle.setTitleJustification(TitledBorder.LEFT);
          
        // aUpperPanel gets no children here and is added empty at the top of the titled panel.
        JPanel aUpperPanel = new JPanel();
        aUpperPanel.setLayout(new BoxLayout(aUpperPanel, BoxLayout.Y_AXIS));
        JPanel aNameLabelPane = null;
        
        //positive mode panel
        JPanel aPosModPanel = new JPanel();
        aPosModPanel.setLayout(new BoxLayout(aPosModPanel, BoxLayout.Y_AXIS));
        // The polarity label heads the positive column and the combo box heads the negative
        // column. With the two columns side by side, the label sits to the left of its combo box.
        JPanel aPolarityLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPolarityLabelPanel.add(itsPolarityLabel);
        aPosModPanel.add(aPolarityLabelPanel);
          
        //negative mode panel
        JPanel aNegModPanel = new JPanel();
        aNegModPanel.setLayout(new BoxLayout(aNegModPanel, BoxLayout.Y_AXIS));
        JPanel aPolarityComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPolarityComboPanel.add(itsPolarityComboBox);
        aNegModPanel.add(aPolarityComboPanel);
          
        //Holds position of Negative and Positive panel
        JPanel aModPanel = null;
          
        JPanel aTempPanel = null;
        JPanel aPositiveModeScrollPanel = null;
        JPanel aNegativeModeScrollPanel = null;
              
        aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aNameLabelPane.add(itsPositiveModeLabel);
        aPositiveModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPositiveModeScrollPanel.add(itsPosModCheckBoxListScrollPane);           
        // A 3-pixel strut separates the positive mode label from the polarity row above it.
        aPosModPanel.add(Box.createVerticalStrut(3));
        aPosModPanel.add(aNameLabelPane);
        aPosModPanel.add(aPositiveModeScrollPanel);
              
        aNameLabelPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aNameLabelPane.add(itsNegativeModeLabel);
        aNegativeModeScrollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aNegativeModeScrollPanel.add(itsNegModCheckBoxListScrollPane);
        aNegModPanel.add(aNameLabelPane);
        aNegModPanel.add(aNegativeModeScrollPanel);
        
        // Places the positive column to the left of the negative column.
        aModPanel = new JPanel();
        aModPanel.setLayout(new BoxLayout(aModPanel, BoxLayout.X_AXIS));
        aModPanel.add(aPosModPanel);
        aModPanel.add(aNegModPanel);
            
        aTempPanel = new JPanel();
        aTempPanel.setLayout(new BoxLayout(aTempPanel, BoxLayout.Y_AXIS));
        aTempPanel.add(aUpperPanel);
        aTempPanel.add(aModPanel);
          
        // Select All and Clear All sit in their own sub-panels, in a trailing-aligned row below
        // the lists.
        JPanel aSelUnSelPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        JPanel aSelectAllPnl = new JPanel();
        aSelectAllPnl.add(itsSelectAllbttn, new FlowLayout(FlowLayout.RIGHT));
        aSelUnSelPanel.add(aSelectAllPnl);
        // UnSelect All button panel
        JPanel aUnSelectAllPnl = new JPanel();
        aUnSelectAllPnl.add(itsUnSelectAllbttn, new FlowLayout(FlowLayout.RIGHT));
        aSelUnSelPanel.add(aUnSelectAllPnl);
        aTempPanel.add(aSelUnSelPanel, BorderLayout.EAST);
        // The titled border wraps the lists and the bulk buttons, but not the dialog buttons.
        aTempPanel.setBorder(aTitle);
        aContentPane.add(aTempPanel);
        // The OK/Cancel/Help row is added last, so it sits at the bottom.
        aContentPane.add(createButtonPanel());
    }

    /**
    * Method to display the dialog box
    * @return Return the option choosed by the user
    */
    public int showDlg() {
        
        // When the application reports that it is not activated, both lists are disabled before
        // the dialog shows. Boxes already checked by the preselection stay checked.
        if (!itsParentFrame.getApp().isActivated()) {
            itsNegativeModeCheckBoxList.setEnabled(false);
            itsPositiveModeCheckBoxList.setEnabled(false);
        }
        // actions() sets itsOption to 0 after a successful OK; that value is returned here.
        setVisible(true);
        return itsOption;
    }
    
    
    /**
    * This method is called when a button is pressed in the dialog. It 
    * validates the data based on choice (Ok or Cancel).
    * 
    * @param theEvent
    *                 ActionEvent event object
    */
    protected void actions(ActionEvent theEvent) {
         
        // OK passes three checks in order: a polarity other than the first entry, at least one
        // checked box in either list, and setValues returning true. Only then is itsOption set to
        // 0 and the dialog disposed. A failed check shows an error message and leaves the dialog
        // open.
        if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
            if (itsPolarityComboBox.getSelectedIndex() == 0) {
                JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_POLARITY"),
                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsPolarityComboBox.grabFocus();
                return;
            } else {
                  if (!modeListItemSelected()) {
                       JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIST_VALUE"),
                                                     PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                       return;
                  } else {
                      // setValues returns true on every path, so reaching this call always closes
                      // the dialog.
                      if (setValues()) {
                          itsOption = 0;
                          dispose();
                      }
                  }
            }
        }
         
        // Help is handled only when the dialog was launched from the LCMS data analysis dialog,
        // which is also the only case in which createButtonPanel adds the Help button.
        if (itsIsLaunchedFromLCMSDataAnalysisDlg) {
            if(theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) { 
                itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"),itsHelpIndex);
                itsHelpDialog.showHelp();
            }
        }
         
        // Select All checks every box of the list that matches the current polarity. With the
        // first entry selected neither branch matches, and nothing changes.
        if (theEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
            if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
            {    
                for(int i = 0 ; i < itsNegativeModeList.size(); i++){
                   JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                   if(!aCBox.isSelected()){
                     aCBox.setSelected(true);
                   }
                   itsNegativeModeCheckBoxList.repaint();
                   itsNegativeModeCheckBoxList.revalidate();
                }
            }else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))){
                for(int i = 0 ; i < itsPositiveModeList.size(); i++){
                   JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                   if(!aCBox.isSelected()){
                    aCBox.setSelected(true);
                   }
                   itsPositiveModeCheckBoxList.repaint();
                   itsPositiveModeCheckBoxList.revalidate();
                }
            }
        }
        // Clear All unchecks every box of the current polarity's list in the same way.
        if (theEvent.getActionCommand().equals(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
            if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
            {    
                 for(int i = 0 ; i < itsNegativeModeList.size(); i++){
                   JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                   if (aCBox.isSelected()) {
                     aCBox.setSelected(false);
                   }
                   itsNegativeModeCheckBoxList.repaint();
                   itsNegativeModeCheckBoxList.revalidate();
                 }
            }else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))){
                for(int i = 0 ; i < itsPositiveModeList.size(); i++){
                   JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                   if(aCBox.isSelected()) {
                     aCBox.setSelected(false);
                   }
                   itsPositiveModeCheckBoxList.repaint();
                   itsPositiveModeCheckBoxList.revalidate();
                 }
            }
        }
    }
    
     /**
    * This Method Sets Search Parameter values and performs processing 
    * or updating on the search parameters.
    * 
    * @return boolean true; errors while setting the parameters are
    *         only printed.
    */
    private boolean setValues() {

        // Exceptions are printed and the method still returns true, so OK closes the dialog even
        // when the parameters were written only in part.
        try {
            // ion value list
            ArrayList<LcmsAdductType> aIONValueList = new ArrayList<LcmsAdductType>();
            
            // adding ion values of positive mode adducts to array value list
            for(int i = 0; i < itsPositiveModeList.size(); i++){
                // Both lists are scanned, but the polarity listener and the preselection leave
                // checks in only the chosen polarity's list. The result therefore holds that
                // polarity's adducts.
                JCheckBox aCheckBox =(JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
                if(aCheckBox.isSelected()){
                    
                    // Same bracket cut as in initializeComponents. The bare ion name keys
                    // itsIONMassMap, while the new adduct keeps the bracketed box text as its
                    // name, which is the text the restore step in initializeComponents matches on.
                    String aCheckBoxValue = aCheckBox.getText().substring(
                             (aCheckBox.getText().indexOf(MenuBundle.getValue("OPENING_BRKT")) + 1),
                              aCheckBox.getText().indexOf(MenuBundle.getValue("CLOSING_BRKT")));
                    LcmsAdductType aTempAdduct = (LcmsAdductType) itsIONMassMap.get(aCheckBoxValue);
                    
                    LcmsAdductType aAdduct = new LcmsAdductType(aCheckBox.getText(), aTempAdduct.getMassDifference(), aTempAdduct.getChargeState(),aTempAdduct.getMassTypePrefix(),aTempAdduct.getIsMultipleAdduct());
                    
                    // Duplicates, as judged by LcmsAdductType.equals, are added only once.
                    if(!aIONValueList.contains(aAdduct) && aIONValueList != null){
                      aIONValueList.add(aAdduct);
                    }
                } 
            }
            
         // adding ion values of negative mode adducts to array value list  
            for(int i = 0; i < itsNegativeModeList.size(); i++){
                // The negative boxes are read by the same index-to-model rule as the positive ones
                // above.
                JCheckBox aCheckBox =(JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
                if(aCheckBox.isSelected()){
                    
                    
                    String aCheckBoxValue = aCheckBox.getText().substring(
                                            (aCheckBox.getText().indexOf(MenuBundle.getValue("OPENING_BRKT")) + 1),
                                             aCheckBox.getText().indexOf(MenuBundle.getValue("CLOSING_BRKT")));
                    LcmsAdductType aTempAdduct = (LcmsAdductType) itsIONMassMap.get(aCheckBoxValue);
                    LcmsAdductType aAdduct = new LcmsAdductType(aCheckBox.getText(), aTempAdduct.getMassDifference(), aTempAdduct.getChargeState(),aTempAdduct.getMassTypePrefix(),aTempAdduct.getIsMultipleAdduct());
                    
                    if(!aIONValueList.contains(aAdduct) && aIONValueList != null){
                      aIONValueList.add(aAdduct);
                    }
                }
            }
            
            // Replaces the list written during initializeComponents with the user's final choice.
            itsPeakDetectionAndPickingParameters.setAdductList(aIONValueList);
            
            // The ion mode follows the combo box: 1 for NEGATIVE and 0 for POSITIVE. actions() has
            // already ruled out the first entry before calling this.
            if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))){
               itsPeakDetectionAndPickingParameters.setIonMode(1);
            }else if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))){
                itsPeakDetectionAndPickingParameters.setIonMode(0);
            }
            
            // Marks that the chromatogram is to be built with adduct search; within this dialog
            // the flag is set only on this OK path.
            itsPeakDetectionAndPickingParameters.setIsChrmatogramWithAdductSearch(true);
            
            return true;
              
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
        return true;
    }
    
    
     /**
    * This Checks whether Positive or Negative mode list items are selected.
    * 
    * @return boolean true if at least one item of either list is selected 
    *         else false.
    */
    protected boolean modeListItemSelected() {
        // Returns true as soon as either list has one checked box, and each loop stops at its
        // first hit. It reads the check boxes themselves, not the list selection.
        boolean isModeListItemSelected = false;
        
        for(int i = 0; i < itsNegativeModeList.size(); i++){
            JCheckBox aCBox =(JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
            if(aCBox.isSelected()){
              isModeListItemSelected = true;
              break;
            }
          }
        for(int i = 0; i < itsPositiveModeList.size(); i++){
            JCheckBox aCBox =(JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
            if(aCBox.isSelected()){
                isModeListItemSelected = true;
                break;
            }
        }
        return isModeListItemSelected;
    }
     
     /**
    * This Method creates the buttons panel on the dialog.
    * 
    * @return JPanel, panel containing buttons
    */
    private JPanel createButtonPanel() {
        // OK and Cancel are always shown; Help is shown only when the dialog was launched from the
        // LCMS data analysis dialog.
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);
        if (itsIsLaunchedFromLCMSDataAnalysisDlg) {
            aButtonPanel.add(itsHelpBtn);
        }
        // The mouse listener is attached to the Help button even when that button is not added to
        // the panel.
        TKFldMouseListener aMouseListener = new TKFldMouseListener();
        itsHelpBtn.addMouseListener(aMouseListener);
        return aButtonPanel;
    }
    
     /**
    * This Method returns the LcmsPeakDetectionAndPickingParameters object 
    * created as result of the search parameters
    * 
    * @return searchParams, LcmsPeakDetectionAndPickingParameters
    */
    public LcmsPeakDetectionAndPickingParameters getSearchParams() {
        // Returns the same object passed to the constructor, which now holds the adduct list and
        // ion mode written by this dialog.
        return itsPeakDetectionAndPickingParameters;
    }
}
