package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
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
import javax.swing.WindowConstants;

/**
 * Modal progress dialog with a Stop or Close button; showDownLoadPrgDlg blocks until it closes and
 * then returns which button ended it.
 */
public class DownLoadPrgDlg extends PAbstractDlg{

	public static final int CLOSE_OPTION = 1;
	public static final int STOP_OPTION = 2;
	/**
	 * Stop pushes the bar past this value; JProgressBar clamps values above its maximum.
	 */
	private final int MAX_VALUE =1000;
	private  final int MIN_VALUE =0;
	private JCheckBox isCloseOnEnd;
	private JProgressBar itsProgressBar = new JProgressBar();
	private String itsTitle = new String();
	private JButton itsStopOrCloseButton;
	private int itsOption = CLOSE_OPTION;
	private int itsCounts = 0;
	/**
	 * Ticks every 500 ms once started; the timer is handed out by getTimer() and started by
	 * callers, not here.
	 */
	private Timer itsTimer = new Timer(500, new TimerListener());
	private JLabel itsMessageLabel;
	private boolean isToContinue = true;
	private JLabel itsImgLbl;
	private ImageIcon itsIcon;
	private ConnectionManager itsConnectionManager;
	private int progressValue=0;
	/**
	 * Creates the dialog with a finite progress bar for report generation.
	 * @param theTopFrame
	 * @param theTitle
	 */
	
	public DownLoadPrgDlg(TopFrame theTopFrame, String theTitle){
		super(theTopFrame, theTitle);
		itsTitle = theTitle;	
		itsParentFrame = theTopFrame;
		// init must run before setLayout, which adds the components that init creates.
		init(); // it calls a method to initialize the components	
		setLayout(); // it calls a method to set the components intial layout	
		setRootPaneCheckingEnabled(false);
		itsStopOrCloseButton.grabFocus();
		getRootPane().setDefaultButton(itsStopOrCloseButton);
		// The window close box is ignored in this mode, so only the button can end the dialog.
		setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
		isCloseOnEnd.setEnabled(false);
		itsProgressBar.setIndeterminate(false);
		itsProgressBar.setStringPainted(true);
		itsMessageLabel.setText("Generating report...");
	}
	
	/**
	 * Creates the dialog with an indeterminate progress bar and the verification message.
	 * @param theTopFrame, istop frame
	 * @param theTitle, is title of dialog box.
	 * @param theOption, is not used.
	 */

