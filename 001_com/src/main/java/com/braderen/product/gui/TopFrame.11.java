package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.manager.FragmentManager;
import com.braderen.simlipid.manager.HTPManager;
import com.braderen.simlipid.manager.LCMSDataAnalysisManager;
import com.braderen.simlipid.manager.LipidManager;
import com.braderen.simlipid.manager.LipidQuantitationManager;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import org.jfree.data.AnnotationData;

/**
 * The main frame interface of the application, in which data is added,
 * updated and displayed.
 */


@SuppressWarnings("serial")
public class TopFrame extends JFrame
{

    /**
     * Application.
     */
    private PApplication itsApp;

    /**
     * Tool Menu.
     */
    private PMenu itsToolsMenu;

    /**
     * Start MS/Data Search.
     */
    private Action itsMSDataSearchAction;

    /**
     * Start MS/MS Search.
     */
    private Action itsMSMSSearchAction;

    /**
     * Start LC/MS Peak Detection/Picking.
     */
    private Action itsLCMSPeakDetectionPickingAction;

    /**
     * Start LC/MS Peak Alignment.
     */
    private Action itsLCMSPeakAlignmentAction;


    /**
     * Start lipid data base search.
     */
    private Action itsDataBaseSearchAction;

    /**
     * Add MS data search template.
     */
    private Action itsMSDataSearchAddTemplateAction;

    /**
     * Add MS/MS search template.
     */
    private Action itsMSMSSearchAddTemplateAction;

    /**
     * Remove/edit MS data search template.
     */
    private Action itsMSDataSearchRemoveEditTemplateAction;

    /**
     * Remove/edit MS/MS search template.
     */
    private Action itsMSMSSearchRemoveEditTemplateAction;

    /**
     * Show average peak list dialog.
     */
    private Action itsAveragePeakListsAction;
    
    /**
     * Action for Add Template of LCMS Peak Detection Picking Action.
     */
    private Action itsLCMSPeakDetectionPickingAddTemplateAction;
    
    /**
     * Template actions for the DIA peak detection variants. Each one backs an item in the Add
     * template DIA submenu.
     */
    private Action lcmsPeakDetectionLcImsSonarMsAddTemplateAction; 
    private Action lcmsPeakDetectionRtAndDtAddTemplateAction;
    private Action lcmsPeakDetectionDtOnlyAddTemplateAction;
    private Action lcmsPeakDetectionMsmsAllAddTemplateAction;
    
    /**
     * The Remove/Edit counterparts of the DIA template actions above, used in the matching
     * Remove/Edit submenu.
     */
    private Action lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction; 
    private Action lcmsPeakDetectionRtAndDtRemoveEditTemplateAction;
    private Action lcmsPeakDetectionDtOnlyRemoveEditTemplateAction;
    private Action lcmsPeakDetectionMsmsAllRemoveEditTemplateAction;
    
    /**
     * Action for Add Template of LCMS Peak Alignment Action.
     */
    private Action itsLCMSPeakAlignmentAddTemplateAction;

    /**
     * Action for Remove/Edit Template of LCMS Peak Detection Picking Action.
     */
    private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;

    /**
     * Action for Remove/Edit Template of  LCMS Peak Alignment Action.
     */
    private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;

    /**
     * Server Specified Action.
     */
    private Action itsServerSpecifiedAction;
    
    /**
     * Specify Averaging Limit.
     */
    private Action itsSpecifyAveragingLimitAction;
    
    private Action fetchAndSaveFAMassesInfoXMLFileAction;
    
    private Action fetchAndSaveHGMassesInfoXMLFileAction;
    
    private Action itsLCMSFillMissingPeakFromRawAction;
    
    private Action itsViewLipidStructLipidQuantitationAction;
    
    private Action itsSelectOddSMAndEvenPCMByZAction;
    
    
    private Action itsShowUniqueOrAllSearchResultsAction;
    
    private Action showSelectedOrAllOrDistinctFormulaSampleSearchResultAction;
    
    private Action updateSelectedSNosOfSampleSearchResultAction;
    
    private Action showAlignedOrAllExperimentSearchResultAction;
    
