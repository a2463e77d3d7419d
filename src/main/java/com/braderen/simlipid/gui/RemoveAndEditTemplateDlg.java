/*
 * Lists the saved template files of one folder in a combo box and lets the user either delete a
 * template or edit it in the add-template dialog that matches the search type. The constructor
 * stores the parent frame, the parser and the folder before building the components, because the
 * combo box is filled from that folder. The help name and the search type are stored afterwards
 * and are read only when a button fires. Each template is a single object written with Java
 * serialization. An edit reads that object, closes this dialog and shows the editor; on
 * confirmation it replaces the file by deleting it and writing the edited object to the same path.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * This class deals with Edit/Remove Template Dialog.
*/
public class RemoveAndEditTemplateDlg extends PAbstractDlg{
	
	/***
	 *  To store reference of TemplateCmbBox having list of templates in combo box
	 */
	private PComboBox  itsTemplateCmb ;
	
	/***
	 *  To store reference of RemoveButton
	 */
	
	private JButton itsRemoveBtn ;
	
	/***
	 *  To store reference of EditButton
	 */
	
	private JButton itsEditButton ;
	
	/**
	 * To store reference of Help Path of File
	 */
	private String itsHelpIndex;
	
	/***
	 *  To store reference of file
	 */
	private File itsDestinationFolder;
	
	/***
	 *  To store the search type
	 */
	private int  itsSearchType;
	
	/***
	 *  To store reference of TopFrame
	 */
	private TopFrame itsTopFrame;

	/**
	 * Passed unchanged to the MS and MS/MS template dialogs opened for editing; nothing else here
	 * uses it.
	 */
	private LipidParamXMLParser itsLipidParamXMLParser;
	
	/**
	 * To store reference of file separator  
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	
	/**
	 * Constructor
	 * @param theFrame
	 * @param theHelpFileName
	 * @param theDestinationFolder
	 * @param theSearchType
	 */
	public RemoveAndEditTemplateDlg(TopFrame theFrame,String theHelpFileName , File theDestinationFolder, int theSearchType,LipidParamXMLParser theLipidParamXMLParser){
    	super(theFrame , MenuBundle.getValue("REMOVE_EDIT_TEMPLATE_MENU"));
    	itsTopFrame = theFrame;
    	itsLipidParamXMLParser=theLipidParamXMLParser;
    	itsDestinationFolder=theDestinationFolder;
		// initializeComponents reads itsDestinationFolder to fill the combo box, so the folder
		// assignment has to stay above this call.
		this.initializeComponents();
	    this.itsHelpIndex = theHelpFileName;
	    this.itsSearchType = theSearchType;
		// setLayout places itsTemplateCmb and the two buttons, so it has to run after
		// initializeComponents has created them; pack then sizes the window to that layout.
		this.setLayout();
		this.pack();
	}
	
    /**
     * Initialize the Components such as Edit,Remove Button . 
     */
	@Override
	public void initializeComponents(){
		// Runs first because the next line relabels itsCancelBtn, which this class never creates,
		// and the listeners added below use itsBtnListener, which this class also never sets.
		super.initializeComponents();
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
		
		// Each entry is a template name from the destination folder; the remove and edit actions
		// rebuild the full path by appending the DAT_EXTENTION bundle value to the selected name.
		itsTemplateCmb = new PComboBox(Utility.getFileNamesList(itsDestinationFolder).toArray());
		itsTemplateCmb.setPreferredSize(new Dimension(125, 22));
		
		itsRemoveBtn = new JButton(MenuBundle.getValue("REMOVE_LBL"));
		itsRemoveBtn.setMnemonic('R');
		
   		// Both buttons share one listener, and actions tells them apart by comparing the event's
   		// action command with the same bundle labels used as the button texts.
   		itsRemoveBtn.addActionListener(itsBtnListener);
   	  	      	
   		itsEditButton = new JButton(MenuBundle.getValue("EDIT_TEMPLATE_LBL"));
   		itsEditButton.setMnemonic('E');
   		itsEditButton.addActionListener(itsBtnListener);
   		
   		// With an empty folder every control is disabled, so neither remove nor edit can fire
   		// without a selected item.
   		if(itsTemplateCmb.getItemCount() == 0){
			
			itsTemplateCmb.setEnabled(false);
			itsRemoveBtn.setEnabled(false);
			itsEditButton.setEnabled(false);
		}
	}
	
    /**
	 * Action done when remove and Edit Button is pressed.
	 * @param theEvent
	 */
	
