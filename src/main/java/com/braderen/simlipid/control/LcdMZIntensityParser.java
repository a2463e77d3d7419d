package com.braderen.simlipid.control;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ChromatogramInformation;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.MonoisotopeCorrectionInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used for reading *MZIntensity.txt files. This class is child class of Parser
 * class. This class parses the input files and extracts following details.
 * 
 * Scan no., RT, Intensity array, Mass to chare ratio(MZ) array,
 * Instrument type, Charge state, Precursor intensity, MS Level, polarity, 
 * scanType, centroid information, event no. and segment no. with other details 
 * corresponding to the current scan.
 */
public class LcdMZIntensityParser extends Parser
{
	private int itsSegmentNo, itsEventNo;
	private int itsMSLevel;
	private int itsChargeState, itsLastProfileNo, itsFileNo, itsMaxNodeNo;
	private int itsCount=0; // to count the scans processed so far; index into itsSelParamList
	private int itsScanLoaded;// to calculate the number of scans loaded
	private int itsTotalScanCount;//to hold the total scan count of selected LCD files
	
	private double itsRetentionTime, itsPrecursorIonMZ;
	private double itsMaxTICForMS1SelectedScans = .0; // to hold the value of
														// maximum MS1 TIC for selected scans.
	private double itsMaxBPIForMS1SelectedScans = .0; // to hold the value of
														// maximun MS1 BPI for selected scans.
	
	private double itsMaxTICForMS2SelectedScans = .0; // to hold the value of
														// maximum MS2 TIC for selected scans.
	private double itsMaxBPIForMS2SelectedScans = .0; // to hold the value of
														// maximun MS2 BPI for selected scans.
	
	private double itsMaxTICForMS3SelectedScans = .0; // to hold the value of
														// maximum MS3 TIC for selected scans.
	private double itsMaxBPIForMS3SelectedScans = .0; // to hold the value of
														// maximun MS3 BPI for selected scans.
	
	private double itsMaxTICForMS4SelectedScans = .0; // to hold the value of
														// maximum MS4 TIC for selected scans.
	private double itsMaxBPIForMS4SelectedScans = .0; // to hold the value of
														// maximun MS4 BPI for selected scans.
	
	private double itsMaxTICForMS5SelectedScans = .0; // to hold the value of
														// maximum MS5 TIC for selected scans.
	private double itsMaxBPIForMS5SelectedScans = .0; // to hold the value of
														// maximun MS5 BPI for selected scans.
	
	private double itsMaxTICForMS6SelectedScans = .0; // to hold the value of
														// maximum MS6 TIC for selected scans.
	private double itsMaxBPIForMS6SelectedScans = .0; // to hold the value of
														// maximun MS6 BPI for selected scans.
	
	private double itsMaxTICForMS7SelectedScans = .0; // to hold the value of
														// maximum MS7 TIC for selected scans.
	private double itsMaxBPIForMS7SelectedScans = .0; // to hold the value of
														// maximun MS7 BPI for selected scans.
	
	private double itsMaxTICForMS8SelectedScans = .0; // to hold the value of
														// maximum MS8 TIC for selected scans.
	private double itsMaxBPIForMS8SelectedScans = .0; // to hold the value of
														// maximun MS8 BPI for selected scans.
	
	private double itsMaxTICForMS9SelectedScans = .0; // to hold the value of
														// maximum MS9 TIC for selected scans.
	private double itsMaxBPIForMS9SelectedScans = .0; // to hold the value of
														// maximun MS9 BPI for selected scans.
	
	private double itsMaxTICForOtherMSSelectedScans = .0; // to hold the value of
														// maximum MS for Other Levels TIC for selected scans.
	private double itsMaxBPIForOtherMSSelectedScans = .0; // to hold the value of
														// maximun MS for Other Levels BPI for selected scans.
	
	private Map itsMSProfileMap;
	private List itsMbyzList, itsIntensityList; // to hold the mass to charge ratio and intensity
	private List itsSelParamList; // selected Parameter List.
	private String itsOrgFileName = null; // to hold the current LCD file name.
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
	private List<String> itsLcdErrorList;
	private Set<String> itsEventNameSet;
	private TopFrame itsTopFrame = null;
	private List itsProfileNoToBeAddedList = null; // to hold list of profile no's that need to be added to LCD node in the project panel
	private List itsSelectedProfileNoList = null;  // to hold profile no's of all selected scans of current .mzFile
	
	private SLProgressBarDlg itsSLProgressBarDlg = null; 
	
	private boolean itsIsAnySelectedLcdFileAlreadyLoaded = false; //To check wther anyone of the selected LCD file is already loaded in profile table while re-processing
	
	private ArrayList<Integer> itsErrorScanNoList = null; // to hold the list of scans that are not loaded because no peaks were extracted
	
	private boolean isIdentifyMonoisotopicCheckBoxSelected ;// to check the "idenity monoisotopic peak check box
	private Map<Integer,List<Integer>> childAndParentScanNoListMap;//map holds the child and parent scan no list
	private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;
	
	private List<Integer> parentScanNoList;//list holds the parent scan no
	
	private boolean isShimadzuQtofFile;//to check whether this is shimadzu qtof file or not
	/**
	 * Constructor.
	 * @param theSelParamList stores the selected parameter List.
	 * @param theLoadScansSpecifyRangeParams
	 * @param theTopFrame
	 * @param theSMPrgDlg
	 * @param theTotalScanCount
	 * @throws SQLException
	 */
	public LcdMZIntensityParser(List theSelParamList,LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams,
			TopFrame theTopFrame,SLProgressBarDlg theSMPrgDlg,int theScanCount, int theScanLoaded, int theTotalScanCount) throws SQLException
	{
		// The selected parameters are copied, so later changes to the caller's list do not affect
		// parsing.
		itsSelParamList=new ArrayList(theSelParamList.size());
		itsSelParamList.addAll(theSelParamList);
		
		itsTopFrame = theTopFrame;
		// Profile numbers for new scans continue from the last one already in the profile module.
		itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();		
		itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		itsProfileNoToBeAddedList = new ArrayList(); 
		itsSelectedProfileNoList = new ArrayList(); 
		itsSLProgressBarDlg  = theSMPrgDlg;
		// The counters are passed in so progress and the parameter index continue across several
		// files parsed one after another.
		itsCount = theScanCount;
		itsScanLoaded = theScanLoaded;
		itsTotalScanCount = theTotalScanCount;
		itsErrorScanNoList = new ArrayList<Integer>();
		isShimadzuQtofFile=false;
	}
	