    private Action updateSelectedSNosOfProcessedDataSearchResultAction;
    
    private Action updateSelectedSNosOfExperimentSearchResultAction;
    
    /**
     * Lipid Manager.
     */
    
    private LipidManager itsLipidManager;
    
    /**
     * Lipid Quantitation Manager.
     */
    private LipidQuantitationManager itsLipidQuantitationManager;
    
    /**
     * Fragment Manager.
     */
    private FragmentManager itsFragmentManager;
    private HTPManager itsHTPManager;
    
    
    /**
     * Annotation Features for chart.
     */
    private HashMap itsAnnotationMap;
    
    private LCMSDataAnalysisManager lcmsDataAnalysisManager;

    private Action itsClearLogsAction;

    private Action itsStartServerAction;

    private Action itsStopServerAction;

    private Action itsChangeTomcatPortAction;

    /**
     * This action is wrapped in a menu item, but the item is never added to the Tools menu.
     */
    private Action changeDatabasePortAction;

    /**
     * Backs the search-parameters item that is always added to the Tools menu, with accelerator
     * Ctrl+Alt+T.
     */
    private Action lipidQuantitationSpecifySearchParametersAction;

    /**
     * Builds the Tools menu from action fields that must already be assigned, since each PMenuItem
     * is created straight from its Action. Items appear in the order they are added to
     * itsToolsMenu, and several groups depend on client type and activation.
     */
    private void createToolsMenu()
    {
        /*
         *  Find Lipids Menu.
         */
        PMenuItem findLipidsL = new PMenuItem(itsDataBaseSearchAction);
        // Mnemonic L, accelerator Ctrl+P. Accelerators are shared across the whole frame, so a new
        // shortcut must not reuse one already assigned in this method.
        setMenuItemProps(findLipidsL, KeyEvent.VK_L,  KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        InputEvent.CTRL_MASK));
        /*
         *  Add data to Template Menu.
         */
        PMenu addTemplateMenuL =
                        new PMenu(MenuBundle.getValue("ADD_TEMPLATE_MENU"));
        addTemplateMenuL.setMnemonic(KeyEvent.VK_A);
        PMenuItem msSearchAddTemplateItemL =
                        new PMenuItem(itsMSDataSearchAddTemplateAction);
        // Add-template items use Ctrl+Shift with J, F, X and Y, and Remove/Edit items use Ctrl+Alt
        // with the same letters, so each pair of matching entries differs only by the second
        // modifier.
        setMenuItemProps(msSearchAddTemplateItemL, KeyEvent.VK_M,  KeyStroke.getKeyStroke(KeyEvent.VK_J,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        PMenuItem msmsSearchAddTemplateItemL =
                        new PMenuItem(itsMSMSSearchAddTemplateAction);
        setMenuItemProps(msmsSearchAddTemplateItemL, KeyEvent.VK_S,  KeyStroke.getKeyStroke(KeyEvent.VK_F,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        // A separate PMenu instance is built for the Add and Remove/Edit menus even though both
        // use the same bundle label, because one Swing component can belong to only one parent.
        PMenu lcmsPreProcessingAddTemplateMenuL =
                        new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
        PMenuItem lcmsPeakDetectionPickingAddTemplateMenuItemL = new PMenuItem(
                        itsLCMSPeakDetectionPickingAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionPickingAddTemplateMenuItemL, KeyEvent.VK_P,  KeyStroke.getKeyStroke(KeyEvent.VK_X,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        PMenuItem lcmsPeakAlignmentAddTemplateMenuItemL = new PMenuItem(itsLCMSPeakAlignmentAddTemplateAction);
        setMenuItemProps(lcmsPeakAlignmentAddTemplateMenuItemL, KeyEvent.VK_E,  KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        lcmsPreProcessingAddTemplateMenuL.add(lcmsPeakDetectionPickingAddTemplateMenuItemL);
        lcmsPreProcessingAddTemplateMenuL.add(lcmsPeakAlignmentAddTemplateMenuItemL);
        
        
        // DIA peak detection templates use the keys V, C, D and E. In this Add menu they take
        // Ctrl+Shift, and in the Remove/Edit menu they take Shift+Alt instead of Ctrl+Alt.
        PMenu lcmsDiaPeakDetectionAddTemplateMenuL = new PMenu(MenuBundle.getValue("DIA_PEAK_DETECTION_MENU"));
        
        PMenuItem lcmsPeakDetectionLcImsSonarMsAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionLcImsSonarMsAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionLcImsSonarMsAddTemplateMenuItemL, KeyEvent.VK_I,  KeyStroke.getKeyStroke(KeyEvent.VK_V,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        PMenuItem lcmsPeakDetectionRtAndDtAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionRtAndDtAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionRtAndDtAddTemplateMenuItemL, KeyEvent.VK_R,  KeyStroke.getKeyStroke(KeyEvent.VK_C,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        PMenuItem lcmsPeakDetectionDtOnlyAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionDtOnlyAddTemplateAction);
        // Ctrl+Shift+D here and Shift+Alt+D in the Remove/Edit menu.
        setMenuItemProps(lcmsPeakDetectionDtOnlyAddTemplateMenuItemL, KeyEvent.VK_D,  KeyStroke.getKeyStroke(KeyEvent.VK_D,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        PMenuItem lcmsPeakDetectionMsmsAllAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionMsmsAllAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionMsmsAllAddTemplateMenuItemL, KeyEvent.VK_M,  KeyStroke.getKeyStroke(KeyEvent.VK_E,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionLcImsSonarMsAddTemplateMenuItemL);
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionRtAndDtAddTemplateMenuItemL);
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionDtOnlyAddTemplateMenuItemL);
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionMsmsAllAddTemplateMenuItemL);
        

        // The Add menu order is MS, MS/MS, the LC/MS submenu, then the DIA submenu. The
        // Remove/Edit menu follows the same order.
        addTemplateMenuL.add(msSearchAddTemplateItemL);
        addTemplateMenuL.add(msmsSearchAddTemplateItemL);
        addTemplateMenuL.add(lcmsPreProcessingAddTemplateMenuL);
        addTemplateMenuL.add(lcmsDiaPeakDetectionAddTemplateMenuL);
        
        /*
         *  Remove/edit Template Menu.
         */
        PMenu removeTemplateMenuL =
                        new PMenu(MenuBundle.
                                        getValue("REMOVE_EDIT_TEMPLATE_MENU"));
        removeTemplateMenuL.setMnemonic(KeyEvent.VK_R);
        PMenuItem msSearchRemoveTemplateItemL =
                        new PMenuItem(itsMSDataSearchRemoveEditTemplateAction);
        setMenuItemProps(msSearchRemoveTemplateItemL, KeyEvent.VK_M,    KeyStroke.getKeyStroke(
                        KeyEvent.VK_J,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        PMenuItem msmsSearchRemoveTemplateItemL =
                        new PMenuItem(itsMSMSSearchRemoveEditTemplateAction);
        setMenuItemProps(msmsSearchRemoveTemplateItemL, KeyEvent.VK_S,  KeyStroke.getKeyStroke(
                        KeyEvent.VK_F,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));

        PMenu lcmsPreProcessingRemoveTemplateMenuL = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
        
        PMenuItem lcmsPeakDetectionPickingRemoveTemplateMenuItem = new PMenuItem(
            itsLCMSPeakDetectionPickingRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionPickingRemoveTemplateMenuItem, KeyEvent.VK_P,   KeyStroke.getKeyStroke(
                        KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakAlignmentRemoveTemplateMenuItemL = new PMenuItem(itsLCMSPeakAlignmentRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakAlignmentRemoveTemplateMenuItemL, KeyEvent.VK_E,  KeyStroke.getKeyStroke(
                        KeyEvent.VK_Y, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        
        PMenu lcmsDiaPeakDetectionRemoveTemplateMenuL = new PMenu(MenuBundle.getValue("DIA_PEAK_DETECTION_MENU"));
        
        PMenuItem lcmsPeakDetectionLcImsSonarMsRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction);
        // Shift+Alt is used instead of the Ctrl+Alt pattern of the other remove items, so
        // Ctrl+Alt+V and Ctrl+Alt+X stay free for the Tools entries further down.
        setMenuItemProps(lcmsPeakDetectionLcImsSonarMsRemoveTemplateMenuItemL, KeyEvent.VK_I,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_V,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakDetectionRtAndDtRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionRtAndDtRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionRtAndDtRemoveTemplateMenuItemL, KeyEvent.VK_R,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_C,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakDetectionDtOnlyRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionDtOnlyRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionDtOnlyRemoveTemplateMenuItemL, KeyEvent.VK_D,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_D,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakDetectionMsmsAllRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionMsmsAllRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionMsmsAllRemoveTemplateMenuItemL, KeyEvent.VK_M,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_E,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));

        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionLcImsSonarMsRemoveTemplateMenuItemL);
        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionRtAndDtRemoveTemplateMenuItemL);
        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionDtOnlyRemoveTemplateMenuItemL);
        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionMsmsAllRemoveTemplateMenuItemL);
        
        
        lcmsPreProcessingRemoveTemplateMenuL.add(lcmsPeakDetectionPickingRemoveTemplateMenuItem);
        lcmsPreProcessingRemoveTemplateMenuL.add(lcmsPeakAlignmentRemoveTemplateMenuItemL);

        removeTemplateMenuL.add(msSearchRemoveTemplateItemL);
        removeTemplateMenuL.add(msmsSearchRemoveTemplateItemL);
        removeTemplateMenuL.add(lcmsPreProcessingRemoveTemplateMenuL);
        
        removeTemplateMenuL.add(lcmsDiaPeakDetectionRemoveTemplateMenuL);
        
        
        // Without activation the Add and Remove/Edit template submenus are still built and added
        // to the Tools menu, but disabled as a whole, so none of their items can be reached by
        // click or accelerator.
        if (!itsApp.isActivated())
        {
            addTemplateMenuL.setEnabled(false);
            removeTemplateMenuL.setEnabled(false);
        }
        PMenuItem averagePeakListsMenuItemL =
                        new PMenuItem(itsAveragePeakListsAction);
        // Both this item and the averaging-limit item below use mnemonic S, and so does the MS/MS
        // template item. Their accelerators differ: Ctrl+Alt+P and Ctrl+Alt+R.
        setMenuItemProps(averagePeakListsMenuItemL, KeyEvent.VK_S, KeyStroke.getKeyStroke(
                        KeyEvent.VK_P,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        PMenuItem addLimitMenuL =
            new PMenuItem(itsSpecifyAveragingLimitAction);
        setMenuItemProps(addLimitMenuL, KeyEvent.VK_S, KeyStroke.getKeyStroke(
            KeyEvent.VK_R,
            InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        
        // Mnemonic Q, accelerator Ctrl+Alt+T.
        PMenuItem specifySearchParametersForIonModeMenuL =
                        new PMenuItem(lipidQuantitationSpecifySearchParametersAction);
        setMenuItemProps(specifySearchParametersForIonModeMenuL, KeyEvent.VK_Q, KeyStroke.getKeyStroke(
                        KeyEvent.VK_T,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));

        

        itsToolsMenu.add(findLipidsL);
        itsToolsMenu.add(addTemplateMenuL);
        itsToolsMenu.add(removeTemplateMenuL);
        itsToolsMenu.add(averagePeakListsMenuItemL);
        itsToolsMenu.add(addLimitMenuL);
        itsToolsMenu.add(specifySearchParametersForIonModeMenuL);
        
        // The server item and the mass-info fetch items are guarded by the same
        // Utility.isSLEEClient() check, in two separate blocks. They appear together after the
        // common items.
        if(Utility.isSLEEClient())
        {
            PMenuItem serverAddL = new PMenuItem(itsServerSpecifiedAction);
            setMenuItemProps(serverAddL, KeyEvent.VK_V, KeyStroke.getKeyStroke(
                            KeyEvent.VK_V,
                            InputEvent.CTRL_MASK));
            itsToolsMenu.add(serverAddL);
        }
        

        if (Utility.isSLEEClient()) {
            itsToolsMenu.addSeparator();

            PMenuItem fetchAndSaveHgMassesInfoXmlFileMenuL = new PMenuItem(fetchAndSaveHGMassesInfoXMLFileAction);
            // Ctrl+Alt+X is free for this item only because the LC/MS peak detection remove item
            // uses Ctrl+Alt+X as well. Both are registered when this branch runs, so the
            // duplication needs care when changing either one.
            setMenuItemProps(fetchAndSaveHgMassesInfoXmlFileMenuL, KeyEvent.VK_G, KeyStroke.getKeyStroke(
                            KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
            itsToolsMenu.add(fetchAndSaveHgMassesInfoXmlFileMenuL);

            PMenuItem fetchAndSaveFaMassesInfoXmlFileMenuL = new PMenuItem(fetchAndSaveFAMassesInfoXMLFileAction);
            // Ctrl+Alt+Z.
            setMenuItemProps(fetchAndSaveFaMassesInfoXmlFileMenuL, KeyEvent.VK_F, KeyStroke.getKeyStroke(
                            KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
            itsToolsMenu.add(fetchAndSaveFaMassesInfoXmlFileMenuL);
        }

        // Desktop-only maintenance items are added only when the application is activated. An
        // inactive desktop client gets none of them, including the separator.
        if (Utility.isSLDesktopClient() && itsApp.isActivated()) {

            itsToolsMenu.addSeparator();
            
            // The item is added before its properties are set. setMenuItemProps only configures
            // the item, so the order makes no difference to the result.
            PMenuItem clearLogsMenuItemL = new PMenuItem(itsClearLogsAction);
            itsToolsMenu.add(clearLogsMenuItemL);
            setMenuItemProps(clearLogsMenuItemL, KeyEvent.VK_L, KeyStroke.getKeyStroke(
                            KeyEvent.VK_L,
                            InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
            
            PMenuItem changeTomcatPortMenuItemL = new PMenuItem(itsChangeTomcatPortAction);
            itsToolsMenu.add(changeTomcatPortMenuItemL);
            // Mnemonic T with accelerator Ctrl+Shift+S.
            setMenuItemProps(changeTomcatPortMenuItemL, KeyEvent.VK_T, KeyStroke.getKeyStroke(
                            KeyEvent.VK_S,
                            InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
            
            // This item is configured but never added to itsToolsMenu, so it does not appear.
            PMenuItem changeDatabasePortMenuItemL = new PMenuItem(changeDatabasePortAction);
            setMenuItemProps(changeDatabasePortMenuItemL, KeyEvent.VK_C, KeyStroke.getKeyStroke(
                            KeyEvent.VK_Z,
                            InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
            // The start/stop server items are shown only when the marker file exists in the data folder.
            String itsAddStartStopServerFileName = System.getProperty("user.dir") +  
                        System.getProperty("file.separator") + FileBundle.getValue("DATA_FILES_FOLDER") + 
                        System.getProperty("file.separator") + FileBundle.getValue("IS_ADD_START_STOP_SERVER_FILE");
            // The path is resolved against the user.dir working directory, so the result depends
            // on where the process was started.
            File f = new File(itsAddStartStopServerFileName);
            
            // Start and stop server items get no mnemonic or accelerator.
            if (f.exists()){
                PMenuItem startServerMenuItemL = new PMenuItem(itsStartServerAction); 
                itsToolsMenu.add(startServerMenuItemL);
                PMenuItem stopServerMenuItemL = new PMenuItem(itsStopServerAction); 
                itsToolsMenu.add(stopServerMenuItemL);
            }
        }
    }

    /**
     * Gets LipidManager.
     * @return Returns the Lipid Manager.
     */
     public LipidManager getLipidManager()
    {
        return itsLipidManager;
    }

     public HTPManager getHTPManager()
     {
         return  itsHTPManager;
     }

    /**
     * Gets MSData search action.
     * @return Returns the MSData search action.
     */
    public Action getMSDataSearchAction()
    {
        return itsMSDataSearchAction;
    }

    /**
     * Gets Data BaseSearchAction.
     * @return Returns the Data BaseSearchAction.
     */
    public Action getDataBaseSearchAction()
    {
        return itsDataBaseSearchAction;
    }

    /**
     * Gets MSMS search action.
     * @return Returns the MSMS search action.
     */
    public Action getMSMSSearchAction()
    {
        return itsMSMSSearchAction;
    }

    /**
     * Gets LCMSPeakDetection action.
     * @return Returns the LCMSPeakDetection action.
     */
    public Action getLCMSPeakDetectionPickingAction()
    {
        return itsLCMSPeakDetectionPickingAction;
    }

    /**
     * Gets LCMSPeakAlignment action.
     * @return Returns the LCMSPeakAlignment action.
     */
    public Action getLCMSPeakAlignmentAction()
    {
        return itsLCMSPeakAlignmentAction;
    }
    
    public Action getLCMSFillMissingPeakFromRawAction()
    {
    	return itsLCMSFillMissingPeakFromRawAction;
    }

    /**
     * Gets the LC/MS data analysis manager.
     * @return LC/MS data analysis manager.
     */
    public LCMSDataAnalysisManager getLCMSDataAnalysisManager()
    {
        return lcmsDataAnalysisManager;
    }

    /**
     * Gets the annotation data for the tooltip.
     * @param theToolTip the tooltip.
     * @return the annotation data associated with the tooltip.
     */
    public AnnotationData getAnnotationData(final String theToolTip)
    {
        // To remove the HTML tags
        String toolTipL = theToolTip;
        // The bundle values are used as regular expressions by replaceAll, so any regex
        // metacharacters in them are interpreted rather than matched literally. The contains check
        // only skips the replace when the tag is absent.
        if (toolTipL.contains(MenuBundle.getValue("HTML_START_TAG")))
        {
            toolTipL = toolTipL.replaceAll(MenuBundle.getValue("HTML_START_TAG"), "");
        }
        if (toolTipL.contains(MenuBundle.getValue("HTML_END_TAG")))
        {
            toolTipL = toolTipL.replaceAll(MenuBundle.getValue("HTML_END_TAG"), "");
        }
        // The lookup uses the tooltip with its tags stripped. The setters store the key exactly as
        // given, so an entry set with a tagged key cannot be found here. A null theToolTip throws
        // on contains.
        if (itsAnnotationMap.keySet().contains(toolTipL))
        {
            return (AnnotationData)itsAnnotationMap.get(toolTipL);
        }
        return null;
    }

    /**
     * Sets the annotation data for the tooltip.
     * @param theToolTip the tooltip. 
     * @param theAnnotationData the
     *  annotation data.
     */
    public void setAnnotationData(final String theToolTip,
                    final AnnotationData theAnnotationData)
    {
        // An existing entry is updated in place rather than replaced, so callers that already hold
        // that AnnotationData see the new values. A null theAnnotationData throws here on update.
        if (itsAnnotationMap.get(theToolTip) != null)
        {
            AnnotationData dataL = (AnnotationData)
                            itsAnnotationMap.get(theToolTip);
            dataL.setXCoordinate(theAnnotationData.getXCoordinate());
            dataL.setYCoordinate(theAnnotationData.getYCoordinate());
            dataL.setCaption(theAnnotationData.getCaption());
            dataL.setLabel(theAnnotationData.getLabel());
            dataL.setHighliteColor(theAnnotationData.getHighliteColor());
            
        }
        else
        {
            // A new entry is created with the copy constructor from the library's AnnotationData,
            // so the map holds its own object rather than the caller's.
            AnnotationData dataL = new AnnotationData(theAnnotationData);
            itsAnnotationMap.put(theToolTip, dataL);
        }
    }

    /**
     * Sets the annotation data.
     * @param theToolTip the tooltip. 
     * @param theCaptionOrLabel the caption or label.
     * @param theFlag <code>true</code> to add as caption 
     * <code>false</code> otherwise.
     */
    public void setAnnotationData(final String theToolTip,
                    final String theCaptionOrLabel,
                    final boolean theFlag)
    {
        // Only the caption or the label is written, as chosen by theFlag. The other fields keep
        // their existing values, or the defaults from the no-argument constructor for a new entry.
        if (itsAnnotationMap.get(theToolTip) != null)
        {
            AnnotationData dataL = (AnnotationData) itsAnnotationMap.
                            get(theToolTip);
            if (theFlag)
            {
                dataL.setCaption(theCaptionOrLabel);
            }
            else
            {
                dataL.setLabel(theCaptionOrLabel);
            }
        }
        else
        {
            AnnotationData dataL = new AnnotationData();
            if (theFlag)
            {
                dataL.setCaption(theCaptionOrLabel);
            }
            else
            {
                dataL.setLabel(theCaptionOrLabel);
            }
            itsAnnotationMap.put(theToolTip, dataL);
        }
    }

    /**
     * Sets the annotation data.
     * @param theToolTip the tooltip. 
     * @param theHighliteColor the highlite color for the tooltip.
     */
    public void setAnnotationData(final String theToolTip,
                    final Color theHighliteColor)
    {
        // Only the highlight colour changes. Caption, label and coordinates are left as they were.
        if (itsAnnotationMap.get(theToolTip) != null)
        {
            AnnotationData dataL = (AnnotationData) itsAnnotationMap.
                            get(theToolTip);
            dataL.setHighliteColor(theHighliteColor);
        }
        else
        {
            AnnotationData dataL = new AnnotationData();
            dataL.setHighliteColor(theHighliteColor);
            itsAnnotationMap.put(theToolTip, dataL);
        }
    }

    /**
     * Clears all the elements of the map.
     */
    public void clearAnnotationDataMap()
    {
        // This discards every annotation, including those whose objects are still held elsewhere.
        itsAnnotationMap.clear();
    }

    /**
     * Gets the annotation map.
     * @return HashMap containing the annotation data associated with the 
     * annotation key (tooltips).
     */
    public HashMap getAnnotationDataMap()
    {
        // The live map is returned, not a copy, so changes made by callers affect the lookups
        // above.
        return itsAnnotationMap;
    }

    /**
     * Gets LipidQuantitationManager.
     * @return the LipidQuantitationManager.
     */
    public LipidQuantitationManager getLipidQuantitationManager()
    {
        return itsLipidQuantitationManager;
    }
    /**
     * Gets FragmentManager.
     * @return the FragmentManager.
     */
    public FragmentManager getFragmentManager()
    {
        return itsFragmentManager;
    }

    /**
     * Gets View Lipid Structure action.
     * @return vieLipidStruct action.
     */
    public Action getViewLipidStructLipidQuantitationAction()
    {
        return itsViewLipidStructLipidQuantitationAction;
    }

    public Action getShowUniqueOrAllSearchResultsAction()
    {
	return itsShowUniqueOrAllSearchResultsAction;
    }
    
    public Action getShowSelectedOrAllDistinctFormulaSampleSearchResultAction()
    {
	return showSelectedOrAllOrDistinctFormulaSampleSearchResultAction;
    }
    
    /**
     * Gets the Action showAlignedOrAllExperimentSearchResultAction
     * @return showAlignedOrAllExperimentSearchResultAction
     */
    public Action getShowAlignedOrAllExperimentSearchResultAction()
    {
    	return showAlignedOrAllExperimentSearchResultAction;
    }
    
    /**
     * Gets the Action updateSelectedSNoListOfSampleSearchResultAction
     * @return updateSelectedSNosOfSampleSearchResultAction
     */
    public Action getUpdateSelectedSNoListOfSampleSearchResultAction()
    {
	return updateSelectedSNosOfSampleSearchResultAction;
    }
    
    public Action getUpdateSelectedSNosOfProcessedDataNodeSearchResultAction()
    {
	return updateSelectedSNosOfProcessedDataSearchResultAction;
    }
    
    public Action getUpdateSelectedSNosOfExperimentNodeSearchResultAction()
    {
	return updateSelectedSNosOfExperimentSearchResultAction;	
    }
    
    /**
     * Gets selectOddSMAndEvenPCMByZAction action.
     * @return SelectOddSMAndEvenPCMByZ action.
     */
    public Action getSelectOddSMAndEvenPCMByZAction()
    {
        return itsSelectOddSMAndEvenPCMByZAction;
    }

}
