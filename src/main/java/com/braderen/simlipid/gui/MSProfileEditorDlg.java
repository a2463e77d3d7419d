/*
 * Collects a peak list typed as two columns of numbers, m/z values and intensities, and loads it
 * as a new profile. Pressing OK starts a worker thread behind a modal progress dialog, and the
 * worker runs parsing and loading on the event dispatch thread. parseTextArea fills a shared list
 * of MSProfileData: the m/z pass creates one entry per value and the intensity pass fills those
 * entries in order, so m/z must be parsed first and the two counts must match. On success the list
 * is sorted by m/z, split into parallel lists, handed to the profile manager, and the project tree
 * and actions are updated; on failure the list is reset and actions() shows an error chosen by the
 * MS/MS check box.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.MSProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 *  <p> Title: MSProfileEditorDlg       			             			                          </p>
 *  This is a dialog for taking the MS profile input from the user.
 *
 */

public class MSProfileEditorDlg extends PAbstractDlg 
{	

	
		
	/**
	 * Help file name handed to HelpDialog when the Help button is pressed.
	 */
	private String						itsHelpIndex="";
		
		/*
		 * Text area where double value M/Z range is taken as input
		 */
		private JTextArea 			itsMbyZTextArea;
		
		/*
		 * Text area where intensity range is taken as input
		 */
		private JTextArea 			itsIntesityTextArea;
		
		
		/**
		 * Shared by both parse passes and execute(); holds MSProfileData entries in typed order
		 * until execute() sorts them, and is replaced by an empty list after a failed load.
		 */
		private List				  itsMSProfileDataObjList;
		
		private HelpDialog	 	itsHelpDialog;
		
		private TopFrame		  itsTopFrame;	
		
		/**
		 * When selected, the loaded profile gets MS level 2 and a failed load reports the MS/MS
		 * error message instead of the MS one.
		 */
		private JCheckBox 		itsMSDataCheckBox;
		
		/**
		 * Parameters passed to the profile manager with the loaded peaks; only the MS level is
		 * changed here.
		 */
		private ProfileParameters itsDefaultParameter;
		
