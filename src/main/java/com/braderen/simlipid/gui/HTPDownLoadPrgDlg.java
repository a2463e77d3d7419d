package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.HTPAnalysis;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Modal progress dialog shown while a high-throughput search is sent or its results are
 * fetched. A 500 ms timer polls the analysis and disposes the dialog once its process flag turns
 * false. Stop disables the button, which the fetch loop reads as the request to stop.
 */
public class HTPDownLoadPrgDlg extends PAbstractDlg {

	private JProgressBar progressBar = new JProgressBar() ;
	private JCheckBox isCloseOnEnd ;
	private JButton stopOrCloseButton ;
	private int option = 1 ;
	/**
	 * Fires every 500 ms on the event dispatch thread. Each tick asks the analysis whether it is
	 * still running, and the last tick disposes the dialog.
	 */
	private Timer timer = new Timer(500  , new TimerListener()) ;
	private JLabel messageLabel ;
	private HTPAnalysis htpAnalysis ;
	private boolean isHTPSearch ;

	/**
	 * isHTPSearch chooses the label text: the search message when true, the fetch-results
	 * message when false.
	 */
	public HTPDownLoadPrgDlg(TopFrame itsParentFrame ,String title , HTPAnalysis htpAnalysis , boolean isHTPSearch ){
		super(itsParentFrame , title) ;
		this.itsParentFrame = itsParentFrame ;
		this.htpAnalysis = htpAnalysis ;
		this.isHTPSearch = isHTPSearch ;
		init() ;
		// The timer starts before the dialog is shown because setVisible on this modal dialog
		// blocks the caller. Only timer ticks, which keep arriving while the dialog is open, can
		// end it.
		timer.start() ;
		setLayout();
		setRootPaneCheckingEnabled(false);
		// Only the timer ends the dialog.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE);
	}

	private void init() {
		super.initializeComponents();
		isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION")  , true) ;
		stopOrCloseButton = new JButton(MenuBundle.getValue("STOP_BTN")) ;
		if(isHTPSearch){
			messageLabel =  new JLabel(MenuBundle.getValue("LIPID_SEARCH_BAR_MSG"));
		}else{
			messageLabel =  new JLabel(MenuBundle.getValue("HTP_FETCH_RESULTS_BAR_MSG"));
		}
		// The bar stays indeterminate for as long as the analysis runs. The last tick switches it
		// to determinate and fills it before disposing.
		progressBar.setIndeterminate(true) ;
		isCloseOnEnd.setEnabled(false);
		// Stop starts disabled. The caller enables it through setEnableStopOrCloseButton and later
		// reads getIsStopOrCloseBtnEnable, where a disabled button means Stop was pressed.
		stopOrCloseButton.setEnabled(false);
	}

	public boolean getIsStopOrCloseBtnEnable(){
		return stopOrCloseButton.isEnabled();
	}

	public void setEnableStopOrCloseButton(boolean isEnable){
		stopOrCloseButton.setEnabled(isEnable);
	}

	public void setMessage(String message) {
		messageLabel.setText(message) ;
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
		// Uses the packed width plus 50 pixels and keeps the packed height.
		this.setSize(this.getPreferredSize().width+50 , this.getPreferredSize().height);
		this.setLocation(itsParentFrame.getHorizontalLocation(this.getSize()), itsParentFrame.getVerticalLocation(this.getSize()));
		// Modal is set after the layout is built, so the setVisible call in showDownLoadPrgDlg
		// blocks until the timer disposes the dialog.
		this.setModal(true);
	}

	/**
	 * Blocks until the dialog is disposed.
	 */
	public int showDownLoadPrgDlg(){
		// On the OS coded 2, the parent frame's actions are switched off while the dialog is open.
		// They are switched back on and refreshed with setAction once setVisible returns.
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

	/**
	 * Stop only disables the button and shows the processing message; the running fetch sees
	 * the disabled button and stops.
	 */
	public void actions(ActionEvent e) {
		// Matches the localized Stop label, which is also the button's default action command.
		if(e.getActionCommand().equals(MenuBundle.getValue("STOP_BTN"))){
			stopOrCloseButton.setEnabled(false) ;
			setMessage(MenuBundle.getValue("PROCESSING_RESULTS")) ;
		}
	}

	/**
	 * Left empty, so closing through the base class does not end the dialog; only the timer
	 * disposes it.
	 */
	@Override
	protected void closeDialog() {
	}

	@Override
	protected Component getIntiatorComponent() {
		return null;
	}

	/**
	 * Polls the analysis: while it runs the bar moves; once done the dialog is disposed.
	 */
	private class TimerListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// With no analysis, a tick does nothing and the dialog stays open.
			if(htpAnalysis!=null){
				if(htpAnalysis.getProcessFlagStatus()){
					progressBar.setValue(progressBar.getValue() + 1);
				}else{
					// The timer is stopped before disposing so that no later tick disposes the
					// dialog again or resets the status bar a second time.
					if(timer.isRunning()){
						timer.stop();
					}
					progressBar.setIndeterminate(false);
					progressBar.setValue(progressBar.getMaximum()) ;
					dispose();
					// The status bar goes back to ready only after the dialog has been disposed.
					itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY")) ;
				}
			}
		}
	}
}
