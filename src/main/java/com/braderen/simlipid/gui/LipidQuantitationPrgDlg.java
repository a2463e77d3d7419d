/*
 * Shows a modal progress dialog for a lipid quantitation run and lets the user stop it, or close
 * it once the run ends. The constructor builds the components, starts a 500 ms Swing timer and
 * lays the dialog out. The timer polls the analysis object's process flag and search status: it
 * advances the bar while the flag is set, and once the flag clears it stops itself and either
 * disposes the dialog or turns the button into Close. The button, the window-close path and the
 * timer all report back to the same analysis object through setSearchCancel and
 * setProcessFlagStatus.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.LipidQuantitationAnalysis;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * This class is used for Lipid Quantitation progress dialog.
 */
public class LipidQuantitationPrgDlg extends PAbstractDlg {
	public static final int CLOSE_OPTION = 1;
	public static final int STOP_OPTION = 2;
	/**
	 * Used both to push the bar past its end (MAX_VALUE+1 = 1001) and as the timer step, where
	 * MAX_VALUE/1000 = 1.
	 */
	private final int MAX_VALUE=1000;
	private JCheckBox isCloseOnEnd;
	private JProgressBar itsProgressBar = new JProgressBar();
	private JButton itsStopOrCloseButton;
	/**
	 * Stays CLOSE_OPTION unless the Stop command runs, and is the value showDownLoadPrgDlg returns
	 * once the modal dialog is gone.
	 */
	private int itsOption = CLOSE_OPTION;
	private int itsCount = 0;
	/**
	 * The timer fires on the Swing event thread, so TimerListener can touch components directly.
	 */
	private Timer itsTimer = new Timer(500, new TimerListener());
	private JLabel itsMessageLabel;
	private JLabel itsImgLbl;
	private LipidQuantitationAnalysis itsLipidQuantitationAnalysis;
	private ImageIcon itsIcon;
	/**
	 * Set only when the run has ended and the dialog stayed open, so closeDialog will not cancel a
	 * finished run.
	 */
	private boolean isSearchCompleted; 
	

