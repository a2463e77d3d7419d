package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.ProjectFileFilter;
import com.braderen.simlipid.utility.ResourceUtil;
import com.braderen.toolkit300.help.HelpFrame;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Main window that builds the menus and file choosers; the type of chooser depends on the
 * open-file action selected or the type code passed in.
 */
public class TopFrame extends JFrame
{

	// file filter last used for profile files
	public static PCustomFileFilter ProfileFileFilter;

	/**
	 * Forwards the key to ResourceUtil and returns its result unchanged.
	 */
	public static String getResource(String key)
	{
		return ResourceUtil.getResource(key);
	}
	
	private ClassLoader itsImageLoader;
	
	/*GUI elements*/
	
	// help frame button
	private JButton itsHelpBtn;
	
	//List Of Submenus
	private PMenu fetchHtpResultsMenu;
	
	private PMenuItem itsToolBarChkBox;
	private PMenuItem itsStatusBarChkBox;
	
    // help frame
    private HelpFrame itsHelpFrame;
    /**
     * Creates the help frame on first use and reuses it afterwards, so it opens at the
     * Introduction topic next to the help button.
     */
    protected void launchHelp()
    {
    	if (itsHelpFrame == null)
    	{
    		
    		itsHelpFrame = new HelpFrame(itsHelpFileName);
    	}
    	itsHelpFrame.showHelp(itsHelpBtn, "Introduction");
    }  
    
    // maintains whether any file of multiple file selection is fid or not  
    private boolean itsIsFidFile = false;
    
    // selected open file action, decides the filters, title and selection mode of the file chooser
    private int itsSelectedOpenFileAction = 0;
    
    /**
     * Create an Multiple File Chooser
     * @param theDefaultPath path the file chooser starts in
     * @return the file chooser for the selected open file action
     */
    public PFileChooser createMultipleFileChooser(String theDefaultPath)
    {
    	// flag for default filter is supported or not
    	boolean isFilterExists = false;
    	
        // Default Path in the File
        File aDefaultPathFile = new File(theDefaultPath);
        PFileChooser aFileChooser = null;
        // These actions get a chooser built with false as the second argument; every other action
        // passes true.
        if (itsSelectedOpenFileAction == 20 
        		|| itsSelectedOpenFileAction == 5
        		|| itsSelectedOpenFileAction == 6
        		|| itsSelectedOpenFileAction == 10
        		|| itsSelectedOpenFileAction == 19
        		|| itsSelectedOpenFileAction == 18
        		|| itsSelectedOpenFileAction == 21
        		|| itsSelectedOpenFileAction == 22
        		|| itsSelectedOpenFileAction == 23
        		|| itsSelectedOpenFileAction == 24
        		|| itsSelectedOpenFileAction == 25)
        {
        aFileChooser = new PFileChooser(aDefaultPathFile, false);
        }
        else
        {
        aFileChooser =  new PFileChooser(aDefaultPathFile, true); 
        }
        
        //Removing all file filters 
        aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());

        // add file filter according to selected action        
        PCustomFileFilter aTxtFileFilter = new PCustomFileFilter("txt", "Text Files");        
        PCustomFileFilter aXlsFileFilter = new PCustomFileFilter("xls", "Excel Files");    
        PCustomFileFilter aT2DFileFilter = new PCustomFileFilter("t2d", "T2D Files"); 
        PCustomFileFilter aWiffFileFilter = new PCustomFileFilter("wiff", "WIFF Files"); 
        PCustomFileFilter aYepFileFilter = new PCustomFileFilter("yep","yep");
        PCustomFileFilter aBafFileFilter = new PCustomFileFilter("baf","baf");
        PCustomFileFilter aFidFileFilter = new PCustomFileFilter("fid", "fid");
        PCustomFileFilter aMZXMLFileFilter = new PCustomFileFilter("mzXML", "mzXML");
        String[] aMZDataFilters = {"mzData", "xml"};        
        PCustomFileFilter aMZDataFileFilter = new PCustomFileFilter(aMZDataFilters, "mzData");  
        
        // filter for MSE data files
        PCustomFileFilter aPKLFileFilter = new PCustomFileFilter("txt", MenuBundle.getValue("MSE_FILE_FILTER_NAME"));  
 
