/*
 * Reads a Bruker peak-list text file and stores the peaks of the selected scans as profiles
 * through MSProfileModule. parse opens the shared profile-details stream, runs readFile and closes
 * the stream, returning the scan numbers that had no peaks. readFile matches each scan header
 * against the next ScanData in the selection, collects its m/z and intensity pairs, computes TIC
 * and BPI, and hands everything to addBrukerData, whose returned profile number feeds the next
 * call. With the parent-precursor option on, parent peaks are kept as intensity-sorted lists so
 * that each MSn precursor m/z can be moved onto a parent peak.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LoadScanMZIntensityData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The maxima and itsLastProfileNo are not reset by parse, so they carry over if parse is called
 * again on the same instance.
 */
public class BrukerMZIntensityParser extends Parser {

	/**
	 * Scan number of the selection entry being read; it is what goes into the error list, the
	 * invalid-precursor list and the progress message.
	 */
	private int itsScanNo;
	/**
	 * Starts at the constructor value and, after each stored scan, becomes the number
	 * addBrukerData returned, which is passed back in on the next call.
	 */
	private int itsLastProfileNo;
	private int itsLastFileNo;

	/**
	 * One peak as an m/z and intensity pair; sorting a list of these puts the most intense peak
	 * first, so a front-to-back search finds the strongest peak in a window.
	 */
	private class MzIntensityProfileDetails implements Comparable<MzIntensityProfileDetails> {

		private double itsMbyz;
		private double itsIntensity;
		public MzIntensityProfileDetails(final double theMbyz, final double theIntensity) {
			itsMbyz = theMbyz;
			itsIntensity = theIntensity;
		}
		public double getMbyz() {
			return itsMbyz;
		}
		public void setMbyz(double theMbyz) {
			this.itsMbyz = theMbyz;
		}
		public double getIntensity() {
			return itsIntensity;
		}
		public void setItsIntensity(double theIntensity) {
			this.itsIntensity = theIntensity;
		}
		// orders by descending intensity
		@Override
		public int compareTo(MzIntensityProfileDetails theObj) {
			double aCompareIntensity=theObj.getIntensity();
		 	// Example: this has intensity 900 and theObj has 1000, so this returns 1 and the 1000
		 	// peak sorts ahead.
		 	if (this.itsIntensity < aCompareIntensity) {
	            return 1;
	        }
	        if (this.itsIntensity == aCompareIntensity) {
	            return 0;
	        }
	        return -1;
		}
		@Override
		public String toString() {
			return String.valueOf(itsIntensity);
		}
	}

	/**
	 * Zero unless setScanNoForFid runs before parse; passed unchanged to every addBrukerData call.
	 */
	private int itsScanNoForFID = 0;

	private List itsSelParamList;
	private List itsErrorScanList;
	/**
	 * Only created in readFile when the file is not FID, so it stays null for FID files; otherwise
	 * it holds at most the first profile number added.
	 */
	private List itsSuccessfullyAddedProfileNoList;
	/**
	 * Every profile number added during readFile, in file order.
	 */
	private List itsSelectedProfileNoList;
	private String itsSelFileName, itsParentName;
	private SLProgressBarDlg itsSLProgressBar;
	private MSProfileModule itsProfileModule;
	private int itsSpectrumType;
	private boolean itsIsFidFile = false;
	private boolean itsIsSelectPrecursorMZFromParentCheck = false;
	/**
	 * Peaks of the current parent spectrum, either gathered from an MS1 scan in this file or
	 * loaded from the database.
	 */
	private List<MzIntensityProfileDetails> itsMzIntensityProfileDetailsList;
	private Map<Integer,List<MzIntensityProfileDetails>> itsMzIntensityProfileDetailsMap;
	/**
	 * -1 after an MS1 scan, so that the next MSn scan always loads its parent from the database at
	 * least once.
	 */
	private int itsParentProfileNo = -1;
	/**
	 * Half-width of the window around a precursor m/z in which a parent peak is accepted.
	 */
	private double itsMzVariation;

