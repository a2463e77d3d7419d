package com.braderen.toolkit300.help;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal "About" box: shows its title and the Java runtime the program runs on, and closes with
 * OK. It is shown as soon as it is made.
 */
public class AboutBox extends JDialog {

    /**
     * Makes and shows the box; returns when it is closed.
     * @param theFrame parent frame.
     * @param theTitle title, such as "About" and the product name.
     */
    public AboutBox(Frame theFrame, String theTitle) {
        // Modal, so the setVisible call at the end blocks until the box closes; the constructor
        // returns only then.
        super(theFrame, theTitle, true);
        JPanel aPanel = new JPanel(new BorderLayout(10, 10));
        aPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        aPanel.add(new JLabel(theTitle), BorderLayout.NORTH);
        aPanel.add(new JLabel("Java " + System.getProperty("java.version") + ", "
            + System.getProperty("os.name") + " " + System.getProperty("os.arch")), BorderLayout.CENTER);
        JButton aOkBtn = new JButton("OK");
        aOkBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theEvent) {
                dispose();
            }
        });
        JPanel aBtnPanel = new JPanel();
        aBtnPanel.add(aOkBtn);
        aPanel.add(aBtnPanel, BorderLayout.SOUTH);
        getContentPane().add(aPanel);
        // Enter presses OK.
        getRootPane().setDefaultButton(aOkBtn);
        // Closing the window disposes it just as OK does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(theFrame);
        // Must stay last: anything added after this would not show until the box is closed.
        setVisible(true);
    }
}
