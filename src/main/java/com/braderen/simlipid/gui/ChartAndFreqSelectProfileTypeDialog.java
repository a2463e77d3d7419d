package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Responsible for displaying the Select Profile Type dialog
 * to selects the profile type. The available profile types
 * are raw files, peak lists, aligned peak lists, quantitation
 * experiments and quantitation samples
 */
public  class ChartAndFreqSelectProfileTypeDialog extends PAbstractDlg
{
	/**
	 * pdf profile type label
	 */
	private JLabel selectProfileTypeLabel;
	
	/**
	 * pdf raw files radio button
	 */
	private JRadioButton rawFilesRadioButton;
	
	/**
	 * pdf peaklists radio button
	 */
	private JRadioButton peaklistsRadioButton;
	
	/**
	 * pdf alignedPeaklist radio button
	 */
	private JRadioButton alignedPeaklistsRadioButton;
	
	/**
	 * pdf quantitation experiment radio button
	 */
	private JRadioButton quantitationExperimentRadioButton;
	
	/**
	 * pdf quantitation sample radio button
	 */
	private JRadioButton quantitationSampleRadioButton;
    
	/**
	 * pobj ButtonGroup of selectProfileTypeRadioButton.   
	 */
	private ButtonGroup buttonGroup = null;
	
	/**
     * p_topFrame reference variable of TopFrame.
     */
    private TopFrame topFrame;
    
    /**
     * pobj Vector contains data.
     */
    private Vector dataVector = null;
    
    
    /**
     * Constructor
     * Constructs ChartAndFreqSelectProfileTypeDialog .
     * @param theTopFrame TopFrame
     */
    public ChartAndFreqSelectProfileTypeDialog(TopFrame theTopFrame)
	{
    	/* calling parent class constructor super with its title */
    	super(theTopFrame, MenuBundle.getValue("CHARTS_AND_FREQ_TABLE_TITLE"));

    	/* initializing topFrame with theTopFrame */
    	topFrame = theTopFrame;
    	/* make this dialog as model*/
    	setModal( true );
		// Components must exist before setLayout() adds them to panels, and pack() must follow so
		// the dialog sizes to the laid-out content.
		initializeComponents();
		setLayout();
		pack();
	}
    