	protected void actions(ActionEvent theEvent){
		
		// A Swing button's action command defaults to its text, so changing these bundle labels
		// changes which branch runs.
		if(theEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE_LBL"))){
			String aDestinationFolderPath=itsDestinationFolder.getAbsolutePath();
			// For a folder path F and a selected name N, the path is F, then the platform
			// separator, then N, then the bundle's extension value.
			String aSelectedFilePath=aDestinationFolderPath+FILE_SEPARATOR+itsTemplateCmb.getSelectedItem().toString()+MenuBundle.getValue("DAT_EXTENTION");
			File aSelectedFile=new File(aSelectedFilePath);
			// File.delete returns false instead of throwing when the file cannot be removed; the
			// result is kept to decide on the message below.
			boolean aIsSuccess=aSelectedFile.delete();
			
			// The last entry is removed by index 0 and every control is disabled, which matches
			// the empty state set up in initializeComponents. The combo entry is removed whether
			// or not the file delete succeeded.
			if( itsTemplateCmb.getItemCount() == 1 ){
				
				itsTemplateCmb.removeItemAt(0);
				itsTemplateCmb.setEnabled(false);
				itsRemoveBtn.setEnabled(false);
				itsEditButton.setEnabled(false);
			}
			else{
				
				itsTemplateCmb.removeItemAt(itsTemplateCmb.getSelectedIndex());
			}
			// The confirmation, and the closing of an emptied dialog, happen only when the file
			// was actually deleted; a failed delete shows no message.
			if(aIsSuccess){
				if(itsTemplateCmb.getItemCount() == 0){
					
					// With nothing left to remove or edit, the dialog closes itself before the
					// confirmation appears over the top frame.
					this.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_REMOVED") , PApplication.APP_TITLE , JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
        else if(theEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_TEMPLATE_LBL"))){
			
			// Display Edit Template Dlg.
			String aDestinationFolderPath=itsDestinationFolder.getAbsolutePath();
			String aSelectedFilePath=aDestinationFolderPath+FILE_SEPARATOR+itsTemplateCmb.getSelectedItem().toString()+MenuBundle.getValue("DAT_EXTENTION");
			// The editor receives a one-element list holding the current template name.
			List  aTempLateNameList=new ArrayList();
			aTempLateNameList.add(itsTemplateCmb.getSelectedItem().toString());
			// The selection has already been copied into the path and the list, so this dialog can
			// close before the editor opens.
			this.dispose();
		
			// Type 1 edits MS search parameters and type 3 edits MS/MS ones, while types 7 and 8
			// both edit LCMS analysis parameters through different dialogs. Any other value closes
			// this dialog without opening an editor.
			if(itsSearchType == 1){
				/* Help File for Add templates */
				String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
				
     			// readObjectFromFile returns null on any read or class error, so the editor can
     			// receive null here; a file holding another type fails at this cast with a
     			// ClassCastException.
     			MsSearchParameters aMSDataSearchParameters = (MsSearchParameters) readObjectFromFile(aSelectedFilePath);
     			AddTemplateMSDataSearchDlg aAddTemplateMSDataSearchDlg = new AddTemplateMSDataSearchDlg(itsTopFrame , aHelpFileName,itsLipidParamXMLParser, aMSDataSearchParameters,aTempLateNameList,false,MenuBundle.getValue("EDIT_MS_SRCH_PARAM_TEMPLATE"));
     			// Only a return value of 0 saves; any other result leaves the file as it was.
     			int aOption = aAddTemplateMSDataSearchDlg.showDlg();
     			
				if( aOption == 0 ){	
					
					// make the directory													
					if(!itsDestinationFolder.exists()){
						// The folder is recreated if it disappeared while the editor was open, so
						// the write below has a parent directory.
						itsDestinationFolder.mkdirs();
					}
					
					File aSelectedFile=new File(aSelectedFilePath);
					if( aSelectedFile.exists() ){
						// The old file is deleted first and the edited parameters are then written
						// under the same name, so the template keeps its name.
						aSelectedFile.delete();
					}
					
					aMSDataSearchParameters = aAddTemplateMSDataSearchDlg.getSearchParams();
					// writeObjectToFile prints the trace and returns false on failure; only a
					// successful write shows the update message.
					boolean aIsSuccess = writeObjectToFile(aMSDataSearchParameters , aSelectedFilePath );
					
					if( aIsSuccess ){
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_UPDATED") , PApplication.APP_TITLE , JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			
			else if(itsSearchType == 3){
				String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
				
     			MsmsSearchParameters aMSDataSearchParameters = (MsmsSearchParameters) readObjectFromFile(aSelectedFilePath);
     			// Same flow as the MS branch, with the MS/MS parameter type, its own dialog and
     			// its own title.
     			AddTemplateMSMSDataSearchDlg aAddTemplateMSMSDataSearchDlg = new AddTemplateMSMSDataSearchDlg(itsTopFrame , aHelpFileName,itsLipidParamXMLParser, aMSDataSearchParameters,aTempLateNameList,false,MenuBundle.getValue("EDIT_MSMS_SRCH_PARAM_TEMPLATE"));
     			int aOption = aAddTemplateMSMSDataSearchDlg.showDlg();
     			
				if( aOption == 0 ){	
					
					// make the directory													
					if(!itsDestinationFolder.exists()){
						itsDestinationFolder.mkdirs();
					}
					
					File aSelectedFile=new File(aSelectedFilePath);
					if( aSelectedFile.exists() ){
						aSelectedFile.delete();
					}
					
					aMSDataSearchParameters = aAddTemplateMSMSDataSearchDlg.getMSMSDataSearchParameters();
					boolean aIsSuccess = writeObjectToFile(aMSDataSearchParameters , aSelectedFilePath );
					
					if( aIsSuccess ){
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_UPDATED") , PApplication.APP_TITLE , JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			
			else if( itsSearchType == 7 ){
				
				LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = (LcmsDataAnalysisParameters) readObjectFromFile(aSelectedFilePath);			
				// Unlike the MS branches, this editor gets no help file name or parser. The read,
				// confirm, delete and rewrite steps follow the same order as above.
				AddTemplatePeakDetectionAndPickingDialog aAddTemplateLCMSDataPreProcessingDlg = new AddTemplatePeakDetectionAndPickingDialog(itsTopFrame, aTempLateNameList, false,true,aLCMSDataAnalysisParameter,MenuBundle.getValue("EDIT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE") );
				int aOption = aAddTemplateLCMSDataPreProcessingDlg.showDlg();
     			
				if( aOption == 0 ){	
					
					// make the directory													
					if(!itsDestinationFolder.exists()){
						itsDestinationFolder.mkdirs();
					}
					
					File aSelectedFile=new File(aSelectedFilePath);
					if( aSelectedFile.exists() ){
						aSelectedFile.delete();
					}
					
					aLCMSDataAnalysisParameter = aAddTemplateLCMSDataPreProcessingDlg.getLCMSDataAnalysisParameter();
					boolean aIsSuccess = writeObjectToFile(aLCMSDataAnalysisParameter , aSelectedFilePath );
					
					if( aIsSuccess ){
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_UPDATED") , PApplication.APP_TITLE , JOptionPane.INFORMATION_MESSAGE);
					}
				}
								 
			}
			else if( itsSearchType == 8 ){
				LcmsDataAnalysisParameters aLCMSDataAnalysisParameter = (LcmsDataAnalysisParameters) readObjectFromFile(aSelectedFilePath);
				
				// Type 8 repeats the type 7 steps with the peak alignment dialog and its title.
				AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aAddTemplateLCMSDataPreProcessingDlg = new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(itsTopFrame, 2, aTempLateNameList, false, aLCMSDataAnalysisParameter, MenuBundle.getValue("EDIT_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
				int aOption = aAddTemplateLCMSDataPreProcessingDlg.showDlg();
     			
				if( aOption == 0 ){	
					
					// make the directory													
					if(!itsDestinationFolder.exists()){
						itsDestinationFolder.mkdirs();
					}
					
					File aSelectedFile=new File(aSelectedFilePath);
					if( aSelectedFile.exists() ){
						aSelectedFile.delete();
					}
					
					aLCMSDataAnalysisParameter = aAddTemplateLCMSDataPreProcessingDlg.getLCMSDataAnalysisParameter();
					boolean aIsSuccess = writeObjectToFile(aLCMSDataAnalysisParameter , aSelectedFilePath );
					
					if( aIsSuccess ){
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_UPDATED") , PApplication.APP_TITLE , JOptionPane.INFORMATION_MESSAGE);
					}
				}				

			}
		}	
		
		else if( theEvent.getActionCommand().equals(MenuBundle.getValue("HELP")) ){	 
			try{
				// Types 7 and 8 open help at itsHelpIndex alone, while the other types also pass a
				// bookmark entry from the file bundle. Any exception while opening help is printed
				// and otherwise ignored.
				if( ( itsSearchType == 7 )||(itsSearchType == 8) ){
					itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
				}
				else{
					itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex,FileBundle.getValue("EDIT_TEMPLATE_BOOKMARK_HELP_FILE"));
				}
				itsHelpDialog.showHelp();
			}
			catch(Exception theExcep){
				theExcep.printStackTrace();
			}
		}
	}
	
    /**
	 * Set the layout of this dialog.
	 */
	
	protected void setLayout(){
		// The content uses three BorderLayout regions: an empty panel on top, the bordered row
		// with the label, the combo box and the two buttons in the centre, and the Close and Help
		// buttons at the bottom.
		Container aContentPane = this.getContentPane();
		
		Border aSearchBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		JPanel aSearchPanel = new JPanel();
		aSearchPanel.setLayout(new BoxLayout(aSearchPanel , BoxLayout.X_AXIS));
		aSearchPanel.setBorder(aSearchBorder);
				
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       	
       	JLabel aNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME_LBL"));
		aNameLabel.setDisplayedMnemonic('T');
		JPanel aTemplateLblPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateLblPnl.add( aNameLabel );		
		aPanel.add( aTemplateLblPnl );
		
		JPanel aTmpPnl = new JPanel();
		aTmpPnl.setLayout(new BoxLayout(aTmpPnl , BoxLayout.X_AXIS));
		aTmpPnl.add(itsTemplateCmb);
		// setLabelFor ties the label's T mnemonic to the combo box, so that key moves focus to it.
		aNameLabel.setLabelFor(itsTemplateCmb);		
		aTmpPnl.add(new JLabel("  "));	
		aPanel.add( aTmpPnl );
		
		aTmpPnl = new JPanel();
		aTmpPnl.setLayout(new BoxLayout(aTmpPnl , BoxLayout.X_AXIS));
		
		aTmpPnl.add( itsRemoveBtn );
		aTmpPnl.add(new JLabel("  "));
		aTmpPnl.add( itsEditButton );
		aPanel.add( aTmpPnl );
		
		aSearchPanel.add(aPanel);
		
		aContentPane.add( new JPanel() , BorderLayout.NORTH);
		aContentPane.add( aSearchPanel , BorderLayout.CENTER );
		aContentPane.add( createButtonPanel() , BorderLayout.SOUTH );
	}	
	
	/**
	 * Return panel having command buttons
	 * @return JPanel
	 */
	protected JPanel createButtonPanel(){
		JPanel anEmptyPanel = new JPanel(new BorderLayout());
		// One row of two columns with 5-pixel gaps holds Close and then Help; the outer
		// BorderLayout below pushes the pair to the right edge.
		JPanel aButtonPanel = new JPanel(new GridLayout(1,2,5,5));
		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add( itsHelpBtn );
		
		char[] aIgnoreChar = {'H'};
		int aIgnoreKey[] = {27};
		itsTKFldFocusManager.setIgnoreChars(aIgnoreChar);
		itsTKFldFocusManager.setIgnoreKeyEvents(aIgnoreKey);
		
		TKFldMouseListener aMouseListener = new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);
		
		JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
		
		return aBtnPanel;
	}
	
	 /** 
   	 * This method return Object by reading it from file 
   	 * @param theFilePath
   	 * @return Object it retrun null if exception occurs
   	 */
	  	
  	private Object readObjectFromFile(String theFilePath){
  		
  		try{
  			
			// The stream reads exactly one object, which matches the single writeObject call in
			// writeObjectToFile.
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));				
			Object aReadObject = aIn.readObject(); 
			aIn.close();	
			return aReadObject;
  		}
  		catch(Exception e){
  			
  			// Any failure, such as a missing file or an unknown class, returns null without
  			// logging, unlike writeObjectToFile, which prints the trace.
  			return null;
  		}
  	}
	 
  	/**
	 * This method write object into the file specified by file path.
	 * @param theObject
	 * @param theFilePath
	 * @return boolean true if successfully written else false.
	 */
	
  	private boolean writeObjectToFile( Object theObject , String theFilePath ){
  		try{
  			 	
			// FileOutputStream creates or truncates the file, so this write on its own would also
			// replace an existing template.
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();	
		}
  		catch(Exception e){
  			e.printStackTrace();
  			return false;
		}
  		// True is returned only when opening, writing, flushing and closing have all completed
  		// without an exception.
  		return true;
  	}

}