	public DownLoadPrgDlg(TopFrame theTopFrame, String theTitle, int theOption){
		super(theTopFrame, theTitle);
		itsTitle = theTitle;	
		itsParentFrame = theTopFrame;
		init(); // it calls a method to initialize the components	
		setLayout(); // it calls a method to set the components intial layout	
		setRootPaneCheckingEnabled(false);
		itsStopOrCloseButton.grabFocus();
		getRootPane().setDefaultButton(itsStopOrCloseButton);
		// Here the close box disposes the dialog while itsOption keeps its default CLOSE_OPTION.
		setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
		isCloseOnEnd.setEnabled(false);
		itsProgressBar.setIndeterminate(true);		
		itsMessageLabel.setText(MenuBundle.getValue("PROGRESSBAR_VERIFICATION_LBL"));
	}

	
	public void setProgressBarFinite(){
		itsProgressBar.setStringPainted(true);
		itsProgressBar.setIndeterminate(false);
	
	}
	public void  increasePRogressBarValue(){
		// Counts from the last value set through this method, not from setProgressBarValue.
		progressValue ++;
		itsProgressBar.setValue(progressValue);
		
	}
	public void setButtonTitle(String theString){
		itsStopOrCloseButton.setText(theString);
	}
	public void setMessage(String theString){
		itsMessageLabel.setText(theString);
	}
	public void setProgressBarValue(int theValue){
		itsProgressBar.setValue(theValue);
	}
	public void setProgressBarMaxValue(int theMaxValue){
		itsProgressBar.setMaximum(theMaxValue);
	}
	public int getProgressBarMaxValue(){
		return itsProgressBar.getMaximum();
	}
	/**
	 * This method is used to initialize components.
	 *
	 */
	private void init(){
		super.initializeComponents();
		isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true); 
		// no mnemonic on OS type 2
		if(PApplication.itsOS != 2) {
			isCloseOnEnd.setMnemonic(KeyEvent.VK_C);
		}
		itsStopOrCloseButton = new JButton("Stop");
		// The button starts disabled when the title matches the report-generation text, so the
		// user cannot stop that job.
		if(itsTitle.equalsIgnoreCase(MSGBundle.getValue("GENERATE_REPORT"))){
			itsStopOrCloseButton.setEnabled(false);
		}
		itsMessageLabel = new JLabel(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
		ClassLoader itsImageLoader = this.getClass().getClassLoader();
		// getResource returns null if the image is missing, and ImageIcon then throws.
		itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress.gif"));
		itsImgLbl = new JLabel(itsIcon);
		itsImgLbl.setBorder(BorderFactory.createLineBorder(Color.black));
		itsProgressBar.setIndeterminate(true);
	}
	/**
	 * this method is used for showing the dialog.
	 * @return, int, return's the option value.
	 */
	public int showDownLoadPrgDlg(){
		// On OS code 2, parent-frame actions are turned off while the modal dialog is open and
		// turned back on after setVisible returns.
		if(PApplication.itsOS == 2) {
			itsParentFrame.setActionStatus(false);
			setVisible(true);
			itsParentFrame.setActionStatus(true);
			itsParentFrame.setAction();
		} else {
			setVisible(true);
		}
		// Stays CLOSE_OPTION unless Stop was pressed.
		return itsOption;	
	}
	/**
	 * this method is used for getting option value.
	 * @return, int, return option value.
	 */
	public int getOption(){
		return itsOption;
	}
	/**
	 * This method is used to set the layout.
	 */
	public void setLayout(){
		Container aContainer = getContentPane();
		JPanel aMessagePanel = new JPanel();
		aMessagePanel.add(itsMessageLabel);
		aMessagePanel.setLayout( new BoxLayout(aMessagePanel, BoxLayout.X_AXIS));
		
		JPanel aButtonPanel = new JPanel();
		aButtonPanel .setLayout( new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		aButtonPanel.add(Box.createHorizontalStrut(10));
		aButtonPanel.add(isCloseOnEnd);
		aButtonPanel.add(Box.createHorizontalGlue());
		aButtonPanel.add(itsStopOrCloseButton);
		aButtonPanel.add(Box.createHorizontalStrut(10));
		itsStopOrCloseButton.addActionListener(itsBtnListener);		
		
		JPanel aPrgBarPanel = new JPanel();
		aPrgBarPanel.setLayout(new BoxLayout( aPrgBarPanel, BoxLayout.X_AXIS));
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
		// Adds 50 pixels of width after pack; the dialog cannot be resized afterwards.
		setSize(getPreferredSize().width+50, getPreferredSize().height);
		setLocation(itsParentFrame.getHorizontalLocation(getSize()), itsParentFrame.getVerticalLocation(getSize()));
		setModal(true);
	}
	
	/**
	 * When there is an action this method is called;
	 * it sets the option and closes the dialog.
	 * @param theActionEvent,is the action event object.
	 */
	public void actions(ActionEvent theActionEvent){
		
		// Compares the action command text with the button text.
		if ("Stop".equals(theActionEvent.getActionCommand())) {
			itsTimer.stop();
			itsProgressBar.setValue(MAX_VALUE+1);
			itsOption = STOP_OPTION;
			dispose();			
		}
		if ("Close".equals(theActionEvent.getActionCommand())){			
			// For a dialog titled Export, Close disposes without setting itsOption.
			if(itsTitle.equalsIgnoreCase("Export")){
				dispose();
				return;
			}	
			itsOption = CLOSE_OPTION;
			dispose();
		}
	}
	
	/**
	 * Advances the progress bar on each tick until the connection
	 * reports completion.
	 */
	private class TimerListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent theEvent){
			// Until the connection status reaches 1, each tick moves the bar one step; on 1 the
			// bar fills and the dialog either closes or waits on Close, depending on the check
			// box.
			if(itsConnectionManager.getConnectionWithProgressBarStatus() != 1) {		
				itsProgressBar.setValue(itsProgressBar.getValue()+1);
				
			} else {
				if(itsTimer.isRunning()) {
					itsTimer.stop();
				}
				itsProgressBar.setIndeterminate(false);
				itsProgressBar.setValue(itsProgressBar.getMaximum());
				ClassLoader itsImageLoader = this.getClass().getClassLoader();
				itsIcon = new ImageIcon(itsImageLoader.getResource("images/progress_stop.gif"));
				itsImgLbl.setIcon(itsIcon);

				if(!isCloseOnEnd.isSelected()) {
					itsStopOrCloseButton.setText("Close");
					itsMessageLabel.setText("Completed");				
				} else {
					dispose();
				}
			}
		}
	}
	protected void closeDialog() {
		
	}
	public void setIsToContinue(boolean theStatus){
		this.isToContinue = theStatus ;
	}
	protected Component getIntiatorComponent() {
		return null;
	}
	public boolean getIsCheckBoxSelected() {		
		return isCloseOnEnd.isSelected();
	}
	public Timer getTimer(){
		return itsTimer;
	}
}
