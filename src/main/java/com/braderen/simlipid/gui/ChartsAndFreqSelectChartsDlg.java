/*
 * Lets the user pick a chart kind (pie, bar or table tab), the taxonomy levels to group by and a
 * display measure. It then counts the filtered lipids of the selected profiles per group value and
 * opens the matching result dialog. On OK, setValues copies the control states into fields, and
 * showChartAndFrequencyDialog hands them to a Runnable that runs on a new thread behind a progress
 * dialog. That worker calls prepareResultsForChartsAndFreqTable, which for each profile (or one
 * merged COMBINED pool) resolves lipid numbers, keeps one row per distinct identifier and counts
 * the distinct identifiers behind each value of each chosen level. Some helpers read the dialog
 * fields selectedGroup, isCreateIndividualChartForFile and isAlignGroupsAcrossFilesSample
 * directly, so setValues must run before any computation.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tab indexes 0, 1 and 2 mean pie chart, bar chart and table throughout this class. The bar tab
 * swaps in axis labels and the frequency buttons, and only the table tab shows the align option.
 */
public class ChartsAndFreqSelectChartsDlg extends PAbstractDlg {
  private JTabbedPane tabbedPane;
  private JLabel displayCriteriaLabel;
  private JLabel groupsOnXAxisLabel;
  private JLabel displayCriteriaOnYAxisLabel;
  private JLabel groupsLabel;
  /**
   * Percentage and absolute are offered on the pie and table tabs; relative frequency and
   * frequency replace them on the bar tab.
   */
  private JRadioButton percentageRadioBtn;
  private JRadioButton absoluteRadioBtn;
  private JRadioButton relativeFreqRadioBtn;
  private JRadioButton frequencyRadioBtn;
  private JCheckBox categoryCheckBox;
  private JCheckBox classCheckBox;
  private JCheckBox subClassCheckBox;
  private JCheckBox alignGroupsCheckBox;
  private ButtonGroup radioButtonGroup;
  /**
   * Holds the texts of the checked level boxes, always in the order category, class, subclass.
   * Later steps index row lists by position in this list, so that order must match the order in
   * which getSearchResultsForCharts builds its rows.
   */
  private ArrayList<String> selectedGroup;
  private String selectedDisplayCriteria;
  /**
   * Stays -1 until setValues copies the selected tab index.
   */
  private int selectedTabIndex = -1;
  private boolean isAlignGroupsAcrossFilesSample = false;
  private TopFrame topFrame;
  /**
   * Keys are profile names; their iteration order sets the column order of the aligned table rows.
   * The constructor replaces this default map with the caller's map.
   */
  private Map<String,Integer> selectedProfileNoNameMap = new LinkedHashMap<String,Integer>();
  private String selectedProfile;
  private JCheckBox createIndividualChartCheckBox;
  /**
   * Mirrors the individual chart check box at the time OK was pressed; when false, the selected
   * profiles are pooled or aligned instead of charted one by one.
   */
  private boolean isCreateIndividualChartForFile = true;
  private String groupByOptionValue;
  /**
   * Maps each profile name to the lipid numbers left after filtering; rows are built only from
   * these numbers.
   */
  private Map<String, List<Integer>> profileNameFilteredLipidesNoListMap = null;
  /**
   * Rebuilt on each pooled computation with a single "COMBINED" entry holding the union of all
   * selected profiles' lipid numbers.
   */
  private Map<String, List<Integer>> selectedCombinedProfileNameFilteredLipidesNoListMap =
      null;

  public ChartsAndFreqSelectChartsDlg(TopFrame topFrame,String title,
                                      Map<String, Integer> selectedProfileNoNameMap,
                                      String selectedProfile, String groupByOptionValue,
                                      Map<String, List<Integer>>
                                      profileNameFilteredLipidesNoListMap) {
    super(topFrame, title);
    this.topFrame = topFrame;
    this.selectedProfileNoNameMap = selectedProfileNoNameMap;
    this.selectedProfile = selectedProfile;
    this.groupByOptionValue = groupByOptionValue;
    this.profileNameFilteredLipidesNoListMap =
        profileNameFilteredLipidesNoListMap;
    // Components must exist before setLayout puts them into the content pane, and pack then sizes
    // the dialog to that layout.
    initializeComponents();
    setLayout();
    pack();    
  }

