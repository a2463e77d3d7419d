package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the m/z and intensity text file written for one sample of a Wiff file
 * (&lt;file&gt;_Sample&lt;n&gt;.txt) and stores each scan in it as a profile. Each scan is a header
 * line starting with "Sample" ("key: value" pairs split by ";", as read by WiffTxtFileParser)
 * followed by one "m/z intensity" line per point. The scans come in the order of the selected
 * parameters (sample_cycle_experiment_retentionTime_msLevel_scanNo_precursorMz_chargeState, as
 * LoadWiffScanDialog writes them), which give the values the scan is stored with.
 */
public class WiffMZIntensityParser extends Parser
{
	/** Profile type of the scans of Wiff files. */
	private static final int WIFF_PROFILE_TYPE = 12;

	/**
	 * itsLastProfileNo starts at the database's last profile number and grows by one for each
	 * stored scan only.
	 */
	private int itsLastProfileNo, itsFileNo, itsLastSampleNo;
	private int itsCount; // to count the scans processed so far; index into itsSelParamList
	private int itsScanLoaded; // to calculate the number of scans loaded
	private int itsTotalScanCount; // to hold the total scan count of the selected Wiff files

	// maximum TIC and BPI of the selected scans for MS levels 1 to 9, then the other levels
	private double[] itsMaxTICForSelectedScans = new double[10];
	private double[] itsMaxBPIForSelectedScans = new double[10];

	private List itsSelParamList; // selected parameter list
	private String itsOrgFileName = null; // to hold the current Wiff file name
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
	private List<String> itsWiffErrorList;
	private TopFrame itsTopFrame = null;
	private List itsProfileNoToBeAddedList = null; // profile no's to be added to the sample node in the project panel
	private List itsSelectedProfileNoList = null; // profile no's of all selected scans of the current sample

	private SLProgressBarDlg itsSLProgressBarDlg = null;

	private boolean itsIsAnySelectedWiffFileAlreadyLoaded = false; // the Wiff file already has profiles in the profile table

	private ArrayList<Integer> itsErrorScanNoList = null; // scans not loaded because no peaks were kept

	/**
	 * Constructor.
	 * @param theSelParamList the selected parameters of all samples of the Wiff file
	 * @param theLoadScansSpecifyRangeParams the ranges the peaks are filtered by (null: no filter)
	 * @param theTopFrame
	 * @param theSMPrgDlg
	 * @param theScanCount the scans of this Wiff file processed so far
	 * @param theScanLoaded the scans of all files loaded so far
	 * @param theTotalScanCount
	 * @throws SQLException
	 */
	public WiffMZIntensityParser(List theSelParamList, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams,
			TopFrame theTopFrame, SLProgressBarDlg theSMPrgDlg, int theScanCount, int theScanLoaded, int theTotalScanCount) throws SQLException
	{
		// The list is copied, so changes made by the caller during the read do not shift the scan
		// order.
		itsSelParamList = new ArrayList(theSelParamList);
		itsTopFrame = theTopFrame;
		itsLastProfileNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
		itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		itsProfileNoToBeAddedList = new ArrayList();
		itsSelectedProfileNoList = new ArrayList();
		itsSLProgressBarDlg = theSMPrgDlg;
		itsCount = theScanCount;
		itsScanLoaded = theScanLoaded;
		itsTotalScanCount = theTotalScanCount;
		itsErrorScanNoList = new ArrayList<Integer>();
		itsWiffErrorList = new ArrayList<String>();
	}

	/**
	 * Reads theFile (&lt;Wiff file name&gt;_Sample&lt;n&gt;.txt) and stores its scans.
	 * @param theFile
	 * @return null
	 */
	@Override
	public Object parse(File theFile)
	{
		itsOrgFileName = theFile.getName();
		readFile(theFile.toString());
		return null;
	}

	/**
	 * This is dummy method inherited from Parser class.
	 * @return Object - null
	 */
	@Override
	public Object parse(File theFile, String theOutputPath)
	{
		return null;
	}