	public LipidQuantitationPrgDlg(TopFrame theTopFrame, String theTitle, LipidQuantitationAnalysis theLipidQuantitationAnalysis) {
		super(theTopFrame, theTitle);
		itsParentFrame = theTopFrame;
		itsLipidQuantitationAnalysis = theLipidQuantitationAnalysis;
		init();
		itsTimer.start();
		setLayout();
		setRootPaneCheckingEnabled(false);
		// Being the default button means Enter triggers Stop, or Close later on.
		itsStopOrCloseButton.grabFocus();
		getRootPane().setDefaultButton(itsStopOrCloseButton);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	private void init() {
		super.initializeComponents();
		isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true);
		// The mnemonic is set only when PApplication.itsOS is not 2.
		if(PApplication.itsOS != 2)
			isCloseOnEnd.setMnemonic(KeyEvent.VK_C);
		// With no explicit action command, a JButton reports its text as the command, so the label
		// "Stop" (or "Close" later) is what actions matches on.
		itsStopOrCloseButton = new JButton("Stop");
		itsMessageLabel = new JLabel(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
		
		//creating the animated image icon
		ClassLoader itsImageLoader = getClass().getClassLoader();
		itsIcon= new ImageIcon(itsImageLoader.getResource("images/progress.gif"));
		itsImgLbl = new JLabel(itsIcon);
		itsImgLbl.setBorder(BorderFactory.createLineBorder(Color.black));
		// The bar starts indeterminate; setProgressBarFinite switches it to a painted, finite bar.
		itsProgressBar.setIndeterminate(true);	
	}
	
	
	public void setLayout() {
		Container aContainer = getContentPane();
		//creating the message panel
		JPanel aMessagePanel = new JPanel();
		aMessagePanel.add(itsMessageLabel);
		aMessagePanel.setLayout(new BoxLayout(aMessagePanel, BoxLayout.X_AXIS));
		
		//createing the button panel
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		aButtonPanel.add(Box.createHorizontalStrut(10));
		aButtonPanel.add(isCloseOnEnd);
		aButtonPanel.add(Box.createHorizontalGlue());
		aButtonPanel.add(itsStopOrCloseButton);
		
		aButtonPanel.add(Box.createHorizontalStrut(10));
		itsStopOrCloseButton.addActionListener(itsBtnListener);
		
		//createing the Progress Bar Panel		 	 
		JPanel aPrgBarPanel = new JPanel();
		aPrgBarPanel.setLayout(new BoxLayout(aPrgBarPanel,BoxLayout.X_AXIS));
		aPrgBarPanel.add(Box.createHorizontalStrut(10));
		aPrgBarPanel.add(itsProgressBar);
		aPrgBarPanel.add(Box.createHorizontalStrut(10));
		
		//creating the container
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
		// Widens the packed size by 50 pixels before centring on the parent frame.
		setSize(getPreferredSize().width+50, getPreferredSize().height);
		setLocation(itsParentFrame.getHorizontalLocation(getSize()),
				itsParentFrame.getVerticalLocation(getSize()));
		// Modal, so setVisible(true) in showDownLoadPrgDlg blocks until the dialog is disposed.
		setModal(true);
	}
	
	public int showDownLoadPrgDlg() {
		// When itsOS is 2, the parent frame's actions are disabled for as long as the dialog
		// blocks, then restored.
		if(PApplication.itsOS == 2) {
			itsParentFrame.setActionStatus(false);
			setVisible(true);
			itsParentFrame.setActionStatus(true);
			itsParentFrame.setAction();
		}
		else
			setVisible(true);
		return itsOption;
	}
	
	public int getOption() {
		return itsOption;
	}
	
	public void actions(ActionEvent theActionEvent) {
		String aActionCommand = theActionEvent.getActionCommand();
		// Both branches cancel the analysis and clear its flag in the same way; they differ only
		// in the option returned to the caller.
		if ("Stop".equalsIgnoreCase(aActionCommand)){
			itsTimer.stop();
			// The value is above any default maximum, so the bar is shown full before the dialog
			// goes away.
			itsProgressBar.setValue(MAX_VALUE+1);
			itsOption = STOP_OPTION;
			itsLipidQuantitationAnalysis.setSearchCancel(true);
			itsLipidQuantitationAnalysis.setProcessFlagStatus(false);
			dispose();
			itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		} else if ("Close".equalsIgnoreCase(aActionCommand)){
			itsTimer.stop();
			itsProgressBar.setValue(MAX_VALUE+1);
			itsOption = CLOSE_OPTION;
			itsLipidQuantitationAnalysis.setSearchCancel(true);
			itsLipidQuantitationAnalysis.setProcessFlagStatus(false);
			dispose();  
			itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
	
	protected void closeDialog() {
		// Cancels only if the run has not completed and the search status is false; while the
		// status is true, the timer has disabled the close paths anyway.
		if(!isSearchCompleted && !itsLipidQuantitationAnalysis.getSearchStatus()) {
			itsLipidQuantitationAnalysis.setSearchCancel(true);
			itsLipidQuantitationAnalysis.setProcessFlagStatus(false);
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
	 * itsCount is separate from setProgressBarValue, so mixing the two makes the bar jump back to
	 * the count.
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
	private class TimerListener implements ActionListener {
		public void actionPerformed(ActionEvent theEvent) {
			//Check if data is being loaded.
			if (itsLipidQuantitationAnalysis != null) {			
				if (itsLipidQuantitationAnalysis.getProcessFlagStatus()) {
					// While the search status is true the user cannot stop or close the dialog:
					// the button, the checkbox and the window close are all disabled.
					if(itsLipidQuantitationAnalysis.getSearchStatus()) {
						itsStopOrCloseButton.setEnabled(false);
						isCloseOnEnd.setEnabled(false);
					    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
					}	
					// Moves the bar one unit per 500 ms tick while the run is in progress.
					itsProgressBar.setValue(itsProgressBar.getValue() + MAX_VALUE/1000);
				}
				else {
					// A cleared process flag means the run ended, whether it finished or was
					// cancelled.
					if(itsTimer.isRunning())
						itsTimer.stop();
					itsProgressBar.setIndeterminate(false);
					itsProgressBar.setValue(itsProgressBar.getMaximum());
					ClassLoader itsImageLoader = getClass().getClassLoader();
					itsIcon= new ImageIcon(itsImageLoader.getResource("images/progress_stop.gif"));
					itsImgLbl.setIcon(itsIcon);
					// The checkbox starts selected, so by default the dialog disposes itself when
					// the run ends.
					if(isCloseOnEnd.isSelected()) { 					
						dispose();
						itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
					}
					else {
						itsStopOrCloseButton.setText("Close");
						itsMessageLabel.setText("Completed");
						isSearchCompleted = true;
						// Re-enables the button only if the search status is still true, because
						// that phase had disabled it.
						if(itsLipidQuantitationAnalysis.getSearchStatus())
							itsStopOrCloseButton.setEnabled(true);
					}
				}
			}
		}
	}		
}