    /**
	 * Initializes the components of the dialog
	 * @see PAbstractDlg#initializeComponents()
	 */
	public void initializeComponents()
	{
		// The parent initializes shared parts such as itsOkBtn and itsCancelBtn, which setLayout()
		// uses; it must run before this dialog's own setup.
		super.initializeComponents();
		//pdf profile type label
		selectProfileTypeLabel = new JLabel(MenuBundle.getValue("SELECT_PROFILE_TYPE") + ":");
		
		//pdf raw files radio button
		rawFilesRadioButton = new JRadioButton(MenuBundle.getValue("RAW_FILES"));
		// The action command is the same bundle text as the label; run() compares the selected
		// command against these bundle values, so both must come from the same key.
		rawFilesRadioButton.setActionCommand(MenuBundle.getValue("RAW_FILES"));		
		
		//pdf peaklists radio button
		peaklistsRadioButton = new JRadioButton(MenuBundle.getValue("PEAK_LISTS"));
		// The raw files mnemonic is set here, after the peak lists button is created; order does
		// not matter because each call targets its own button.
		rawFilesRadioButton.setMnemonic(KeyEvent.VK_R);
		peaklistsRadioButton.setActionCommand(MenuBundle.getValue("PEAK_LISTS"));
		peaklistsRadioButton.setMnemonic(KeyEvent.VK_P);
		
		//pdf alignedPeaklist radio button
		alignedPeaklistsRadioButton = new JRadioButton(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE"));
		alignedPeaklistsRadioButton.setActionCommand(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE"));
		alignedPeaklistsRadioButton.setMnemonic(KeyEvent.VK_A);
		
		quantitationExperimentRadioButton= new JRadioButton(MenuBundle.getValue("QUANTITATION_EXPERIMENTS"));
		quantitationExperimentRadioButton.setActionCommand(MenuBundle.getValue("QUANTITATION_EXPERIMENTS"));
		quantitationExperimentRadioButton.setMnemonic(KeyEvent.VK_E);
		
		quantitationSampleRadioButton= new JRadioButton(MenuBundle.getValue("QUANTITATION_SAMPLES"));
		quantitationSampleRadioButton.setActionCommand(MenuBundle.getValue("QUANTITATION_SAMPLES"));  
		quantitationSampleRadioButton.setMnemonic(KeyEvent.VK_S);
		
		//initializing group with buttonGroup
		buttonGroup = new ButtonGroup();
		
		//adding buttons to group
		buttonGroup.add(rawFilesRadioButton);
		// All five buttons share one group, so exactly one stays selected and
		// buttonGroup.getSelection() never returns null once raw files is preselected.
		buttonGroup.add(peaklistsRadioButton);
		buttonGroup.add(alignedPeaklistsRadioButton);
		buttonGroup.add(quantitationExperimentRadioButton);
		buttonGroup.add(quantitationSampleRadioButton);
		
		//raw files selected by default
		rawFilesRadioButton.setSelected(true);	
		
	}
    
	/**
	 * Prepares the data of the selected profile type when OK is clicked.
	 * @see PAbstractDlg#actions(java.awt.event.ActionEvent)
	 */
	protected void actions(final ActionEvent theActionEvent)
	{
		/* if user clicked on ok button */
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			/* fetch the name of the selected profile type radio button */
			String selectedProfileTypeL = buttonGroup.getSelection().getActionCommand();
			/* instantiate SLProgressBarDlg */
			final SLProgressBarDlg slPrgBarDlgL = new SLProgressBarDlg(
					topFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
					MSGBundle.getValue("LAUNCHING_SELECT_PROFILE_DIALOG"));
			/* calling disableStopOrCloseButton() */
			slPrgBarDlgL.disableStopOrCloseButton();
			/* create object of PrepareDataVectorProgressBarClass */
			PrepareDataVectorProgressBarClass prepareDataVectorProgressBarClassObj = new PrepareDataVectorProgressBarClass(slPrgBarDlgL,selectedProfileTypeL);
			/* instantiate thread */
			Thread treadL = new Thread(prepareDataVectorProgressBarClassObj);// class implements Runnable interface, which will be passed as parameter i.e. Runnable target of newly created thread.
			/* start the timer call to start method of SLProgressBarDlg class */
			slPrgBarDlgL.getTimer().start();
			/* start the new thread */
			treadL.start();
			/* calling showSLProgressBarDlg() */
			slPrgBarDlgL.showSLProgressBarDlg();
					
			/**
			 * in case of no profile Name find in a dataVector then
			 * to show "No data available for selected filetype or peaklist type"
			*/
			if(dataVector != null && dataVector.size() == 0)
			{

				// The dialog stays open after this message so the user can pick another type;
				// itsOption is left unchanged on this path.
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_DATA_AVAILABLE_FOR_SELECTED_FILETYPE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				// Returning here skips dispose(), so a type with no entries never closes the
				// dialog as accepted.
				return;
			}/* end if */
			
			/* itsOption should now be 0 as user selected YES option */
			itsOption = 0;
			/* disposing the dailog*/
			dispose();
		}
	}
	
	/**
	 * Lays out the profile type radio buttons and the ok, cancel buttons.
	 */
	protected void setLayout()
	{
		// Closing via the window frame disposes without setting itsOption to 0, so callers see it
		// as not accepted.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable( false );
		/* panel of profile type radio buttons */
		JPanel selectProfileTypePanelL = new JPanel();
		selectProfileTypePanelL.setLayout(new BoxLayout(selectProfileTypePanelL, BoxLayout.Y_AXIS));
		selectProfileTypePanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_PROFILE_TYPE")));
        
		selectProfileTypePanelL.add(rawFilesRadioButton);
		selectProfileTypePanelL.add(peaklistsRadioButton);
		selectProfileTypePanelL.add(alignedPeaklistsRadioButton);
		selectProfileTypePanelL.add(quantitationExperimentRadioButton);
		selectProfileTypePanelL.add(quantitationSampleRadioButton);
		
		  /* creating panel for ok, cancel buttons */
        JPanel okCancelBtnPanelL = new JPanel();
        okCancelBtnPanelL.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        // The OK button takes the cancel button's preferred size so both buttons have equal width.
        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
        
        // The strut keeps at least 100 pixels before the buttons so the right-aligned row does not
        // collapse.
        okCancelBtnPanelL.add(Box.createHorizontalStrut(100));
        okCancelBtnPanelL.add(itsOkBtn);
        okCancelBtnPanelL.add(itsCancelBtn);
        
        /* creating main panel view, that contains selectProfileTypePanelL and ok, cancel Btn Panel */
        JPanel selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL= new JPanel();
        selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL.setLayout(new BorderLayout());
        selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL.add(selectProfileTypePanelL,BorderLayout.CENTER);
        selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL.add(okCancelBtnPanelL,BorderLayout.SOUTH);
    
        add(selectProfileTypeLabelRadioButtonAndOkCancleButtonPanelL);       
		
	}
	
	/**
	 * returns the selected profile type radio button
	 * @return -- string
	 */
	public String getSelectedRadioButton()
	{
		// Returns the bundle text of the chosen type, since the action commands are set to the
		// same values as the labels.
		return buttonGroup.getSelection().getActionCommand();
	}
	
	/**
	 * This class is used to get data vector to be displayed into the
	 * ChartAndFreqSelectProfileDlg
	 * Using the thread SLProgressBarDlg dialog will be displayed
	 * with the message when threads dataVector getting ready and then
	 * dialog will be disposed and ChartAndFreqSelectProfileDlg will be visible
	 */
	private class PrepareDataVectorProgressBarClass implements Runnable
	{
		/**
		 * represents object of SLProgressBarDlg
		 */
		private SLProgressBarDlg sLProgressBarDlg;
		
		/**
		 * represents selected profile type i.e. raw files, peak lists, aligned peak lists,
		 * quantitation experiments or quantitation samples
		 */
		private String selectedProfileType;

		/**
		 * Provides the parameterized constructor
		 * @param sLProgressBarDlg 
		 * @param selectedProfileType 
		 */
		public PrepareDataVectorProgressBarClass(SLProgressBarDlg sLProgressBarDlg, String selectedProfileType )
		{
			/* instantiate SLProgressBarDlg */
			this.sLProgressBarDlg = sLProgressBarDlg;
			/* make this dailog as model*/
			this.sLProgressBarDlg.setModal(true);
			// The progress dialog is modal, so showSLProgressBarDlg() in actions() blocks until it
			// closes, and dataVector is complete when the empty check runs.
			this.selectedProfileType = selectedProfileType;
		}
		
		/**
		 * run method used to get the data for bar chart 
		 *         and frequency table from DB.
		 */
		public void run()
		{
			// LinkedHashMap keeps insertion order, so rows keep the order the lists or maps
			// supplied.
			Map<String, Integer> profileNameNumberMapL =new LinkedHashMap<String,Integer>();;
			// dataVector is replaced on every run, so a second OK discards rows from the previous
			// attempt.
			dataVector=new Vector();
			
			/* checks the selected profile type if it Raw file */		
			if(selectedProfileType.equals(MenuBundle.getValue("RAW_FILES")))
			{
			     profileNameNumberMapL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getRawParentNameProfileNoMap() ;
			}//end if
			else if(selectedProfileType.equals(MenuBundle.getValue("PEAK_LISTS")) || selectedProfileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE")))
			{
			
				// Peak lists and aligned peak lists share this branch and differ only in the type
				// string passed to the LCMS module.
				if(selectedProfileType.equals(MenuBundle.getValue("PEAK_LISTS")))
			  	 profileNameNumberMapL = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getSelectedProfileNoPeaklistNameMap("ProfileType");
				else
				 profileNameNumberMapL = topFrame.getLCMSDataAnalysisManager().getLCMSModule().getSelectedProfileNoPeaklistNameMap("PeakListType");
		
				// Entries without a search result for their parent are dropped; if all are dropped
				// the map becomes empty and the caller shows the no-data message.
				if(!profileNameNumberMapL.isEmpty())
				{
					/* keep only the entries that have search results */
					Map<String, Integer>tempProfileNameNumberMapL = new LinkedHashMap<String,Integer>();
					String parentNameL="";
					for(Map.Entry<String,Integer> entry : profileNameNumberMapL.entrySet()) {
						    parentNameL=entry.getKey();
						
						// 17 is passed unchanged to the search check for both peak list types.
						if(((MSProfileModule)topFrame.getProfileManager().getProfileModule()).isSearchResultExistForParent(parentNameL, 17))
							 tempProfileNameNumberMapL.put(parentNameL, entry.getValue());
						
						}				
					// The filtered copy replaces the map so the row-building loop sees only
					// entries with results.
					profileNameNumberMapL=tempProfileNameNumberMapL;	
				}//end if
				
			}//end else if					
			else if(selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_EXPERIMENTS")))
			{
				List<Integer>experimentListL=topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDistinctSearchedExperimetNoList();
				if(!experimentListL.isEmpty())
				{
					for(int i=0;i<experimentListL.size();i++)
					{
						// Keys are profile names; two experiments with the same name collapse into
						// one entry, keeping the later number.
						profileNameNumberMapL.put(((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileName(experimentListL.get(i)), experimentListL.get(i));
					}//end for
				}//end if
				
			}//end else if
			else if(selectedProfileType.equals(MenuBundle.getValue("QUANTITATION_SAMPLES")))
			{
				List<Integer>sampleListL=topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDistinctSearchedSampleNoList();
				if(!sampleListL.isEmpty())
				{   int sampleNoL=0;
				     String experimentNameL="",sampleNameL="";
					for(int i=0;i<sampleListL.size();i++)
					{
					    sampleNoL=sampleListL.get(i);
					    sampleNameL=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileName(sampleNoL);
					    experimentNameL=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getParentName(sampleNoL);
						// Keys join experiment and sample names, e.g. "ExpA" and "S1" give
						// "ExpA_S1", so samples with the same name in different experiments stay
						// apart.
						profileNameNumberMapL.put(experimentNameL+"_"+sampleNameL, sampleNoL);
					}//end for
				}//end if
			}//end else if
			
			// A type matching no branch leaves the map empty, giving an empty dataVector.
			Iterator iteratorL=profileNameNumberMapL.keySet().iterator();
			Vector vectorL=null;
			String peaklistNameL="";
			int countL=0;
			while(iteratorL.hasNext())
			{
				peaklistNameL=(String)iteratorL.next();
				vectorL=new Vector();
				// Row numbers start at 1 and increase by one per entry, e.g. three entries give 1,
				// 2, 3.
				countL = countL+1;
				// Each row holds four columns in fixed order: running number, name, unchecked
				// flag, profile number.
				vectorL.add(countL);
				vectorL.add(peaklistNameL);
				vectorL.add(new Boolean(false));
				vectorL.add(profileNameNumberMapL.get(peaklistNameL));	
				dataVector.add(vectorL);
			}
			/*set the time property of SLProgressBarDlg to true*/  
			sLProgressBarDlg.setStopTimer(true);

		}// end run()
		
	}//end class PrepareDataVectorProgressBarClass
	
	/**
	 * Returns the prepared data vector
	 * @return the data vector
	 */
	public Vector getDataVector() {
		// Null until OK starts the worker thread; afterwards it is a list of four-element rows.
		return dataVector;
	}

}//end ChartAndFreqSelectProfileTypeDialog class