	/**
	 * Reads the scans of theFilePath one header at a time and stores each with its points.
	 * @param theFilePath
	 */
	private void readFile(String theFilePath)
	{
		String aUnderscoreSample = MenuBundle.getValue("UNDERSCORE_SAMPLE");
		// The name must contain the sample marker. Without it lastIndexOf gives -1 and substring
		// throws, before the try below.
		String aWiffFileName = itsOrgFileName.substring(0, itsOrgFileName.lastIndexOf(aUnderscoreSample));
		List aProfileNoToBeAddedList = new ArrayList();
		PreparedStatement aPStmt = null;
		try
		{
			BufferedReader aBuffer = new BufferedReader(new FileReader(theFilePath));
			MSProfileModule aModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();

			String aQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_PROFILE_LOADING_QRY");
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// Only the values shared by every scan are bound here. The statement is then handed to
			// addWiffData for each scan.
			aPStmt.setInt(3, 0);//Message Type
			aPStmt.setInt(4, WIFF_PROFILE_TYPE);//Chart Type - Wiff file.
			aPStmt.setInt(6, 0);//is Peptide Selected
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);//Server DB Version
			aPStmt.setString(12, MenuBundle.getValue("WIFF"));//Loaded File Type
			aPStmt.setString(16, "");//Fasta file name - Blank

			// A Wiff file that has profiles already keeps its file no.
			itsFileNo = aModule.getFileNo(aWiffFileName, WIFF_PROFILE_TYPE, MenuBundle.getValue("WIFF"));
			// -1 means the Wiff file has no profiles yet, so it takes the next profile number as
			// its file number.
			if (itsFileNo == -1)
			{
				itsFileNo = itsLastProfileNo + 1;
			}
			else
			{
				itsIsAnySelectedWiffFileAlreadyLoaded = true;
			}

			String aHeader = aBuffer.readLine();
			// Each header uses up the next selected parameter entry, so the headers must come in
			// the order of the list. Scans past the end of the list are not read.
			while (aHeader != null && itsCount < itsSelParamList.size())
			{
				// Lines before the first header are skipped.
				if (!aHeader.trim().startsWith("Sample"))
				{
					aHeader = aBuffer.readLine();
					continue;
				}
				// The stop request is checked before the progress count moves, so a stopped scan
				// is not counted.
				if (itsSLProgressBarDlg.getOption() == 2)// stop requested by user
				{
					break;
				}
				// Counts every header taken, including scans dropped later for having no points.
				itsSLProgressBarDlg.setProgressBarValue(++itsScanLoaded);
				itsSLProgressBarDlg.setMessage("Loading " + itsSLProgressBarDlg.getProgressBarValue() + " out of "
						+ itsTotalScanCount + " scans...");

				// sample_cycle_experiment_retentionTime_msLevel_scanNo_precursorMz_chargeState
				StringTokenizer aParamTokenizer = new StringTokenizer(itsSelParamList.get(itsCount++).toString(), "_");
				// A malformed field throws NumberFormatException. That is caught below and ends
				// the read of the whole file.
				itsLastSampleNo = Integer.parseInt(aParamTokenizer.nextToken());
				int aCycleNo = Integer.parseInt(aParamTokenizer.nextToken());
				int aExperimentNo = Integer.parseInt(aParamTokenizer.nextToken());
				double aRetentionTime = Double.parseDouble(aParamTokenizer.nextToken());
				int aMSLevel = Integer.parseInt(aParamTokenizer.nextToken());
				int aScanNo = Integer.parseInt(aParamTokenizer.nextToken());
				double aPrecursorIonMZ = Double.parseDouble(aParamTokenizer.nextToken());
				int aChargeState = Integer.parseInt(aParamTokenizer.nextToken());

				String aPolarity = "", aInstrumentType = "";
				boolean aIsCentroided = false;
				StringTokenizer aStrTokenizer = new StringTokenizer(aHeader, ";");
				while (aStrTokenizer.hasMoreTokens())
				{
					// Only the text up to the next ":" is kept, so a value holding a colon is cut
					// there.
					StringTokenizer aStrTokenizer1 = new StringTokenizer(aStrTokenizer.nextToken(), ":");
					String aKey = aStrTokenizer1.nextToken().trim();
					String aValue = aStrTokenizer1.hasMoreTokens() ? aStrTokenizer1.nextToken().trim() : "";
					if (aKey.equalsIgnoreCase("Polarity"))
					{
						aPolarity = aValue;
					}
					else if (aKey.equalsIgnoreCase("Inst"))
					{
						aInstrumentType = aValue;
					}
					else if (aKey.equalsIgnoreCase("Centroid"))
					{
						// Any text other than "true", in any case, gives false.
						aIsCentroided = Boolean.parseBoolean(aValue);
					}
				}

				// the points of the scan run up to the next header
				List<Double> aMzList = new ArrayList<Double>();
				List<Double> aIntensityList = new ArrayList<Double>();
				// The line that ends this loop is the next header. It stays in aHeader, so the
				// outer loop goes on without another readLine.
				while ((aHeader = aBuffer.readLine()) != null && !aHeader.trim().startsWith("Sample"))
				{
					StringTokenizer aPointTokenizer = new StringTokenizer(aHeader);
					// Blank lines and lines with a single token are skipped. Tokens after the
					// second are ignored.
					if (aPointTokenizer.countTokens() < 2)
					{
						continue;
					}
					double aMz = Double.parseDouble(aPointTokenizer.nextToken());
					/*To avoid negative mbyz values*/
					if (aMz > 0)
					{
						aMzList.add(aMz);
						aIntensityList.add(Double.parseDouble(aPointTokenizer.nextToken()));
					}
				}

				List aMbyzList = new ArrayList();
				List aKeptIntensityList = new ArrayList();
				filterPoints(aMzList, aIntensityList, aMSLevel, aMbyzList, aKeptIntensityList);
				// A scan with no points left still uses up its parameter entry and its progress
				// count, but gets no profile.
				if (aMbyzList.isEmpty())
				{
					if (!itsWiffErrorList.contains(aWiffFileName))
						itsWiffErrorList.add(aWiffFileName);
					itsErrorScanNoList.add(aScanNo);
					// aHeader already holds the next header, so continuing does not lose a scan.
					continue;
				}

				double aTIC = 0, aBPI = 0;
				for (int i = 0; i < aKeptIntensityList.size(); i++)
				{
					double aIntensity = ((Double)aKeptIntensityList.get(i)).doubleValue();
					aTIC += aIntensity;
					aBPI = Math.max(aBPI, aIntensity);
				}
				// MS level 0 counts as MS1, levels above 9 as the other levels.
				int aLevelIndex = aMSLevel <= 1 ? 0 : Math.min(aMSLevel, 10) - 1;
				// For example, MS level 0 goes to index 0 and level 12 goes to index 9.
				itsMaxTICForSelectedScans[aLevelIndex] = Math.max(itsMaxTICForSelectedScans[aLevelIndex], aTIC);
				itsMaxBPIForSelectedScans[aLevelIndex] = Math.max(itsMaxBPIForSelectedScans[aLevelIndex], aBPI);

				// The vector layout is positional and is read by addWiffData: 0 m/z list, 1
				// intensity list, 2 scan name, 3 MS level, 4 precursor m/z, 5 charge, 6 RT, 7 scan
				// no, 8 cycle, 9 experiment, 10 centroid, 11 polarity, 12 instrument, 13 BPI, 14 TIC.
				Vector aMassToChargeAndIntensityVctr = new Vector();
				aMassToChargeAndIntensityVctr.add(aMbyzList);
				aMassToChargeAndIntensityVctr.add(aKeptIntensityList);
				aMassToChargeAndIntensityVctr.add("Scan" + aScanNo);
				aMassToChargeAndIntensityVctr.add(new Integer(aMSLevel));
				aMassToChargeAndIntensityVctr.add(new Double(aPrecursorIonMZ));
				aMassToChargeAndIntensityVctr.add(new Integer(aChargeState));
				aMassToChargeAndIntensityVctr.add(new Double(aRetentionTime));
				aMassToChargeAndIntensityVctr.add(new Integer(aScanNo));
				aMassToChargeAndIntensityVctr.add(new Integer(aCycleNo));
				aMassToChargeAndIntensityVctr.add(new Integer(aExperimentNo));
				aMassToChargeAndIntensityVctr.add(Boolean.valueOf(aIsCentroided));
				aMassToChargeAndIntensityVctr.add(aPolarity);
				aMassToChargeAndIntensityVctr.add(aInstrumentType);
				aMassToChargeAndIntensityVctr.add(Double.valueOf(aBPI));
				aMassToChargeAndIntensityVctr.add(Double.valueOf(aTIC));

				List aMsgLogFileList = aModule.addWiffData(aMassToChargeAndIntensityVctr,
						aWiffFileName + aUnderscoreSample + itsLastSampleNo, itsLastProfileNo, itsFileNo, aWiffFileName, aPStmt);
				// An empty message list means the scan was stored. The profile number moves on
				// only then, so a failed store does not use one up.
				if (aMsgLogFileList.isEmpty())
				{
					itsLastProfileNo++;
					aProfileNoToBeAddedList.add(itsLastProfileNo);
				}
				else
				{
					itsTopFrame.getProfileManager().getMSGLogFileList().addAll(aMsgLogFileList);
				}
			}
			aBuffer.close();
		}
		catch (Exception theException)
		{
			// Any error ends the read of this file. Profiles stored before it stay and are still
			// reported below.
			theException.printStackTrace();
		}
		finally
		{
			try
			{
				if (aPStmt != null)
					aPStmt.close();
			}
			catch (SQLException theException)
			{
				theException.printStackTrace();
			}
		}
		// The first profile no. stands for the sample node; all of them are the loaded scans.
		if (!aProfileNoToBeAddedList.isEmpty())
		{
			// One entry per call: the sample's first profile number, in its own list.
			itsProfileNoToBeAddedList.add(new ArrayList(aProfileNoToBeAddedList.subList(0, 1)));
			itsSelectedProfileNoList.add(aProfileNoToBeAddedList);
		}
	}

	/**
	 * Keeps the points of a scan of level theMSLevel that pass the range parameters (MS levels 0
	 * and 1 the MS ones, the others the MS/MS ones): inside the m/z range, when given; only peak
	 * tops (points higher than both neighbours in range), when chosen; intensity not below the
	 * threshold.
	 */
	private void filterPoints(List<Double> theMzList, List<Double> theIntensityList, int theMSLevel,
			List theKeptMzList, List theKeptIntensityList)
	{
		// MS level 0 is filtered with the MS settings, like level 1.
		boolean aIsMS = theMSLevel == 0 || theMSLevel == 1;
		boolean aIsRange = false, aIsPeakTops = false;
		double aFrom = 0, aTo = 0, aThreshold = 0;
		// Without range parameters the threshold stays 0, so points of negative intensity are
		// still dropped.
		if (itsLoadScansSpecifyRangeParams != null)
		{
			aIsRange = aIsMS ? itsLoadScansSpecifyRangeParams.getIsMSMByZRange()
					: itsLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
			if (aIsRange)
			{
				aFrom = aIsMS ? itsLoadScansSpecifyRangeParams.getMSMByZFromValue()
						: itsLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
				aTo = aIsMS ? itsLoadScansSpecifyRangeParams.getMSMByZToValue()
						: itsLoadScansSpecifyRangeParams.getMSMSMByZToValue();
			}
			if (aIsMS ? itsLoadScansSpecifyRangeParams.getIsMSIntensity()
					: itsLoadScansSpecifyRangeParams.getIsMSMSIntensity())
			{
				aThreshold = aIsMS ? itsLoadScansSpecifyRangeParams.getMSIntensityValue()
						: itsLoadScansSpecifyRangeParams.getMSMSIntensityValue();
			}
			aIsPeakTops = aIsMS ? itsLoadScansSpecifyRangeParams.getIsMSImportPeakTops()
					: itsLoadScansSpecifyRangeParams.getIsMSMSImportPeakTops();
		}
		List<Double> aMzList = new ArrayList<Double>();
		List<Double> aIntensityList = new ArrayList<Double>();
		for (int i = 0; i < theMzList.size(); i++)
		{
			double aMz = theMzList.get(i).doubleValue();
			// Both ends of the range are inclusive.
			if (!aIsRange || (aMz >= aFrom && aMz <= aTo))
			{
				aMzList.add(theMzList.get(i));
				aIntensityList.add(theIntensityList.get(i));
			}
		}
		// Peak tops are judged after the range cut, so neighbours outside the range do not count.
		// The first and last points are compared against 0.
		for (int i = 0; i < aMzList.size(); i++)
		{
			double aIntensity = aIntensityList.get(i).doubleValue();
			if (aIsPeakTops)
			{
				double aPrevious = i > 0 ? aIntensityList.get(i - 1).doubleValue() : 0;
				double aNext = i < aIntensityList.size() - 1 ? aIntensityList.get(i + 1).doubleValue() : 0;
				// Equal neighbours are not tops. For example, in 5, 8, 8, 3 neither 8 is kept.
				if (!(aPrevious < aIntensity && aIntensity > aNext))
					continue;
			}
			if (aIntensity >= aThreshold)
			{
				theKeptMzList.add(aMzList.get(i));
				theKeptIntensityList.add(aIntensityList.get(i));
			}
		}
	}

	/**
	 * Returns the list of Wiff files having scans that were not loaded.
	 * @return List
	 */
	public List<String> getWiffErrorList()
	{
		return itsWiffErrorList;
	}

	/**
	 * Returns the sample no. of the last scan read.
	 * @return int
	 */
	public int getLastSampleNo()
	{
		return itsLastSampleNo;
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
	 * returns list of profile no's that need to be added to the sample nodes in Project Panel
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
	 * Returns whether the Wiff file already had profiles in the profile table
	 */
	public boolean isAnySelectedWiffFileAlreadyLoaded()
	{
		return itsIsAnySelectedWiffFileAlreadyLoaded;
	}

	/*
	 * The scan no's of this sample that were not loaded in the Profile table
	 */
	public ArrayList<Integer> getScanNoErrorList()
	{
		return itsErrorScanNoList;
	}

	//Give the loaded Scan count until date
	public int getLoadedScanCount()
	{
		return itsScanLoaded;
	}

	public ArrayList getSelectedProfileNoList()
	{
		// The cast holds because the constructor always makes an ArrayList.
		return (ArrayList)itsSelectedProfileNoList;
	}

	/**
	 * The order is MS1 to MS9, then other levels.
	 */
	public ArrayList getMaxTICListForSelectedScans()
	{
		ArrayList aMaxTICList = new ArrayList();
		// The list always holds 10 values, with 0 for levels that had no scan.
		for (int i = 0; i < itsMaxTICForSelectedScans.length; i++)
			aMaxTICList.add(Double.valueOf(itsMaxTICForSelectedScans[i]));
		return aMaxTICList;
	}

	/**
	 * The order is MS1 to MS9, then other levels.
	 */
	public ArrayList getMaxBPIListForSelectedScans()
	{
		ArrayList aMaxBPIList = new ArrayList();
		for (int i = 0; i < itsMaxBPIForSelectedScans.length; i++)
			aMaxBPIList.add(Double.valueOf(itsMaxBPIForSelectedScans[i]));
		return aMaxBPIList;
	}
}
