package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the status of the high-throughput searches of this project, as the HTML table the
 * server's answer was turned into.
 */
public class HTPSearchStatusDlg extends PAbstractDlg {

	/** Shows the status table. */
	private JEditorPane itsStatusPane;

	/**
	 * @param theTopFrame the main frame
	 * @param theHTMLStatus the status as an HTML table
	 */
	public HTPSearchStatusDlg(TopFrame theTopFrame, StringBuffer theHTMLStatus) {
		super(theTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE"));
		initializeComponents();
		// The text/html content type makes the pane render the status as a table rather than show
		// the markup. The status buffer must not be null.
		itsStatusPane = new JEditorPane("text/html", theHTMLStatus.toString());
		itsStatusPane.setEditable(false);
		// With the caret at 0, the pane opens scrolled to the top of the table.
		itsStatusPane.setCaretPosition(0);
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void setLayout() {
		JScrollPane aScrollPane = new JScrollPane(itsStatusPane);
		// The preferred size is fixed at 500 by 350. Larger tables scroll inside it rather than
		// growing the dialog.
		aScrollPane.setPreferredSize(new Dimension(500, 350));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(aScrollPane, BorderLayout.CENTER);
		getContentPane().add(aButtonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * OK closes the dialog.
	 */
	protected void actions(ActionEvent theActionEvent) {
		// OK is the only button and always closes the dialog with 0.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			itsOption = 0;
			dispose();
		}
	}
}
