/*
 * Shows a modal progress dialog for a lipid search run by a LipidAnalysis and lets the user stop
 * it or close it once the search is done. The constructor builds the widgets, starts a 500 ms
 * Swing timer and lays the dialog out as modal, so showDownLoadPrgDlg blocks until something
 * disposes the dialog and then returns the chosen option. The timer polls the analysis flags:
 * while the process flag is set it advances the bar, and once the flag clears it finishes the bar
 * and either disposes the dialog or turns Stop into Close.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.LipidAnalysis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class LipidDownLoadPrgDlg extends PAbstractDlg {
    
    // Constants to indicate the selected option
    public static final int CLOSE_OPTION = 1;
    public static final int STOP_OPTION = 2;
    private final int MAX_VALUE = 1000;
    
    private JCheckBox isCloseOnEnd;
    private JProgressBar itsProgressBar = new JProgressBar();
    private JButton itsStopOrCloseButton;
    /**
     * This defaults to CLOSE_OPTION, so a dialog disposed by the timer or the title bar reports
     * close, not stop.
     */
    private int itsOption = CLOSE_OPTION;
    private int itsCount = 0;
    /**
     * javax.swing.Timer fires on the event thread, so TimerListener may update the widgets
     * directly; the timer is created here but started only in the constructor.
     */
    private Timer itsTimer = new Timer(500, new TimerListener());
    private JLabel itsMessageLabel;
    private JLabel itsImgLbl;
    private LipidAnalysis itsLipidAnalysis;
    private ImageIcon itsIcon;
    private boolean isSearchCompleted;
    
    public LipidDownLoadPrgDlg(TopFrame theTopFrame, String theTitle,
                               LipidAnalysis theLipidAnalysis) {
        
        super(theTopFrame, theTitle);
        
        itsParentFrame = theTopFrame;
        itsLipidAnalysis = theLipidAnalysis;
        
        // To initialize the components of the abstract dialog and this dialog
        init();
        
        // init must run before this because the timer listener and setLayout both use the widgets
        // it creates.
        itsTimer.start();
        setLayout();

        setRootPaneCheckingEnabled(false);
        itsStopOrCloseButton.grabFocus();
        getRootPane().setDefaultButton(itsStopOrCloseButton);
        
        // Closing from the title bar disposes the dialog
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    } 
    
    private void init() {
        
        // The base initializeComponents must run first. The check box starts selected, so by
        // default the dialog closes itself when the search ends.
        super.initializeComponents();
        
        isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true);
        
        if (PApplication.itsOS != 2) {
            isCloseOnEnd.setMnemonic(KeyEvent.VK_C);
        }
        
        // The button text doubles as its action command, which actions() matches, so whether the
        // label reads Stop or Close decides which branch runs.
        itsStopOrCloseButton = new JButton("Stop");
        itsMessageLabel = new JLabel(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
        
        ClassLoader itsImageLoader =  getClass().getClassLoader();
        itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress.gif"));
        
        itsImgLbl = new JLabel(itsIcon);
        itsImgLbl.setBorder(BorderFactory.createLineBorder(Color.black));
                
        // The bar starts indeterminate; setProgressBarFinite or the timer's completion branch
        // switches it to determinate.
        itsProgressBar.setIndeterminate(true);
        
    }
    
    public void setLayout() {
        
        Container aContainer = getContentPane();
        
        JPanel aMessagePanel = new JPanel();
        aMessagePanel.add(itsMessageLabel);
        aMessagePanel.setLayout(new BoxLayout(aMessagePanel, BoxLayout.X_AXIS));
        
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
        aButtonPanel.add(Box.createHorizontalStrut(10));           
        aButtonPanel.add(isCloseOnEnd);
        aButtonPanel.add(Box.createHorizontalGlue());

        aButtonPanel.add(itsStopOrCloseButton);
        aButtonPanel.add(Box.createHorizontalStrut(10));  
        itsStopOrCloseButton.addActionListener(itsBtnListener);
        
        JPanel aPrgBarPanel = new JPanel();
        aPrgBarPanel.setLayout(new BoxLayout(aPrgBarPanel, BoxLayout.X_AXIS));        
        aPrgBarPanel.add(Box.createHorizontalStrut(10));   
        aPrgBarPanel.add(itsProgressBar);
        aPrgBarPanel.add(Box.createHorizontalStrut(10));  
        
        aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
        aContainer.add(Box.createVerticalStrut(10));
        aContainer.add(aPrgBarPanel);
        aContainer.add(Box.createVerticalStrut(20));
        aContainer.add(aMessagePanel);
        aContainer.add(Box.createVerticalStrut(20));
        aContainer.add(aButtonPanel);
        aContainer.add(Box.createVerticalStrut(10));
        
        pack();
        
        setResizable(false);
        // The width is the packed width plus 50 and the height is unchanged, with resizing
        // disabled so this size stays. Modal is set here, before any setVisible, which is what
        // makes showDownLoadPrgDlg block.
        setSize ((getPreferredSize().width + 50), getPreferredSize().height);
        setLocation( itsParentFrame.getHorizontalLocation(this.getSize()),
                     itsParentFrame.getVerticalLocation(this.getSize()) );
        setModal(true);
    }
    
    /**
     * Returns only after the modal dialog has been disposed by actions(), the timer or the title
     * bar, so the result is the last option set. When itsOS equals 2, the parent's actions are
     * switched off for the duration and restored afterwards.
     */
    public int showDownLoadPrgDlg() {
        
    	if (PApplication.itsOS == 2) {
    		itsParentFrame.setActionStatus(false);
    		setVisible(true);
    		itsParentFrame.setActionStatus(true);
    		itsParentFrame.setAction();
    	} else {
    		setVisible(true);
    	}
    	
    	return itsOption;
    }
    
    public int getOption() {
        return itsOption;
    }
    
    /**
     * Both commands stop the timer, set the bar to 1001, flag the search as cancelled, clear the
     * process flag, dispose the dialog and reset the status bar; only the returned option differs.
     * Any other command is ignored.
     */
    public void actions(ActionEvent theActionEvent) {
        
        String aActionCommand = theActionEvent.getActionCommand();
        
        if ("Stop".equalsIgnoreCase(aActionCommand)) {
            itsTimer.stop();
            itsProgressBar.setValue(1001);            
            itsOption = STOP_OPTION;
            itsLipidAnalysis.setSearchCancel(true);
            itsLipidAnalysis.setProcessFlagStatus(false);
            dispose();
            
            itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            
        } else if ("Close".equalsIgnoreCase(aActionCommand)) {
            itsTimer.stop();
            itsProgressBar.setValue(1001);
            itsOption = CLOSE_OPTION;
            itsLipidAnalysis.setSearchCancel(true);
            itsLipidAnalysis.setProcessFlagStatus(false);
            dispose();
            
            itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        }
    }
    
    protected void closeDialog() {
        
        // Cancels only when the timer has not yet seen the run finish and the analysis search
        // status is false. Once isSearchCompleted is set, closing the dialog leaves the analysis
        // alone.
        if (!isSearchCompleted && !itsLipidAnalysis.getSearchStatus() ) {
            itsLipidAnalysis.setSearchCancel(true);
            itsLipidAnalysis.setProcessFlagStatus(false);
        }
    }
    
    protected Component getIntiatorComponent() {
        return null;
    }
    
    public boolean getIsCheckBoxSelected() {
        return isCloseOnEnd.isSelected();
    }
    
    public Timer getTimer() {
        return itsTimer;
    }
    
    public void setProgressBarFinite() {
        itsProgressBar.setStringPainted(true);
        itsProgressBar.setIndeterminate(false);
    }
    
    /**
     * itsCount counts only calls to this method, and neither setProgressBarValue nor the timer's
     * increments update it. After setProgressBarValue(50), for example, the next call here sets
     * the bar back to itsCount + 1.
     */
    public void increasePRogressBarValue() {
        itsCount++;
        itsProgressBar.setValue(itsCount);
    }
    
    public void setButtonTitle(String theString) {
        itsStopOrCloseButton.setText(theString);
    }
    
    public void setMessage(String theString) {
        itsMessageLabel.setText(theString);
    }
    
    public void setProgressBarValue(int theValue) {
        itsProgressBar.setValue(theValue);
    }
    
    public void setProgressBarMaxValue(int theMaxValue) {
        itsProgressBar.setMaximum(theMaxValue);
    }
    
    public int getProgressBarMaxValue() {
        return itsProgressBar.getMaximum();
    }
    
    private class  TimerListener implements ActionListener {
        
        public void actionPerformed(ActionEvent theEvent) {
            
            if( itsLipidAnalysis != null) {
                
                // While the process flag is set, the bar gains one per tick, clamped by the bar
                // model at its maximum. Once the search status turns true, the button, the check
                // box and title-bar closing are disabled.
                if (itsLipidAnalysis.getProcessFlagStatus()) {
                    
                    if (itsLipidAnalysis.getSearchStatus()) {
                        itsStopOrCloseButton.setEnabled(false);
                        isCloseOnEnd.setEnabled(false);
                        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    }
                    itsProgressBar.setValue(itsProgressBar.getValue() + 1);
                      
                } else {
                    
                    // With the process flag cleared, the run is over: the timer stops, the bar is
                    // filled to its maximum and the icon is swapped to the stop image.
                    if (itsTimer.isRunning()) {
                        itsTimer.stop();
                    }
                    
                    itsProgressBar.setIndeterminate(false);
                    itsProgressBar.setValue(itsProgressBar.getMaximum());
                    
                    ClassLoader itsImageLoader =  getClass().getClassLoader();
                    itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress_stop.gif"));
                    itsImgLbl.setIcon(itsIcon);
                    
                    // With the check box selected, the dialog disposes itself and
                    // showDownLoadPrgDlg returns. Otherwise it stays open with a Close button that
                    // routes to the Close branch of actions(), and the search is marked completed
                    // so closeDialog no longer cancels it.
                    if (isCloseOnEnd.isSelected()) {
                        dispose();
                        
                        itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.
                                getValue("READY"));
                        
                    } else {
                        itsStopOrCloseButton.setText("Close");
                        itsMessageLabel.setText("Completed");
                        isSearchCompleted = true;
                        
                        // The button is re-enabled only when the search status is true, undoing
                        // the disable applied in the running branch.
                        if (itsLipidAnalysis.getSearchStatus()) {
                            itsStopOrCloseButton.setEnabled(true);
                        }        
                    }
                }
            }    
        }
    }
}
// End of LipidDownLoadPrgDlg