        // These four filters all use the raw extension and differ only in the name read from the
        // bundle.
        PCustomFileFilter watersQqQFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("QQQ_FILE_FILTER_NAME"));
        PCustomFileFilter watersOthersFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("OTHER_FILE_FILTER_NAME"));
        
        PCustomFileFilter sonarFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("SONAR_DATA_FILE_FILTER_NAME"));
        PCustomFileFilter hdmseFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("SONAR_AND_HDMSE_DATA_FILE_FILTER_NAME"));
        
        // This filter is created and then discarded without being added to any chooser.
        new PCustomFileFilter("txt", "MSE Data");
        
        // filter for thermo raw files
        PCustomFileFilter aThermoRAWFileFilter = new PCustomFileFilter("raw", "Thermo RAW Files");
        
        // filter for Agilent CEF files
        PCustomFileFilter aAgilentCEFFileFilter = new PCustomFileFilter(MenuBundle.getValue("AGILENT_CEF_FILE_FORMAT"), MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
        
        // filter for Shimadzu LCD files
        PCustomFileFilter aShimadzuLCDFileFilter = new PCustomFileFilter(MenuBundle.getValue("SHIMADZU_LCD_FILE_FORMAT"), MenuBundle.getValue("SHIMADZU_LCD__FILE_CHOOSER_TYPE"));

        
        // Action 15 falls into this block and also the mzXML and mzData blocks below, so it offers
        // txt, xls, mzXML and mzData together.
        if(itsSelectedOpenFileAction  == 15 || 
        		itsSelectedOpenFileAction == 12)
		{
			aFileChooser.addChoosableFileFilter(aTxtFileFilter);
			aFileChooser.addChoosableFileFilter(aXlsFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && 
					(ProfileFileFilter.equals(aTxtFileFilter) || ProfileFileFilter.equals(aXlsFileFilter)))
			{
				isFilterExists = true;
			}
		}        
        
        if(itsSelectedOpenFileAction  == 15 || 
        		itsSelectedOpenFileAction == 5)
		{
			aFileChooser.addChoosableFileFilter(aMZXMLFileFilter);			
						
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aMZXMLFileFilter))
			{
				isFilterExists = true;
			}
		}
        
        if(itsSelectedOpenFileAction  == 15 || 
            		itsSelectedOpenFileAction == 6)
		{
    		aFileChooser.addChoosableFileFilter(aMZDataFileFilter);
    		    		
    		// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aMZDataFileFilter))
			{
				isFilterExists = true;
			}
		}

		// filters for AB Sciex data
		if(itsSelectedOpenFileAction == 18)
		{
			// added for t2d file
			aFileChooser.addChoosableFileFilter(aT2DFileFilter);
			
			// added for wiff file
			aFileChooser.addChoosableFileFilter(aWiffFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && 
					(ProfileFileFilter.equals(aT2DFileFilter) || ProfileFileFilter.equals(aWiffFileFilter)))
			{
				isFilterExists = true;
			}
		}
		
		// added for thermo raw files
		if(itsSelectedOpenFileAction == 19)
		{
			// added for thermo raw file
			aFileChooser.addChoosableFileFilter(aThermoRAWFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aThermoRAWFileFilter))
			{
				isFilterExists = true;
			}
		}
		
		// filter for Agilent data
		if(itsSelectedOpenFileAction == 20)
		{
			// added for Agilent CEF file
			aFileChooser.addChoosableFileFilter(aAgilentCEFFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aAgilentCEFFileFilter))
			{
				isFilterExists = true;
			}
		}
		
		// filter for Shimadzu data
		if(itsSelectedOpenFileAction == 21)
		{
			// added for Shimadzu LCD file
			aFileChooser.addChoosableFileFilter(aShimadzuLCDFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aShimadzuLCDFileFilter))
			{
				isFilterExists = true;
			}
		}
        
        // txt file is the default filter
		if(itsSelectedOpenFileAction == 15 && !isFilterExists) 
		{
			aFileChooser.setFileFilter(aTxtFileFilter);
		}		
		
		// file filter for MSE data
		if(itsSelectedOpenFileAction == 17 || 
				itsSelectedOpenFileAction == 16)
		{
            aFileChooser.addChoosableFileFilter(aPKLFileFilter);
            
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aPKLFileFilter))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for Waters QqQ
		if(itsSelectedOpenFileAction == 22)
		{
			aFileChooser.addChoosableFileFilter(watersQqQFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(watersQqQFileFilterL))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for other Waters data
		if(itsSelectedOpenFileAction == 23)
		{
			aFileChooser.addChoosableFileFilter(watersOthersFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(watersOthersFileFilterL))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for Sonar data
		if(itsSelectedOpenFileAction == 24)
		{
			aFileChooser.addChoosableFileFilter(sonarFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(sonarFileFilterL))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for Sonar and HDMSE data
		if(itsSelectedOpenFileAction == 25)
		{
			aFileChooser.addChoosableFileFilter(hdmseFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(hdmseFileFilterL))
			{
				isFilterExists = true;
			}
		}
		

		// file filter for fid or yep/baf file
		if(itsSelectedOpenFileAction == 10)
		{
		    // Action 10 offers either the fid filter or the baf and yep filters, never all three,
		    // depending on what itsIsFidFile holds when the chooser is created.
		    if (itsIsFidFile)
		    {	
		    	// added for fid file
				aFileChooser.addChoosableFileFilter(aFidFileFilter);
				
				// default filter is supported or not
				if(ProfileFileFilter != null && ProfileFileFilter.equals(aFidFileFilter))
				{
					isFilterExists = true;
				}
				}
		    else
			{	
		    	// added for baf file
				aFileChooser.addChoosableFileFilter(aBafFileFilter);
				
				// added for yep file
				aFileChooser.addChoosableFileFilter(aYepFileFilter);
							
				// default filter is supported or not
				if(ProfileFileFilter != null && 
						(ProfileFileFilter.equals(aBafFileFilter) || ProfileFileFilter.equals(aYepFileFilter)))
				{
					isFilterExists = true;
				}
			}
		}
		
		// Filter set default for MSE Data
		if(itsSelectedOpenFileAction == 17 && !isFilterExists) 
		{
			aFileChooser.setFileFilter(aPKLFileFilter);
		}
        
        // Starts with the generic title; the checks below replace it for the actions that have
        // their own title.
        String aTitle = MenuBundle.getValue("OPEN_PROFILE_TITLE");
        // file chooser title according to selected file filter
        if(itsSelectedOpenFileAction == 10)
        {
        	aTitle = MenuBundle.getValue("OPEN_BRUKER_PROFILE_TITLE");
        }
        if(itsSelectedOpenFileAction == 17 || itsSelectedOpenFileAction == 16)
        {
        	aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_MSMS_PROFILE");
        }
        if(itsSelectedOpenFileAction == 22)
        {
        	aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_QQQ_PROFILE");
        }
		if(itsSelectedOpenFileAction == 23)
        {
        	aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_OTHER_PROFILE");
        }
		if(itsSelectedOpenFileAction == 24 || 
				itsSelectedOpenFileAction == 25)
        {
        	aTitle = MenuBundle.getValue("OPEN_SONAR_MULTIPLE_PROFILE");
        }
                
        // file chooser title for Sciex
        if(itsSelectedOpenFileAction == 18)
        {
        	aTitle = MenuBundle.getValue("OPEN_ABSCIEX_PROFILE_TITLE");
        }

        // file chooser title for Thermo
        if(itsSelectedOpenFileAction == 19)
        {
        	aTitle = MenuBundle.getValue("OPEN_THERMO_PROFILE_TITLE");
        }
        
        // file chooser title for Agilent
        if(itsSelectedOpenFileAction == 20)
        {
        	aTitle = MenuBundle.getValue("OPEN_AGILENT_PEAK_LIST_DATA");
        }
        
        // file chooser title for Shimadzu
        if(itsSelectedOpenFileAction == 21)
        {
        	aTitle = MenuBundle.getValue("OPEN_SHIMADZU_PROFILE_TITLE");
        }
        	
        // Action 10 picks one directory; actions 22 to 25 pick several directories; every other
        // action picks several entries in the chooser's default selection mode.
        if(itsSelectedOpenFileAction == 10)
        {
        	aFileChooser.setMultiSelectionEnabled(false);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else 
        if (itsSelectedOpenFileAction == 22)
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else 
        if (itsSelectedOpenFileAction == 23)
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else 
        if (itsSelectedOpenFileAction == 24 || 
        		itsSelectedOpenFileAction == 25)
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } 
        else
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        }
        
        aFileChooser.setDialogTitle(aTitle);
        // home button of the file chooser
        
        aFileChooser.setHomeButtonIcon("images/SLFolder.gif");
        aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
        
        // Restores the filter used last time, but only when this action added a filter equal to
        // it; otherwise the default set above, or the chooser's own, stays selected.
        if(ProfileFileFilter != null && isFilterExists)
        {
        	aFileChooser.setFileFilter(ProfileFileFilter);
        }
        return aFileChooser;
    }

	/**
	 * Call this function to create a specific type of file chooser.
	 *
	 * @param theFileChooserType Type of the file chooser.
	 * @param theDefaultPath Default path that needs to be set on the file chooser.
	 *
	 * @return The file chooser according to the user specifications.
	 */
	public PFileChooser createFileChooser (int theFileChooserType,
						String theDefaultPath)
	{

		// Every type starts from the default path as the selected file; the cases below may
		// replace it.
		File aDefaultPathFile = new File(theDefaultPath);
		PFileChooser aFileChooser = new PFileChooser(aDefaultPathFile);
		//Set selected File associated with the default path passed in this function.
		aFileChooser.setSelectedFile(aDefaultPathFile);

		// Set Filter For file chooser Depending upon the type of file chooser
		switch(theFileChooserType)
		{
			//File chooser to open a new project.
			case 1001:
			
				// A new project replaces the chooser built above, so the selected file set before
				// the switch does not carry over. The override ignores any requested approve text
				// and always uses the bundle label.
				aFileChooser = new PFileChooser(aDefaultPathFile) {
					@Override
					public void setApproveButtonText (String theText)
					{
						super.setApproveButtonText(MenuBundle
								.getValue("NEW_PRJ_FILE_CH_LBL"));
					}
				};
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, 
											getApp().APP_EXTN));
				aFileChooser 
						.setDialogTitle(MenuBundle.getValue("NEW_PROJECT_TITLE"));
				aFileChooser
						.setApproveButtonMnemonic(KeyEvent.VK_R);
				aFileChooser.setApproveButtonToolTipText(MenuBundle
						.getValue("FILE_CH_TOOLTIP"));

				break;
				
			//File chooser to open an existing project.
			case 1002:
			
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, 
										getApp().APP_EXTN));
				aFileChooser 
				.setDialogTitle(MenuBundle.getValue("OPEN_PROJECT_TITLE"));

				break;

			// export to html file
			case 1003:
	
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				
				PCustomFileFilter HTML_FILES = new PCustomFileFilter(
						MenuBundle.getValue("HTML"), MenuBundle.getValue("HTML_FILES"));
				aFileChooser.setFileFilter(HTML_FILES);
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				
				// When the default path does not exist, proposes a file in the output folder named
				// from the bundle with the html extension; otherwise keeps the given path.
				if (!aDefaultPathFile.exists()){
					
					aFileChooser.setSelectedFile(new File(getOutputFolder()
							+  MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
							MenuBundle.getValue("DOT_HTML")));
				}else{
					aFileChooser.setSelectedFile(aDefaultPathFile);
				}

				break;
					
			// export of a graph
			case 1004:

				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setDialogTitle(MenuBundle.getValue("EXPORT_GRAPH_TITLE"));
				// Graph export adds no filter and always proposes the output folder name with no
				// extension, whether or not the default path exists.
				aFileChooser.setSelectedFile(new File( getOutputFolder()
						+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
				break;

			// export to xls file
			case 1005:
				
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				PCustomFileFilter aXlsFileFilter = new PCustomFileFilter(
						MenuBundle.getValue("XLS_FILE_FORMAT"), 
						MenuBundle.getValue("XLS_FILES_EXPORT"));
				aFileChooser.setFileFilter(aXlsFileFilter);
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				
				// Same rule as the html export, but with the xls extension.
				if (!aDefaultPathFile.exists()){
					
					aFileChooser.setSelectedFile(new File(getOutputFolder()
							+  MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
							MenuBundle.getValue("XLS_EXTENSION")));
				}else{
					aFileChooser.setSelectedFile(aDefaultPathFile);
				}
				
				break;
			// export to csv file
			case 1006:
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				
				PCustomFileFilter aCSVFileFilter = new PCustomFileFilter(MenuBundle.getValue("CSV"),
						MenuBundle.getValue("TAB_DELIMITED_TEXT_FILES"));
				aFileChooser.setFileFilter(aCSVFileFilter);
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				
				// Same rule as the html export, but with the csv extension.
				if (!aDefaultPathFile.exists()){
					
					aFileChooser.setSelectedFile(new File(getOutputFolder()
							+  MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
							MenuBundle.getValue("DOT_CSV")));
				}else{
					aFileChooser.setSelectedFile(aDefaultPathFile);
				}
				break;
				
			// export without file filter
			case 1007:
				
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				// Like graph export, this has no filter and always proposes the bare output folder
				// name.
				aFileChooser.setSelectedFile(new File(getOutputFolder() 
						+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
				break;
		}
		
		// Applies to every type, including type codes that match no case, which keep the plain
		// chooser and default path.
		aFileChooser.setHomeButtonIcon("images/SLFolder.gif");
		aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		

		return aFileChooser;

	}

    
	/**
	 * @param theMenu menu the view items are added to
	 */
	protected void createViewMenu(PMenu theMenu)
	{		
		// Shows the graph
		PMenuItem aShowGraphMenuItem = new PMenuItem(	
									itsAnnotationPlotSpectrumAction);
		// Ctrl+U opens the graph, and U is also set as the mnemonic.
		setMenuItemProps(aShowGraphMenuItem, KeyEvent.VK_U,
				KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
		
		aShowGraphMenuItem.setMnemonic(KeyEvent.VK_U); 
									
		theMenu.add(aShowGraphMenuItem);
		
		//Status bar
		itsStatusBarChkBox = new PMenuItem(itsStatusBarAction);
		itsStatusBarChkBox.setMnemonic(KeyEvent.VK_T);
		
		theMenu.add(itsStatusBarChkBox);
		
		// Tool bar functionality
		itsToolBarChkBox = new PMenuItem(itsToolBarAction);
		itsToolBarChkBox.setMnemonic(KeyEvent.VK_O);
		
		theMenu.add(itsToolBarChkBox); 
		
//		fetch htp results menu item
		ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource("images/LoadHTPResults_Menu.gif"));
		// This submenu is added empty here and stored in a field so that items can be added to it
		// later.
		fetchHtpResultsMenu = new PMenu(MenuBundle.getValue("FETCH_HTP_RESULTS"));
		fetchHtpResultsMenu.setIcon(aIcon);	
		fetchHtpResultsMenu.setMnemonic(KeyEvent.VK_L);		
		theMenu.add(fetchHtpResultsMenu);
		
		//Fetch HTP Search Status menu item
		PMenuItem aFetchHTPSearchStatusMenuItem = new PMenuItem(itsFetchHTPSearchStatusAction);
		// The mnemonic is H but the shortcut is Ctrl+Q.
		setMenuItemProps(	aFetchHTPSearchStatusMenuItem, KeyEvent.VK_H,
											KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
		
		theMenu.add(aFetchHTPSearchStatusMenuItem);
	}
	
	/**
	 * 
	 * @param theMenu menu the internet setting item is added to
	 */
	protected void createOnlineMenu(PMenu theMenu)
	{
		// The menu holds this single item, with mnemonic I.
		PMenuItem aInternetAction = new PMenuItem(itsInternetSettingAction);
		aInternetAction.setMnemonic(KeyEvent.VK_I);	
		theMenu.add(aInternetAction);
	}

/*---------------------------------------------------
	 |				ACTIONS OF MENU 				   |
	 ---------------------------------------------------*/
	
	private Action itsAnnotationPlotSpectrumAction;
	private Action itsStatusBarAction;
	private Action itsToolBarAction;
	private Action itsInternetSettingAction;
	private Action itsFetchHTPSearchStatusAction;
	
	private String itsHelpFileName;
}
