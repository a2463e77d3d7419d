package com.braderen.simlipid.gui;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.ThermoMZIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class LoadThermoRAWScanDialog extends PAbstractDlg
{
	private TopFrame itsTopFrame;

	private JRadioButton itsShowOnlyRadioButton;

	private Map itsScanDataMap = new HashMap();

	private Map itsAlreadyLoadedScanNoListMap;

	private Map itsFilePathLoadScansSpecifyRangeParamsMap;

	private Map itsFilePathAverageProfileParamsMap;

	private String itsScanFilePath;

	public boolean isLoadScan = false;

	private ArrayList itsSelectedScanDataObjList;
	
	private List itsTablesList;

	private List itsNewSelFileNameList;

	private List itsToBeAddedInTreeProfileNoListsList;

	private MSProfileModule itsProfileModule;

	private int itsMSType = 2;

	private JComboBox[] itsProfileModeComboList;

	private JCheckBox[] itsLoadPeakTopsCheckBoxList;

	public boolean isParsingStopped = false;

	private boolean itsIsToCentroidData = false;

	private boolean itsIsProfileModePeakTopsOnly = false;

	private boolean itsIsProfileModeLabelData;

	private double itsCentroidPeakWidthValue = 0.0;

	private ArrayList<ArrayList> itsLoadedProfileNoList;

	private ArrayList<ArrayList> itsMaxTICList;

	private ArrayList<ArrayList> itsMaxBPIList;

	private Map<String, List<Integer>> fileNameParentScanNoListMap;



	private Map<String, Map<Integer, List<Integer>>> fileNameChildParentScanNoListMap;

	private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;

	private Process process = null;

	private BufferedReader scanDataBufferReader = null;

	/**
	 * Runs the external Thermo reader once per selected file, then parses its text output into
	 * profiles. It returns a map from file name to its list of failed scans. Only files that had
	 * errors get an entry, in selection order. It throws if the user stops either progress dialog.
	 */
	public Map getMultiFileSelScanDataMap(SLProgressBarDlg theSLProgressBarDlg) throws Exception 
	{
		Map aErrorScanMap = new LinkedHashMap();

		Map aScanDataMap = null;

		Map aMap = null;

		List aSelectedScanNoList = null;

		List aSelectedScanDataObjList = null;

		String aTempFileName = "";

		int k = -1;

		Dimension aParentSize = Toolkit.getDefaultToolkit().getScreenSize();

		boolean isAnyProfileAlreadyLoaded = false;
		// If any selected file already has loaded scans, the to-be-added-in-tree list from an
		// earlier call is kept and not appended to. It is rebuilt only when nothing was loaded
		// before.
		for(int i=0; i<itsSelectedScanDataObjList.size(); i++)
		{
			if(((List)itsAlreadyLoadedScanNoListMap.get((String)itsNewSelFileNameList.get(i))).size() >  0)
			{
				isAnyProfileAlreadyLoaded = true;
				break;
			}
		}
		if(!isAnyProfileAlreadyLoaded)
			itsToBeAddedInTreeProfileNoListsList = new ArrayList();

		itsLoadedProfileNoList = new ArrayList();

		itsMaxTICList = new ArrayList();

		itsMaxBPIList = new ArrayList();

		BufferedWriter aBufferedWriter = null;

		Dimension aDlgSize = null;

		ThermoMZIntensityParser aThermoMZIntensityParser = null;

		List aErrorScanList = null;

		File aScanNoInputFilePath = null;

		File aThermoOutputFile = null;

		int aSpectrumType = -1;
		double centroidPeakWidthValueL = 0;


		for(int i=0; i<itsSelectedScanDataObjList.size(); i++)
		{
			String aSelFileName = (String)itsNewSelFileNameList.get(i);

			aScanDataMap = (Map)itsScanDataMap.get(aSelFileName);

			aMap = (Map)itsSelectedScanDataObjList.get(i);

			// Each entry holds one key, the scan file path, mapped to its selected scan numbers.
			// An empty entry skips the file, so the result lists hold no slot for it.
			if(aMap.keySet().iterator().hasNext())
			{
				itsScanFilePath = (String)aMap.keySet().iterator().next();

				aSelectedScanNoList = (ArrayList)aMap.get(itsScanFilePath);

				aTempFileName = aSelFileName;

				aSelectedScanDataObjList = new ArrayList();

				ScanData aScanData = null;

				// The centroid and peak-top flags are overwritten for every scan, so the last
				// selected scan decides them for the whole file. Every selected number must exist
				// in the scan map, or the flag reads fail on a null entry.
				for(int j=0; j<aSelectedScanNoList.size(); j++)
				{
					aScanData = (ScanData)aScanDataMap.get(aSelectedScanNoList.get(j));

					aSelectedScanDataObjList.add(aScanData);

					itsIsToCentroidData = aScanData.getIsRAWFileToBeCentroided();

					itsIsProfileModePeakTopsOnly = aScanData.getIsProfileModePeakTopsOnly();

					itsCentroidPeakWidthValue = aScanData.getCentroidPeakWidth();
				}


				// Label data is turned off only when the combo is enabled, shows "all peaks", and
				// peak tops is unchecked. A disabled combo always means label data.
				if(itsProfileModeComboList[i].isEnabled())
				{
					if(itsProfileModeComboList[i].getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM")) 
							&& !itsLoadPeakTopsCheckBoxList[i].isSelected())					
						itsIsProfileModeLabelData = false;
					else
						itsIsProfileModeLabelData = true;
				}
				else
				{
					itsIsProfileModeLabelData = true;
				}


				String aScanNosFilePath = itsTopFrame.getOutputFolder()+ aSelFileName + MenuBundle.getValue("DOT_CSV");

				int aScanNoListSize = aSelectedScanNoList.size();

				// the selected scan numbers are handed to the reader through this file
				aBufferedWriter = new BufferedWriter(new FileWriter(aScanNosFilePath));  

				for(int aCounter = 0; aCounter < aSelectedScanNoList.size(); aCounter++)
				{
					aBufferedWriter.write(((Integer)aSelectedScanNoList.get(aCounter)).toString()+"\n");
				}

				aBufferedWriter.close();

				SLProgressBarDlg aSLProgBarDlg = new SLProgressBarDlg(itsParentFrame,
						MenuBundle.getValue("READING_THERMO_FILES"),
						"Reading file "+"\"" + aSelFileName + ".raw" +"\"" + "...");

				aSLProgBarDlg.setModal(true);

				aDlgSize = theSLProgressBarDlg.getSize();

				// The dialog is placed at two thirds of the screen, offset by the outer dialog's
				// size. For example, a 1920 wide screen and a 420 wide dialog give 1280 - 280 =
				// 1000.
				int aHorzLocation = (int)((aParentSize.width/(double)1.5)-(aDlgSize.width/(double)1.5)); 

				int aVertLocation = (int)((aParentSize.height/(double)1.5)-(aDlgSize.height/(double)1.8));	

				aSLProgBarDlg.setLocation(aHorzLocation,aVertLocation);

				// The reader runs on its own thread while the modal dialog below blocks this one.
				// The thread disposes the dialog when it finishes, which lets this method go on.
				Thread aThread = new Thread()
				{
					public void run() 
					{
						try
						{

							String aNoParameter = MenuBundle.getValue("NO_PARAMETER");

							String aYesParameter = MenuBundle.getValue("YES_PARAMETER");

							String isCentroidedData = aNoParameter;

							String isProfileModeLabelData = aNoParameter;

							String isProfileMode_LabelData_CustomTopPeaks = aNoParameter;

							if(itsIsToCentroidData)
								isCentroidedData = aYesParameter;					

							if(itsIsProfileModePeakTopsOnly)
								isProfileMode_LabelData_CustomTopPeaks = aYesParameter;

							if(itsIsProfileModeLabelData)
								isProfileModeLabelData = aYesParameter;

							String aFileSep = System.getProperty("file.separator");


							String aOutputFileName = itsTopFrame.getOutputFolder()+ aSelFileName + MenuBundle.getValue("TXT_EXTENTION");

							String thermoExeNameL = "\"" + System.getProperty("user.dir")+ aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep + 
							MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + itsTopFrame.getThermoMSFileReaderExeName() + "\"";

							String   command  = thermoExeNameL + " -getScansData " + "\"" + itsScanFilePath + "\"" 
							+ " -o " + "\"" + aOutputFileName + "\"" 
							+ " -isCentroidedData " + isCentroidedData
							+ " -CentroidPeakWidth " + centroidPeakWidthValueL
							+ " -isProfileModeLabelData " + isProfileModeLabelData
							+ " -isProfileMode_LabelData_CustomTopPeaks " + isProfileMode_LabelData_CustomTopPeaks
							+" -TotalScans " + aScanNoListSize
							+ " -ScanNos " + "\"" +aScanNosFilePath + "\"";

							process = Runtime.getRuntime().exec(command);

							scanDataBufferReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

							String aStr = "";

							// drain the reader's output until it has finished
							while ((aStr = scanDataBufferReader.readLine()) != null){}

							// On a stop, the partial output and the scan number file are removed
							// so the next run does not pick them up.
							if(isParsingStopped)
							{
								File aOutputFile = new File(aOutputFileName);

								if(aOutputFile.exists())
									aOutputFile.delete();

								File aScanNoFilePath = new File(aScanNosFilePath);

								if(aScanNoFilePath.exists())
									aScanNoFilePath.delete();
							}
						}
						catch (Exception theException)
						{
							theException.printStackTrace();
						}

						aSLProgBarDlg.dispose();


					}  
				};

				aThread.start();

				// Blocks until the reader thread disposes the dialog or the user presses a button.
				aSLProgBarDlg.showSLProgressBarDlgForThermo();

				// Cancel on either dialog kills the reader. Closing its stream ends the drain loop
				// above. The exception then stops the remaining files.
				if(aSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION || theSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				{
					isParsingStopped = true;

					if(process != null)
					{						
						process.destroy();

						if(scanDataBufferReader != null)
							scanDataBufferReader.close();
					}

					throw new Exception("Stopped by user - While Converting Raw File to Txt file...");
				}

				else if (aSLProgBarDlg.getOption() == JOptionPane.NO_OPTION)
				{
					isParsingStopped = true;

					if(process != null)
					{						
						process.destroy();

						if(scanDataBufferReader != null)
							scanDataBufferReader.close();
					}

					throw new Exception("Stopped by user - While Converting Raw File to Txt file...");
				}

				// The parser reads from user.dir plus the output folder name. This must resolve to
				// the same file the reader wrote through getOutputFolder.
				aThermoOutputFile = new File(System.getProperty("user.dir")+ 
						System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+
						System.getProperty("file.separator")+ aSelFileName + ".txt");


				// Type 1 is used only for an enabled combo set to "all peaks". Every other case is
				// type 2.
				if(itsProfileModeComboList[i].isEnabled()
						&& itsProfileModeComboList[i].getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM")))
					aSpectrumType = 1;//profile data
				else
					aSpectrumType = 2;//Centroid data

				LoadScansSpecifyRangeParams loadScansSpecifyRangeParamsL = 	(LoadScansSpecifyRangeParams)itsFilePathLoadScansSpecifyRangeParamsMap.get(itsScanFilePath);

				aThermoMZIntensityParser = new ThermoMZIntensityParser(aSelectedScanDataObjList, 			
						aScanDataMap,
						aTempFileName, 					
						theSLProgressBarDlg,
						itsProfileModule,
						fileNameParentScanNoListMap.get(itsScanFilePath),
						fileNameChildParentScanNoListMap.get(itsScanFilePath),
						isAnyProfileAlreadyLoaded,
						aSpectrumType,
						rawDataIsotopeGroupingParameter,loadScansSpecifyRangeParamsL);

				aErrorScanList = aThermoMZIntensityParser.parse(aThermoOutputFile);

				// The four result lists get one element per parsed file, in the same order, so
				// callers can index them together.
				if(!isAnyProfileAlreadyLoaded)
					itsToBeAddedInTreeProfileNoListsList.add(aThermoMZIntensityParser.getToBeAddedInTreeProfileNoList());

				itsLoadedProfileNoList.add(aThermoMZIntensityParser.getSelectedProfileNoList());

				itsMaxBPIList.add(aThermoMZIntensityParser.getMaxBPIListForSelectedScans());

				itsMaxTICList.add(aThermoMZIntensityParser.getMaxTICListForSelectedScans());

				// Cancel is checked again after parsing, because the outer dialog can be cancelled
				// while the parser runs.
				if(aSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION || theSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				{
					isParsingStopped = true;

					throw new Exception("Stopped by user - While Parsing MZ/Intensity values...");
				}

				if(aErrorScanList.size() > 0)
					aErrorScanMap.put(aSelFileName, aErrorScanList);

				// The temporary files are deleted only after a successful parse. The throws above
				// leave them in place.
				if(aThermoOutputFile.exists())
					aThermoOutputFile.delete();

				aScanNoInputFilePath = new File(aScanNosFilePath);

				if(aScanNoInputFilePath.exists())
					aScanNoInputFilePath.delete();

				
			}
		}

		return aErrorScanMap;
	}

	public List getToBeAddedInTreeProfileNoListsList()
	{
		return itsToBeAddedInTreeProfileNoListsList;
	}

	public ArrayList<ArrayList> getLoadedProfileNoList()
	{
		return itsLoadedProfileNoList;
	}

	public ArrayList<ArrayList> getMaxBPIList()
	{
		return itsMaxBPIList;
	}

	public ArrayList<ArrayList> getMaxTICList()
	{
		return itsMaxTICList;
	}

	/**
	 * The order follows the iteration order of the path-to-parameters map.
	 */
	public List<AverageProfilesParameters> getAverageProfileParameterList()
	{
		List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList<AverageProfilesParameters>();

		for (Iterator aIterator = itsFilePathAverageProfileParamsMap.keySet().iterator(); aIterator.hasNext();) 
		{
			aAverageProfilesParametersList.add((AverageProfilesParameters)itsFilePathAverageProfileParamsMap.get((String)aIterator.next()));
		}

		return aAverageProfilesParametersList;
	}

	/**
	 * Builds one table row per scan, in the scan map's key order. Keys are parsed through
	 * toString, so they must be integer text. The columns are: scan no, MS level, precursor m/z,
	 * charge list, default charge, analyzer, retention time, BPI, TIC, the load flag at index 9,
	 * then precursor m/z, charge list and default charge again. Zero or missing numbers show as
	 * blank.
	 */
	private Vector createRowVector(Map theScanDataMap, List theAlreadySelScanNoList)
	{
		Vector aRowDataVector = new Vector();

		Vector aRowVector = null;

		Iterator aIterator = theScanDataMap.keySet().iterator();

		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

		Integer aScanNo = null;

		ScanData aScanData = null;

		String aChargeListString = "";

		List aChargeList = null;

		while(aIterator.hasNext())
		{
			aRowVector = new Vector();

			aScanNo = new Integer(aIterator.next().toString());

			aScanData = (ScanData)theScanDataMap.get(aScanNo);

			aRowVector.add(aScanNo+"");

			if(aScanData.getMSLevel() > 0)
				aRowVector.add(new Integer(aScanData.getMSLevel())+"");
			else
				aRowVector.add("");

			if(aScanData.getPrecursorMZ() > 0.0)
				aRowVector.add(aDecimalFormat.format(aScanData.getPrecursorMZ()));
			else
				aRowVector.add("");

			aChargeList = aScanData.getChargeStateList();

			if(aChargeList != null && !aChargeList.isEmpty())
			{
				// A first charge of "0" means no charge is known, so both charge cells stay blank.
				if(aChargeList.get(0).equals("0"))
				{
					aRowVector.add("");
					aRowVector.add("");
				}
				else
				{
					aChargeListString = aChargeList.toString().trim();

					// Strips the brackets from the list text. For example, "[2, 3]" becomes "2,
					// 3".
					aChargeListString = aChargeListString.substring(1, aChargeListString.length()-1);

					aRowVector.add(aChargeListString);

					if(!aChargeList.isEmpty())
						aRowVector.add(aScanData.getDefaultChargeState()+"");
					else
						aRowVector.add("");
				}
			}
			else
			{
				aRowVector.add("");

				aRowVector.add("");
			}

			aRowVector.add(aScanData.getThermoMassAnalyzerType());

			// Retention time is text. If it is not blank it must parse as a double, or row
			// building fails.
			if(aScanData.getRetentionTime().trim().length() > 0)
				aRowVector.add(aDecimalFormat.format(Double.parseDouble(aScanData.getRetentionTime().trim())));
			else
				aRowVector.add("");

			if(aScanData.getBasePeakIntensity() > 0.0)
				aRowVector.add(aDecimalFormat.format(aScanData.getBasePeakIntensity()));
			else
				aRowVector.add("");

			if(aScanData.getTotalIonCurrent() > 0.0)
				aRowVector.add(aDecimalFormat.format(aScanData.getTotalIonCurrent()));
			else
				aRowVector.add("");

				// The load box starts checked for scans already selected earlier.
				if(theAlreadySelScanNoList != null && theAlreadySelScanNoList.contains(aScanNo))
					aRowVector.add(new Boolean(true));
				else
					aRowVector.add(new Boolean(false));

				if(aScanData.getPrecursorMZ() > 0.0)
					aRowVector.add(aDecimalFormat.format(aScanData.getPrecursorMZ()));
				else
					aRowVector.add("");

				aChargeList = aScanData.getChargeStateList();

				if(aChargeList != null && !aChargeList.isEmpty())
				{
					if(aChargeList.get(0).equals("0"))
					{
						aRowVector.add("");
						aRowVector.add("");
					}
					else
					{
						aChargeListString = aChargeList.toString().trim();

						aChargeListString = aChargeListString.substring(1, aChargeListString.length()-1);

						aRowVector.add(aChargeListString);

						if(!aChargeList.isEmpty())
							aRowVector.add(aScanData.getDefaultChargeState());
						else
							aRowVector.add("");
					}
				}
				else
				{
					aRowVector.add("");

					aRowVector.add("");
				}

				// With "show only" selected, only scans whose MS level equals itsMSType become
				// rows. The rest are dropped from the table.
				if(itsShowOnlyRadioButton.isSelected())
				{
					if(aScanData.getMSLevel() == itsMSType)
						aRowDataVector.add(aRowVector);
				}
				else
					aRowDataVector.add(aRowVector);
		}	

		return aRowDataVector;
	}

	/**
	 * Returns true at the first checked load box found in any table. Column 9 must stay in step
	 * with the layout built by createRowVector.
	 */
	private boolean isCheckboxesSelcted()
	{
		// column holding the load check box
		int aThermoLoadScanSelectionCol = 9;

		int aNoOfRows = -1;

		JTable aScanTable = null;

		for(int aSelIndex = 0; aSelIndex < itsTablesList.size(); aSelIndex++)
		{
			aScanTable = (JTable)itsTablesList.get(aSelIndex);

			aNoOfRows = ((PDefaultTableModel)aScanTable.getModel()).getDataVector().size();

			for(int i = 0; i < aNoOfRows; i++)
			{
				if(aScanTable.getModel().getValueAt(i,aThermoLoadScanSelectionCol).toString().trim().equals("true"))
				{
					return true;
				}	
			}
		}

		return false;

	}

	public boolean isLoadScan()
	{
		return isLoadScan;
	}

	public void setIsLoadScan(boolean theIsLoadScan)
	{
		isLoadScan = theIsLoadScan;
	}

	/**
	 * Cells hold the JRadioButton itself. The renderer returns that button, tinted and selected to
	 * match the row selection. An empty cell renders nothing.
	 */
	class RadioButtonRenderer implements TableCellRenderer 
	{
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean isHasFocus, int theRowNo, int theColumnNo) 
		{
			if (theValue == null) 
				return null;

			if (isSelected)
			{
				((JRadioButton)theValue).setBackground(new Color(49, 106, 197));

				((JRadioButton)theValue).setSelected(true);
			}
			else
			{
				((JRadioButton)theValue).setBackground(Color.white);

				((JRadioButton)theValue).setSelected(false);
			}

			return (Component)theValue;
		}
	}


	/**
	 * Edits by handing back the cell's own JRadioButton. The check box passed in serves only the
	 * superclass constructor.
	 */
	class RadioButtonEditor extends DefaultCellEditor 
	{
		private JRadioButton button;

		public RadioButtonEditor(JCheckBox theCheckBox) 
		{
			super(theCheckBox);
		}

		public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) 
		{
			if(theValue == null) 
				return null;

			button = (JRadioButton)theValue;

			return (Component)theValue;
		}

		/**
		 * Returns the button from the last edited cell. This is null until a cell has been edited.
		 */
		public Object getCellEditorValue() 
		{
			return button;
		}
	} 

}