	//constructor initialization for identify monoisotopic peak check box is selected
	public LcdMZIntensityParser(List theSelParamList,LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams,
								TopFrame theTopFrame,SLProgressBarDlg theSMPrgDlg,int theScanCount, int theScanLoaded, int theTotalScanCount,
								IsotopeGroupingParameters rawDataIsotopeGroupingParameter,List<Integer> parentScanNoList,
								Map<Integer,List<Integer>> childAndParentScanNoListMap) throws SQLException
	{
		itsSelParamList=new ArrayList(theSelParamList.size());
		itsSelParamList.addAll(theSelParamList);
		
		itsTopFrame = theTopFrame;
		itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();		
		itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		itsProfileNoToBeAddedList = new ArrayList(); 
		itsSelectedProfileNoList = new ArrayList(); 
		itsSLProgressBarDlg  = theSMPrgDlg;
		itsCount = theScanCount;
		itsScanLoaded = theScanLoaded;
		itsTotalScanCount = theTotalScanCount;
		itsErrorScanNoList = new ArrayList<Integer>();
		
		this.rawDataIsotopeGroupingParameter = rawDataIsotopeGroupingParameter;
		this.parentScanNoList=parentScanNoList;
		this.childAndParentScanNoListMap=childAndParentScanNoListMap;
		// This constructor marks the input as .mz (QTOF) data. The monoisotope option is read from
		// the grouping parameters, which must not be null.
		isIdentifyMonoisotopicCheckBoxSelected=rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked();
		isShimadzuQtofFile=true;
	}

	/**
	 * This method initializes itsMSProfileMap variable. This variable is the Map
	 * of profiles defined for each scan selected for this supplement file. 
	 * It calls readFile() method for reading the *MZIntensity.txt file
	 * @param theFile
	 * @return itsMSProfileMap - map of selected profiles
	 */
	@Override
	public Object parse( File theFile )
	{
		// A garbage collection is requested before each file, and the profile map is recreated, so
		// each call returns only that file's map.
		System.gc();
		itsMSProfileMap = new LinkedHashMap();
		itsOrgFileName =theFile.getName();
		readFile( theFile.toString() );
		return itsMSProfileMap;
	}