	/* Start: For maxTIC and maxBPI details of selected scans */
	private double  itsMaxTICForMS1SelectedScans = 0;
	/**
	 * Level 0 and 1 scans share the MS1 pair, levels 2 to 9 each have their own, and any other
	 * level uses the OtherMS pair; all start at zero, so only positive values replace them.
	 */
	private double  itsMaxBPIForMS1SelectedScans = 0;
	private double  itsMaxTICForMS2SelectedScans = 0;
	private double  itsMaxBPIForMS2SelectedScans = 0;
	private double  itsMaxTICForMS3SelectedScans = 0;
	private double  itsMaxBPIForMS3SelectedScans = 0;
	private double  itsMaxTICForMS4SelectedScans = 0;
	private double  itsMaxBPIForMS4SelectedScans = 0;
	private double  itsMaxTICForMS5SelectedScans = 0;
	private double  itsMaxBPIForMS5SelectedScans = 0;
	private double  itsMaxTICForMS6SelectedScans = 0;
	private double  itsMaxBPIForMS6SelectedScans = 0;
	private double  itsMaxTICForMS7SelectedScans = 0;
	private double  itsMaxBPIForMS7SelectedScans = 0;
	private double  itsMaxTICForMS8SelectedScans = 0;
	private double  itsMaxBPIForMS8SelectedScans = 0;
	private double  itsMaxTICForMS9SelectedScans = 0;
	private double  itsMaxBPIForMS9SelectedScans = 0;
	private double  itsMaxTICForOtherMSSelectedScans = 0;
	private double  itsMaxBPIForOtherMSSelectedScans = 0;
	private Map itsInvalidScanNoListMap;
	/**
	 * Scan numbers of MSn scans whose precursor m/z matched no parent peak within itsMzVariation.
	 */
	private List<Integer> itsScanNoListForInvalidDataParentPrecursor;

	/* End: For maxTIC and maxBPI details of selected scans */

	public BrukerMZIntensityParser(final List theSelParamList, final String theSelFileName, final SLProgressBarDlg theSLProgressBarDlg, final MSProfileModule theProfileModule, final String theParentName, final boolean theIsFidFile, final int theLastProfileNo, final int theLastFileNo, final int theSpectrumType, final boolean theIsSelectPrecursorMZFromParentCheck, final double theMzVariation) {
		// Copies the list itself but not its ScanData elements, so precursor values set during
		// parsing are visible to the caller's objects.
		itsSelParamList = new ArrayList(theSelParamList.size());
		itsSelParamList.addAll(theSelParamList);
		itsSLProgressBar = theSLProgressBarDlg;
		itsSelFileName = theSelFileName;
		itsProfileModule = theProfileModule;
		itsErrorScanList = new ArrayList();
		itsParentName = theParentName;
		itsIsFidFile = theIsFidFile;
		itsLastProfileNo = theLastProfileNo;
		itsLastFileNo = theLastFileNo;
		itsSpectrumType = theSpectrumType;
		itsIsSelectPrecursorMZFromParentCheck = theIsSelectPrecursorMZFromParentCheck;
		itsMzVariation = theMzVariation;
		itsMzIntensityProfileDetailsList = new ArrayList<>();
		itsMzIntensityProfileDetailsMap = new HashMap<>();
		itsScanNoListForInvalidDataParentPrecursor = new ArrayList<>();
		itsInvalidScanNoListMap = new LinkedHashMap();
	}

	@Override
	public List parse(final File theFile) {
		// readFile catches its own exceptions, so the stream is closed even when reading fails or
		// the user stops it.
		Utility.openProfileDetailsStream(itsParentName, IAppParameters.BRUKER_FILE);
		readFile(theFile.toString());
		Utility.closeProfileDetailsStream();
		// Holds only the scans reported before any failure or stop.
		return itsErrorScanList;
	}

