package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.LoadScanBrukerParser;
import com.braderen.simlipid.data.BrukerFidScanData;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class LoadBrukerFidScanDialog extends PAbstractDlg
{

	private TopFrame itsTopFrame;
	private JButton itsLoadScanButton;
	private JButton itsApplyButton;
	private JRadioButton itsFidFileRadioButton;
	private JRadioButton itsPeakListFileRadioButton;
	private JRadioButton itsProfileDataRadioButton;
	private JRadioButton itsLineDataRadioButton;

	private JTable itsScanTable;
	private Map itsProfileNameSelectedScanDataObjListMap = new HashMap();
	private String itsSelectedFolderPath;
	public boolean isBrukerDaltonicsInstalled=false;
	private MSProfileModule itsProfileModule;

	private IntegerField itsChargedStateTextFld;


	
	private JLabel itsChargeStateLbl;
	private JLabel itsPrecsrIonLbl;
	
	
	private FloatField itsPrecursorIonTxtFld;
	
	private FloatField itsPeakIntensityFloatField;
	
	private JCheckBox itsPeakPickerCheckBox;
	
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
	
	private ArrayList<ArrayList> itsLoadedProfileNoList;
	private ArrayList<ArrayList> itsMaxTICList;
	private ArrayList<ArrayList> itsMaxBPIList;
	
	/**
	 * Loads every selected profile from the peak-list data, one parser run per profile. Returns a
	 * map from profile name to its non-empty list of failed scans, in the order the profiles were
	 * iterated; profiles with no errors are left out, so an empty map means every scan loaded.
	 */
	public Map getSelectedFileNameErrorScanNoListMapForPeakList(SLProgressBarDlg theSLProgressBarDlg)throws Exception 
    {
		
		// The error flag is raised before any parsing starts, so it is already set if a parser
		// throws part way through the loop.
		itsTopFrame.setErrorFlag(true);
		// The three result lists are rebuilt on every call and are filled in parallel, one entry
		// per profile, so index i in each list refers to the same profile.
		itsLoadedProfileNoList = new ArrayList<ArrayList>();
		itsMaxTICList = new ArrayList<ArrayList>();
		itsMaxBPIList = new ArrayList<ArrayList>();
		Map aErrorScanMap = new LinkedHashMap();
    	String aSelFileName = "";
    	String aFidFilePath="";
    	String aPeakListPath="";
    	Iterator aProfileNameIt = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
    	int aLastProfileNo = itsProfileModule.lastProfileNo();
        int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
        
        int aLastFileNo = -1;
        int aScanNo = -1;

    	
	    // Profile numbers continue from whichever counter is higher, so a new profile never reuses
	    // a number taken by either the plain or the sorted profile sequence.
	    if(aLastSortProfileNo > aLastProfileNo)
	    {
	    	aLastProfileNo = aLastSortProfileNo;
	    	
	    }
	    // When this folder has been loaded before, its stored file number and last scan number are
	    // reused; item 0 is the file number and item 1 is the scan number.
	    ArrayList aFileNoScanNoList = itsProfileModule.getFileNoScanNoList(new File(itsSelectedFolderPath).getName(),5,TopFrame.ProfileFileFilter.getFilterName());
	    if(aFileNoScanNoList!=null && aFileNoScanNoList.size()>0)
	    {
	    	aLastFileNo = (Integer)aFileNoScanNoList.get(0);
	    	aScanNo = (Integer)aFileNoScanNoList.get(1);
	    	
	    }
	    // With no earlier record, the scan counter starts at 0, and the increment before each
	    // parse makes the first profile's scan number 1.
	    if(aScanNo==-1)
	    {
	    	aScanNo++;
	    }
	    // With no earlier record, a new file number is taken just past the last profile number,
	    // for example 41 when the last profile is 40.
	    if(aLastFileNo==-1)
	    {
	    	aLastFileNo = aLastProfileNo+1;
	    	
	    }
	    
    	while(aProfileNameIt.hasNext())
    	{
    		List aScanNoList  = new ArrayList();
    		Map aScanDataMap = new LinkedHashMap();
    		aSelFileName = aProfileNameIt.next().toString();
    		
    		
    		// Each profile's list is assumed to be non-null; an empty list leaves the path from
    		// the previous profile (or "" for the first) in use.
    		List aBrukerFidScanDataObjList = (List)itsProfileNameSelectedScanDataObjListMap.get(aSelFileName);
    		for(int i=0;i<aBrukerFidScanDataObjList.size();i++)
    		{
    			BrukerFidScanData aBrukerFidScanData = (BrukerFidScanData)aBrukerFidScanDataObjList.get(i);
    			aScanNoList.add(aBrukerFidScanData.getScanNo());
    			aScanDataMap.put(aBrukerFidScanData.getScanNo(),aBrukerFidScanData);
    			// Only the first scan's fid path is used, on the rule that every scan of one
    			// profile shares a folder.
    			if(i==0)
    			{
    				aFidFilePath = aBrukerFidScanData.getFidFilePath();
    			}
    		}
    		// The peak list is read from the pdata\1 folder beside the fid file, built with a
    		// Windows separator. For example, C:\data\s1\fid gives C:\data\s1\pdata\1.
    		aPeakListPath = new File(aFidFilePath).getParent()+"\\pdata\\1";
    		
    		
    		LoadScanBrukerParser aBrukerParser = new LoadScanBrukerParser(aFidFilePath,aScanNoList,theSLProgressBarDlg,aScanDataMap,aSelFileName,itsProfileModule,0,new File(itsSelectedFolderPath).getName(),true,aLastProfileNo,aLastFileNo,itsLoadScansSpecifyRangeParams);
    		// The scan number advances once per profile, not once per scan, so each profile gets
    		// the next number in the sequence.
    		aScanNo++;
    		aBrukerParser.setScanNoForFid(aScanNo);
    		aBrukerParser.setIsPeakListExists(true);
    		// This path replaces the fid path given to the constructor, so the parser reads the
    		// peak-list folder instead of the raw fid.
    		aBrukerParser.setFidFilePath(aPeakListPath);
    		
    		List aErrorScanList = aBrukerParser.parse();
    		// The last profile number is carried forward, so the next profile's numbers follow on
    		// from the ones this parser used.
    		aLastProfileNo = aBrukerParser.getLastProfileNo();
    		
    		itsLoadedProfileNoList.add(aBrukerParser.getSelectedProfileNoList());
    		
    		itsMaxBPIList.add(aBrukerParser.getMaxBPIListForSelectedScans());
    		
    		itsMaxTICList.add(aBrukerParser.getMaxTICListForSelectedScans());
			
    		if(aErrorScanList!=null&&!aErrorScanList.isEmpty())
			{
				aErrorScanMap.put(aSelFileName, aErrorScanList);			
			}
    	   
    	   
		}
    	
    	return aErrorScanMap;
		
    }
	
	/**
	 * Tells whether at least one scan is checked in the scan table.
	 * @return true if any row's select checkbox is checked
	 */
	private boolean isCheckboxesSelcted(){ 
	     boolean isChekBoxesSelected = false;
	     TableModel aTableModel = itsScanTable.getModel();
	     int aRowCount = ((PDefaultTableModel)aTableModel).getDataVector().size();
	     // Column 6 holds the select checkbox. Its value is compared as text, so only a value
	     // whose string form is "true" counts as checked.
	     int aSelectScanColumn = 6; // For checkbox's column in scan table.
	     for (int i = 0; i < aRowCount; i++) 
	     {
	          // Returns on the first checked row; the loop runs over the model's data vector, not
	          // the view, so sorting does not change the result.
	          if(aTableModel.getValueAt(i,aSelectScanColumn).toString().trim().equals("true")){
	               return true;
	          }
	     }
	     
	     return isChekBoxesSelected;
	}
	
	private JPanel createTopPanel()
    {
		LoadProfileParameters aGSParam = new LoadProfileParameters();
        JPanel aOuterPanel = new JPanel();
        aOuterPanel.setLayout(new BoxLayout(aOuterPanel, BoxLayout.Y_AXIS));
		JLabel aLabel;
        //First sub panel for the file type panel
        JPanel aSelectDataTypePanel = new JPanel(new GridLayout(1,2));
		aSelectDataTypePanel.add(itsFidFileRadioButton);
		aSelectDataTypePanel.add(itsPeakListFileRadioButton);
    
		aSelectDataTypePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_TYPE")));
		aOuterPanel.add(aSelectDataTypePanel);
		
		//Start of second panel
		JPanel aProfileDataPeakPickerPanel = new JPanel(new GridLayout(1,2));
		aProfileDataPeakPickerPanel.add(itsProfileDataRadioButton);
		aProfileDataPeakPickerPanel.add(itsPeakPickerCheckBox);
		
		JPanel aLineDataRadioButtonPanel = new JPanel(new BorderLayout());
    	aLineDataRadioButtonPanel.add(itsLineDataRadioButton,BorderLayout.WEST);
		
    	JPanel aProfileDataLineDataPanel = new JPanel();
    	aProfileDataLineDataPanel.setLayout(new BoxLayout(aProfileDataLineDataPanel, BoxLayout.Y_AXIS));
    	aProfileDataLineDataPanel.add(aProfileDataPeakPickerPanel);
    	aProfileDataLineDataPanel.add(aLineDataRadioButtonPanel);
    	aProfileDataLineDataPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_TYPE_TITLED_BORDER")));
    	aOuterPanel.add(aProfileDataLineDataPanel);

    	
    	JPanel aFillAllBlankFieldPanel = new JPanel();
    	
    	aFillAllBlankFieldPanel.setLayout( new BorderLayout() );
    	aFillAllBlankFieldPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));
    	
    	try
		{
    		Dimension aTxtFldDimension = new Dimension(70,20);
			
			itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
			itsApplyButton.setMnemonic(KeyEvent.VK_Y);			
			itsApplyButton.addActionListener(itsBtnListener);
			itsApplyButton.setPreferredSize(aTxtFldDimension);
	    	    
			// The charge state field takes the parameter min–max range and starts blank, so empty
			// means "not given" and not a value.
			itsChargedStateTextFld = new IntegerField(aGSParam.getChargeStateMin(),aGSParam.getChargeStateMax(), false);
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);
			 
			itsPrecursorIonTxtFld = new FloatField(aGSParam.getMYZ_min(),aGSParam.getMYZ_min(),aGSParam.getMYZ_max(),aGSParam.getMYZ_max(),8);
			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
			
			itsPrecsrIonLbl = new JLabel("<HTML>" + MenuBundle.getValue("PARENT_ION_MBYZ_DLG")+":");
	    	itsPrecsrIonLbl.setDisplayedMnemonic(KeyEvent.VK_M);
	    	itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);
	    	
	    	itsChargeStateLbl = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")+":");
	    	itsChargeStateLbl.setDisplayedMnemonic(KeyEvent.VK_G);
	    	itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);
	    	
	    	
	    	
	    	JPanel aPrecIonTxtFldPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
			aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
			aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(15));
			aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);
			aFillAllBlankFieldPanel.add(aPrecIonTxtFldPanel,BorderLayout.WEST);
			
			JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(60));
			aChargeStateTxtFldPanel.add(itsChargeStateLbl);
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(15));
			aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
			aFillAllBlankFieldPanel.add(aChargeStateTxtFldPanel,BorderLayout.CENTER);
			
			
			JPanel aBTNPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aBTNPanel.add(itsApplyButton);
						
			aFillAllBlankFieldPanel.add(aBTNPanel,BorderLayout.EAST);
			
			//Start of third panel
			JPanel aPeakShoulderIntensityPanel = new JPanel(new GridLayout(1,3));
			aPeakShoulderIntensityPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_SHOULDER_INTENSITY_LBL")));
	
			JPanel aInnerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    	aLabel = new JLabel(MenuBundle.getValue("DETECT_PEAK_LBL"));
	        aInnerPanel.add(aLabel);
	        aPeakShoulderIntensityPanel.add(aInnerPanel);
	        aInnerPanel = new JPanel();
	        // Shoulder intensity defaults to 5 within a range of 0–100. Without the vendor
	        // software installed, the field is blanked and disabled.
	        itsPeakIntensityFloatField = new FloatField(5.0f, 0f, 100.0f,5.0f,4);
	        itsPeakIntensityFloatField.setPreferredSize(aTxtFldDimension);
			if(!(isBrukerDaltonicsInstalled)){
				itsPeakIntensityFloatField.setText("");
		    	itsPeakIntensityFloatField.setEnabled(false);
			}
	    	aLabel.setDisplayedMnemonic(KeyEvent.VK_D);
	    	aLabel.setLabelFor(itsPeakIntensityFloatField);
		    aInnerPanel.add(itsPeakIntensityFloatField);
		    aLabel = new JLabel(MenuBundle.getValue("MAXIMUM_LBL"));
		    aInnerPanel.add(aLabel);
	        aPeakShoulderIntensityPanel.add(aInnerPanel);
	        aInnerPanel = new JPanel();
	        // The icons are loaded through the top frame's class loader, so the images must be on
	        // that loader's classpath.
	        Icon aIcon = new ImageIcon(itsTopFrame.getClass().getClassLoader().getResource("images/Bruker_Graph1.gif"));
		    aLabel = new JLabel("1%",aIcon,SwingConstants.LEFT);
		    aInnerPanel.add(aLabel);
	        aIcon = new ImageIcon(itsTopFrame.getClass().getClassLoader().getResource("images/Bruker_Graph2.gif"));
	        aLabel = new JLabel("5%",aIcon,SwingConstants.LEFT);
	        aInnerPanel.add(aLabel);
	        aPeakShoulderIntensityPanel.add(aInnerPanel);
	        
	        aOuterPanel.add(aPeakShoulderIntensityPanel);
	    	aOuterPanel.add(aFillAllBlankFieldPanel);


    	}
    	catch(Exception theExc)
		{
    		theExc.printStackTrace();
    	}
    	
    	return aOuterPanel;
        
    }
	
	/**
	 * Only blank cells are filled in columns 3 and 4, so values the user has typed stay as they
	 * are. The reset branch overwrites both columns with the saved copies in columns 7 and 8,
	 * whatever they hold.
	 */
	private void resetTableModel(boolean theIsForResetBtn)
	{
		//Fills blank precursor m/z and charge state cells of the scan table with the entered values.
		//For the reset button, restores both columns from the previously loaded values (columns 7 and 8).
		
		double aPreIonMz=0.0;
		 int aCState=0;
		String aPIMz = "";
		String aChargeState = "";
		if(!theIsForResetBtn){
			
		aPIMz = itsPrecursorIonTxtFld.getText();
    	aChargeState = itsChargedStateTextFld.getText();
      
     try {
          
    	  // A charge state below 1 is rejected with a message before any cell is changed. A value
    	  // that cannot be parsed only has its stack trace printed here and is caught later by
    	  // validateText.
    	  if(aChargeState.length()>0 && Integer.parseInt(aChargeState)<1)
           {
           JOptionPane.showMessageDialog(this,
		          MSGBundle.getValue("INVALID_CHARGE_STATE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
		      itsChargedStateTextFld.requestFocus();
		      
		       return;
          }
          
     }catch(Exception theE){
          theE.printStackTrace();
     }
     
    	// If both fields are empty there is nothing to apply, so the table is left untouched.
    	if ((aPIMz.length() == 0) && (aChargeState.length() == 0)){
    		
    		return;
    	}
        
    	
    	if (aPIMz.length() > 0)
          if (!itsPrecursorIonTxtFld.validateText()) return;
        
        
    	if (aChargeState.length() > 0)
          if (!itsChargedStateTextFld.validateText()) return;
          
    	
         if (aPIMz.length() > 0)
          aPreIonMz = Double.parseDouble(aPIMz);
        
        
        if (aChargeState.length() > 0)
          aCState = Integer.parseInt(aChargeState);
                
		}
        
		// Any pending cell edit is committed first; otherwise an edit still open would be missed
		// by the blank checks below.
		updateCellEditedValue_IfAny(itsScanTable);
		
		String aDefPreIonMz = "";
		String aDefChargeSt = "";
		for(int aI=0;aI<itsScanTable.getModel().getRowCount();aI++)
		{
			if(!theIsForResetBtn)
			{
				aDefPreIonMz = itsScanTable.getModel().getValueAt(aI,3).toString();
				aDefChargeSt = itsScanTable.getModel().getValueAt(aI,4).toString();
			 
			 // A parsed value of 0 counts as "not given", so an entered m/z or charge of 0 is
			 // never written into the table.
			 if(aDefPreIonMz.trim().length()<1 && aPreIonMz != 0)
			 {
				 itsScanTable.getModel().setValueAt(aPIMz+"",aI,3);
				
			 }
			 if(aDefChargeSt.trim().length() < 1 &&  aCState != 0)
			 {
				 itsScanTable.getModel().setValueAt(aChargeState + "",aI,4);
				
			 }
			}
			else  
			{
			  aDefPreIonMz = itsScanTable.getModel().getValueAt(aI,7).toString();
				aDefChargeSt = itsScanTable.getModel().getValueAt(aI,8).toString();
				
			  itsScanTable.getModel().setValueAt(aDefChargeSt,aI, 4);
			  itsScanTable.getModel().setValueAt(aDefPreIonMz,aI, 3); 
			}
		}
	
		((PDefaultTableModel)itsScanTable.getModel()).fireTableDataChanged();
		
	}
	
	private void setTableHeaderProperties(JTable theTable)
	{
		theTable.getTableHeader().setReorderingAllowed(false);
		TableModel aTableModel = theTable.getModel();
        ((PDefaultTableModel)aTableModel).addHeaderListener(theTable.getTableHeader());
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)aTableModel).getHeaderRenderer();
        int aColumnCount = aTableModel.getColumnCount();
		int aPrecursorMZColumn = 3;
		int aDefaultChargeStateColumn = 4;
		TableColumnModel  aColumnModel = theTable.getColumnModel();
		for (int i = 0; i < aColumnCount; i++)
		{
		    //Sorting should only be done for Precursor MZ(3) column and Default Charge State(4) column.
		    if (i == aPrecursorMZColumn || i == aDefaultChargeStateColumn)
		    {
		        aColumnModel.getColumn(i).setMinWidth(105);
		        aColumnModel.getColumn(i).setMaxWidth(105);
		        aColumnModel.getColumn(i).setHeaderRenderer(aHeaderRenderer);
		        aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		    }
		}
	}
	
	private JPanel createButtonsPanel()
    {
        
        itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
        itsLoadScanButton.setMnemonic(KeyEvent.VK_L);        
        itsLoadScanButton.addActionListener(itsBtnListener);
        
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout( new BoxLayout(aButtonPanel, BoxLayout.X_AXIS) );
        
        JPanel aTempPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
        aTempPanel.add(itsLoadScanButton);
        aTempPanel.add(itsCancelBtn);
        aTempPanel.add(itsHelpBtn);
        
        aButtonPanel.add( aTempPanel );
        
        return aButtonPanel;       
    } //end createButtonsPanel()
    
}