		/**
		 * It is constructor for Profile Editor dialog.
		 *
		 */
		public MSProfileEditorDlg(TopFrame theFrame, String theHelpFileName)
		{
			// The dialog title comes from the menu bundle.
			super(theFrame, MenuBundle.getValue("FILE_OPEN_FROM_EDITOR_TITLE"));
			
			itsTopFrame             = theFrame;
			
			itsMSProfileDataObjList = new ArrayList();
			
			itsDefaultParameter     = new ProfileParameters();
	
			// Inherited frame field; the worker uses it to reach the profile manager, project
			// panel and actions.
			itsParentFrame          = theFrame;
			
			itsHelpIndex 						= theHelpFileName;			
			initializeComponents();
			
			setLayout();
			
			// Sizes the dialog to its contents, including the two 200 by 250 scroll panes.
			pack();
		}	

	
	/**
   * It overrides the abstract method of the superclass <b>PAbstractDlg.</b>
   * @param theEvent  The event instance passed to <i>actionPerformed()</i>
   * 
   */
   protected void actions(ActionEvent theEvent) 
   {
				

     // Matches the localized command string that setLayout assigns to the OK button.
     if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) 
		 {		
		 	  // The worker constructor makes this progress dialog modal.
		 	  SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_NEW_PEAK_LIST"), "");
				
				LoadProfileDataPrgBarClass aLoadProfileDataPrgBarClass = new LoadProfileDataPrgBarClass(aSLPrgBarDlg);
				
				Thread aProcessThread = new Thread(aLoadProfileDataPrgBarClass);
                           
        // The thread is started before the dialog is shown, since showing a modal dialog blocks
        // this handler until the dialog is closed.
        aProcessThread.start();

        aSLPrgBarDlg.disableStopOrCloseButton();
        aSLPrgBarDlg.showSLProgressBarDlg();
				
				// Read only after the progress dialog returns; stays false whenever execute() did
				// not reach its success branch.
				if(!aLoadProfileDataPrgBarClass.getIsDataParsedSuccessfully())
				{
					if(itsMSDataCheckBox.isSelected())
					{
						JOptionPane.showMessageDialog
						(
						  itsParentFrame, 
						  MSGBundle.getValue("MS_EDITOR_INVALID_MSMS_DATA"), 
						  PApplication.APP_TITLE, 
						  JOptionPane.ERROR_MESSAGE
					  );
					}
					else
					{
						JOptionPane.showMessageDialog
						(
						  itsParentFrame, 
						  MSGBundle.getValue("MS_EDITOR_INVALID_MS_DATA"), 
						  PApplication.APP_TITLE, 
						  JOptionPane.ERROR_MESSAGE
					  );
					}				  
				}	 
    	} 
    	else if (theEvent.getActionCommand().equals("Help")) 
			{
							    
					// A new help dialog is built on each request; any failure is printed instead
					// of being passed on.
					try 
					{
							itsHelpDialog = new HelpDialog(itsTopFrame, itsHelpIndex);
									
							itsHelpDialog.showHelp();				
												
					}
							catch(Exception theExcep) 
					{
							theExcep.printStackTrace();
					}
			} 
       
   }

    /**
     * Builds the interface components 
     */
    public void initializeComponents() 
    {
        super.initializeComponents();
    } 
    
	
    /**
     * Sets the dialog layout
     */
    public void setLayout() 
    {
        Container aContentPane = getContentPane();
        aContentPane.setLayout(new BorderLayout());
                
        itsMbyZTextArea = new JTextArea();
        
        itsMbyZTextArea.addKeyListener(
        		new KeyAdapter()
        		{   
        					public void keyTyped(KeyEvent e)
        					{
        							  char c = e.getKeyChar();
                      	    
                      	    // Lets only digits, commas, periods and backspace through; any other
                      	    // key beeps and is consumed, which stops its insertion but not the tab
                      	    // and newline handling below.
                      	    if (!(Character.isDigit(c) || c == ',' || c == '.' || c==(char)8 ))
                	        {
                            getToolkit().beep();
                            e.consume();
                          }
                          
                            // Tab is consumed above, so it only trims the text.
                            if(c == '\t')
                            {
                            	
                            	    itsMbyZTextArea.setText(itsMbyZTextArea.getText().trim());
                            	
                            }
                            
                            // The typed newline is consumed above, so Enter trims the text and
                            // appends exactly one newline; for example "100.5  " becomes
                            // "100.5\n", while blank text stays empty and gains no newline.
                            if(c == '\n')
                            {
                            		
                            	    if(itsMbyZTextArea.getText().trim().equals(""))
                          	    	    itsMbyZTextArea.setText(itsMbyZTextArea.getText().trim());
                          	    	    
                          	    	else
                          	    	    itsMbyZTextArea.setText(itsMbyZTextArea.getText().trim() + "\n");
                            	
                            }
        					}
        		}
        	);
        
        itsIntesityTextArea = new JTextArea();
        
        itsIntesityTextArea.addKeyListener(
        		new KeyAdapter()
        		{   
        					public void keyTyped(KeyEvent e)
        					{
        						  
        							char c = e.getKeyChar();
         							
        							// Same filter as the m/z area: digits, commas, periods and
        							// backspace only.
        							if (!(Character.isDigit(c) || c == ',' || c =='.' || c==(char)8 ))
                        {
                            getToolkit().beep();
                            e.consume();
                        }
                        
                          // Tab only trims the text, as in the m/z area.
                          if(c == '\t')
                          {
                          	  itsIntesityTextArea.setText(itsIntesityTextArea.getText().trim());	
                          }
                          // Enter trims and adds one newline unless the text is blank, as in the
                          // m/z area.
                          if(c == '\n')
                          {
                          		if(itsIntesityTextArea.getText().trim().equals(""))
                          			itsIntesityTextArea.setText(itsIntesityTextArea.getText().trim());
                          		else
                          		    itsIntesityTextArea.setText(itsIntesityTextArea.getText().trim() + "\n");   
                          }
                        
        					}                 		
        		}
        	);
        
        JScrollPane aMbyZScrollPane 			= new JScrollPane(itsMbyZTextArea);
        
        aMbyZScrollPane.setPreferredSize( new Dimension( 200, 250) );
        
        JPanel aLblPnl 									= new JPanel();
       
        // The HTML prefix lets the label text be centred.
        JLabel aLbl 										= new JLabel("<html><center>" + MenuBundle.getValue("M_BY_Z"));
        
        aLblPnl.add(aLbl);
        
        JPanel aMbyZPanel 							= new JPanel(new BorderLayout());
        aMbyZPanel.setBorder(BorderFactory.createEtchedBorder());
        aMbyZPanel.add(aLblPnl, BorderLayout.NORTH);
        aMbyZPanel.add(aMbyZScrollPane, BorderLayout.CENTER);
        
     
        
       
        
        JScrollPane aIntensityScrollPane 		= new JScrollPane(itsIntesityTextArea);
       
        aIntensityScrollPane.setPreferredSize( new Dimension( 200, 250) );
        
        aLblPnl 														= new JPanel();
       
        aLbl 																= new JLabel("<html><center>" + MenuBundle.getValue("INTENSITY"));
        
        aLblPnl.add(aLbl);
        
        JPanel aIntensityPanel 							= new JPanel(new BorderLayout());
        aIntensityPanel.setBorder(BorderFactory.createEtchedBorder());
        aIntensityPanel.add(aLblPnl, BorderLayout.NORTH);
        aIntensityPanel.add(aIntensityScrollPane, BorderLayout.CENTER);
        
        // Two columns, so the m/z and intensity areas sit side by side.
        JPanel aPanel 									= new JPanel(new GridLayout(0,2));
        aPanel.setBorder(BorderFactory.createEtchedBorder());
        aPanel.add(aMbyZPanel);
        aPanel.add(aIntensityPanel);
        // The MS/MS check box goes to the left and the buttons to the right.
        JPanel aButtonPnl               = new JPanel(new BorderLayout());
        JPanel aTempBttnPnl             = new JPanel();
        
   /* The action commands set here are the ones matched in actions(). */
        
        itsOkBtn.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        aTempBttnPnl.add(itsOkBtn);
        
        itsCancelBtn.setActionCommand("Cancel"); 
        aTempBttnPnl.add(itsCancelBtn);
        
        itsHelpBtn.setActionCommand("Help");
     
        
        aTempBttnPnl.add(itsHelpBtn);
        
        itsMSDataCheckBox = new JCheckBox(MenuBundle.getValue("MSMS_DATA"));
        
        // Alt+M toggles the MS/MS check box.
        itsMSDataCheckBox.setMnemonic(KeyEvent.VK_M);
        
        JPanel aTempCheckBoxPanel   = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        aTempCheckBoxPanel.add(itsMSDataCheckBox);
        
        aButtonPnl.add(aTempCheckBoxPanel, BorderLayout.WEST);
        
        aButtonPnl.add(aTempBttnPnl, BorderLayout.EAST);        
        
        aContentPane.add(aPanel, BorderLayout.CENTER);
        aContentPane.add(aButtonPnl, BorderLayout.SOUTH);
        
	
    }
   
	/**
	 * to parse the user input
	 * 
	 * @param theStr raw input
	 * @param theIsMbyZ true if the input holds M/Z values, false if it holds intensities
	 * @return isDataParsingSuccesful true if data is parsed correctly or else false
	 * 
	 **/	
	private boolean parseTextArea(String theStr, boolean theIsMbyZ)
	{
		  // Leading and trailing whitespace is dropped before the empty check below.
		  String aStr = theStr.trim();
		
	try
	{		
	   // Empty or all-whitespace input fails.
	   if(!aStr.equalsIgnoreCase(""))	
	   {
	   	    
	   	StringTokenizer aStrTokenizer = null;
	   	
	   	// If any comma is present the text is split on commas only, so "1.5, 2.5" works because
	   	// parseDouble ignores surrounding spaces, but "1,2\n3" yields the token "2\n3" and fails;
	   	// without commas it splits on whitespace, including newlines.
	   	if(aStr.indexOf(',')>=0)
	   	    aStrTokenizer =  new StringTokenizer( aStr, ",");	   	    
	   	   
	   	else 
		      aStrTokenizer =  new StringTokenizer( aStr);		  	     
		     
		    // Input made only of commas, such as ",,", gives no tokens and fails.
		    if(!aStrTokenizer.hasMoreTokens())
		    {     
		    	 return false;		    
		    }
		   
		   MSProfileData aMSProfileDataObj = null;
		   
		   int aIndex = 0;
		   
		   String aNextToken 							= "";
		   
		   double aValue 									= 0.0;
		   
		     while(aStrTokenizer.hasMoreTokens())
		     {    
		     	aNextToken											= aStrTokenizer.nextToken ();      
		        
		      aValue = 0.0;
		        
		      try 
		      {   
						aValue = Double.parseDouble(aNextToken);        
		      }
		      catch(Exception theException)
		      {        	
					   // One non-numeric token fails the whole input; entries already added in an
					   // m/z pass stay in the list until execute() resets it.
					   return false; 
		      }
		        
		      if(theIsMbyZ)
		      {
		      	 // The m/z pass appends one new entry per value, so the list length equals the m/z
		      	 // count.
		      	 aMSProfileDataObj 				= new MSProfileData();
						 aMSProfileDataObj.setMBYZ(aValue);
						 itsMSProfileDataObjList.add(aMSProfileDataObj);        
		      }       
		      else
		      {
						// The intensity pass fills the entry at the same position; an extra
						// intensity goes past the end and throws, which the outer catch turns into
						// false.
						aMSProfileDataObj =  (MSProfileData)itsMSProfileDataObjList.get(aIndex);
						aMSProfileDataObj.setIntensity(aValue);		
						aIndex++;
		      }
		          
		     }     
		      
		      if(!theIsMbyZ)
		      {
		      	// Fewer intensities than entries also fails; for example 3 m/z values and 2
		      	// intensities leave aIndex at 2, not 3.
		      	if(itsMSProfileDataObjList.size() != aIndex)
		      	{
		      		return false;
		      	}	
		      }
		    }
		    else
		       return false;
	
		}	
		catch(Exception theException)
		{			
		    return false;	 
		}
		    
		    return true;
		}
		
    /**
     * Runs the load off the handler thread while the modal progress dialog is shown, and records
     * whether it succeeded for actions() to read.
     */
    private class LoadProfileDataPrgBarClass implements Runnable 
    {
        private SLProgressBarDlg itsSLProgressBarDlg;

        private boolean itsIsDataParsedSuccessfully;
			
                
        /**
         * Creates the loader that reports through the given progress dialog.
         */
        LoadProfileDataPrgBarClass(SLProgressBarDlg theSLPrgBarDlg) 
        {
            itsSLProgressBarDlg = theSLPrgBarDlg;
            // Being modal is what makes showing the dialog in actions() wait for this work to
            // finish.
            itsSLProgressBarDlg.setModal(true);            
        }
                
       
        /* This method is overridden from the Runnable interface */
        public void run() 
        {
            // The dialog text areas, the project tree and the actions are read and updated on
            // the event dispatch thread, which the modal progress dialog keeps pumping.
            try
            {
                // invokeAndWait blocks this thread until execute() has run on the event dispatch
                // thread, so the progress dialog is only updated afterwards.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        execute();
                    }
                });
            }
            catch(Exception theException)
            {
                theException.printStackTrace();
            }
            
            // When the user chose Stop, the dialog is left as it is.
            if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
              return;   
                       
            itsSLProgressBarDlg.setProgressBarFinite();
            
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            // With its check box selected the progress dialog closes itself; otherwise the user
            // closes it with the Close button.
            if(itsSLProgressBarDlg.getIsCheckBoxSelected())
            	itsSLProgressBarDlg.dispose();                          
              
            
        }
               
        /**
         * Parses the entered M/Z and intensity values and, if both are valid,
         * loads them as a new profile.
         */
        private void execute() 
        {
        	
        	  // The m/z pass must run first because it creates the entries the intensity pass
        	  // fills.
        	  boolean aIsMbyzParseSuccessful       = parseTextArea(itsMbyZTextArea.getText(), true);
        	  
        	  boolean aIsIntensityParseSuccessful  = parseTextArea(itsIntesityTextArea.getText(), false);
        	  
        	  if(aIsMbyzParseSuccessful && aIsIntensityParseSuccessful)
        	  {
        	  	   
        	  	   // The editor dialog is disposed before the profile is loaded.
        	  	   dispose();
        	  	   
        	  	   //Createing a comparator object and sorting the profile data list.
        	  	   
	        	  	 MSProfileDataComparator aComparator        = new MSProfileDataComparator();        		          		  		
	        	  	          		  	
	        	  	 // Sorting the entry objects keeps each intensity paired with its m/z.
	        	  	 Collections.sort(itsMSProfileDataObjList, aComparator);  
	        	  	 
	        	  	 ArrayList aList                            = null;
	        	  	 
        	  	   MSProfileData aMSProfileDataObj            = null;
        	  	   
	        	  	 // Creating lists to be added to ProfileDetailsData object.
	        	  	 
	        	  	 List aMbyZList                             =  new ArrayList();
	        	  	 
	        	  	 List aIntensityList                        = new ArrayList();
	        	  	 
	        	  	 List aChargeList                           = new ArrayList();
	        	  	 
	        	  	 List aNoOfHitsList                         = new ArrayList();
        	  	   
        	  	   // Builds four parallel lists where index i describes the same peak in every
        	  	   // list.
        	  	   for(int i=0; i < itsMSProfileDataObjList.size(); i++)
        	  	   {
        	  	   	 aMSProfileDataObj = (MSProfileData)itsMSProfileDataObjList.get(i);
        	  	   	 
        	  	   	 // Adding M/Z values in to list.
        	  	   	 
        	  	   	 aMbyZList.add(new Double(aMSProfileDataObj.getMBYZ()));
        	  	   	 
        	  	   	 // Adding Intensity values in to list.
        	  	   	 
        	  	   	 aIntensityList.add(new Double(aMSProfileDataObj.getIntensity()));
        	  	   	 
        	  	   	 aList = new ArrayList();
        	  	   	 
        	  	   	 // Each peak gets a one-element charge list holding charge 1, and its hit
        	  	   	 // count below starts at 0.
        	  	   	 aList.add(new Integer(1)); //charge value
        	  	   	 
        	  	   	 // Adding Charge values in to list.
        	  	   	 
        	  	   	 aChargeList.add(aList);
        	  	   	 
        	  	   	 // Adding number of hits in to the list.
        	  	   	 
        	  	   	 aNoOfHitsList.add(new Integer(0));        	  	   		  
        	  	   }
        	  	   
	        	  	 if(itsMSDataCheckBox.isSelected())
	        	  	 {
	        	  	     
	        	  	 	   // Without the check box the MS level keeps whatever ProfileParameters
	        	  	 	   // starts with.
	        	  	 	   itsDefaultParameter.setMsLevel(2);	        	  	 	  
	        	  	 	 
	        	  	 }	        	  	 
	        	  	 
	        	  	 ProfileDetailsData aProfileDetails = new ProfileDetailsData();
	        	  	 
	        	  	 // Setting m/z, Intensity, Charge, Number of hits values in ProfileDetailsData object.
	        	  	 
	        	  	 aProfileDetails.setMzList(aMbyZList);
	        	  	 
	        	  	 aProfileDetails.setIntensityList(aIntensityList);
	        	  	 
	        	  	 aProfileDetails.setChargeList(aChargeList);
	        	  	 
	        	  	 aProfileDetails.setNumberOfHitsList(aNoOfHitsList);
        	  	   
	        	  	 // Loading the profile details in to screen, based on the parameters passed to the method.
	        	  	 
        	  	   itsParentFrame.getProfileManager().loadEditorProfile(aProfileDetails, itsDefaultParameter);
        	  	
	        	  	 // The node selected after loading is added to the sequence window and
	        	  	 // selected again with its profile number.
	        	  	 ProfileTreeNode aSelectedNode = (ProfileTreeNode)itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
	        	  	 
	        	  	 itsParentFrame.getProjectGUIPanel().addToSequenceWin(aSelectedNode);
	    					
	    					 itsParentFrame.getProjectGUIPanel().getProjectTreePanel().setSelectedNode(aSelectedNode);
	    					 
	    					 // Setting the node number.
	    					 
	    					 itsParentFrame.getProjectGUIPanel().getProjectTreePanel().setSelectedTreeNodeNumber(aSelectedNode.getProfileNumber());  	     
			             
			             // Enabling structure window and export menu items.
			             
			             itsParentFrame.getViewLipidStructAction().setEnabled(true);
			
			 						itsParentFrame.updateExportActions();
        	  	   
        	  	   // Read by actions() once the progress dialog closes.
        	  	   itsIsDataParsedSuccessfully = true;
        	  	   
        	  	   return;
        	  	 
        	  	 }
        	  	 else
        	  	 {
        	  	 	   itsIsDataParsedSuccessfully  = false; 
        	  	 	 	   
        	  	 	   // A fresh list drops entries from a failed attempt, so the next OK starts
        	  	 	   // empty.
        	  	 	   itsMSProfileDataObjList      = new ArrayList();
        	  	 	   
        	  	 }
        }
        
        public boolean getIsDataParsedSuccessfully()
        {
        	  return itsIsDataParsedSuccessfully;        	  
        }
    }
        
    /**
     * This comparator sorts profile data
     * on the basis of the M/Z values.
     *
     */
    private class MSProfileDataComparator implements Comparator
    { 
	      /**
	       * Orders entries by ascending m/z through Double.compareTo; equal values compare as 0,
	       * and because Collections.sort is stable they keep their typed order.
	       */
	      public int compare(Object theObj1, Object theObj2) 
	      {
	        	MSProfileData aMSProfileData1 = (MSProfileData)theObj1;
	        	MSProfileData aMSProfileData2 = (MSProfileData)theObj2;
	        	
	        	Double aFirstMZ  = new Double(aMSProfileData1.getMBYZ());
	        	Double aSecondMZ = new Double(aMSProfileData2.getMBYZ());
	        	
	        	return aFirstMZ.compareTo(aSecondMZ);	        		        	
	      }
	}
	 
}
