/*
 * Shows a progress dialog holding a bar, a message, a close-on-completion check box and a
 * Stop/Close button, and reports in itsOption how it ended. setLayout makes the dialog modal, so
 * showSLProgressBarDlg and showSLProgressBarDlgForThermo block until it is disposed and then
 * return itsOption. The caller starts the timer from getTimer. After setStopTimer(true), the next
 * 500 ms tick marks completion and either disposes the dialog or turns the button into Close.
 * Pressing Stop records STOP_OPTION and disposes.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.manager.ConnectionManager;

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

public class SLProgressBarDlg extends PAbstractDlg
{
    /**
     * These codes are what the show methods and getOption return.
     */
    public static final int DEFAULT_OPTION = 0;
    public static final int CLOSE_OPTION = 1;
    public static final int STOP_OPTION = 2;
    /**
     * Used only by the Stop branch, which pushes the bar past its end.
     */
    private final int MAX_VALUE = 1000;
    private JCheckBox isCloseOnEnd;
    private JProgressBar itsProgressBar = new JProgressBar();
    private String itsTitle = new String();
    private JButton itsStopOrCloseButton;
    /**
     * Starts as CLOSE_OPTION, so under showSLProgressBarDlg an auto-close or the window's close
     * control returns 1.
     */
    private int itsOption = CLOSE_OPTION;
    /**
     * Counts only increasePRogressBarValue calls; setProgressBarValue does not update it. Example:
     * after three increments, setProgressBarValue(50) followed by an increment shows 4.
     */
    private int itsProgressCount = 0;
    /**
     * Not started here; each tick runs TimerListener on the event thread once a caller starts it.
     */
    private Timer itsTimer = new Timer(500, new TimerListener());
    private JLabel itsMessageLabel;
    private JLabel itsImgLbl;
    private ImageIcon itsIcon;
    private ConnectionManager itsConnectionManager;
    private boolean isStopTimer =false;
    
    public SLProgressBarDlg(TopFrame theTopFrame, String theTitle, String theMessageLabel)
    {
        super(theTopFrame, theTitle);
        itsTitle = theTitle;
        itsParentFrame = theTopFrame;
        // Set before init, so init's title lookup is skipped.
        itsMessageLabel = new JLabel(theMessageLabel);
        init();
        setLayout();
        setRootPaneCheckingEnabled(false);
        itsStopOrCloseButton.grabFocus();
        // Enter presses the Stop/Close button.
        getRootPane().setDefaultButton(itsStopOrCloseButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
    
    public SLProgressBarDlg(TopFrame theTopFrame, String theTitle, int theValue)
    {
        super(theTopFrame, theTitle);
        itsTitle = theTitle;
        itsParentFrame = theTopFrame;
        // itsMessageLabel is still null here, so init picks a message by title, which the
        // "Verifying connection..." text below then replaces.
        init();
        setLayout();
        setRootPaneCheckingEnabled(false);
        itsStopOrCloseButton.grabFocus();
        getRootPane().setDefaultButton(itsStopOrCloseButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        itsProgressBar.setIndeterminate(true);
        itsMessageLabel.setText("Verifying connection...");
    }
    
    public void setProgressBarFinite()
    {
    	// The bar starts indeterminate; values and percentage text are drawn only after this call.
    	itsProgressBar.setStringPainted(true);
        itsProgressBar.setIndeterminate(false);
    }
    
    public Timer getTimer()
    {
        return itsTimer;
    }
    
    public void increasePRogressBarValue()
    {
        itsProgressCount++;
        itsProgressBar.setValue(itsProgressCount);
    }
    
    public void setButtonTitle(String theString)
    {
        // No action command is set on this button, so its text serves as the command. A title
        // other than "Stop" or "Close" makes actions ignore presses.
        itsStopOrCloseButton.setText(theString);
    }
    
    public void setMessage(String theString)
    {
        itsMessageLabel.setText(theString);
    }
    
    public String getMessage()
    {
        return itsMessageLabel.getText();
    }
    
    public void setProgressBarValue(int theValue)
    {
        itsProgressBar.setValue(theValue);
    }
    
    public int getProgressBarValue()
    {
        return itsProgressBar.getValue();
    }
    
    public void setProgressBarMaxValue(int theMaxValue)
    {
        // A JProgressBar's default maximum is 100, and values above the maximum are clamped to it.
        itsProgressBar.setMaximum(theMaxValue);
    }
    
    public int getProgressBarMaxValue()
    {
        return itsProgressBar.getMaximum();
    }
    
    private void init()
    {
        super.initializeComponents();
        // Ticked by default, so the dialog closes itself on completion unless the user unticks it.
        isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true);
        if(PApplication.itsOS != 2)
            isCloseOnEnd.setMnemonic(KeyEvent.VK_C);
        itsStopOrCloseButton = new JButton("Stop");
        // Runs only when no message was given. The title is matched exactly, with LOAD_BRUKER
        // taken from the bundle, and an unknown title falls to LIPID_SEARCH_BAR_MSG.
        if(itsMessageLabel == null)
        {
            if(itsTitle.equals("Loading Mass Spectrum"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("LOADING_CHART"));
            }
            else if(itsTitle.equals("Loading Profile"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("LOADING_PROFILE"));
            }
            else if(itsTitle.equals("Deleting Profile"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("DELETING_PROFILE"));
            }
            else if(itsTitle.equals("Retrieving Selected Scan No"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
            }
            else if(itsTitle.equals("Loading mzXML/mzData"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
            }
            else if(itsTitle.equals("Retrieving Checked Scan Value"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
            }
            else if(itsTitle.equals("Loading Wiff File"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
            }
            else if(itsTitle.equals("Display Result Page"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("DISPLAY_PAGE"));
            }
            else if(itsTitle.equals(MenuBundle.getValue("LOAD_BRUKER")))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
            }
            else if(itsTitle.equals("Load Selected Sample"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("LOADING_SAMPLE"));
            }
            else if(itsTitle.equals("Creating Project"))
            {
                itsMessageLabel = new JLabel(MenuBundle.getValue("CREATING_PROJECT"));
            }
            else
                itsMessageLabel = new JLabel(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
        }
        
        ClassLoader itsImageLoader = this.getClass().getClassLoader();
        // Loaded from the classpath; the timer later swaps this label's icon to progress_stop.gif.
        itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress.gif"));
        itsImgLbl = new JLabel(itsIcon);
        itsImgLbl.setBorder(BorderFactory.createLineBorder(Color.black));
        itsProgressBar.setIndeterminate(true);
    }
    
    public int showSLProgressBarDlg()
    {
        // When PApplication.itsOS is 2, the parent frame's action status is off while the blocking
        // setVisible runs and is restored once the dialog closes.
        if (PApplication.itsOS == 2)
        {
            itsParentFrame.setActionStatus(false);
            setVisible(true);
            itsParentFrame.setActionStatus(true);
            itsParentFrame.setAction();
        }
        else
        {
            try
            {
                setVisible(true);
            }
            catch (Exception e)
            {
            }
        }
        return itsOption;
    }
    
    public int getOption()
    {
        return itsOption;
    }
    
    public void setLayout()
    {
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
        // Widens the packed dialog by 50 pixels, keeping its height.
        setSize(getPreferredSize().width + 50, getPreferredSize().height);
        // Set before any show call, which makes setVisible block.
        setModal(true);
    };
    
    protected void actions(ActionEvent theActionEvent)
    {
        if (theActionEvent.getActionCommand().equals("Stop"))
        {
            // Stopping the timer keeps a later tick from relabelling the disposed dialog.
            // MAX_VALUE + 1 is clamped to the bar's maximum.
            itsTimer.stop();
            itsProgressBar.setValue(MAX_VALUE + 1);
            itsOption = STOP_OPTION;
            dispose();
        }
        
        if (theActionEvent.getActionCommand().equals("Close"))
        {
            // The Export dialog is disposed with itsOption left unchanged.
            if(itsTitle.equalsIgnoreCase("Export"))
            {
                dispose();
                return;
            }
            
            itsOption = CLOSE_OPTION;
            dispose();
            boolean aCloseOnEnd = isCloseOnEnd.isSelected();
        }
    }
    
    protected void closeDialog()
    {
    }
    
    protected Component getIntiatorComponent()
    {
        return null;
    }
    
    public boolean getIsCheckBoxSelected()
    {
        return isCloseOnEnd.isSelected();
    }
    
    public void enableCloseOnEndCheckBox(boolean theStatus)
    {
        isCloseOnEnd.setEnabled(theStatus);
    }
    
    public void disableStopOrCloseButton()
    {
        // The button, the check box and the window's close control all become inert.
        // enableStopOrCloseButton restores the button and window close but not the check box.
        itsStopOrCloseButton.setEnabled(false);
        isCloseOnEnd.setEnabled(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    
    public void enableStopOrCloseButton()
    {
        itsStopOrCloseButton.setEnabled(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
    
    public void hideStopButton(boolean theFlag)
    {
        // Passing false also blocks the window's close control; passing true shows both controls
        // but leaves the close operation as it is.
        itsStopOrCloseButton.setVisible(theFlag);
        isCloseOnEnd.setVisible(theFlag);
        if(!theFlag)
        	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    
    private class TimerListener implements ActionListener
    {
        public void actionPerformed(ActionEvent theEvent)
        {
        	// Ticks do nothing until setStopTimer(true). The next tick stops the timer so this
        	// runs once, shows the stop icon and "Completed", then disposes if the check box is
        	// ticked, leaving itsOption as it was; otherwise it relabels the button so the next
        	// press takes the Close branch of actions.
        	if(isStopTimer)
        	{
        			if(itsTimer.isRunning())
        				itsTimer.stop();
        		ClassLoader itsImageLoader = this.getClass().getClassLoader();
        		itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress_stop.gif"));
        		itsImgLbl.setIcon(itsIcon);
        		itsMessageLabel.setText("Completed");
        		
        		if(isCloseOnEnd.isSelected())
        		    dispose();
        		else
        			itsStopOrCloseButton.setText("Close");
        	}
        }
    }

	public void setStopTimer(boolean isStopTimer)
	{
		this.isStopTimer = isStopTimer;
	}
   public int showSLProgressBarDlgForThermo()
   {
       // Resetting to DEFAULT_OPTION first makes an auto-close or window close return 0, apart
       // from Close (1) and Stop (2).
       itsOption = DEFAULT_OPTION;
       if (PApplication.itsOS == 2)
       {
           itsParentFrame.setActionStatus(false);
           setVisible(true);
           itsParentFrame.setActionStatus(true);
           itsParentFrame.setAction();
       }
       else
       {
           try
           {
               setVisible(true);
           }
           catch (Exception e)
           {
           }
       }
       return itsOption;
   }

}
