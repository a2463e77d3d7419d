/*
 * Launches the monitor product. main first swaps the Swing default fonts on OS_NAME 0, then builds
 * the app with four fixed activation numbers. launchProduct reads the name, version and title into
 * the static fields of ProdApplication and copies in the previous-version range. It then runs the
 * inherited steps in order: splash, data folder, history, main frame, splash marked initialised,
 * frame shown. extractFiles unpacks bundled archives under user.dir. closeApp stops the web and
 * database servers whose frame buttons read "Stop" before it exits.
 */
package com.braderen.sl.app;

import com.braderen.sl.data.FileBundleMT;
import com.braderen.sl.data.IAppParametersMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.gui.SLMainFrame;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.activation.ApplicationMT;
import com.braderen.toolkit300.utility.FileExtractorMT;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Software Monitor Application start 
 */
public class SLMonitorApp extends ProdApplication{
    
    /**
     * Activation seeds and offsets that main passes to the constructor.
     */
    private static final int FIRST_SEED_NUM = 673;
    private static final int SECOND_SEED_NUM = 813;
    private static final int FIRST_OFFSET_NUM = 461;
    private static final int SECOND_OFFSET_NUM = 801;
    private static PreferenceInfo itsPreferenceInfo = new PreferenceInfo();
    private static boolean    isSettingsDlgToLaunch = false;
    /**
     * These instance fields hide the static fields of the same name in ProdApplication;
     * launchProduct copies them into the static ones.
     */
    private  final float PREV_VERSION_FROM = 6.04f;
    private  final float PREV_VERSION_TO = 6.05f;

    /**
     * The four numbers reach the superclass in the order given, as theSeed1 to theSeed4. main
     * passes 673, 813, 461 and 801, so reordering these parameters or the constants changes what
     * activation receives.
     */
    public SLMonitorApp(String[] theArgs,
                        String theActiavtionFileName,
                        int theFirstSeedNo, 
                        int theSecondSeedNo,
                        int theFirstOffSetNo,
                        int theSecondOffsetNo,
                        boolean isUpdaterOn) {
        // OS-specific activation is always on for this product.
        super(theArgs,
            theActiavtionFileName,
            theFirstSeedNo,
            theSecondSeedNo,
            theFirstOffSetNo,
            theSecondOffsetNo,
            true,
            isUpdaterOn);
        
    }
    
    @Override
    public void launchProduct(){
        try {
            // Product name, version and title come from the product info map, so they are only
            // valid once the superclass has filled it.
            APP_NAME = (String)ApplicationMT.PROD_INFO_HASHMAP.get("appName");
            // ApplicationMT.PROD_INFO_HASHMAP and ProdApplication.PROD_INFO_HASHMAP name the same
            // inherited static map. A missing key yields null, and casting null to String throws
            // nothing, so APP_NAME, VERSION or APP_TITLE can stay null without reaching the catch
            // block.
            VERSION = (String)ProdApplication.PROD_INFO_HASHMAP.get("appVer");
            System.out.println("APP_NAME: " + APP_NAME);
            System.out.println("VERSION: " + VERSION);
            APP_TITLE = (String)ProdApplication.PROD_INFO_HASHMAP.get("appTitle");
            // The unqualified names resolve to this class's instance fields (6.04f and 6.05f),
            // while the qualified ones are the static fields. Code reading
            // ProdApplication.PREV_VERSION_FROM or PREV_VERSION_TO sees 0.0 until this line runs.
            ProdApplication.PREV_VERSION_FROM = PREV_VERSION_FROM;
            ProdApplication.PREV_VERSION_TO = PREV_VERSION_TO;
            // Order matters: the splash must exist before openApplication marks it initialised,
            // and the main frame is built after the data folder and history steps but before
            // openApplication. Any exception here is printed and the window may never show.
            launchSplash();
            initApplication();
            createApplication();
            // The frame receives this app, and from here on itsTopFrame is non-null. showAboutBox,
            // handleNewAppRequest and the frame checks in closeApp all depend on this.
            itsTopFrame = new SLMainFrame(this);
            openApplication();
            // The frame is shown only after openApplication has called setInit(true) on the
            // splash, so the splash is told start-up is done before the main window appears.
            itsTopFrame.setVisible(true);
        }catch(Exception theExcp){
            // A failure in any step ends launchProduct here. Fields set by earlier steps keep
            // their values, and later steps are skipped.
            theExcp.printStackTrace();
        }
    }
    
    
    
