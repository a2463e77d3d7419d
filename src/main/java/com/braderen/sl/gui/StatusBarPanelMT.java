/*
 * Builds a bottom status bar: a general message label fills the centre, and an east panel holds a
 * search status label with a mode icon at its right, all with lowered bevel borders. Sizes are
 * fixed once from the screen width, and afterwards callers change only text, icon and tooltip.
 */
package com.braderen.sl.gui;

import com.braderen.sl.data.MSGBundleMT;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBarPanelMT extends JPanel
{
	private JLabel itsStatusBarLbl = new JLabel(MSGBundleMT.getValue("READY"));
	private JLabel itsSearchStatusLbl = new JLabel(" ");
	private JLabel itsModeLbl;

	public StatusBarPanelMT() 
	{
		String aSeparator = System.getProperty("file.separator");
		// The mode icon is read as a file from an images folder under the working directory, not
		// from the class path; a missing file gives an icon with no image.
		File aPath = new File(System.getProperty("user.dir") + aSeparator + "images" + aSeparator);
		String aModeImage = aPath.getPath() + aSeparator + "Probe.gif";
		itsModeLbl = new JLabel(new ImageIcon(aModeImage));

		int aWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		// Each text area is sized from a third of the screen width: on a 1920-pixel screen the
		// status label is 610 wide and the search label 660.
		int aStatusWidth = aWidth/3;

		// Every height comes from the search label, whose single-space text gives one line of
		// height, plus 5 pixels.
		itsStatusBarLbl.setPreferredSize(new Dimension((aStatusWidth - 30), itsSearchStatusLbl.getPreferredSize().height + 5));
		itsSearchStatusLbl.setPreferredSize(new Dimension(aStatusWidth + 20, itsSearchStatusLbl.getPreferredSize().height + 5));
		itsModeLbl.setPreferredSize(new Dimension(itsModeLbl.getPreferredSize().width + 25, itsSearchStatusLbl.getPreferredSize().height + 5));

		setLayout(new BorderLayout());

		JPanel aSearchPanel = new JPanel(new BorderLayout());
		aSearchPanel.add(itsSearchStatusLbl, BorderLayout.CENTER);
		aSearchPanel.setPreferredSize(new Dimension(aSearchPanel.getPreferredSize().width,
				itsStatusBarLbl.getPreferredSize().height));
		JPanel aModelPanel = new JPanel();
		aModelPanel.add(itsModeLbl);
		// A component has only one parent, so adding the mode label here takes it out of
		// aModelPanel.
		aSearchPanel.add(itsModeLbl, BorderLayout.EAST);

		itsModeLbl.setBorder(BorderFactory.createLoweredBevelBorder());
		itsStatusBarLbl.setBorder(BorderFactory.createLoweredBevelBorder());
		itsSearchStatusLbl.setBorder(BorderFactory.createLoweredBevelBorder());
		
		add(itsStatusBarLbl, BorderLayout.CENTER);
		add(aSearchPanel, BorderLayout.EAST);

		setVisible(true);
	}

	public void setModeImage(String theImage, String theToolTip)
	{
		// The string is used as a file path for the icon image.
		itsModeLbl.setIcon(new ImageIcon(theImage));
		itsModeLbl.setToolTipText(theToolTip);
	}

	public void setModeImage(Icon theImage, String theToolTip)
	{
		itsModeLbl.setIcon(theImage);
		itsModeLbl.setToolTipText(theToolTip);
	}

	public JLabel getStatusBarLbl() 
	{
		return itsStatusBarLbl;
	}


	public void setStatusBarLbl(String theStatus) 
	{
		itsStatusBarLbl.setText(theStatus);
	}

	public JLabel getSearchStatusBarLbl()
	{
		return itsSearchStatusLbl;
	}


	public void setSearchStatusBarLbl(String theStatus)
	{
		itsSearchStatusLbl.setText(theStatus);
	}
}
