package com.braderen.product.gui;

import com.braderen.product.data.MSGBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBarPanel extends JPanel {

    private JLabel itsStatusBarLbl = new JLabel(MSGBundle.getValue("READY"));
    private JLabel itsSearchStatusLbl = new JLabel(" ");
    private JLabel itsModeLbl;

    public StatusBarPanel() {
        // This result is discarded and has no effect.
        System.getProperty("file.separator");
        ClassLoader itsImageLoader = getClass().getClassLoader();
        // The icon is loaded from the class path; if the resource is missing, getResource returns
        // null and creating the icon fails.
        ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource("images/SimLipidIcon.gif"));
        itsModeLbl = new JLabel(aIcon);
        // Set the preferred width of the status bar labels.
        int aWidth = (Toolkit.getDefaultToolkit().getScreenSize()).width;
        // The search label and the status label each take about a third of the screen width; for a
        // 1920 pixel wide screen that gives 640, so the status label is 610 wide and the search
        // label 645.
        int aStatusWidth = aWidth/3;
        // The heights follow the search label's preferred height plus 5, so all the bar labels
        // line up.
        itsStatusBarLbl.setPreferredSize(new Dimension(aStatusWidth - 30, itsSearchStatusLbl.getPreferredSize().height+5));
        itsSearchStatusLbl.setPreferredSize(new Dimension(aStatusWidth + 5, itsSearchStatusLbl.getPreferredSize().height+5));
        itsModeLbl.setPreferredSize(new Dimension(itsModeLbl.getPreferredSize().width+5, itsSearchStatusLbl.getPreferredSize().height+5));
        // Add the labels.
        setLayout(new BorderLayout());
        JPanel aSearchPanel = new JPanel(new BorderLayout());
        aSearchPanel.add(itsSearchStatusLbl, BorderLayout.CENTER);
        // The preferred size is set before the mode label is added, so only the search label width
        // is counted here.
        aSearchPanel.setPreferredSize(new Dimension(aSearchPanel.getPreferredSize().width, itsStatusBarLbl.getPreferredSize().height));
        JPanel aModelPanel = new JPanel();
        aModelPanel.add(itsModeLbl);
        // Adding the mode label here takes it out of aModelPanel, which is never shown.
        aSearchPanel.add(itsModeLbl, BorderLayout.EAST);
        // Set the Border of the Labels.
        itsModeLbl.setBorder(BorderFactory.createLoweredBevelBorder());
        itsStatusBarLbl.setBorder(BorderFactory.createLoweredBevelBorder());
        itsSearchStatusLbl.setBorder(BorderFactory.createLoweredBevelBorder());
        // Add the labels in the panels.
        add(itsStatusBarLbl, BorderLayout.CENTER);
        add(aSearchPanel, BorderLayout.EAST);
        setVisible(true);
    }

    /**
     * This method is used to set the mode image to the mode label.
     * @param theImage Mode Image to be set.
     * @param theToolTip Name of the mode.
     */
    public void setModeImage(String theImage, String theToolTip) {
        // The string is treated as an image file path or file name, not as a class path resource
        // like the startup icon.
        itsModeLbl.setIcon(new ImageIcon(theImage));
        itsModeLbl.setToolTipText(theToolTip);
    }

    /**
     * This method is used to set the mode image to the mode label.
     * @param theImage Mode Image to be set.
     * @param theToolTip Name of the mode.
     */
    public void setModeImage(Icon theImage, String theToolTip) {
        itsModeLbl.setIcon(theImage);
        itsModeLbl.setToolTipText(theToolTip);
    }

    /**
     * Returns status bar label instance.
     *
     * @return itsStatusBarLbl Returns the status bar label.
     */
    public JLabel getStatusBarLbl() {
        return itsStatusBarLbl;
    }

    /**
     * Returns mode label instance.
     *
     * @return itsModeLbl Returns the mode label.
     */
    public JLabel getModeLbl() {
        return itsModeLbl;
    }

    /**
     * This method sets the status in the status bar label.
     *
     * @param theStatus Status which is supposed to be displayed in the label.
     */
    public void setStatusBarLbl(String theStatus) {
        itsStatusBarLbl.setText (theStatus);
    }

    /**
     * Returns the search bar status label instance.
     *
     * @return itsSearchStatusLbl
     */
    public JLabel getSearchStatusBarLbl() {
        return itsSearchStatusLbl;
    }

    /**
     * This method sets the status in the search status label.
     *
     * @param theStatus Status which is supposed to be displayed in the label.
     */
    public void setSearchStatusBarLbl(String theStatus) {
        itsSearchStatusLbl.setText(theStatus);
    }
}