  protected void initializeComponents(){
    super.initializeComponents();
           // creating components
     displayCriteriaLabel = new JLabel(MenuBundle.getValue(
                                     "DISPLAY_CRITERIA"));
     groupsOnXAxisLabel = new JLabel(MenuBundle.getValue(
                                     "GROUPS_ON_X_AXIS"));
     displayCriteriaOnYAxisLabel = new JLabel(MenuBundle.getValue(
                                     "DISPLAY_CRITERIA_ON_Y_AXIS"));
     groupsLabel = new JLabel(MenuBundle.getValue(
                                     "GROUPS"));


     // creating check box

      categoryCheckBox = new JCheckBox(MenuBundle.getValue(
                                     "CHART_CATEGORY_TITLE"));
      categoryCheckBox.setMnemonic(KeyEvent.VK_T);

      classCheckBox = new JCheckBox(MenuBundle.getValue(
                                     "CHART_CLASS_TITLE"));
      classCheckBox.setMnemonic(KeyEvent.VK_C);
      subClassCheckBox = new JCheckBox(MenuBundle.getValue(
                                     "CHART_SUBCLASS_TITLE"));
      subClassCheckBox.setMnemonic(KeyEvent.VK_U);



      // creating radio buttons
      percentageRadioBtn = new JRadioButton(MenuBundle.getValue(
                                     "PERCENTAGE"));
      percentageRadioBtn.setMnemonic(KeyEvent.VK_P);

      absoluteRadioBtn = new JRadioButton(MenuBundle.getValue(
                                    "ABSOLUTE_NUMBER"));
      absoluteRadioBtn.setMnemonic(KeyEvent.VK_A);


      // adding to btn group
      radioButtonGroup = new ButtonGroup();
      radioButtonGroup.add(percentageRadioBtn);
      radioButtonGroup.add(absoluteRadioBtn);


      relativeFreqRadioBtn = new JRadioButton(MenuBundle.getValue(
                                            "RELATIVE_FREQUENCY"));
      relativeFreqRadioBtn.setMnemonic(KeyEvent.VK_R);

      frequencyRadioBtn = new JRadioButton(MenuBundle.getValue(
                                            "FREQUENCY"));
      frequencyRadioBtn.setMnemonic(KeyEvent.VK_F);

      // adding to btn group
      radioButtonGroup = new ButtonGroup();
      radioButtonGroup.add(relativeFreqRadioBtn);
      radioButtonGroup.add(frequencyRadioBtn);


     alignGroupsCheckBox = new JCheckBox(MenuBundle.getValue("ALIGN_GROUPS_ACROSS_FILES/SAMPLES"));
     alignGroupsCheckBox.setMnemonic(KeyEvent.VK_A);
     // create the tabbed pane
     tabbedPane = new JTabbedPane();
     tabbedPane.addTab(MenuBundle.getValue("PIE_CHART"), getTablePanel());
     tabbedPane.addTab(MenuBundle.getValue("BAR_CHART"), new JPanel());
     tabbedPane.addTab(MenuBundle.getValue("TABLE"), new JPanel());
     // The listener is attached only after all three tabs exist, because it replaces the
     // components at indexes 0 to 2.
     tabbedPane.addChangeListener(new TabbedPaneListener());
     
     createIndividualChartCheckBox = new JCheckBox(MenuBundle.getValue(
         "CREATE_INDIVIDUAL_CHART"), true);
     createIndividualChartCheckBox.setMnemonic(KeyEvent.VK_I);
     
     // Aligning groups across files forces a single combined table, so checking it disables and
     // unchecks the individual chart box. Unchecking it enables and re-checks that box.
     alignGroupsCheckBox.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e) {
         if(alignGroupsCheckBox.isSelected())
           setIndividualChartEnabledDisabled(false);
         else
           setIndividualChartEnabledDisabled(true);
       }
     });

  }

  /**
   * Builds the settings panel for the current tab from the shared controls, which are created
   * once. It runs at construction and again on every tab change, and each call moves the controls
   * into a new panel.
   */
  private JPanel getTablePanel(){
   // Every rebuild resets both radio pairs to their first option, so a measure chosen on another
   // tab is not kept. Level check boxes keep their state.
   percentageRadioBtn.setSelected(true);
   relativeFreqRadioBtn.setSelected(true);
   JPanel tablePanelL = new JPanel();
   tablePanelL.setLayout(new BoxLayout(tablePanelL,BoxLayout.X_AXIS));
   tablePanelL.setBorder(BorderFactory.
                         createTitledBorder(MenuBundle.getValue(
                                            "GROUPING_PARAMETER")));
   JPanel groupPanelL = new JPanel();
   JPanel groupsLabelpanelL = new JPanel();
   groupsLabelpanelL.setLayout(new BoxLayout(groupsLabelpanelL,BoxLayout.Y_AXIS));
   // Only the bar tab labels the groups as the X axis and the measure as the Y axis.
   if(tabbedPane.getSelectedIndex() != -1 &&  tabbedPane.getSelectedIndex() == 1)
     groupsLabelpanelL.add(groupsOnXAxisLabel);
   else
     groupsLabelpanelL.add(groupsLabel);
   groupsLabelpanelL.add(Box.createVerticalStrut(75));

   JPanel groupRadioBtnPanelL = new JPanel();
   groupRadioBtnPanelL.setLayout(new BoxLayout(groupRadioBtnPanelL, BoxLayout.Y_AXIS));
   groupRadioBtnPanelL.add(categoryCheckBox);
   groupRadioBtnPanelL.add(classCheckBox);
   groupRadioBtnPanelL.add(subClassCheckBox);

   groupPanelL.add(groupsLabelpanelL);
   groupPanelL.add(groupRadioBtnPanelL);
   
   
   JPanel displayCriteriaPanelL = new JPanel();
   JPanel criteriaLabelPanelL = new JPanel();
   criteriaLabelPanelL.setLayout(new BoxLayout(criteriaLabelPanelL,BoxLayout.Y_AXIS));
   if(tabbedPane.getSelectedIndex() != -1 &&  tabbedPane.getSelectedIndex() == 1)
     criteriaLabelPanelL.add(displayCriteriaOnYAxisLabel);
   else
     criteriaLabelPanelL.add(displayCriteriaLabel);
   criteriaLabelPanelL.add(Box.createVerticalStrut(25));


   JPanel criteriaRadioBtnPanelL = new JPanel();
   criteriaRadioBtnPanelL.setLayout(new BoxLayout(criteriaRadioBtnPanelL, BoxLayout.Y_AXIS));
   // The bar tab offers the frequency pair; the other tabs offer the percentage pair.
   if(tabbedPane.getSelectedIndex() != -1 &&  tabbedPane.getSelectedIndex() == 1){
     criteriaRadioBtnPanelL.add(relativeFreqRadioBtn);
     criteriaRadioBtnPanelL.add(frequencyRadioBtn);
   }else{
     criteriaRadioBtnPanelL.add(percentageRadioBtn);
     criteriaRadioBtnPanelL.add(absoluteRadioBtn);
   }
   displayCriteriaPanelL.add(criteriaLabelPanelL);
   displayCriteriaPanelL.add(criteriaRadioBtnPanelL);

   JPanel panelL = new JPanel();
   panelL.setLayout(new BoxLayout(panelL, BoxLayout.Y_AXIS));
   panelL.add(displayCriteriaPanelL);
   // The align option exists only for the table tab; setValues also ignores it on the other tabs.
   if(tabbedPane.getSelectedIndex() != -1 &&  tabbedPane.getSelectedIndex() == 2)
     panelL.add(alignGroupsCheckBox);

   tablePanelL.add(groupPanelL);
   tablePanelL.add(Box.createHorizontalStrut(30));
   tablePanelL.add(panelL);
   
   // Only the height follows the content; the width is fixed so the panel has the same width on
   // every tab.
   tablePanelL.setPreferredSize(new Dimension(470, tablePanelL.getPreferredSize().height));
   return tablePanelL;
  }
  /**
   * Only the "OK" command is handled. itsOption becomes OK only when setValues returns true, that
   * is after validation passed, results were found and the result dialog was shown.
   */
  protected void actions(ActionEvent theActionEvent) {
    if(theActionEvent.getActionCommand().equals("OK")) {
      if(setValues()){
        itsOption = JOptionPane.OK_OPTION;
      }
    }
  }
  
  /**
   * This method sets different components on the screen according to the specific
   * layout.
   */
  protected void setLayout(){
    JPanel panelL = new JPanel(new BorderLayout());
    JPanel tabbedPanePanelL = new JPanel(new BorderLayout());
    tabbedPanePanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHARTS_TITLE")));
    tabbedPanePanelL.add(tabbedPane,BorderLayout.CENTER);
    JPanel buttonPanelL = new JPanel();
    buttonPanelL.setLayout(new BoxLayout(buttonPanelL,BoxLayout.X_AXIS));
    JPanel leftButtonPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // The individual chart box sits beside OK and Cancel, outside the tabs, so it is visible on
    // every tab.
    leftButtonPanelL.add(createIndividualChartCheckBox);
    JPanel rightButtonPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    rightButtonPanelL.add(itsOkBtn);
    rightButtonPanelL.add(itsCancelBtn);
    buttonPanelL.add(leftButtonPanelL);
    buttonPanelL.add(rightButtonPanelL);
    
    panelL.add(tabbedPanePanelL,BorderLayout.CENTER);
    panelL.add(buttonPanelL,BorderLayout.SOUTH);
    setContentPane(panelL);

  }
  
  class TabbedPaneListener implements ChangeListener {
  /**
   * A Swing component can belong to only one container. Every tab is therefore emptied first, and
   * the freshly built panel, which takes the shared controls, goes only under the newly selected
   * tab.
   */
  public void stateChanged(ChangeEvent theEvent) {
      JTabbedPane tabbedPaneL =  (JTabbedPane)theEvent.getSource();
      tabbedPaneL.setComponentAt(0,new JPanel());
      tabbedPaneL.setComponentAt(1,new JPanel());
      tabbedPaneL.setComponentAt(2,new JPanel());
      // Switching tabs re-enables and re-checks the individual chart box. The table tab then
      // applies the align state again, because alignment rules out individual charts.
      setIndividualChartEnabledDisabled(true);
      if(tabbedPaneL.getSelectedIndex() == 0)
        tabbedPaneL.setComponentAt(0,getTablePanel());
      else if(tabbedPaneL.getSelectedIndex() == 1)
        tabbedPaneL.setComponentAt(1,getTablePanel());
      else{
        tabbedPaneL.setComponentAt(2,getTablePanel());
        setIndividualChartEnabledDisabled(!alignGroupsCheckBox.isSelected());
      }
         
    }
  }
  
  /**
   * Enabling and checking move together, so a disabled box is always unchecked and yields combined
   * results.
   */
  private void setIndividualChartEnabledDisabled(boolean isEnabled){
    createIndividualChartCheckBox.setEnabled(isEnabled);
    createIndividualChartCheckBox.setSelected(isEnabled);
  }


  /**
   * Returns false when no level is checked, when reading the controls throws, or when the
   * computation finds no data. Exceptions are caught only while the controls are read, not during
   * the computation.
   */
  public boolean setValues() {
    try {
      // A new list is built on each call, so groups from an earlier OK press never carry over.
      selectedGroup = new ArrayList<String>();
      selectedTabIndex = tabbedPane.getSelectedIndex();
      
      if(categoryCheckBox.isSelected())
        selectedGroup.add(categoryCheckBox.getText());
      if(classCheckBox.isSelected())
        selectedGroup.add(classCheckBox.getText());
      if(subClassCheckBox.isSelected())
        selectedGroup.add(subClassCheckBox.getText());
      // At least one level must be checked; otherwise no row could be built.
      if(selectedGroup.size()==0){
        JOptionPane.showMessageDialog(topFrame, MSGBundle.
                                      getValue("PLEASE_SELECT_A_GROUP"),
                                      PApplication.APP_TITLE,
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
        
      // The bar tab never aligns groups, whatever the hidden align box shows.
      if(selectedTabIndex == 1){
        if(relativeFreqRadioBtn.isSelected())
          selectedDisplayCriteria = relativeFreqRadioBtn.getText();
        if(frequencyRadioBtn.isSelected())
          selectedDisplayCriteria = frequencyRadioBtn.getText();
        
        isAlignGroupsAcrossFilesSample = false;
      }else{
        if(percentageRadioBtn.isSelected())
          selectedDisplayCriteria = percentageRadioBtn.getText();
        if(absoluteRadioBtn.isSelected())
          selectedDisplayCriteria = absoluteRadioBtn.getText();
        
        // Alignment is honoured only on the table tab, the only tab that displays that box.
        if(selectedTabIndex==2)
          isAlignGroupsAcrossFilesSample = alignGroupsCheckBox.isSelected();
        else
          isAlignGroupsAcrossFilesSample = false;
      }
      if(createIndividualChartCheckBox.isSelected())
        isCreateIndividualChartForFile = true;
      else
        isCreateIndividualChartForFile = false;      
        
    }catch (Exception exception) {
      exception.printStackTrace();
      return false;
    }
    
    // The computation runs only after every field above is set, because the worker and the helpers
    // read them.
    return showChartAndFrequencyDialog();
    
  }
  
  /**
   * The worker is started before the progress dialog is shown, and its results are read only after
   * showSLProgressBarDlg returns. The stop and close buttons are disabled, so the computation
   * cannot be cancelled from the dialog.
   */
  private boolean showChartAndFrequencyDialog(){
    SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame,
        MenuBundle.getValue("LAUNCHING_TITLE"),
        MenuBundle.getValue("PROCESSING_LBL") );
  
  
    ChartAndFreqResultsDlgPrgBarClass chartAndFreqResultsDlgPrgBarClassL =
        new ChartAndFreqResultsDlgPrgBarClass(slProgressBarDlgL,
                                              selectedProfileNoNameMap,
                                              selectedProfile,
                                              selectedGroup,
                                              selectedDisplayCriteria,
                                              isAlignGroupsAcrossFilesSample,
                                              selectedTabIndex,
                                              isCreateIndividualChartForFile) ;
  
    Thread processThreadL = new Thread(chartAndFreqResultsDlgPrgBarClassL);
    processThreadL.start();
    slProgressBarDlgL.disableStopOrCloseButton();
    slProgressBarDlgL.showSLProgressBarDlg();
    
    int optionL = -1;
    // isResultsFound stays false when every profile produced no rows. In that case the user gets
    // an error and false is returned, so actions leaves itsOption unchanged.
    if(!chartAndFreqResultsDlgPrgBarClassL.isResultsFound()){
      JOptionPane.showMessageDialog( topFrame,MSGBundle.getValue("NO_DATA_ABAILABLE_AFTER_FILTERATION_MSG"),
                                     PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
      return false;
    }
                                
    // Each tab reads the dialog that the worker built for it. The result dialog is disposed only
    // when it returns OK.
    if(selectedTabIndex == 2){
      DrawChartAndFreqTableDlg drawChartAndFreqTableDlgL =
          chartAndFreqResultsDlgPrgBarClassL.getDrawChartAndFreqTableDlg();
      optionL = drawChartAndFreqTableDlgL.showDlg();
      if(optionL == JOptionPane.OK_OPTION)
        drawChartAndFreqTableDlgL.dispose();      
    }else if(selectedTabIndex == 0){
      ChemicalTaxonomyPieChartDlg chemicalTaxonomyPieChartDlgL =  chartAndFreqResultsDlgPrgBarClassL.getPieChartDlg();
      optionL = chemicalTaxonomyPieChartDlgL.showDlg();
      if(optionL == JOptionPane.OK_OPTION)
          chemicalTaxonomyPieChartDlgL.dispose(); 
    }else if(selectedTabIndex == 1){
        ChemicalTaxonomyBarChartDlg chemicalTaxonomyBarChartDlgL =  chartAndFreqResultsDlgPrgBarClassL.getBarChartDlg();
        optionL = chemicalTaxonomyBarChartDlgL.showDlg();
        if(optionL == JOptionPane.OK_OPTION)
          chemicalTaxonomyBarChartDlgL.dispose(); 
      
    }
    return true;
  }

  
  /**
   * Carries a snapshot of the user's choices to the worker thread. run fills exactly one of the
   * three result dialogs, matching the tab index, plus the found flag and the result map.
   */
  private class ChartAndFreqResultsDlgPrgBarClass implements Runnable{
   private SLProgressBarDlg slProgressBarDlg;
   private DrawChartAndFreqTableDlg drawChartAndFreqTableDlg;
   private ChemicalTaxonomyBarChartDlg chemicalTaxonomyBarChartDlg;
   private ChemicalTaxonomyPieChartDlg chemicalTaxonomyPieChartDlg;
   private Map<String, HashMap<String,Vector>> resultMap = new HashMap<String, HashMap<String,Vector>>();
   private Map selectedProfileNoNameMap = null;
   private String selectedProfile = "";
   private ArrayList<String> selectedGroup;
   private String selectedCriteria = "";
   private boolean isAlignGroupsAcrossFilesSample;
   private int selectedTabIndex = 0;
   private boolean isResultsFound = false;
   private boolean isCreateIndividualChartForFile;
   public ChartAndFreqResultsDlgPrgBarClass(SLProgressBarDlg
                                             slProgressBarDlg,
                                             Map selectedProfileNoNameMap,
                                             String selectedProfile,
                                             ArrayList<String> selectedGroup,
                                             String selectedCriteria,
                                             boolean isAlignGroupsAcrossFilesSample,
                                             int selectedTabIndex,
                                             boolean isCreateIndividualChartForFile ) {
     this.slProgressBarDlg = slProgressBarDlg;

          this.selectedProfileNoNameMap = selectedProfileNoNameMap;
          this.selectedProfile = selectedProfile;
          this.selectedGroup = selectedGroup;
          this.selectedCriteria = selectedCriteria;
          this.isAlignGroupsAcrossFilesSample = isAlignGroupsAcrossFilesSample;
          this.selectedTabIndex = selectedTabIndex;
          this.isCreateIndividualChartForFile = isCreateIndividualChartForFile;
     
   }
   
          /**
           * Pie and bar results are always computed as absolute counts with no alignment, because
           * prepareSingleChemicalTaxonomyNameAndCountMap parses the second row column as an
           * Integer. The chosen measure reaches the chart dialog only as a boolean flag.
           */
          public void run() {
            if (selectedTabIndex == 0) {
              boolean isToDisplayPercentValue = false;

              if (selectedCriteria.
                  equalsIgnoreCase(MenuBundle.getValue("PERCENTAGE"))) {
                isToDisplayPercentValue = true;
              }
              //prepare chartresults data vector
              resultMap =
                          prepareResultsForChartsAndFreqTable(selectedProfileNoNameMap,
                    selectedProfile, selectedGroup,
                    MenuBundle.getValue("ABSOLUTE_NUMBER"), false,
                    isCreateIndividualChartForFile);
              
              Map<String, Map<String, Map<String, Integer>>>
              chemicalTaxonomyNameAndCountMapL =
              prepareChemicalTaxonomyNameAndCountMap(resultMap, false,
                                                     isCreateIndividualChartForFile);

             // Results count as found when at least one profile has a non-empty level-to-counts
             // map.
             if (!isResultsFound) {
                 Iterator<String> mapKeySetIteratorL =
                   chemicalTaxonomyNameAndCountMapL.keySet().iterator();
                 while (mapKeySetIteratorL.hasNext()) {
                   String profileNameL = mapKeySetIteratorL.next();
                  if(chemicalTaxonomyNameAndCountMapL.get(profileNameL).
                                    size()>0)
                                 isResultsFound = true;
                 }
               }
             // Profile names come from the result map keys. Profiles with no rows, or the single
             // "COMBINED" key in pooled mode, shape this list.
             List<String> selectedProfileNamesListL = new ArrayList<String>();
             selectedProfileNamesListL.addAll(resultMap.keySet());
              chemicalTaxonomyPieChartDlg =
                          new ChemicalTaxonomyPieChartDlg(topFrame,
                              chemicalTaxonomyNameAndCountMapL,
                              isToDisplayPercentValue, selectedGroup, isCreateIndividualChartForFile,
                              selectedProfileNamesListL);

            } else if (selectedTabIndex == 1) {
              // The bar tab turns relative frequency on when that button's text is the selected
              // criterion.
              boolean isToDisplayRelativeFreqValue = false;
              if (selectedCriteria.
                  equalsIgnoreCase(MenuBundle.getValue("RELATIVE_FREQUENCY"))) {
                isToDisplayRelativeFreqValue = true;
              }

              resultMap =
                          prepareResultsForChartsAndFreqTable(selectedProfileNoNameMap,
                    selectedProfile, selectedGroup,
                    MenuBundle.getValue("ABSOLUTE_NUMBER"), false,
                    isCreateIndividualChartForFile);
              //prepare chartresults data vector
              Map<String, Map<String, Map<String, Integer>>>
                  chemicalTaxonomyNameAndCountMapL =
                  prepareChemicalTaxonomyNameAndCountMap(resultMap,
                      isToDisplayRelativeFreqValue, isCreateIndividualChartForFile);

              // The same found check as the pie branch: any profile with a non-empty level map is
              // enough.
              if (!isResultsFound) {
                Iterator<String> mapKeySetIteratorL =
                    chemicalTaxonomyNameAndCountMapL.keySet().iterator();
                while (mapKeySetIteratorL.hasNext()) {
                  String profileNameL = mapKeySetIteratorL.next();
                  if(chemicalTaxonomyNameAndCountMapL.get(profileNameL).
                                    size()>0)
                                 isResultsFound = true;
                }
              }             
             List<String> selectedProfileNamesListL = new ArrayList<String>();
             selectedProfileNamesListL.addAll(resultMap.keySet());
              chemicalTaxonomyBarChartDlg =
                          new ChemicalTaxonomyBarChartDlg(topFrame,
                              chemicalTaxonomyNameAndCountMapL,
                              isToDisplayRelativeFreqValue, selectedGroup,
                              isCreateIndividualChartForFile, 
                              selectedProfileNamesListL);
                

            } else if (selectedTabIndex == 2) {
              // The table uses the chosen measure and the align flag directly, and its rows go to
              // the table dialog without conversion.
              resultMap =
                          prepareResultsForChartsAndFreqTable(selectedProfileNoNameMap,
                    selectedProfile, selectedGroup, selectedCriteria,
                    isAlignGroupsAcrossFilesSample, isCreateIndividualChartForFile);
              
              
              // For the table, a profile counts when its level-to-rows map has at least one level.
              if (!isResultsFound) {
                Iterator<String> mapKeySetIteratorL =
                    resultMap.keySet().iterator();
                while (mapKeySetIteratorL.hasNext()) {
                  String profileNameL = mapKeySetIteratorL.next();
                  if(resultMap.get(profileNameL).size()>0)
                    isResultsFound = true;
                }
              }   
                            
             List<String> selectedProfileNamesListL = new ArrayList<String>();
             selectedProfileNamesListL.addAll(resultMap.keySet());

              drawChartAndFreqTableDlg =
                          new DrawChartAndFreqTableDlg(topFrame,
                            MenuBundle.getValue("TABLE"), resultMap,
                            selectedProfileNoNameMap, selectedGroup,
                            isAlignGroupsAcrossFilesSample, selectedCriteria,
                            selectedTabIndex, 
                            isCreateIndividualChartForFile, selectedProfileNamesListL
                            );
              
            }
            // The progress dialog switches to a finished state with a close button. It is disposed
            // here only when its check box is selected.
            slProgressBarDlg.setProgressBarFinite();
            slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (slProgressBarDlg.getIsCheckBoxSelected())
              slProgressBarDlg.dispose();
         }
          private DrawChartAndFreqTableDlg getDrawChartAndFreqTableDlg(){
            return drawChartAndFreqTableDlg;
          }
          
          private boolean isResultsFound(){
            return isResultsFound;
          }
          
        private ChemicalTaxonomyBarChartDlg getBarChartDlg(){
          return chemicalTaxonomyBarChartDlg;
        }  
        
        private ChemicalTaxonomyPieChartDlg getPieChartDlg(){
          return chemicalTaxonomyPieChartDlg;
        }                      
  }
  
  /**
   * Returns profile name to (level text to row vectors). Individual mode yields one entry per
   * profile that has rows. Aligned combined mode yields one "COMBINED" entry whose rows carry a
   * column per profile. With neither flag, the lipid numbers of all profiles are merged and
   * treated as one profile named "COMBINED". lipidNoInfoMapL caches LipidInfo lookups across the
   * profiles of one call.
   */
  public Map<String, HashMap<String,Vector>> prepareResultsForChartsAndFreqTable(Map selectedProfileNoNameMap,
                                                  String theSelectedProfile,
                                                  ArrayList<String> theSelectedGroupList,
                                                  String theSelectedCriteria,
                                                  boolean isAlignGroupsAcrossFilesSample,
                                                  boolean isCreateIndividualChartForFile){
      
      Map<String, HashMap<String,Vector>> finalResultMapL = new HashMap<String, HashMap<String,Vector>>();
      HashMap<String,Vector> resultMapL =  new HashMap<String,Vector>();
      HashMap<String,Set<String>> setMapL = new HashMap<String, Set<String>>();
      HashMap<String,Set<String>> setNameValueMapL = new HashMap<String, Set<String>>();
      Map<String, Map<String, Map<String,Integer>>> allTaxonomyGroupCountMapL = new LinkedHashMap<String, Map<String, Map<String,Integer>>>();
      Map<String,Integer> totalCountMapL = new HashMap<String,Integer>();
      Map<Integer, LipidInfo> lipidNoInfoMapL = new HashMap<Integer, LipidInfo>();
      
      Set setL = new HashSet();
      Iterator iteratorL = selectedProfileNoNameMap.keySet().iterator();
      
      // With individual charts, prepareFinalDataMap uses fresh accumulators per profile. With
      // alignment only, setMapL, allTaxonomyGroupCountMapL and totalCountMapL keep growing across
      // profiles, so values and totals span all files.
      if(isCreateIndividualChartForFile || isAlignGroupsAcrossFilesSample){
        while (iteratorL.hasNext()) {
          String fileNameL = (String) iteratorL.next();
          prepareFinalDataMap(fileNameL, lipidNoInfoMapL, finalResultMapL, theSelectedCriteria,allTaxonomyGroupCountMapL,setMapL, totalCountMapL, isCreateIndividualChartForFile, setL);
        } 
        
        // Reached only in aligned combined mode. Any per-file results are discarded and one row
        // set per level is built from the accumulated counts, with one column per profile.
        if(!isCreateIndividualChartForFile){
          finalResultMapL = new HashMap<String, HashMap<String,Vector>>();
          Iterator<String> keySetIteratorL = setMapL.keySet().iterator();
          while(keySetIteratorL.hasNext()){
            String groupNameL = keySetIteratorL.next();
            setL =  setMapL.get(groupNameL);
            Map<String,Map<String,Integer>> fileNameAndGroupCountMapL =
            allTaxonomyGroupCountMapL.get(groupNameL);

            Vector dataVectorL = prepareGroupCompoundAndValueDataVector(selectedProfileNoNameMap,
                                                                        setL,
                                                                        fileNameAndGroupCountMapL,
                                                                        totalCountMapL, groupNameL,
                                                                        theSelectedCriteria,
                                                                        isAlignGroupsAcrossFilesSample);
            resultMapL.put(groupNameL, dataVectorL);
          }
          
          // Every level's rows go under the single "COMBINED" key, which is the key
          // prepareChemicalTaxonomyNameAndCountMap also looks for.
          finalResultMapL.put("COMBINED", resultMapL) ;          
        }  
      }
      else{
        // The union is stored before prepareFinalDataMap runs, because
        // getListOfGroupsPresentInProfile reads the "COMBINED" list from that field in this mode.
        // Duplicate lipid numbers across profiles collapse in the set.
        Set<Integer> filteredLipidNoSetL = new HashSet<Integer>();
        List<Integer> lipidlistL = null;
        selectedCombinedProfileNameFilteredLipidesNoListMap = new HashMap<String, List<Integer>>();
        
        while (iteratorL.hasNext()) {
          lipidlistL = profileNameFilteredLipidesNoListMap.get(iteratorL.next());
          filteredLipidNoSetL.addAll(lipidlistL);
          
        }
        selectedCombinedProfileNameFilteredLipidesNoListMap.
            put("COMBINED", new ArrayList<Integer>(filteredLipidNoSetL));
        

        String fileNameL = "COMBINED";
        // Passing true makes the merged pool behave like one individual file, giving per-level
        // rows keyed "COMBINED".
        prepareFinalDataMap(fileNameL, lipidNoInfoMapL, finalResultMapL, theSelectedCriteria,allTaxonomyGroupCountMapL,setMapL, totalCountMapL, true, setL);
      }
      
      setMapL = null;
      allTaxonomyGroupCountMapL = null;
      totalCountMapL = null;
      
    
      return finalResultMapL;
  }

  /**
   * Builds the rows and counts for one profile name, and in individual mode stores them under that
   * name in finalResultMap. In combined mode it only adds to the shared setMap,
   * allTaxonomyGroupCountMap and totalCountMap. A profile with no matching lipids returns early
   * and leaves everything untouched.
   */
  private void prepareFinalDataMap(String fileName,
                                   Map<Integer, LipidInfo> lipidNoInfoMap,
                                   Map<String, HashMap<String, Vector>>
                                   finalResultMap, String selectedCriteria,
                                   Map<String, Map<String, Map<String,
                                   Integer>>> allTaxonomyGroupCountMap,
                                   HashMap<String, Set<String>> setMap,
                                   Map<String, Integer> totalCountMap,
                                   boolean isCreateIndividualChartForFile, Set set) {
    
    // Reassigning the parameters means the caller's accumulators stay empty. Each file's totals
    // then cover only that file, so its percentages sum to 100 within the file.
    if(isCreateIndividualChartForFile){
      setMap = new HashMap<String, Set<String>>();
      allTaxonomyGroupCountMap = new LinkedHashMap<String, Map<String, Map<String, Integer>>>();
      totalCountMap= new HashMap<String,Integer>();        
    }
    
    List<List<String>> listL = getListOfGroupsPresentInProfile(fileName, selectedGroup, lipidNoInfoMap);
    
    if(listL == null)
      return;
    
    HashMap<String, Map<String, Set<String>>> valueListWithUniqueIdMapL = new HashMap<String, Map<String, Set<String>>>();
    // Values are gathered first, then counted. Counting needs the per-value identifier sets that
    // the first step fills in valueListWithUniqueIdMapL.
    prepareSetOfGroupsAndAllValuesMap(selectedGroup, setMap, set, listL,
                                      valueListWithUniqueIdMapL);
    prepareGroupNameAndItsCountMap(setMap,fileName,allTaxonomyGroupCountMap, totalCountMap ,valueListWithUniqueIdMapL);
    
    // setMap holds only this file's values here, so every value has a count, and each level gets
    // one row per value.
    if(isCreateIndividualChartForFile){
      HashMap<String,Vector> tempResultMapL =  new HashMap<String,Vector>();
      Iterator<String> keySetIteratorL =   setMap.keySet().iterator();
      while(keySetIteratorL.hasNext()){
        String groupNameL = keySetIteratorL.next();
        set =    setMap.get(groupNameL);
        Map<String,Map<String,Integer>> fileNameAndGroupCountMapL = allTaxonomyGroupCountMap.get(groupNameL);
        if(fileNameAndGroupCountMapL.containsKey(fileName)){
            Map<String,Integer> compoundNameAndCountMapL = fileNameAndGroupCountMapL.get(fileName);
           Vector dataVectorL = prepareGroupCompoundAndValueDataVectorForIndividualFiles(set,compoundNameAndCountMapL,
                                                                     totalCountMap,groupNameL, selectedCriteria,
                                                                     isAlignGroupsAcrossFilesSample);
        
        tempResultMapL.put(groupNameL, dataVectorL);
     }
        
      }
    
      // A profile with no rows gets no entry, which the found checks and the profile name lists
      // rely on.
      if(!tempResultMapL.isEmpty())
        finalResultMap.put(fileName, tempResultMapL) ;    
      return;
    
    }
  }  
  
  
  
  /**
   * Converts each profile's row vectors into level to (value to count) maps. In combined mode only
   * the "COMBINED" entry is used, and an empty map is returned when it is absent.
   */
  private Map<String,Map<String,Map<String,Integer>>> prepareChemicalTaxonomyNameAndCountMap(Map<String, HashMap<String, Vector>> resultMap,
                                          boolean isCalculateRelativeFrequency, boolean isCreateIndividualChartForFile){
    Map<String,Map<String,Map<String,Integer>>> profileNameAndAllChemicalTaxonomyNameAndCountMapL =
    new HashMap<String, Map<String, Map<String,Integer>>>();
    if(isCreateIndividualChartForFile){
      Iterator<String> mapKeySetIteratorL =  resultMap.keySet().iterator();
      while(mapKeySetIteratorL.hasNext()){
        String profileNameL = mapKeySetIteratorL.next();
        HashMap<String, Vector> tempResultMapL = resultMap.get(profileNameL);
        
       Map<String, Map<String,Integer>> allChemicalTaxonomyNameAndCountMapL =  prepareSingleChemicalTaxonomyNameAndCountMap(tempResultMapL);
        profileNameAndAllChemicalTaxonomyNameAndCountMapL.put(profileNameL, allChemicalTaxonomyNameAndCountMapL);
      }
      return profileNameAndAllChemicalTaxonomyNameAndCountMapL;

    }else{
        
        HashMap<String, Vector> tempResultMapL = resultMap.get("COMBINED");
        // no combined entry exists when nothing is left after filtering
        if(tempResultMapL != null){
         Map<String, Map<String,Integer>> allChemicalTaxonomyNameAndCountMapL =  prepareSingleChemicalTaxonomyNameAndCountMap(tempResultMapL);
          profileNameAndAllChemicalTaxonomyNameAndCountMapL.put("COMBINED", allChemicalTaxonomyNameAndCountMapL);
        }
        return profileNameAndAllChemicalTaxonomyNameAndCountMapL;

    }
  }
  
  /**
   * Returns the rows of one profile, each holding the selected level values followed by the
   * identifier, or null when no lipid yields a row.
   */
  private  List<List<String>> getListOfGroupsPresentInProfile(String fileName,
                                                              ArrayList<String> selectedGroupList, Map<Integer, LipidInfo> lipidNoInfoMap) {
    Map<Integer,List<String>> groupSelectedMapL = new HashMap<Integer, List<String>>();
    List<Integer> filteredLipidNoListL = null;  
    
    // Profile-wise modes read the profile's own filtered list. The pooled mode reads the merged
    // "COMBINED" list, which prepareResultsForChartsAndFreqTable must have stored first.
    if(isCreateIndividualChartForFile || isAlignGroupsAcrossFilesSample)
      filteredLipidNoListL = profileNameFilteredLipidesNoListMap.get(fileName);
    else
      filteredLipidNoListL = selectedCombinedProfileNameFilteredLipidesNoListMap.get(fileName);

    groupSelectedMapL = getSearchResultsForCharts(selectedGroupList,filteredLipidNoListL,lipidNoInfoMap);
    List<List<String>> listL = null;
    if(groupSelectedMapL != null && !groupSelectedMapL.isEmpty()){
         listL = new ArrayList<List<String>>();
        listL.addAll(groupSelectedMapL.values());  
    }
    return listL;   
  } 
  
  /**
   * For each selected level at index g, adds the g-th element of every row to that level's value
   * set. It also maps each value to the set of identifiers taken from the last element of those
   * rows.
   */
  private void
  prepareSetOfGroupsAndAllValuesMap(ArrayList<String> selectedGroupList,
                                    HashMap<String,
                                    Set<String>> groupNameAndCorrespondingValuesSetMap,
                                    Set tempSet, List<List<String>> listOfGroupsPresentInProfile,
                                    HashMap<String, Map<String, Set<String>>>
                                    groupNameAndCorrespondingValuesWithUniqueIdListMap) {
  for(int groupIndexL = 0 ; groupIndexL < selectedGroupList.size(); groupIndexL++ ){
    // An existing value set is extended, so in aligned mode values seen in earlier profiles stay
    // in the set even when this profile lacks them.
    if(groupNameAndCorrespondingValuesSetMap.containsKey(selectedGroupList.get(groupIndexL))){
      tempSet = groupNameAndCorrespondingValuesSetMap.get(selectedGroupList.get(groupIndexL));
      
    }else {
      tempSet = new HashSet();
      groupNameAndCorrespondingValuesSetMap.put(selectedGroupList.get(groupIndexL), tempSet);
    }
    Map<String, Set<String>> compoundValueAndUniqueIdSetMap = new HashMap<String, Set<String>>();
    Set<String> uniqueValueSetL  = new HashSet<String>();
    List tempListL = null;
    String compoundL = "";
    String uniqueIdL = "";
    // Counts rest on distinct identifiers, not rows. Two rows with identifier "A" under category
    // "Cat" but different classes give "Cat" a count of 1 and each class a count of 1.
    for(int listIndexL = 0 ; listIndexL < listOfGroupsPresentInProfile.size(); listIndexL++){
      tempListL = (List)listOfGroupsPresentInProfile.get(listIndexL);
      // Relies on the row holding only the selected levels in the same order as selectedGroupList,
      // with the identifier last.
      compoundL = (String) tempListL.get(groupIndexL);
      tempSet.add(compoundL);
      uniqueIdL = (String) tempListL.get(tempListL.size()-1);
      if(compoundValueAndUniqueIdSetMap.containsKey(compoundL)){
        uniqueValueSetL =  compoundValueAndUniqueIdSetMap.get(compoundL);
        uniqueValueSetL.add(uniqueIdL);
      }else{
        uniqueValueSetL = new HashSet<String>();
        uniqueValueSetL.add(uniqueIdL);
        compoundValueAndUniqueIdSetMap.put(compoundL, uniqueValueSetL);
        
      }
    }
    groupNameAndCorrespondingValuesSetMap.put(selectedGroupList.get(groupIndexL), tempSet);
    // This per-profile identifier map replaces any earlier one for the level, so it always
    // describes the current profile only.
    groupNameAndCorrespondingValuesWithUniqueIdListMap.put(selectedGroupList.get(groupIndexL),compoundValueAndUniqueIdSetMap);
  }
  } 
 
 /**
  * For every level, records each value's identifier count under this fileName and adds it to the
  * level's running total. Values not present in this profile have no identifier set and are
  * skipped.
  */
 private void prepareGroupNameAndItsCountMap(HashMap<String, Set<String>> groupNameAndCorrespondingValuesSetMap,
                                             String fileName, Map<String, Map<String,
                                             Map<String, Integer>>> allTaxonomyGroupAndGroupCountMap,
                                             Map<String,Integer> groupAndTotalCountMap,
                                              HashMap<String, Map<String, Set<String>>>
                                              valueListWithUniqueIdMap) {
   Iterator<String> keySetIteratorL =   groupNameAndCorrespondingValuesSetMap.keySet().iterator();   
   Map<String, Set<String>> compoundValueAndUniqueIdSetMapL = null;
   while(keySetIteratorL.hasNext()){
     String groupNameL = keySetIteratorL.next();
     // The total resumes from earlier profiles in aligned mode. For example, F1 with Glycerolipids
     // 2 and Sterols 1 gives 3, and F2 with Glycerolipids 1 then raises it to 4.
     int totalCountL = 0; 
     if(groupAndTotalCountMap.containsKey(groupNameL))
      totalCountL = groupAndTotalCountMap.get(groupNameL).intValue();

     Set groupcompoundSetL = groupNameAndCorrespondingValuesSetMap.get(groupNameL);
     Iterator<String> setIteratorL = groupcompoundSetL.iterator();
     Map<String, Integer> mapL = new LinkedHashMap<String, Integer>();
    Map<String, Map<String,Integer>> groupCountMapL = new LinkedHashMap<String, Map<String,Integer>>();
    compoundValueAndUniqueIdSetMapL = valueListWithUniqueIdMap.get(groupNameL);
     Set<String> uniqueValueSetL = null;
    if(allTaxonomyGroupAndGroupCountMap.containsKey(groupNameL))
      groupCountMapL = allTaxonomyGroupAndGroupCountMap.get(groupNameL);
    else{
      groupCountMapL = new LinkedHashMap<String, Map<String,Integer>>();
      allTaxonomyGroupAndGroupCountMap.put(groupNameL, groupCountMapL);
      }        
        while(setIteratorL.hasNext()){
         String groupCompoundL = setIteratorL.next();
         uniqueValueSetL = compoundValueAndUniqueIdSetMapL.get(groupCompoundL);
         if(uniqueValueSetL != null){
           int frequencyL = uniqueValueSetL.size();
           // A value is counted at most once per file, so repeated visits to the same file do not
           // inflate the total.
           if(!groupCountMapL.containsKey(fileName)){
             if(!mapL.containsKey(groupCompoundL)){
               totalCountL = totalCountL + frequencyL;
               mapL.put(groupCompoundL, frequencyL);
               groupCountMapL.put(fileName, mapL);
             }
           }else{
             mapL = groupCountMapL.get(fileName);
             if(!mapL.containsKey(groupCompoundL)){
               totalCountL = totalCountL + frequencyL;
               mapL.put(groupCompoundL, frequencyL);
               groupCountMapL.put(fileName, mapL);
             }
           }
        }
       }

    // The stored total is the denominator for every percentage of this level.
    allTaxonomyGroupAndGroupCountMap.put(groupNameL,groupCountMapL);
    groupAndTotalCountMap.put(groupNameL, totalCountL);
  }

}
 
    
 /**
  * Builds one row per value of the level, starting with the value text. With alignment, it adds
  * one column per profile in selectedProfileNoNameMap order, with 0.0 where the profile lacks the
  * value or has no counts. Without alignment, it adds a single column summed over profiles.
  */
 private Vector<Vector> prepareGroupCompoundAndValueDataVector(Map selectedProfileNoNameMap,
                                                              Set<String> taxonomyGruopSet,
                                                              Map<String,Map<String,Integer>> 
                                                              fileNameAndGroupCompoundWithFrequencyMap,
                                                              Map<String, Integer> groupAndTotalCountMap,
                                                              String groupName, String selectedCriteria, 
                                                              boolean isAlignGroupsAcrossFilesSample) {
   DecimalFormat decimalFormatL = new DecimalFormat("0.##");
     Vector<Vector> dataVectorL = new Vector<Vector>();
     
      Iterator<String> setIteratorL = taxonomyGruopSet.iterator();
     Vector rowVectorL;
     while(setIteratorL.hasNext()){
          rowVectorL = new Vector();
          String groupCompoundL = setIteratorL.next();
          rowVectorL.add(groupCompoundL);
          Iterator iteratorL = selectedProfileNoNameMap.keySet().iterator();
          int countL = 0;
          while(iteratorL.hasNext()){
            String fileNameL = (String)iteratorL.next();
            Map mapL = fileNameAndGroupCompoundWithFrequencyMap.get(fileNameL);
            // A profile with no counts for this level still gets a 0.0 column when aligned, so
            // every row has the same width.
            if(mapL != null && mapL.size() > 0){
            int freqCountL = 0;
            if(mapL.containsKey(groupCompoundL))
              freqCountL = ((Integer)mapL.get(groupCompoundL)).intValue();
            countL = countL + freqCountL;
            
              if(isAlignGroupsAcrossFilesSample){  
                if(mapL.containsKey(groupCompoundL)){
                          if(selectedCriteria.equals(MenuBundle.
                                                     getValue("ABSOLUTE_NUMBER")))
                            rowVectorL.add(new Integer(mapL.get(groupCompoundL).toString()));
                          else{
                              float percentValueL = 0;
                              int individualcountL = ((Integer)mapL.get(groupCompoundL)).intValue();
                            
                              // Percentages divide by the level total across all profiles. With
                              // total 4, Glycerolipids counts 2 and 1 give 50.0 and 25.0, Sterols
                              // 1 and absent gives 25.0 and 0.0, and all cells together sum to
                              // 100. DecimalFormat "0.##" keeps at most two decimals.
                              percentValueL = (float)( individualcountL * 100)/(groupAndTotalCountMap.get(groupName).intValue());
                            rowVectorL.add(new Double(decimalFormatL.format(percentValueL)));
                          } 
                  }else {
                     rowVectorL.add(new Double(0));
                  }
              }
            } else{
            if(isAlignGroupsAcrossFilesSample)
                rowVectorL.add(new Double(0));
            }
        }
        if(!isAlignGroupsAcrossFilesSample){
            if(selectedCriteria.equals(MenuBundle.getValue("ABSOLUTE_NUMBER")))
              rowVectorL.add(new Integer(countL));
            else{
             float percentValueL = 0;
              percentValueL = (float)( countL * 100)/(groupAndTotalCountMap.get(groupName).intValue());
             rowVectorL.add(new Double(decimalFormatL.format(percentValueL)));   
            } 
        }
        dataVectorL.add(rowVectorL);
     }
    return dataVectorL;
   }
 
 
  /**
   * The single-profile version of the row builder: each row is the value text plus its count, or
   * its percentage of this profile's level total. Unlike the combined builder, percentages are not
   * rounded.
   */
  private Vector<Vector> prepareGroupCompoundAndValueDataVectorForIndividualFiles(Set<String> taxonomyGruopSet,
                                                                                  Map<String,Integer> groupCompoundWithFrequencyMap,
                                                                                  Map<String, Integer> groupAndTotalCountMap,
                                                                                  String groupName, String selectedCriteria, 
                                                                                  boolean isAlignGroupsAcrossFilesSample) {
    DecimalFormat decimalFormatL = new DecimalFormat("0.##");
      Vector<Vector> dataVectorL = new Vector<Vector>();
      
       Iterator<String> setIteratorL = taxonomyGruopSet.iterator();
      Vector rowVectorL;
      while(setIteratorL.hasNext()){
           rowVectorL = new Vector();
           String groupCompoundL = setIteratorL.next();
           rowVectorL.add(groupCompoundL);
         
        int countL = 0;
             {
             int freqCountL = 0;
             if(groupCompoundWithFrequencyMap!=null && groupCompoundWithFrequencyMap.size()>0){
                if(groupCompoundWithFrequencyMap.containsKey(groupCompoundL))
                 freqCountL = groupCompoundWithFrequencyMap.get(groupCompoundL).intValue();
                countL = countL + freqCountL;
               
                 if(isAlignGroupsAcrossFilesSample){
                     if(groupCompoundWithFrequencyMap.containsKey(groupCompoundL)){
                               if(selectedCriteria.equals(MenuBundle.getValue("ABSOLUTE_NUMBER")))
                                 rowVectorL.add(new Integer(groupCompoundWithFrequencyMap.get(groupCompoundL).intValue()));
                               else{
                                   float percentValueL = 0;
                                   int individualcountL = groupCompoundWithFrequencyMap.get(groupCompoundL).intValue();
                                 
                                   // With counts 2 and 1 and a total of 3, the float quotient
                                   // 200/3 gives about 66.666664 for the first value and about
                                   // 33.333332 for the second.
                                   percentValueL = (float)( individualcountL * 100)/(groupAndTotalCountMap.get(groupName).intValue());
                                 rowVectorL.add(new Double((percentValueL)));
                               }
                       }else {
                          rowVectorL.add(new Double(0));
                       }
                   }
               }
             else
               if(isAlignGroupsAcrossFilesSample)
                   rowVectorL.add(new Double(0));
               
             }
        // Without alignment, exactly one value column follows the text.
        // prepareSingleChemicalTaxonomyNameAndCountMap relies on that column holding integer text,
        // which only the ABSOLUTE_NUMBER criterion produces.
        if(!isAlignGroupsAcrossFilesSample){
            if(selectedCriteria.equals(MenuBundle.getValue("ABSOLUTE_NUMBER")))
              rowVectorL.add(new Integer(countL));
            else{
             float percentValueL = 0;
              percentValueL = (float)( countL * 100)/(groupAndTotalCountMap.get(groupName).intValue());
             rowVectorL.add(new Double(percentValueL));   
            } 
        }
        dataVectorL.add(rowVectorL);
      }

      return dataVectorL;
    }
 
 /**
  * Turns each level's rows into an ordered value-to-count map, using column 0 as the key and
  * column 1 parsed as an Integer. The order follows the row vectors.
  */
 private Map<String, Map<String, Integer>> prepareSingleChemicalTaxonomyNameAndCountMap(Map<String, Vector> resultMap){
   Map<String, Map<String, Integer>> allChemicalTaxonomyNameAndCountMapL =
   new LinkedHashMap<String, Map<String, Integer>>();
   Map<String, Integer> singleChemicalTaxonomyNameAndCountMapL;
   Set keySetL = resultMap.keySet();
   Iterator<String> iteratorL =  keySetL.iterator();
   while(iteratorL.hasNext()){
     singleChemicalTaxonomyNameAndCountMapL = new LinkedHashMap<String, Integer>();
     String keyL = iteratorL.next();
      Vector dataVectorL = resultMap.get(keyL);
      for(int i=0 ; i < dataVectorL.size();i++ ){
          Vector dataL = (Vector)dataVectorL.get(i);
        singleChemicalTaxonomyNameAndCountMapL.put(dataL.get(0).toString(), new Integer(dataL.get(1).toString()));
      
      }
      allChemicalTaxonomyNameAndCountMapL.put(keyL, singleChemicalTaxonomyNameAndCountMapL);
   }
    return allChemicalTaxonomyNameAndCountMapL;  
 }
  
  /**
   * Maps lipid numbers to rows of selected level values plus an identifier. Lipids whose
   * identifier, category, class and subclass all equal those of an earlier lipid are dropped, so
   * each distinct combination appears once. Non-positive numbers are skipped.
   */
  private Map<Integer,List<String>> getSearchResultsForCharts( ArrayList<String> selectedGroupList,
                                                               List<Integer> filteredLipidNoList,
                                                               Map<Integer, LipidInfo> lipidNoInfoMap){
      String uniqueIdL = "";
      Set<String> uniqueIdentificationSetL = new HashSet<String>();
      Map<Integer, List<String>> selectedMapL = new HashMap<Integer, List<String>>();
      StringBuffer uniqueIdentificationSbL = null;
      // Parts are joined with this separator, so "A", "Cat", "Cls", "Sub" give the key
      // "A@$Cat@$Cls@$Sub".
      String separatorL = "@$";
      int lipidNoL = 0;
      
      for(int index = 0; index < filteredLipidNoList.size();index++){
         lipidNoL = filteredLipidNoList.get(index).intValue();
        if(lipidNoL > 0){
            // LipidInfo comes from the cache first and otherwise from the lipid manager, and is
            // then cached for later profiles in the same computation.
            LipidInfo lipidInfoL = lipidNoInfoMap.get(lipidNoL);
          if (lipidInfoL == null) {
            lipidInfoL = topFrame.getLipidManager().getLipidModule().
                getLipidInfo(lipidNoL);
            lipidNoInfoMap.put(lipidNoL, lipidInfoL);
          }
            String lipidIdL = lipidInfoL.getLipidID();
            String categoryL = lipidInfoL.getCategory();
            String classL = lipidInfoL.getMainClass();
            String subClassL = lipidInfoL.getSubClass();
            uniqueIdentificationSbL = new StringBuffer("");
            // The identifier follows the group-by option. Short name falls back to the name
            // without db, then to the abbreviation, then to the lipid ID; name falls back to
            // abbreviation, then ID; abbreviation falls back to ID; any other option uses the ID.
            if(groupByOptionValue.equals(MenuBundle.getValue("SHORT_NAME_LBL"))){
              String shortNameL = lipidInfoL.getShortName();
              if(!shortNameL.equals("")){
                  uniqueIdentificationSbL.append(shortNameL+separatorL);
                  uniqueIdL = shortNameL;
              }  
              else{
                    String nameL = lipidInfoL.getNameWithoutDb();
                    if(!nameL.equals("")){
                       uniqueIdentificationSbL.append(nameL+separatorL);
                       uniqueIdL = nameL;
                    }    
                    else{
                        String abbrL = lipidInfoL.getAbbreviation();
                        if(!abbrL.equals("")){
                            uniqueIdentificationSbL.append(abbrL+separatorL);
                            uniqueIdL = abbrL;
                        }
                        else{
                          uniqueIdentificationSbL.append(lipidIdL+separatorL);
                          uniqueIdL = lipidIdL;
                        }
                    }            
              } 
            } else if(groupByOptionValue.equals(MenuBundle.getValue("NAME"))){
              String nameL = lipidInfoL.getNameWithoutDb();
              if(!nameL.equals("")){
                 uniqueIdentificationSbL.append(nameL+separatorL);
                 uniqueIdL = nameL;
              }   
              else{
                  String abbrL = lipidInfoL.getAbbreviation();
                  if(!abbrL.equals("")){
                      uniqueIdentificationSbL.append(abbrL+separatorL);
                      uniqueIdL = abbrL;
                  }  
                  else{
                    uniqueIdentificationSbL.append(lipidIdL+separatorL);
                    uniqueIdL = lipidIdL;
                  }  
              }            
            } else if(groupByOptionValue.equals(MenuBundle.getValue("ABBR"))){
              String abbrL = lipidInfoL.getAbbreviation();
              if(!abbrL.equals("")){
                  uniqueIdentificationSbL.append(abbrL+separatorL);
                  uniqueIdL = abbrL;
              }
              else{
                uniqueIdentificationSbL.append(lipidIdL+separatorL);
                uniqueIdL = lipidIdL;
              }            
            }  
            else{
              uniqueIdentificationSbL.append(lipidIdL+separatorL);
              uniqueIdL = lipidIdL;
            }  
            // Level values are part of the key, so the same identifier under different subclasses
            // still yields separate rows.
            uniqueIdentificationSbL.append(categoryL+separatorL);
            uniqueIdentificationSbL.append(classL+separatorL);
            uniqueIdentificationSbL.append(subClassL);
            // Adding uniqueId in a Set result will be display only distinct compound
            if(uniqueIdentificationSetL.add(uniqueIdentificationSbL.toString())){
                List<String> listL = new ArrayList<String>();
                // Only checked levels are added, in the fixed order category, class, subclass,
                // which matches the order setValues uses for selectedGroup.
                if(selectedGroupList.contains(MenuBundle.getValue(
                        "CHART_CATEGORY_TITLE")))
                    listL.add(categoryL);
                 if(selectedGroupList.contains(MenuBundle.getValue(
                        "CHART_CLASS_TITLE")))
                    listL.add(classL);
                 if(selectedGroupList.contains(MenuBundle.getValue(
                        "CHART_SUBCLASS_TITLE")))
                    listL.add(subClassL);
                 // The identifier always comes last, where prepareSetOfGroupsAndAllValuesMap
                 // expects it.
                 listL.add(uniqueIdL);  

                selectedMapL.put(lipidNoL, listL);
            }
        }
      }
      return selectedMapL;
  }

}