    @Override
    public void extractFiles(){
        // One extractor instance serves both extractFile calls below.
        FileExtractorMT aFileExtractor = new FileExtractorMT();
        String aFileSep = System.getProperty("file.separator");
        // aUserDir ends with the separator, so appending "data" gives a sibling-free child path.
        // For example, with user.dir C:\App and separator \, the target is C:\App\data.
        String aUserDir = System.getProperty("user.dir") + aFileSep;
        // Unpacks proddata.jar into the data folder under user.dir.
        aFileExtractor.extractFile("proddata.jar", 
                                     aUserDir + "data", 
                                     "Prod");
        // The Java Web Start resources are unpacked only when itsOS is 1, that is, when the OS
        // name matched neither mac nor linux.
        if (itsOS == IAppParametersMT.WIN_OS){
            // With user.dir C:\App this builds C:\App\Java Web Start\resources. The folder names
            // contain spaces and are used as they stand.
            String aJWSRes =  
                System.getProperty("user.dir") + aFileSep  
                + "Java Web Start" + aFileSep + "resources";
            aFileExtractor.extractFile("JWSResources.jar", 
                                        aJWSRes,
                                        "JWSResources");
        }
    }
    
    
    /**
     * main runs only after the static block of ProdApplication has finished. Loading SLMonitorApp
     * initialises its superclass first, so OS_NAME and the system look-and-feel are already set
     * when the check below runs.
     */
    public static void main(String[] theArgs) {
        // On OS_NAME 0 a 12-point plain MSSansSerif replaces the default fonts. This must run
        // before any component is built, since Swing reads these defaults when it creates each
        // component. Several keys are put twice with the same value, which is harmless.
        if (ApplicationMT.OS_NAME == 0){
            // UIManager.getDefaults() returns the defaults table of the look-and-feel installed in
            // the static block of ProdApplication, so these entries land in that table. Installing
            // another look-and-feel afterwards would replace the table and drop every font set
            // here.
            UIManager.getDefaults().put("Font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put("Dialog.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put("Panel.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Button.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put("Label.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TextField.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put("TextArea.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "RadioButton.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "CheckBox.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TabbedPane.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TitledBorder.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Spinner.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "FormattedTextField", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "JFormattedTextField", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "AbstractButton", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Menu.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "MenuItem.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "CheckBoxMenuItem.acceleratorFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "CheckBoxMenuItem.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ColorChooser.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ComboBox.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "EditorPane.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "FormattedTextField.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "InternalFrame.titleFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "List.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Menu.acceleratorFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "MenuItem.acceleratorFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "OptionPane.buttonFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "OptionPane.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "OptionPane.buttonFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "OptionPane.messageFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Panel.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "PasswordField.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "OptionPane.buttonFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "PopupMenu.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ProgressBar.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "PopupMenu.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "RadioButtonMenuItem.acceleratorFont", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "RadioButtonMenuItem.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ScrollPane.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Spinner.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TabbedPane.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Table.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TableHeader.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TextArea.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TextField.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TextPane.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "TitledBorder.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ToggleButton.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ToolBar.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ToolTip.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Tree.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "ViewPort.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Button.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "Label.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "RadioButton.font", new Font("MSSansSerif", Font.PLAIN, 12));
            UIManager.getDefaults().put(
                    "CheckBox.font", new Font("MSSansSerif", Font.PLAIN, 12));
            // This is the last put, and no later code in this method touches the defaults, so the
            // table is final once the constructor below starts building components.
            UIManager.getDefaults().put(
                    "Component.font", new Font("MSSansSerif", Font.PLAIN, 12));
        }
        
        
        // The instance is not kept; launching is left to the superclass constructor.
        SLMonitorApp   aTSVMonitorApp = 
            new SLMonitorApp(
                    theArgs,
                    FileBundleMT.getValue("ACTIVATION_INFO_FILE"),
                    FIRST_SEED_NUM,
                    SECOND_SEED_NUM,
                    FIRST_OFFSET_NUM,
                    SECOND_OFFSET_NUM,
                    true);
       
    }
    
    

    /**
     * The preferences are read again from UtilityMT on every close, and the static
     * itsPreferenceInfo is not used. Their presence alone decides whether any server is stopped.
     */
    @Override
    public void closeApp(){
        // Without saved preferences the services are not stopped and the app exits straight away.
        PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
        // This branch reads itsTopFrame, so it needs launchProduct to have built the frame. With
        // saved preferences and no frame yet, the call would throw before super.closeApp is
        // reached.
        if (aPreferenceInfo != null){
            // If the frame refuses termination, nothing is stopped and the app keeps running.
            if (itsTopFrame.isAllowedToTerminate()){
                // The button reading "Stop" is taken to mean the server is running, so only
                // running servers are shut down before exit.
                if (((SLMainFrame)itsTopFrame).getTomcatBtn().getText().equals("Stop")){
                    ((SLMainFrame)itsTopFrame).getOuputArea().append("Stopping Tomcat...\n");
                    // Both stop calls get the same working directory and preferences. Each runs
                    // only when its own button reads "Stop", so the web server and the database
                    // server are checked separately.
                    UtilityMT.stopWebServer(System.getProperty("user.dir"), aPreferenceInfo);
                }
                if (((SLMainFrame)itsTopFrame).getMySqlBtn().getText().equals("Stop")){
                    ((SLMainFrame)itsTopFrame).getOuputArea().append("Stopping PostgreSQL...\n");
                    UtilityMT.stopDatabaseServer(System.getProperty("user.dir"), aPreferenceInfo);
                }
                // This is reached after both stop calls have returned. super.closeApp then ends
                // the JVM with status 0, so nothing after it in this branch runs.
                super.closeApp();
            }
        }else{
            // With no preferences, the buttons are never read and itsTopFrame is not used, so this
            // path works even before the frame exists.
            super.closeApp();
            
        }
        
        
    }
    
    
    
    public void showPrefsBox(){
    }
    
    /**
     * initialize DB Modules
     */
    @Override
    protected void initDBModules(){
    }



}