	/**
	 * This method is used to read selected MS scan and MSMS scans details.
	 * @param theFilePath
	 */
	private void readFile(String theFilePath)
	{
		LoadScanMZIntensityData loadScanMzIntensityDataL = null;
		MonoisotopeCorrectionInfo correctionInfoObjectL = null;
		Map<Integer,LoadScanMZIntensityData> parentScanNoDataObjectMapL =new LinkedHashMap<Integer,LoadScanMZIntensityData>(); 
		
		int aCounter=0;
		int aCurrentSegmentNo = -1, aCurrentEventNo = -1;
		int aChargeStateCount=0;
		boolean aSegmentFlag = false, aEventFlag = false, aRetentionTimeFlag = false, aPIMZFlag = false, aChargeFlag = false;
		
		itsMbyzList = new ArrayList();
		itsIntensityList = new ArrayList();
		itsLcdErrorList=new ArrayList<String>();
		List aAlredyLoadedScanNoList = new ArrayList(); // to hold only the list of already loaded scan nos
		try
		{
			FileReader aFileReader = new FileReader(theFilePath);
			BufferedReader aBuffer = new BufferedReader(aFileReader);
			DecimalFormat aFormat = new DecimalFormat("0.####");
			DecimalFormat aFormatChange = new DecimalFormat("#0.0##");
			String aNextLine = null;
			String aCurrentEventFileName = "";
			
			String aUnderscoreSegment = MenuBundle.getValue("UNDERSCORE_SEG");
			String aUnderscoreEvent = MenuBundle.getValue("UNDERSCORE_EVT");
			String aPolarity = "", aInstrumentType = "",scanTypeL="";
			
			int aScanNo = -1;
			double precursorIntensityL = 0;
			double aTIC = 0, aBPI = 0;
			double aMaxTIC = -1, aMaxBPI = -1;
			List aProfileNoToBeAddedList = null; // to hold the list of profile no's which needs to be added in LCD node
			ProfileDetailsData aProfileDetails = null;
			List aMsgLogFileList = null; // this list holds the error and warning message strings for each LCD File.
			List<Integer> aSelChargeList=new ArrayList<Integer>();
			aSelChargeList.add(new Integer(1));
			
			double aMSMByZFromValue = 0, aMSMByZToValue = 0, aMSIntensityValue = 0;
			double aMSMSMByZFromValue = 0,  aMSMSMByZToValue = 0, aMSMSIntensityValue = 0;
			boolean aIsMSMByZFilteredByRange = false, aIsMSMSMByZFilteredByRange = false;
			
			boolean aIsCentroided = false;
			boolean aIsMSImportPeakTops = false, aIsMSMSImportPeakTops = false;			
			
			//scan no read from the "NewScanNo" entry of the scan header
			int newScanNoL=0;
			
			List<List<Integer>> productIonChargeStateListL=null;//to store list of charge state associated with every product ions
			List<Integer> productIonChargeStateL=new ArrayList<Integer>();//to store list of charge state associated with one product ion
			productIonChargeStateL.add(0);
			
			if(itsLoadScansSpecifyRangeParams != null)
			{
				 aIsMSMByZFilteredByRange = itsLoadScansSpecifyRangeParams.getIsMSMByZRange();
				 aIsMSMSMByZFilteredByRange = itsLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
				
				if(aIsMSMByZFilteredByRange)
				{
					 aMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMByZFromValue();
					 aMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMByZToValue();
				}
				if(aIsMSMSMByZFilteredByRange)
				{
					aMSMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
					aMSMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMSMByZToValue();
				}
				
				if(itsLoadScansSpecifyRangeParams.getIsMSIntensity())
				{
					aMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSIntensityValue();
				}
				
				if(itsLoadScansSpecifyRangeParams.getIsMSMSIntensity())
				{
					aMSMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSMSIntensityValue();
				}
				
				aIsMSImportPeakTops = itsLoadScansSpecifyRangeParams.getIsMSImportPeakTops();
				aIsMSMSImportPeakTops = itsLoadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
			}
			
			PreparedStatement preparedStatementL=null;
			
			String queryL=PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO","ADD_PROPS_PROFILE_LOADING_QRY");
			preparedStatementL=PAppDataBase.getDatabase().getPreparedStatement(queryL);
			// Fixed parameters of the shared insert statement are set once here. addLcdData fills
			// the rest for each scan.
			preparedStatementL.setInt(3, 0);//Message Type
			preparedStatementL.setInt(4, IAppParameters.LCD_FILE);//Chart Type - LCD file.
			preparedStatementL.setInt(6, 0);//is Peptide Selected
			preparedStatementL.setFloat(8,SeqInternalFrame.SERVERDBVERSION);//Server DB Version
			if(isShimadzuQtofFile)//for .mz file
				preparedStatementL.setString(12,MenuBundle.getValue("LCD_QTOF_FILES"));//Loaded File Type - LCD_QTOF_FILES				
			else//for .zip file
				preparedStatementL.setString(12,MenuBundle.getValue("LCD_FILES"));//Loaded File Type- LCD_FILES
			
			preparedStatementL.setString(16,"");//Fasta file name - Blank
			
			// The loop stops at end of file or once aCounter reaches the size of itsSelParamList,
			// so header lines after the last selected scan are never read.
			while((aNextLine = aBuffer.readLine()) != null && aCounter != itsSelParamList.size() )
			{
				if(aNextLine.indexOf("Segment") != -1)
				{
					List aChargeStateList = new ArrayList();
					productIonChargeStateListL=new ArrayList<List<Integer>>();
					itsSLProgressBarDlg.setProgressBarValue(++itsScanLoaded);
					itsSLProgressBarDlg.setMessage("Loading " + itsSLProgressBarDlg.getProgressBarValue()  + " out of " 
								+ itsTotalScanCount + " scans...") ;
					itsCount++;
					
					itsMbyzList = new ArrayList();
					itsIntensityList = new ArrayList();
					
					// itsCount is 1-based after the increment above, so entry itsCount - 1 of
					// itsSelParamList is read for this header; the headers in the file must come
					// in the same order as the selected parameters, or the wrong segment, event,
					// precursor and charge are matched.
					String aStartParam = itsSelParamList.get(itsCount - 1).toString();
					// The parameter string (segment_event_retentionTime_msLevel_scan_precursorMz_charge,
					// as LoadLcdScanDialog builds it) is split on "_"; the first two tokens give
					// the segment and event no., tokens three to five are skipped, and the sixth
					// and seventh, when present, give the precursor m/z and charge state.
					StringTokenizer aParamTokenizer = new StringTokenizer(aStartParam, "_");						
					itsSegmentNo = Integer.parseInt(aParamTokenizer.nextToken());
					itsEventNo = Integer.parseInt(aParamTokenizer.nextToken());	
					aParamTokenizer.nextToken();aParamTokenizer.nextToken();
					aParamTokenizer.nextToken();
					if(aParamTokenizer.hasMoreTokens())
					{
						itsPrecursorIonMZ = Double.parseDouble(aParamTokenizer.nextToken()); // precursor ion m/z
					}
					if(aParamTokenizer.hasMoreTokens())
					{	
						itsChargeState = Integer.parseInt(aParamTokenizer.nextToken()); // charge state
					}
					aPolarity = ""; aInstrumentType = "";  
					scanTypeL="";aTIC = 0; aBPI = 0;
					
					// A change of either the segment no. or the event no. from the last ones seen
					// starts a new profile group, file no. and event file name.
					if((itsSegmentNo != aCurrentSegmentNo) || (itsEventNo != aCurrentEventNo))
					{	
						if(aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0)
						{
							itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0,1));
							itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
						}
						aProfileNoToBeAddedList = new ArrayList();
						// The running maxima of the finished event are written into the shared
						// chromatogram information before it may be replaced below; the write only
						// happens when both maxima are above zero.
						if(aMaxTIC > 0 && aMaxBPI > 0)
						{
							Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
							Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
						}
						
						// A fresh ChromatogramInformation is created only when the previous
						// segment and event were both 0.
						if(aCurrentSegmentNo == 0 && aCurrentEventNo == 0)
						{
							Utility.chromatogramInformation = new ChromatogramInformation(); 
						}
						
						aCurrentSegmentNo = itsSegmentNo;
						aCurrentEventNo = itsEventNo;
						/*
						 * get the proper title for the LCD node
						 */
						
						if(isShimadzuQtofFile)//for .mz file
							aCurrentEventFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf("."));
						else//for .zip file	
							aCurrentEventFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreSegment)) + 
											        aUnderscoreSegment + itsSegmentNo + aUnderscoreEvent + itsEventNo;
						
						/*Checks if given file is already loaded or not.
						 * If already loaded then sets file no as it is else sets value of itsLastProfileNo+1 
						 * */
						
						/*
						 * close the previous profile details stream before opening a new one
						 */
						Utility.closeProfileDetailsStream();
						
						// The profile details stream is reopened per event, and the previous one
						// is closed first; profile details written later go to the stream of the
						// current event.
						Utility.openProfileDetailsStream( aCurrentEventFileName,IAppParameters.LCD_FILE); //FOR LCD File.	
						
						itsFileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileNo(aCurrentEventFileName,IAppParameters.LCD_FILE);
						
						// -1 means no file no. exists yet for this event name, so the next number
						// after the last profile no. is used.
						if(itsFileNo == -1)//If the file is not already loaded
						{
							itsFileNo = itsLastProfileNo + 1;
						}
						else//if already loaded 					
						{
							itsIsAnySelectedLcdFileAlreadyLoaded = true;
							
						}
						
						
						itsMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getMaxProfileNodeNo();
						
