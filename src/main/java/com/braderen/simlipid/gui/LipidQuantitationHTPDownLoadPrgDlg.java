/*
 * Shows a modal progress dialog for a lipid quantitation HTP run and closes it when the run ends.
 * A Swing Timer started in the constructor polls the analysis every 500 ms. While the analysis
 * process flag is true, each tick advances the bar by one; once the flag is false, the timer
 * stops, the bar fills, the dialog is disposed and the parent status bar shows READY. Callers
 * drive the bar and the message through the public setters, and showDownLoadPrgDlg blocks in the
 * modal setVisible until that disposal, then returns option.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.HTPLipidQuantitationAnalysis;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class LipidQuantitationHTPDownLoadPrgDlg extends PAbstractDlg {

	private final int MAX_VALUE = 1000 ;
	private JProgressBar progressBar = new JProgressBar() ;
	private JCheckBox isCloseOnEnd ;
	private JButton stopOrCloseButton ;
	/**
	 * Assigned only here, so showDownLoadPrgDlg and getOption return CLOSE_OPTION.
	 */
	private int option = CLOSE_OPTION ;
	private int count = 0 ;
	public static final int CLOSE_OPTION = 1 ;
	public static final int STOP_OPTION = 2 ;
	private Timer timer = new Timer(500  , new TimerListener()) ;
	private JLabel messageLabel ;
	private HTPLipidQuantitationAnalysis htpLipidQuantitationAnalysis ;
	/**
	 * Chooses the message label text: the search message when true, the fetch-results message
	 * otherwise.
	 */
	private boolean isLipidQuantitationHTPSearch ;

	public LipidQuantitationHTPDownLoadPrgDlg(TopFrame itsParentFrame ,String title , HTPLipidQuantitationAnalysis htpLipidQuantitationAnalysis , boolean isLipidQuantitationHTPSearch ){

		super(itsParentFrame , title) ;
		this.itsParentFrame = itsParentFrame ;
		this.htpLipidQuantitationAnalysis = htpLipidQuantitationAnalysis ;
		this.isLipidQuantitationHTPSearch = isLipidQuantitationHTPSearch ;
		init() ;
		timer.start() ;
		setLayout();
		setRootPaneCheckingEnabled(false);
		// The window's close control does nothing, and closeDialog is empty, so the dialog ends
		// through the timer's dispose once the analysis flag turns false.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE);

	}

	private void init() {

		super.initializeComponents();
		isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION")  , true) ;
		if(PApplication.itsOS != 2){
		isCloseOnEnd.setMnemonic(KeyEvent.VK_C) ;
		}
		stopOrCloseButton = new JButton(MenuBundle.getValue("STOP_BTN")) ;
		if(isLipidQuantitationHTPSearch){
			messageLabel =  new JLabel(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
		}else{
			messageLabel =  new JLabel(MenuBundle.getValue("HTP_FETCH_RESULTS_BAR_MSG"));
		}
		// Starts indeterminate; setProgressBarFinite switches to a determinate bar that paints its
		// progress string.
		progressBar.setIndeterminate(true) ;

		// The checkbox and the Stop button start disabled; callers enable the button through
		// setEnableStopOrCloseButton.
		isCloseOnEnd.setEnabled(false);
		stopOrCloseButton.setEnabled(false);

	}

	public boolean getIsStopOrCloseBtnEnable(){
		return stopOrCloseButton.isEnabled();
	}

	public void setEnableStopOrCloseButton(boolean isEnable){
		stopOrCloseButton.setEnabled(isEnable);
	}

	public void setLayout(){

		Container mainPnl = getContentPane() ;

		JPanel labelPnl = new JPanel() ;
		labelPnl.add(messageLabel) ;
		labelPnl.setLayout(new BoxLayout(labelPnl, BoxLayout.X_AXIS));

		JPanel btnPnl = new JPanel() ;
		btnPnl.setLayout(new BoxLayout(btnPnl, BoxLayout.X_AXIS));

		btnPnl.add(Box.createHorizontalStrut(10)) ;
		btnPnl.add(isCloseOnEnd) ;
		btnPnl.add(Box.createHorizontalGlue()) ;
		btnPnl.add(stopOrCloseButton) ;
		btnPnl.add(Box.createHorizontalStrut(10)) ;

		stopOrCloseButton.addActionListener(itsBtnListener);

		JPanel progressPnl = new JPanel() ;
		progressPnl.setLayout(new BoxLayout(progressPnl, BoxLayout.X_AXIS));
		progressPnl.add(Box.createHorizontalStrut(10)) ;
		progressPnl.add(progressBar) ;
		progressPnl.add(Box.createHorizontalStrut(10)) ;


		mainPnl.setLayout(new BoxLayout(mainPnl, BoxLayout.Y_AXIS));
		mainPnl.add(Box.createVerticalStrut(10)) ;

		mainPnl.add(progressPnl) ;
		mainPnl.add(Box.createVerticalStrut(20)) ;
		mainPnl.add(labelPnl) ;
		mainPnl.add(Box.createVerticalStrut(20)) ;
		mainPnl.add(btnPnl) ;
		mainPnl.add(Box.createVerticalStrut(10)) ;
		this.pack();
		this.setResizable(false);

		// Adds 50 pixels to the packed width; the position comes from the parent frame's location
		// helpers for this size.
		this.setSize(this.getPreferredSize().width+50 , this.getPreferredSize().height);
		this.setLocation(itsParentFrame.getHorizontalLocation(this.getSize()), itsParentFrame.getVerticalLocation(this.getSize()));
		// Modal is set before showDownLoadPrgDlg calls setVisible, so that call blocks until
		// dispose.
		this.setModal(true);
	}

	public int showDownLoadPrgDlg(){

		// When PApplication.itsOS is 2, the parent frame's actions are disabled while the modal
		// dialog is open, then re-enabled and refreshed with setAction.
		if(PApplication.itsOS == 2){
			itsParentFrame.setActionStatus(false);
			this.setVisible(true);
			itsParentFrame.setActionStatus(true);
			itsParentFrame.setAction();

		}else{
			this.setVisible(true);
		}
		return option ;
	}

	public int getOption() {
		return option;
	}

	public void actions(ActionEvent e) {
		// Stop disables the button, so it can fire only once, and replaces the message with the
		// processing text.
		if(e.getActionCommand().equals(MenuBundle.getValue("STOP_BTN"))){
			stopOrCloseButton.setEnabled(false) ;
			setMessage(MenuBundle.getValue("PROCESSING_RESULTS")) ;
		}
	}

	/* (non-Javadoc)
	 * @see com.braderen.product.gui.PAbstractDlg#closeDialog()
	 */
	@Override
	protected void closeDialog() {

	}

	/* (non-Javadoc)
	 * @see com.braderen.product.gui.PAbstractDlg#getIntiatorComponent()
	 */
	@Override
	protected Component getIntiatorComponent() {
		return null;
	}

	private class TimerListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			if(htpLipidQuantitationAnalysis!=null){
				if(htpLipidQuantitationAnalysis.getProcessFlagStatus()){
					// JProgressBar clamps values to its maximum, so with the default maximum of
					// 100 the bar stays full after 100 ticks (about 50 s) unless
					// setProgressBarMaxValue raised the maximum.
					progressBar.setValue(progressBar.getValue() + 1);
				}else{
					if(timer.isRunning()){
						timer.stop();
					}
					progressBar.setIndeterminate(false);
					progressBar.setValue(progressBar.getMaximum()) ;
					dispose();
					itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY")) ;
				}
			}
		}

	}

	public Timer getTimer() {
		return timer;
	}

	public void setProgressBarFinite() {

		progressBar.setStringPainted(true) ;
		progressBar.setIndeterminate(false) ;

	}


	/**
	 * count is separate from the bar's value, so after setProgressBarValue(50) the next call here
	 * sets the bar back to count + 1.
	 */
	public void increasePRogressBarValue() {

		count++ ;
		progressBar.setValue(count);
	}

	public void setMessage(String message) {
		messageLabel.setText(message) ;

	}

	public void setProgressBarValue(int value) {
		progressBar.setValue(value);

	}

	public void setProgressBarMaxValue(int maxValue) {
		progressBar.setMaximum(maxValue);

	}

	public int getProgressBarMaxValue() {
		return progressBar.getMaximum();
	}

}
