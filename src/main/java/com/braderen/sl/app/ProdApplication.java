/*
 * Abstract Swing application base that, once the class loads, detects the host OS, picks a taskbar
 * size, installs the system look and feel and sets Mac menu-bar properties. Subclasses pass
 * arguments and four seeds to ApplicationMT and supply initDBModules. launchSplash shows the
 * splash screen. initApplication sets the activation flag from ApplicationMT.MODE and creates the
 * data folder. createApplication and openApplication pause briefly around opening history and
 * marking the splash as initialised. close, closeApp and exitApplication all end in
 * System.exit(0).
 */
package com.braderen.sl.app;

import com.braderen.sl.data.FileBundleMT;
import com.braderen.sl.data.IAppParametersMT;
import com.braderen.sl.gui.TopFrameMT;
import com.braderen.toolkit300.activation.ApplicationMT;
import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.SplashScreen;
import com.braderen.toolkit300.activation.SplashUpdate;

import java.io.File;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class ProdApplication extends ApplicationMT  implements IApplication{
    
    public static float PREV_VERSION_FROM;
    public static float PREV_VERSION_TO;
    public static int TASKBAR_SIZE;
    public static int itsOS;
    public static String APP_NAME;
    public static  String VERSION;
    public static  String APP_TITLE;
    public static  String APP_EXTN;
    public static  String DEFAULT_PATH;
    public static  String PROJECT_PATH = "";
    public static final String FILE_SEPARATOR;
    
    protected SplashScreen itsSpalshScreen;
    protected TopFrameMT itsTopFrame;
    
    protected boolean isAppActivated;
    
    static {
        // Windows is the fallback, so any os.name not starting with "mac" or "linux"
        // (case-insensitive) keeps WIN_OS.
        itsOS = IAppParametersMT.WIN_OS;
        FILE_SEPARATOR = System.getProperty("file.separator");
        String aOSName = System.getProperty("os.name");
        if (aOSName.toLowerCase().startsWith("mac")){
            itsOS = IAppParametersMT.MAC_OS;
        }else if (aOSName.toLowerCase().startsWith("linux")){
            itsOS = IAppParametersMT.LINUX_OS;
        }
        // Linux and any unmatched value both get a fixed 25.
        switch(itsOS){
            case IAppParametersMT.WIN_OS:
                TASKBAR_SIZE = IAppParametersMT.TASKBAR_SIZE_WIN;
                break;
            case IAppParametersMT.MAC_OS:
                TASKBAR_SIZE = IAppParametersMT.TASKBAR_SIZE_MAC;
                break;
            case IAppParametersMT.LINUX_OS:
                TASKBAR_SIZE = 25;
                break;
            default:
                TASKBAR_SIZE = 25;
                break;
        }
        
        // If an exception is thrown, such as from setLookAndFeel, the rest of this block is
        // skipped and only the stack trace is printed, so OS_NAME may be left unassigned here.
        try {
            String aJavaVersion = System.getProperty("java.version");
            System.setProperty("swing.noxp", "true");
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            System.setProperty("space", " ");
            // OS_NAME has its own coding: 0 for Windows, 1 for Mac and 2 for everything else,
            // including Linux.
            if (System.getProperty("os.name").toLowerCase(Locale.ENGLISH).startsWith("win")) {
                OS_NAME = 0;
            } else if (System.getProperty("os.name").toLowerCase(Locale.ENGLISH).startsWith("mac")) {
                OS_NAME = 1;
                // A java.version string containing "1.4" uses the apple.laf menu-bar key; any
                // other version uses the com.apple.macos key.
                if (aJavaVersion.toLowerCase(Locale.ENGLISH).indexOf("1.4") > -1) {
                    System.setProperty("apple.laf.useScreenMenuBar", "true");
                    System.setProperty("com.apple.mrj.application.apple.menu.about.name ", "Beacon Designer");
                    System.setProperty("com.apple.mrj.application.live-resize", "true");
                } else {
                    System.setProperty("com.apple.macos.useScreenMenuBar", "true");
                    System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Beacon Designer");
                    System.setProperty("com.apple.mrj.application.live-resize", "true");
                }
            } else {
                OS_NAME = 2;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public ProdApplication(String[] theArgs,
                           String theFileName,
                           int theSeed1, 
                           int theSeed2,
                           int theSeed3,
                           int theSeed4,
                           boolean isOSSpecificActivation,
                           boolean isUpdaterOn) {
        super(theArgs, 
              theFileName,
              theSeed1,theSeed2,theSeed3, theSeed4, isOSSpecificActivation, isUpdaterOn);
    }

    
    /**
     * Blocks the caller on this object's monitor for at most theTime milliseconds; a notify on
     * this object or an interrupt ends the pause early.
     */
    private void waitApp(long theTime){
        try{
            synchronized(this){
                this.wait(theTime);
            }
        }catch(InterruptedException theExcp){
            theExcp.printStackTrace();
        }
    }
    protected abstract void initDBModules();
    
    protected void launchSplash(){
        itsSpalshScreen =  new SplashScreen();
        // invokeLater runs the Thread's run method on the event thread, which delegates to
        // SplashUpdate; the Thread itself is never started.
        Thread aSplashTh = new Thread(new SplashUpdate(itsSpalshScreen));
        SwingUtilities.invokeLater(aSplashTh);
        // Shown and painted straight away from the calling thread, without waiting for the queued
        // update.
        itsSpalshScreen.setVisible(true);
        itsSpalshScreen.update(itsSpalshScreen.getGraphics());
    }
    
    
    protected void initApplication(){
        // Activated unless MODE equals 1.
        isAppActivated = true;
        System.out.println("  Application.MODE  " + ApplicationMT.MODE);
        if (ApplicationMT.MODE == 1){
            isAppActivated = false;
        }
        // The folder name comes from the DATA_FILES_FOLDER bundle key, resolved under the working
        // directory; mkdir creates only the last level, and its result is ignored.
        File aDataFileDir =  
            new File(System.getProperty("user.dir") + 
                     System.getProperty("file.separator") + 
                     FileBundleMT.getValue("DATA_FILES_FOLDER"));
        if (!aDataFileDir.exists()){
            aDataFileDir.mkdir();
        }
    }
    
    protected void createApplication(){
        waitApp(50);
        openHistory();
        waitApp(50);
    }

    /**
     * launchSplash must run first, or itsSpalshScreen is null here.
     */
    protected void openApplication(){
        waitApp(50);
        waitApp(50);
        itsSpalshScreen.setInit(true);
        waitApp(50);
    }
    
    public boolean isActivated(){
        return isAppActivated;
    }

    
    /**
     * The catch only matters if the runtime refuses the exit request.
     */
    public void closeApp(){
        try {
            System.exit(0);
        }catch(Exception theExcp){
            theExcp.printStackTrace();
        }
    }

    /**
     * Empty hooks for subclasses to override; createApplication calls openHistory.
     */
    protected void openHistory() {
    }

    protected void saveHistory() {
    }

    public void close(){
        closeApp();
    }
    
    /**
     * itsTopFrame must already be set, because this method has no null check.
     */
    public void showAboutBox(){
        itsTopFrame.showAboutBox();
    }
    

    /**
     * theStr is ignored; the existing top frame has its properties reapplied, and nothing happens
     * before a frame exists.
     */
    @Override
    public void handleNewAppRequest(String theStr){
        if (itsTopFrame != null){
            setProperties(itsTopFrame);
        }
    }
    
    /**
     * Delegates through close to closeApp, so overriding either of them changes how the
     * application exits.
     */
    public void exitApplication(){
        close();
    }
}