	private void readFile(final String theFilePath) {
		// Index of the next expected selection entry; once it reaches the selection size the loop
		// ends and the rest of the file is not read.
		int aCounter = 0;
		// Grows by one per peak and is reset only after a scan is stored.
		int aChargeStateCount = 0;
		boolean aScanFlag = false;
		LoadScanMZIntensityData aLoadScanMZIntensityData = null;
		ProfileDetailsData aProfileDetails = null;
		List aMbyzList = new ArrayList();
		List aIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		List aSelChargeList = new ArrayList();
		// One list holding charge 1, shared by reference as the charge entry of every peak.
		aSelChargeList.add(new Integer(1));

		try {
			final FileReader aFileReader = new FileReader(theFilePath);
			final BufferedReader aBuffer = new BufferedReader(aFileReader);
			String aNextLine = aBuffer.readLine();

			if (!itsIsFidFile) {
				itsSuccessfullyAddedProfileNoList = new ArrayList();
			}
			itsSelectedProfileNoList = new ArrayList();
			// The running maxima start from the global chromatogram values, so the global maxima
			// can only grow.
			double aTIC = 0,aBPI = 0,aMaxTIC= Utility.chromatogramInformation.getMaxTotalIonCurrent(),aMaxBPI = Utility.chromatogramInformation.getMaxBasePeakIntensity();


			while ((aNextLine != null) && (aCounter != itsSelParamList.size())) {
				// start of an scan section
				if (aNextLine.indexOf(MenuBundle.getValue("BRUKER_SCAN")) != -1) {
					aMbyzList = new ArrayList();
					aIntensityList = new ArrayList();
					aChargeList = new ArrayList();
					aNoOfHitsList = new ArrayList();
					aTIC = 0; aBPI = 0;
					// The selection must follow the file's scan order: a header with any other
					// number is skipped without advancing aCounter.
					final ScanData aScanData = (ScanData) itsSelParamList.get(aCounter);
					 itsScanNo = aScanData.getScanNo();

					// The header is split on ';' and then ':', and the token after the one equal
					// to the marker is parsed as the scan number; if the marker is the last token,
					// nextToken throws and the catch ends the whole read.
					final StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine,";");
					while (aStrTokenizer.hasMoreTokens()) {
						String aStr = aStrTokenizer.nextToken();
						final StringTokenizer aStrTokenizer1 = new StringTokenizer(aStr,":");
						while ((aStrTokenizer1.hasMoreTokens())) {
							String aStr1 = aStrTokenizer1.nextToken();

							if (aStr1.trim().equalsIgnoreCase(MenuBundle.getValue("BRUKER_SCAN"))) {
								final String aScanNoStr = aStrTokenizer1.nextToken().trim();
								final int aTempScanNo = Integer.parseInt(aScanNoStr);
								if (itsScanNo == aTempScanNo ) {
									aScanFlag = true;
									aLoadScanMZIntensityData = new LoadScanMZIntensityData();
									aLoadScanMZIntensityData.setScanNo(itsScanNo);
								}
								else {
									aScanFlag = false;
								}
							}
						}
						// Stops at the first matching field so later fields cannot clear the flag.
						if(aScanFlag) {
							break;
						}
					}

					if (aScanFlag) {

						if(itsIsSelectPrecursorMZFromParentCheck) {

							// An MS1 scan starts a fresh cache; its own peaks are added to the new
							// list while its lines are read below.
							if(aScanData.getMSLevel() == 1) {
								itsMzIntensityProfileDetailsList = new ArrayList<>();
								itsMzIntensityProfileDetailsMap = new HashMap<>();
								itsParentProfileNo = -1;
							}
							else {
								// The parent is loaded from the database only when its profile
								// number differs from the one already cached.
								final int aParentProfileNo = itsProfileModule.getParentProfileNo(aScanData.getParentSpecID(), itsSelFileName, IAppParameters.BRUKER_FILE,
										TopFrame.ProfileFileFilter.getFilterName());
								if(aParentProfileNo != itsParentProfileNo) {
									itsParentProfileNo = aParentProfileNo;
									final List aMSProfileDataList = itsProfileModule.getProfileInfo(itsParentProfileNo);
									// Element 0 of the profile info is read as the m/z list and
									// element 1 as the intensity list, paired by index.
									final int aProfileSize = ((List)aMSProfileDataList.get(0)).size();
									itsMzIntensityProfileDetailsList = new ArrayList<>();
									itsMzIntensityProfileDetailsMap = new HashMap<>();

									for(int i=0; i< aProfileSize ;i++ ) {
										final double aMbyzValue =  (Double) ((List)aMSProfileDataList.get(0)).get(i);
										final double aIntensityValue =  (Double) ((List)aMSProfileDataList.get(1)).get(i);
										itsMzIntensityProfileDetailsList.add(new MzIntensityProfileDetails(aMbyzValue, aIntensityValue));
									}
									Collections.sort(itsMzIntensityProfileDetailsList);
									itsMzIntensityProfileDetailsMap.put(itsParentProfileNo, itsMzIntensityProfileDetailsList);
								}
							}
						}


						// Advances as soon as the header matches, even if the scan turns out to
						// have no peaks.
						aCounter++;
						// Reading stops at a blank line or the next header; a header stays in
						// aNextLine so the outer loop handles it without another read.
						while ((aNextLine = aBuffer.readLine()) != null) {
							if (aNextLine.trim().equals("") || (aNextLine.trim().indexOf(MenuBundle.getValue("BRUKER_SCAN")) != -1)) {
								break;
							}
							// Tokens are taken in m/z and intensity pairs; an odd count or a
							// non-numeric token throws, and the catch below ends the read.
							final StringTokenizer aStrTokenizerMByz = new StringTokenizer(aNextLine);
							while (aStrTokenizerMByz.hasMoreTokens()) {
								String aStr =  aStrTokenizerMByz.nextToken();
								final double aMbyzValue = new Double(aStr).doubleValue();
								aMbyzList.add(aMbyzValue);

								aStr = aStrTokenizerMByz.nextToken();
								final double aIntensityValue = new Double(aStr).doubleValue();
								aIntensityList.add(aIntensityValue);
								aTIC += aIntensityValue;

								if(itsIsSelectPrecursorMZFromParentCheck && aScanData.getMSLevel() == 1) {
									itsMzIntensityProfileDetailsList.add(new MzIntensityProfileDetails(aMbyzValue,aIntensityValue));
								}
								aChargeList.add(aSelChargeList);
								aChargeStateCount +=  aSelChargeList.size();
								aNoOfHitsList.add(0);
							}
						}

						if ((aMbyzList.size() > 0) && (aIntensityList.size() > 0)) {
							// Option 2 means the user stopped loading; the thrown exception is
							// caught below, so later scans are skipped and the global maxima are
							// not written.
							if (itsSLProgressBar.getOption() == 2) {
								aBuffer.close();
								aFileReader.close();
								throw new Exception("Stopped by user");
							}
							aProfileDetails = new ProfileDetailsData();
							aProfileDetails.setMzList(aMbyzList);
							aProfileDetails.setIntensityList(aIntensityList);
							aProfileDetails.setChargeList(aChargeList);
							aProfileDetails.setNumberOfHitsList(aNoOfHitsList);

							if(itsIsSelectPrecursorMZFromParentCheck) {

								if(aScanData.getMSLevel() == 1) {
									Collections.sort(itsMzIntensityProfileDetailsList);
									// Keyed at itsLastProfileNo + 1, computed before addBrukerData
									// below updates itsLastProfileNo.
									itsMzIntensityProfileDetailsMap.put(itsLastProfileNo + 1, itsMzIntensityProfileDetailsList);
								}
								else {
									final int aParentProfileNo = itsProfileModule.getParentProfileNo(aScanData.getParentSpecID(), itsSelFileName, IAppParameters.BRUKER_FILE,
											TopFrame.ProfileFileFilter.getFilterName());

									// A negative precursor m/z is neither searched nor reported as
									// invalid.
									if (aScanData.getPrecursorMZ() >= 0) {
										// Uses the parent cached in this run or loaded above; if
										// neither happened an empty list is searched.
										final List aMzIntensityProfileDetailsList = itsMzIntensityProfileDetailsMap.containsKey(aParentProfileNo) ? itsMzIntensityProfileDetailsMap.get(aParentProfileNo) : new ArrayList();
										boolean isPrecursorExist = false;
										for(final Iterator aProfileDetailIterator = aMzIntensityProfileDetailsList.iterator(); aProfileDetailIterator.hasNext();){
											final MzIntensityProfileDetails aMzIntensityProfileDetails = (MzIntensityProfileDetails) aProfileDetailIterator.next();
											// Example: precursor 500.0 with variation 0.5 and
											// peaks sorted as 501.0@1000, 499.8@900, 500.3@800;
											// 501.0 lies outside 499.5..500.5, so 499.8 and 900
											// become the precursor values.
											if (((aScanData.getPrecursorMZ() - itsMzVariation) <= aMzIntensityProfileDetails.getMbyz()) && (aMzIntensityProfileDetails.getMbyz() <= (aScanData.getPrecursorMZ() + itsMzVariation))) {
												aScanData.setPrecursorMZ(aMzIntensityProfileDetails.getMbyz());
												aScanData.setPrecursorIntensity(aMzIntensityProfileDetails.getIntensity());
												isPrecursorExist = true;
												break;
											}
										}
										if(!isPrecursorExist) {
											itsScanNoListForInvalidDataParentPrecursor.add(itsScanNo);
										}
									}
								}
							}

							// finds BPI
							if(!aIntensityList.isEmpty()) {
								// Example: intensities 5, 12 and 7 give a BPI of 12 and a TIC of
								// 24.
								aBPI = (double) Collections.max(aIntensityList);
							}
							aLoadScanMZIntensityData.setBasePeakIntensity(aBPI);
							aLoadScanMZIntensityData.setTotalIonCurrent(aTIC);
							/* Start: For maxTIC and maxBPI details */
							if(!aScanData.getRetentionTime().trim().equals("")) {
								if(aBPI > aMaxBPI) {
									aMaxBPI = aBPI;
								}
								if(aTIC > aMaxTIC) {
									aMaxTIC = aTIC;
								}
								switch (aScanData.getMSLevel()) {
								case 0:
								case 1:
									if(aBPI > itsMaxBPIForMS1SelectedScans) {
										itsMaxBPIForMS1SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS1SelectedScans) {
										itsMaxTICForMS1SelectedScans = aTIC;
									}
									break;
								case 2:
									if(aBPI > itsMaxBPIForMS2SelectedScans) {
										itsMaxBPIForMS2SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS2SelectedScans) {
										itsMaxTICForMS2SelectedScans = aTIC;
									}
									break;
								case 3:
									if(aBPI > itsMaxBPIForMS3SelectedScans) {
										itsMaxBPIForMS3SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS3SelectedScans) {
										itsMaxTICForMS3SelectedScans = aTIC;
									}
									break;
								case 4:
									if(aBPI > itsMaxBPIForMS4SelectedScans) {
										itsMaxBPIForMS4SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS4SelectedScans) {
										itsMaxTICForMS4SelectedScans = aTIC;
									}
									break;
								case 5:
									if(aBPI > itsMaxBPIForMS5SelectedScans) {
										itsMaxBPIForMS5SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS5SelectedScans) {
										itsMaxTICForMS5SelectedScans = aTIC;
									}
									break;
								case 6:
									if(aBPI > itsMaxBPIForMS6SelectedScans) {
										itsMaxBPIForMS6SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS6SelectedScans) {
										itsMaxTICForMS6SelectedScans = aTIC;
									}
									break;
								case 7:
									if(aBPI > itsMaxBPIForMS7SelectedScans) {
										itsMaxBPIForMS7SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS7SelectedScans) {
										itsMaxTICForMS7SelectedScans = aTIC;
									}
									break;
								case 8:
									if(aBPI > itsMaxBPIForMS8SelectedScans) {
										itsMaxBPIForMS8SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS8SelectedScans) {
										itsMaxTICForMS8SelectedScans = aTIC;
									}
									break;
								case 9:
									if(aBPI > itsMaxBPIForMS9SelectedScans) {
										itsMaxBPIForMS9SelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForMS9SelectedScans) {
										itsMaxTICForMS9SelectedScans = aTIC;
									}
									break;
								default :
									if(aBPI > itsMaxBPIForOtherMSSelectedScans) {
										itsMaxBPIForOtherMSSelectedScans = aBPI;
									}
									if(aTIC > itsMaxTICForOtherMSSelectedScans) {
										itsMaxTICForOtherMSSelectedScans = aTIC;
									}
									break;
								}
							}
							/* End: For maxTIC and maxBPI details */



							final int aSuccessfullyAddedProfileNo = itsProfileModule.addBrukerData(aLoadScanMZIntensityData, aScanData, itsSelFileName, itsParentName, itsIsFidFile, itsLastProfileNo, itsLastFileNo, aProfileDetails, itsSpectrumType, aChargeStateCount,  itsScanNoForFID);
							aChargeStateCount = 0;
							aProfileDetails = null;
							itsLastProfileNo = aSuccessfullyAddedProfileNo;

							// Only the first profile number added in this read is kept.
							if(!itsIsFidFile && itsSuccessfullyAddedProfileNoList.isEmpty()) {
								itsSuccessfullyAddedProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
							}

							itsSelectedProfileNoList.add(aSuccessfullyAddedProfileNo);
							itsSLProgressBar.increasePRogressBarValue();
							// The progress bar has already advanced; only the message depends on a
							// non-negative scan number.
							if (itsScanNo >= 0){
								itsSLProgressBar.setMessage("Loading " + itsSLProgressBar.getProgressBarValue() + " out of "
										+ itsSLProgressBar.getProgressBarMaxValue() + " scans...");
							}
						} else {
							// A matched scan with no peaks is reported as an error; the read here
							// moves past the blank line that ended it, while a header is kept.
							itsSLProgressBar.increasePRogressBarValue();
							itsErrorScanList.add(itsScanNo);
							if ((aNextLine != null) && (aNextLine.indexOf(MenuBundle.getValue("BRUKER_SCAN")) == -1)) {
								aNextLine = aBuffer.readLine();
							}
						}
					} else {
						// A header for a scan other than the expected one is passed over.
						aNextLine = aBuffer.readLine();
					}
				} else {
					// Lines outside a matched scan section are ignored.
					aNextLine = aBuffer.readLine();
				}
			}
			// FID files never update the global maxima, nor do runs where either maximum stays at
			// zero.
			if(!itsIsFidFile && aMaxTIC > 0 && aMaxBPI > 0 ) {
				Utility.chromatogramInformation.setMaxBasePeakIntensity(aMaxBPI);
				Utility.chromatogramInformation.setMaxTotalIonCurrent(aMaxTIC);
			}
			aBuffer.close();
			aFileReader.close();
			System.gc();
		} catch (final Exception theExcep) {
			theExcep.printStackTrace();
		}
	}

	/**
	 * Null for FID files and before parse runs.
	 */
	public List getSuccessfullyAddedProfileNoList() {
		return itsSuccessfullyAddedProfileNoList;
	}

	@Override
	public Object parse(File theFile, String theOutputPath) {
		return null;
	}

	public int getLastProfileNo() {
		return itsLastProfileNo;
	}

	public List<Integer> getScanNoListForInvalidDataParentPrecursor() {
		return itsScanNoListForInvalidDataParentPrecursor;
	}

	/**
	 * Has an effect only if called before parse.
	 */
	public void setScanNoForFid(final int theScanNoForFid) {
		itsScanNoForFID = theScanNoForFid;
	}

	/**
	 * Null before parse; the cast holds because readFile always creates an ArrayList.
	 */
	public ArrayList getSelectedProfileNoList() {
		return (ArrayList) itsSelectedProfileNoList;
	}

	/* Start: For maxTIC and maxBPI details of selected scans */
	public ArrayList getMaxTICListForSelectedScans() {
		// Ten entries: index 0 for MS levels 0 and 1, indexes 1 to 8 for levels 2 to 9, index 9
		// for any other level; an entry stays zero if no scan of that level with a retention time
		// was stored.
		ArrayList aMaxTICList = new ArrayList();
		aMaxTICList.add(itsMaxTICForMS1SelectedScans);
		aMaxTICList.add(itsMaxTICForMS2SelectedScans);
		aMaxTICList.add(itsMaxTICForMS3SelectedScans);
		aMaxTICList.add(itsMaxTICForMS4SelectedScans);
		aMaxTICList.add(itsMaxTICForMS5SelectedScans);
		aMaxTICList.add(itsMaxTICForMS6SelectedScans);
		aMaxTICList.add(itsMaxTICForMS7SelectedScans);
		aMaxTICList.add(itsMaxTICForMS8SelectedScans);
		aMaxTICList.add(itsMaxTICForMS9SelectedScans);
		aMaxTICList.add(itsMaxTICForOtherMSSelectedScans);
		return aMaxTICList;
	}
	public ArrayList getMaxBPIListForSelectedScans() {
		// Same ten-entry layout as the TIC list, holding the largest single-peak intensity per
		// level.
		ArrayList aMaxBPIList = new ArrayList();
		aMaxBPIList.add(itsMaxBPIForMS1SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS2SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS3SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS4SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS5SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS6SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS7SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS8SelectedScans);
		aMaxBPIList.add(itsMaxBPIForMS9SelectedScans);
		aMaxBPIList.add(itsMaxBPIForOtherMSSelectedScans);
		return aMaxBPIList;
	}
	/* End: For maxTIC and maxBPI details of selected scans */
}