						// The running maxima restart from whatever the chromatogram information
						// holds at this point.
						aMaxTIC = Utility.chromatogramInformation.getMaxTotalIonCurrent();
						aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();
					}
					// The header line is split on ";" into "key:value" pairs; each value is the
					// token after the key, trimmed.
					StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine, ";");
					
					while(aStrTokenizer.hasMoreTokens())
					{
						String aStr = aStrTokenizer.nextToken();
						StringTokenizer aStrTokenizer1 = new StringTokenizer(aStr, ":");
						while(aStrTokenizer1.hasMoreTokens())
						{
							String aStr1 = aStrTokenizer1.nextToken();
							if((aStr1.trim()).equalsIgnoreCase("Segment"))
							{	
								String aSegmentNoStr = aStrTokenizer1.nextToken().trim();	
								itsSegmentNo = Integer.parseInt(aSegmentNoStr);
								aSegmentFlag = true;
							}
							else if((aStr1.trim()).equalsIgnoreCase("Event"))
							{
								String aEventNoStr = aStrTokenizer1.nextToken().trim();	
								itsEventNo = Integer.parseInt(aEventNoStr);
								aEventFlag = true;
							}
							else if(aSegmentFlag == true && aEventFlag == true && (aStr1.trim()).equalsIgnoreCase("Retention Time"))
							{
								itsRetentionTime = Double.parseDouble(aStrTokenizer1.nextToken().trim());
								aRetentionTimeFlag = true;
							}
							else if(aRetentionTimeFlag == true && (aStr1.trim()).equalsIgnoreCase("Precursor Ion"))
							{
								double aPrecursorIon = Double.parseDouble(aStrTokenizer1.nextToken().trim());																
								if(aPrecursorIon == itsPrecursorIonMZ)
									aPIMZFlag = true;
								else
									aPIMZFlag = false;
							}
							else if((aStr1.trim()).equalsIgnoreCase("Precursor Intensity"))
							{
								precursorIntensityL = Double.parseDouble(aStrTokenizer1.nextToken().trim());
							}
							else if(aPIMZFlag == true && (aStr1.trim()).equalsIgnoreCase("Charge State"))
							{
								String aToken = aStrTokenizer1.nextToken();
								String aChargeStateStr = aToken.trim();
								int aTempChargeState = Integer.parseInt(aChargeStateStr);
								if(aTempChargeState == itsChargeState)
								{	
									aChargeFlag = true;
								}	
								else
								{	
									aChargeFlag = false;
								}	
							}
							else if((aStr1.trim()).equalsIgnoreCase("MSLevel"))
							{
								itsMSLevel = Integer.parseInt(aStrTokenizer1.nextToken().trim());
							}
							else if((aStr1.trim()).equalsIgnoreCase("ScanNo"))
							{
								aScanNo = Integer.parseInt(aStrTokenizer1.nextToken().trim());
							}
							//newScanNo
							else if((aStr1.trim()).equalsIgnoreCase("NewScanNo"))
							{
								newScanNoL = Integer.parseInt(aStrTokenizer1.nextToken().trim());
							}
							else if((aStr1.trim()).equalsIgnoreCase("Centroid"))
							{
								aIsCentroided = Boolean.parseBoolean(aStrTokenizer1.nextToken().trim());
							}
							else if((aStr1.trim()).equalsIgnoreCase("Polarity"))
							{
								aPolarity = aStrTokenizer1.nextToken().trim();
							}
							else if((aStr1.trim()).equalsIgnoreCase("Inst"))
							{
								aInstrumentType = aStrTokenizer1.nextToken().trim();
							}
							/*
							 * Gets the proper scan type. Necessary in case of EDD , PTR and ITDT scans
							 */
							else if((aStr1.trim()).equalsIgnoreCase("ScanType"))
							{
								scanTypeL = aStrTokenizer1.nextToken().trim();
							}
						}
					}
					
					/*The "NewScanNo" value is used as the scan no */
					aScanNo=newScanNoL;
					
					if(aSegmentFlag && aEventFlag && aRetentionTimeFlag)
					{					
						aCounter++;
						double aPreviousIntensity = 0, aIntensityToSave = 0, aCurrentIntensity = 0, aMzToSave = 0, aCurrentMz = 0;
						int aMZIntensityCounter = 0;
						// Peak lines are read until a blank line or the end of file; a blank line
						// therefore ends the peak block of one scan.
						while ((aNextLine=aBuffer.readLine()) != null && !(aNextLine.trim()).equals(""))
						{
							StringTokenizer aStrTokenizerMByz = new StringTokenizer(aNextLine);
							{
								while(aStrTokenizerMByz.hasMoreTokens())
								{
									String aStr = aStrTokenizerMByz.nextToken();
									/*To avoid negetive mbyz values*/									
									
									if(new Double(aStr) > 0)
									{
										/*2 coloumns, first one is MBYZ and second is intensity*/
										aCurrentMz = new Double(aStr).doubleValue();
										
										aStr = aStrTokenizerMByz.nextToken();
										aCurrentIntensity = new Double(aStr).doubleValue();
										
										// With no range parameters every positive m/z peak is kept
										// unfiltered, and each kept peak gets the default charge
										// list [1] and product ion charge list [0].
										if(itsLoadScansSpecifyRangeParams == null)
										{
											 itsMbyzList.add(aCurrentMz);
											 itsIntensityList.add(aCurrentIntensity);
											 aTIC += aCurrentIntensity;
											
											 /* default charge state list for each peak */
							 				aChargeStateList.add(aSelChargeList);		
							 				aChargeStateCount+=aSelChargeList.size();	
							 				productIonChargeStateListL.add(productIonChargeStateL);
										}
										else
										{
											// MS levels 0 and 1 use the MS filters; every other
											// level uses the MS/MS filters.
											if(itsMSLevel == 0 || itsMSLevel == 1)
											{
												if(aIsMSImportPeakTops)
												{
													 if(aIsMSMByZFilteredByRange)
													 {
														 
														 if((aCurrentMz >= aMSMByZFromValue) && (aCurrentMz <= aMSMByZToValue))
														 {
															 // Peak-top detection keeps a point only when it is
															 // higher than both neighbours, one step behind the
															 // reading. For example, intensities 5, 9, 4 keep 9
															 // when 4 is read. The saved point must also reach
															 // the intensity threshold.
															 if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity)
															 {
																 if(aIntensityToSave >= aMSIntensityValue)
																 {
																	 itsMbyzList.add(aMzToSave);
																	 itsIntensityList.add(aIntensityToSave);
																	 aTIC += aIntensityToSave;
																	 
																	 aChargeStateList.add(aSelChargeList);		
													 				
													 				aChargeStateCount+=aSelChargeList.size();	
																	 //For product ion charge state list
																	 //Shimadzu Qtof : To Store Product ion charge state
																	 productIonChargeStateListL.add(productIonChargeStateL);
																 }
															 }
															
															 // aPreviousIntensity becomes the last saved
															 // intensity. For the first point it is 0, so a first
															 // point higher than the second is also treated as a
															 // top.
															 if(aMZIntensityCounter == 0)					 
																 aPreviousIntensity = 0;															 
															 else
																 aPreviousIntensity = aIntensityToSave;
															 aIntensityToSave = aCurrentIntensity;																	 
															 aMzToSave = aCurrentMz;																	 
															 aMZIntensityCounter++;	
														 }
													 }
													 else
													 {
														 if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity)
														 {
															 if(aIntensityToSave >= aMSIntensityValue)
															 {
																itsMbyzList.add(aMzToSave);
																itsIntensityList.add(aIntensityToSave);
																aTIC += aIntensityToSave;
																
																aChargeStateList.add(aSelChargeList);		
												 				
												 				aChargeStateCount+=aSelChargeList.size();	
																//For product ion charge state list
																//Shimadzu Qtof : To Store Product ion charge state
																productIonChargeStateListL.add(productIonChargeStateL);
															 }
														 }
														 
														 if(aMZIntensityCounter == 0)					 
															 aPreviousIntensity = 0;															 
														 else
															 aPreviousIntensity = aIntensityToSave;
														 aIntensityToSave = aCurrentIntensity;																	 
														 aMzToSave = aCurrentMz;																	 
														 aMZIntensityCounter++;	
													 }
												}										
												else if(aIsMSMByZFilteredByRange)
												{
													// Without peak tops, each raw point inside the
													// inclusive m/z range that reaches the intensity
													// threshold is kept.
													if((aCurrentMz >= aMSMByZFromValue) && (aCurrentMz <= aMSMByZToValue))
													{
														 if(aCurrentIntensity >= aMSIntensityValue)
														 {
															 itsMbyzList.add(aCurrentMz);
															 itsIntensityList.add(aCurrentIntensity);
															 aTIC += aCurrentIntensity;
															 //For product ion charge state list
															 //Shimadzu Qtof : To Store Product ion charge state
															 aChargeStateList.add(aSelChargeList);		
											 				 
											 				 aChargeStateCount+=aSelChargeList.size();	
											 				productIonChargeStateListL.add(productIonChargeStateL);
														 }
													}
												}
												else
												{
													
													if(aCurrentIntensity >= aMSIntensityValue)
													{
														itsMbyzList.add(aCurrentMz);
														itsIntensityList.add(aCurrentIntensity);
														aTIC += aCurrentIntensity;
														//For product ion charge state list
														//Shimadzu Qtof : To Store Product ion charge state
														aChargeStateList.add(aSelChargeList);		
										 				
										 				aChargeStateCount+=aSelChargeList.size();	
										 			productIonChargeStateListL.add(productIonChargeStateL);
													}
												}	
											}
											else
											{
												if(aIsMSMSImportPeakTops)
												{
													 if(aIsMSMSMByZFilteredByRange)
													 {
														 if((aCurrentMz >= aMSMSMByZFromValue) && (aCurrentMz <= aMSMSMByZToValue))
														 {
															 if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity)
															 {
																 if(aIntensityToSave >= aMSMSIntensityValue)
																 {
																	itsMbyzList.add(aMzToSave);
																	itsIntensityList.add(aIntensityToSave);
																	aTIC += aIntensityToSave;
																	//For product ion charge state list
																	//Shimadzu Qtof : To Store Product ion charge state
																	aChargeStateList.add(aSelChargeList);		
													 				
													 				aChargeStateCount+=aSelChargeList.size();	
													 				productIonChargeStateListL.add(productIonChargeStateL);
																 }
															 }
															 
															 if(aMZIntensityCounter == 0)					 
																 aPreviousIntensity = 0;															 
															 else
																 aPreviousIntensity = aIntensityToSave;
															 aIntensityToSave = aCurrentIntensity;																	 
															 aMzToSave = aCurrentMz;																	 
															 aMZIntensityCounter++;																	 
														 }
													 }
													 else
													 {
														 if(aMZIntensityCounter > 0 && aPreviousIntensity < aIntensityToSave && aIntensityToSave > aCurrentIntensity)
														 {
															 if(aIntensityToSave >= aMSMSIntensityValue)
															 {
																itsMbyzList.add(aMzToSave);
																itsIntensityList.add(aIntensityToSave);
																aTIC += aIntensityToSave;
																
																aChargeStateList.add(aSelChargeList);		
												 				
												 				aChargeStateCount+=aSelChargeList.size();	
																//For product ion charge state list
																//Shimadzu Qtof : To Store Product ion charge state
																productIonChargeStateListL.add(productIonChargeStateL);
															 }
														 }
														 
														 if(aMZIntensityCounter == 0)					 
															 aPreviousIntensity = 0;															 
														 else
															 aPreviousIntensity = aIntensityToSave;
														 aIntensityToSave = aCurrentIntensity;																	 
														 aMzToSave = aCurrentMz;																	 
														 aMZIntensityCounter++;																	 
													 }
												}										
												else if(aIsMSMSMByZFilteredByRange)
												{
													if((aCurrentMz >= aMSMSMByZFromValue) && (aCurrentMz <= aMSMSMByZToValue))
													{
														if(aCurrentIntensity >= aMSMSIntensityValue)
														{
															itsMbyzList.add(aCurrentMz);
															itsIntensityList.add(aCurrentIntensity);
															aTIC += aCurrentIntensity;
															//For product ion charge state list
															//Shimadzu Qtof : To Store Product ion charge state
															aChargeStateList.add(aSelChargeList);		
											 				
											 				aChargeStateCount+=aSelChargeList.size();
											 				productIonChargeStateListL.add(productIonChargeStateL);
														}
													}
												}
												else
												{
													if(aCurrentIntensity >= aMSMSIntensityValue)
													{
														itsMbyzList.add(aCurrentMz);
														itsIntensityList.add(aCurrentIntensity);
														aTIC += aCurrentIntensity;
														//For product ion charge state list
														//Shimadzu Qtof : To Store Product ion charge state
														aChargeStateList.add(aSelChargeList);		
										 				
										 				aChargeStateCount+=aSelChargeList.size();	
										 				productIonChargeStateListL.add(productIonChargeStateL);
													}
												}
											}
										}
									}
									else if(aStrTokenizerMByz.hasMoreTokens())
									{
										aStrTokenizerMByz.nextToken(); // skip the intensity of this peak
									}
								}
							}
						}
						// the last pending peak top of the scan
						if(aIsMSImportPeakTops && (itsMSLevel == 0 || itsMSLevel == 1))
						{
							if(aPreviousIntensity < aIntensityToSave)
							{
								if(aIntensityToSave >= aMSIntensityValue)
								{
									itsMbyzList.add(aMzToSave);
									itsIntensityList.add(aIntensityToSave);
									aTIC += aIntensityToSave;
									
									aChargeStateList.add(aSelChargeList);		
					 				
					 				aChargeStateCount+=aSelChargeList.size();
					 				productIonChargeStateListL.add(productIonChargeStateL);
								}
							}
						}
						else if(aIsMSMSImportPeakTops && itsMSLevel != 0 && itsMSLevel != 1)
						{
							if(aPreviousIntensity < aIntensityToSave)
							{
								if(aIntensityToSave >= aMSMSIntensityValue)
								{
									itsMbyzList.add(aMzToSave);
									itsIntensityList.add(aIntensityToSave);
									aTIC += aIntensityToSave;
									
									aChargeStateList.add(aSelChargeList);		
					 				
					 				aChargeStateCount+=aSelChargeList.size();
					 				productIonChargeStateListL.add(productIonChargeStateL);
								}
							}
						}
							
						// The vector layout is positional and is read by addLcdData: 0 m/z list, 1
						// intensity list, 2 scan name, 3 MS level, 4 precursor m/z, 5 charge, 6
						// RT, 7 scan no, 8 segment, 9 event, 10 centroid, 11 polarity, 12
						// instrument, 13 scan type, 14 BPI, 15 TIC, 16 precursor intensity. The
						// indexes set below depend on this order.
						Vector aMassToChargeAndIntensityVctr = new Vector();						
						aMassToChargeAndIntensityVctr.add(itsMbyzList);
						aMassToChargeAndIntensityVctr.add(itsIntensityList);
							
						String aFileName = "Scan" + aScanNo;
						aMassToChargeAndIntensityVctr.add(aFileName);
						aMassToChargeAndIntensityVctr.add(new Integer(itsMSLevel));
						aMassToChargeAndIntensityVctr.add(new Double(itsPrecursorIonMZ));
						aMassToChargeAndIntensityVctr.add(new Integer(itsChargeState));
						aMassToChargeAndIntensityVctr.add(new Double(itsRetentionTime));
						aMassToChargeAndIntensityVctr.add(new Integer(aScanNo ));
						aMassToChargeAndIntensityVctr.add(new Integer(itsSegmentNo));
						aMassToChargeAndIntensityVctr.add(new Integer(itsEventNo));
						aMassToChargeAndIntensityVctr.add(Boolean.valueOf(aIsCentroided));
						aMassToChargeAndIntensityVctr.add(aPolarity);
						aMassToChargeAndIntensityVctr.add(aInstrumentType);
						aMassToChargeAndIntensityVctr.add(scanTypeL);
							
						// BPI is the largest kept intensity. It stays 0 when no peak was kept,
						// because aBPI is reset for each header.
						if(itsIntensityList.isEmpty() == false)
							aBPI = (Double)Collections.max(itsIntensityList);
						aMassToChargeAndIntensityVctr.add(Double.valueOf(aBPI));
						aMassToChargeAndIntensityVctr.add(Double.valueOf(aTIC));
						
						
						if(aBPI > aMaxBPI){
							aMaxBPI = aBPI;
						}
						if(aTIC > aMaxTIC){
							aMaxTIC = aTIC;
						}
						
						/**
						 * This switch cases are used for getting various TIC's and BPI's in case of load scans selected option. 
						 * Set those values in arraylist and return that arraylist of that value back to project document context.
						 */
						switch(itsMSLevel)
						{
							case 0 :
							case 1 : if(aBPI > itsMaxBPIForMS1SelectedScans){
									itsMaxBPIForMS1SelectedScans = aBPI;
								}
								if(aTIC > itsMaxTICForMS1SelectedScans){
									itsMaxTICForMS1SelectedScans = aTIC;
								}
								break;	
							case 2 : if(aBPI > itsMaxBPIForMS2SelectedScans){
									itsMaxBPIForMS2SelectedScans = aBPI;
								}
								if(aTIC > itsMaxTICForMS2SelectedScans){
									itsMaxTICForMS2SelectedScans = aTIC;
								}
								break;
							case 3 : if(aBPI > itsMaxBPIForMS3SelectedScans){
									itsMaxBPIForMS3SelectedScans = aBPI;
								}
								if(aTIC > itsMaxTICForMS3SelectedScans){
									itsMaxTICForMS3SelectedScans = aTIC;
								}
								break;
							case 4 : if(aBPI > itsMaxBPIForMS4SelectedScans){
									itsMaxBPIForMS4SelectedScans = aBPI;
								}
								if(aTIC > itsMaxTICForMS4SelectedScans){
									itsMaxTICForMS4SelectedScans = aTIC;
								}
								break;
							case 5 : if(aBPI > itsMaxBPIForMS5SelectedScans){
									itsMaxBPIForMS5SelectedScans = aBPI;
								}
								if(aTIC > itsMaxTICForMS5SelectedScans){
									itsMaxTICForMS5SelectedScans = aTIC;
								}
								break;
								
							case 6 : if(aBPI > itsMaxBPIForMS6SelectedScans){
								itsMaxBPIForMS6SelectedScans = aBPI;
							}
							if(aTIC > itsMaxTICForMS6SelectedScans){
								itsMaxTICForMS6SelectedScans = aTIC;
							}
							break;
								
							case 7 : if(aBPI > itsMaxBPIForMS7SelectedScans){
								itsMaxBPIForMS7SelectedScans = aBPI;
							}
							if(aTIC > itsMaxTICForMS7SelectedScans){
								itsMaxTICForMS7SelectedScans = aTIC;
							}
							break;
								
							case 8 : if(aBPI > itsMaxBPIForMS8SelectedScans){
								itsMaxBPIForMS8SelectedScans = aBPI;
							}
							if(aTIC > itsMaxTICForMS8SelectedScans){
								itsMaxTICForMS8SelectedScans = aTIC;
							}
							break;	
							
							case 9 : if(aBPI > itsMaxBPIForMS9SelectedScans){
								itsMaxBPIForMS9SelectedScans = aBPI;
							}
							if(aTIC > itsMaxTICForMS9SelectedScans){
								itsMaxTICForMS9SelectedScans = aTIC;
							}
							break;	
								
							default:   if(aBPI > itsMaxBPIForOtherMSSelectedScans){
											itsMaxBPIForOtherMSSelectedScans = aBPI;
										}
										if(aTIC > itsMaxTICForOtherMSSelectedScans){
											itsMaxTICForOtherMSSelectedScans = aTIC;
										}
										break;
							
						}
						// precursor intensity (index 16)
						aMassToChargeAndIntensityVctr.add(Float.valueOf((float)precursorIntensityL));
						
						if(itsMbyzList.size() > 0 && itsIntensityList.size() > 0)
						{
							// Option 2 from the progress dialog stops the load. The exception is
							// caught below, so the method still closes the profile details stream,
							// but the remaining statements in the try block are skipped.
							if(itsSLProgressBarDlg.getOption() == 2)// stop requested by user
							{
								aBuffer.close();
								aFileReader.close();
								throw new Exception("Stopped by user");
							}
							
							aProfileDetails  = new ProfileDetailsData();
							
							aProfileDetails.setMzList(itsMbyzList);
							aProfileDetails.setIntensityList(itsIntensityList);
							aProfileDetails.setChargeList(aChargeStateList);
							
							
							// Monoisotope correction runs only for the .mz constructor, when the
							// precursor tolerance option is on. Parent scans must come before
							// their child scans in the file to be available for it.
							if(isShimadzuQtofFile && isIdentifyMonoisotopicCheckBoxSelected)//if "identify monoisotopic peak" check box is selected && file is of ".mz" file format
							{
								/*
								 * In this case we get the Parent Scan Nos list
								 * So, we grab each of the parent scan info. and store it in
								 * Parent Scan Number / Load Scan Specific Mz Intensity Data object map
								 */
								if(parentScanNoList.contains(aScanNo))
								{
									loadScanMzIntensityDataL=new LoadScanMZIntensityData();
									loadScanMzIntensityDataL.setScanNo(aScanNo);
									loadScanMzIntensityDataL.setMzList(itsMbyzList);
									loadScanMzIntensityDataL.setIntensityList(itsIntensityList);
									loadScanMzIntensityDataL.setChargeStateList(productIonChargeStateListL);
									
									parentScanNoDataObjectMapL.put(aScanNo, loadScanMzIntensityDataL);
									// The parent map is insertion ordered, so removing the first
									// entry drops the oldest parent scan. This keeps at most the
									// configured number of parent scans.
									if(parentScanNoDataObjectMapL.size()>rawDataIsotopeGroupingParameter.getNumberOfParentScansToBeCollated()){
										//if parent scan map size is more than the 'number of parent scans to be collated'
										Map.Entry<Integer, LoadScanMZIntensityData> entryL =  parentScanNoDataObjectMapL.entrySet().iterator().next();
										parentScanNoDataObjectMapL.remove(entryL.getKey());
									}
								}
								else if(itsMSLevel>1)
								{
									//To correct the Monoisotope for the product ion
									ScanData scanDataL = new ScanData(itsPrecursorIonMZ, precursorIntensityL, itsChargeState);
									
									 // Correction info from a child scan is passed to addLcdData,
									 // then cleared after each stored scan. Scans that are neither
									 // parents nor level above 1 pass the last value.
									 correctionInfoObjectL = Utility.prepareMonoisotopeCorrectionInfoObject(childAndParentScanNoListMap, 
																													parentScanNoDataObjectMapL, rawDataIsotopeGroupingParameter, 
																													scanDataL, aScanNo);
									 
									 //Update the Monoisotope of the product ion after taking decision whether we need to correct the 
									//precursor mz or not
									
									aMassToChargeAndIntensityVctr.set(IAppParameters.LCD_PRECURSOR_MZ_INDEX, scanDataL.getPrecursorMZ());//product ion Mz
									aMassToChargeAndIntensityVctr.set(IAppParameters.LCD_CHARGE_STATE_INDEX, scanDataL.getDefaultChargeState());//product ion charge state
									aMassToChargeAndIntensityVctr.set(16, (float)scanDataL.getPrecursorIntensity());//product ion intensity
									scanDataL=null;
								}
							}
							/*
							 * Used to load individual scans
							 */
							if(isShimadzuQtofFile)//for .mz file
								aMsgLogFileList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addLcdData(aMassToChargeAndIntensityVctr,aCurrentEventFileName,itsLastProfileNo,itsFileNo,itsMaxNodeNo,itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(".")),isShimadzuQtofFile,preparedStatementL,correctionInfoObjectL);
							else//for .zip file	
								aMsgLogFileList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addLcdData(aMassToChargeAndIntensityVctr,aCurrentEventFileName,itsLastProfileNo,itsFileNo,itsMaxNodeNo,itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreSegment)),isShimadzuQtofFile,preparedStatementL,null);
													
							
							//to add the profile no.'s in list							
							if(aMsgLogFileList.isEmpty())
							{
								itsLastProfileNo++;						
								itsMaxNodeNo++;
								Utility.writeMSandMSMSProfileDetails(itsLastProfileNo, aProfileDetails, IAppParameters.LCD_FILE,aChargeStateCount,0);//18 - LCD file
								aProfileNoToBeAddedList.add(itsLastProfileNo);
								aChargeStateCount=0;
							}
							
							// These lists now belong to the stored profile and must not be reused.
							// New lists are created at the next header.
							aMassToChargeAndIntensityVctr = null;
							
							
							if(aMsgLogFileList != null && aMsgLogFileList.size() > 0)
								itsTopFrame.getProfileManager().getMSGLogFileList().addAll(aMsgLogFileList);
							itsMbyzList = null;
							itsIntensityList = null;
							correctionInfoObjectL=null;
						}
						else
						{
							String aOrgFileName = null;
							if(isShimadzuQtofFile)//for .mz file
								aOrgFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf("."));
							else//for .zip file	
								aOrgFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreSegment));
							if(!itsLcdErrorList.contains(aOrgFileName))
								itsLcdErrorList.add(aOrgFileName);
							itsErrorScanNoList.add(aScanNo);
						}
					}
				}
			}
				
				// For the final event, as for earlier events, only the first profile no. is added
				// to the node list, and the whole list is added as a single element of the
				// selected list.
				if(aProfileNoToBeAddedList != null && aProfileNoToBeAddedList.size() > 0)
				{
					itsProfileNoToBeAddedList.add(aProfileNoToBeAddedList.subList(0,1));
					itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
				}
				
				itsTopFrame.getProfileManager().setAlreadyExistProfileList(aAlredyLoadedScanNoList);
				
				if(aMaxTIC > 0 && aMaxBPI > 0)
				{
					Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
					Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
				}

				
				aProfileNoToBeAddedList = null; 
				aAlredyLoadedScanNoList = null;
				productIonChargeStateL=null;
				productIonChargeStateListL=null;
				// The child/parent map and the parent scan list come from the caller and are
				// cleared here, so the caller's collections are empty after parsing.
				if(parentScanNoDataObjectMapL!=null){
					parentScanNoDataObjectMapL.clear();
					parentScanNoDataObjectMapL=null;
				}
				if(childAndParentScanNoListMap!=null){
					childAndParentScanNoListMap.clear();
					childAndParentScanNoListMap=null;
				}
				if(parentScanNoList!=null){
					parentScanNoList.clear();
					parentScanNoList=null;
				}
				aBuffer.close();
				aFileReader.close();
				if(preparedStatementL!=null)
				{				
					preparedStatementL.close();				
				}	
		}
		catch ( Exception theException )
		{
			theException.printStackTrace();
		}
		// This runs even after an exception or a stop, so the last profile details stream is
		// always closed.
		Utility.closeProfileDetailsStream();
	}
	
	/**
	 * This is dummy method inherited from Parser class.
	 * @param theFile File
	 * @param theOutputPath String
	 * @return Object - null
	 */
	@Override
	public Object parse( File theFile, String theOutputPath )
	{
		return null;
	}
	
	/**
	 * Returns list of LCD files having error.
	 * @return List
	 */
	public List<String> getLcdErrorList()
	{
		return itsLcdErrorList;
	}
	
	public Set<String> getSampleNoSet()
	{
		return itsEventNameSet;
	}

	/**
	 * Returns last profile no.
	 * @return int
	 */
	public int getLastProfileNo()
	{
		return itsLastProfileNo;
	}
	
	/**
	 * returns list of profile no's that need to be added to child LCD nodes in Project Panel
	 * @return List
	 */
	public List getProfileNoToBeAddedList()
	{
		return itsProfileNoToBeAddedList;
	}
	
	/**
	 * Returns the count of scans processed so far.
	 * @return int
	 */
	public int getLastCount()
	{
		return itsCount;
	}
	
	/*
	 * Returns the flag to check wther anyone of the selected LCD file is already loaded in profile table while re-processing
	 */
	public boolean isAnySelectedLcdFileAlreadyLoaded()
	{
		return itsIsAnySelectedLcdFileAlreadyLoaded;
	}
	
	/**
	 * Returns last event name.
	 * @return String
	 */
	public String getLastEventName()
	{
		// The name is built from the segment and event of the last header read.
		return "Seg" + itsSegmentNo + "_Evt" + itsEventNo;
	}
	
	/*
	 * This ArrayList holds the error list for particular LCD file , which wont be loaded in the Profile table
	 */
	public ArrayList<Integer> getScanNoErrorList()
	{
		return itsErrorScanNoList;
	}
	
	//Give the loaded Scan count until date
	public int getLoadedScanCount(){
		return itsScanLoaded; 
	}
	
	public ArrayList getSelectedProfileNoList()
	{
		return (ArrayList)itsSelectedProfileNoList;
	}
	
	
	/**
	 * The order is MS1 to MS9, then other levels. Callers index the list by this order, and
	 * getMaxBPIListForSelectedScans uses the same order.
	 */
	public ArrayList getMaxTICListForSelectedScans()
	{
		ArrayList aMaxTICList = new ArrayList();
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS1SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS2SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS3SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS4SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS5SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS6SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS7SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS8SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForMS9SelectedScans));
		aMaxTICList.add(Double.valueOf(itsMaxTICForOtherMSSelectedScans));
		
		return aMaxTICList;
	}
	
	public ArrayList getMaxBPIListForSelectedScans()
	{
		ArrayList aMaxBPIList = new ArrayList();
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS1SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS2SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS3SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS4SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS5SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS6SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS7SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS8SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForMS9SelectedScans));
		aMaxBPIList.add(Double.valueOf(itsMaxBPIForOtherMSSelectedScans));
		
		return aMaxBPIList;
	}
}
