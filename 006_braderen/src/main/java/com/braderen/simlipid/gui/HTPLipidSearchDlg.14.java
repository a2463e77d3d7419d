package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.HTPSearchPrecursorMZAdductXLSFileParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.HTPSearchPrecursorMZAdductInfo;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * HTP lipid search dialog. Holds the frame, the profile table and its column
 * indexes, plus a nested worker that matches precursor m/z values and retention
 * times from a file against the table rows.
 */
 public class HTPLipidSearchDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;
	
	/** profile table which needs to be populated with lipid species */
	private JTable itsProfileTable;

	/** xml parser to read and store data from Lipid.param xml */
	private LipidParamXMLParser itsLipidParamXMLParser;
	
	private int itsMSLevelColIndex, itsPrecursorMZColIndex, itsIonSpeciesColIndex,
	itsRetentionTimeColIndex;
	
	/**
	 * Background task that fills the ion-species column of the profile table from a precursor m/z
	 * / adduct file. Its fields are set once in the constructor and read by execute().
	 */
	private class HTPSearchMatchPrecursoMZAdductPrgBar implements Runnable {

		private SLProgressBarDlg aSLProgressBarDlg;
		private float itsPrecursoMZErrorTolValue;
		private float itsRetentionTimeErrorTolValue;
		private String itsSelectedFilePath;
		private boolean isRetentionTimeToBeMatch;
		private boolean isAnyMatchFound;
		
		public HTPSearchMatchPrecursoMZAdductPrgBar(SLProgressBarDlg
				theSLProgressBarDlg, float thePrecursorMZErrorTolValue,
				boolean theIsRetentionTimeToCheck, float theRetentionTimeErrorTolValue,
				String theSelectedFilePath) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsPrecursoMZErrorTolValue = thePrecursorMZErrorTolValue;
			isRetentionTimeToBeMatch = theIsRetentionTimeToCheck;
			itsRetentionTimeErrorTolValue = theRetentionTimeErrorTolValue;
			itsSelectedFilePath = theSelectedFilePath;
		}

		@Override
		public void run() {
			
			try {
				execute();
				
				// The cancel check comes after execute(), so a cancelled dialog still gets its
				// table rows overwritten. It only skips the completion message and the auto-close.
				if(aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
					return;
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				// When the dialog's checkbox is selected, the dialog closes itself on completion
				// and the status bar goes back to ready.
				if(aSLProgressBarDlg.getIsCheckBoxSelected()) {
					aSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}
			catch (Exception theException) {
				// Any runtime failure lands here, for example a non-numeric MS level, m/z or
				// retention time cell. Such a failure closes the progress dialog and leaves the
				// rows already processed as they are.
				theException.printStackTrace();
				aSLProgressBarDlg.dispose();
			}
		}
		
		/**
		 * Tolerances are applied symmetrically: profile m/z 500.0 with tolerance 0.5 accepts file
		 * keys in [499.5, 500.5].
		 */
		public void execute() {
			// parse the file into a map of precursor m/z to HTPSearchPrecursorMZAdductInfo
			// using HTPSearchPrecursorMZAdductXLSFileParser
			HTPSearchPrecursorMZAdductXLSFileParser aFileParser = 
					new HTPSearchPrecursorMZAdductXLSFileParser(itsLipidParamXMLParser);
			Map aPrecursorMZObjectInfoMap = aFileParser.parse(new File(itsSelectedFilePath));
			// Any sheet reported as incompatible aborts the whole search before the table is
			// touched. The match flag is set true on this path too, so getIsAnyMatchFound() cannot
			// tell an incompatible file from a real match.
			if(aFileParser.getErrorSheetsList().size() > 0) {
				isAnyMatchFound = true;
				if(aSLProgressBarDlg.isVisible())
					aSLProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("INCOMPATIBLE_FILE_MSG"), 
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Cache used only when retention time is not matched. It maps a profile m/z to the
			// species already found for it, so repeated m/z values are scanned once. Lookup uses
			// exact float equality of the parsed value. An m/z with no match is never cached and
			// is rescanned on every row.
			Map aPrecursorMZAdductMap = new TreeMap<Float, String>();
			int aMatchCounter = 0, aMSLevelOne = 1;
			Iterator aIterator = null;
			float aMatchDifference = -1, aPreviousMatchDifference = -1;
			float aMapPrecursorMZ;
			HTPSearchPrecursorMZAdductInfo aHTPSearchPrecursorMZAdductInfo = null;
			String aProfilePrecursorMZStringValue, aProfileRetentionTimeStringValue;
			
			if(isRetentionTimeToBeMatch) {
				for(int i = 0; i < itsProfileTable.getRowCount(); i++) {
					// The column is cleared on every row, including MS level 1 rows, so stale
					// species never survive a new search.
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// if MS Level of current row is MS/MS then only match will be retrieved
					// from file
					if(Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {
						// for each value in m/z column of Profile table set precursor from 
						// to (m/z value - error tolerance) and precursor to
						// to (m/z value + error tolerance)
						aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						if(!aProfilePrecursorMZStringValue.equals("")) {
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;
							float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;
							// getting rt for check if present
							aProfileRetentionTimeStringValue = (String)itsProfileTable.getValueAt(i, itsRetentionTimeColIndex);
							// if retention time in Profile table is present then precursor mz and retention time
							// are both matched within their tolerances
							if(!aProfileRetentionTimeStringValue.equals("")) {
								// for each key in map, check that is it between precursor from and precursor to
								// since RT is also validating with given tolerance hence add condition for RT.
								float aProfileRetentionTime = Float.parseFloat(aProfileRetentionTimeStringValue);
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								float aProfileRetentionTimeFromValue = aProfileRetentionTime - itsRetentionTimeErrorTolValue;
								float aProfileRetentionTimeToValue = aProfileRetentionTime + itsRetentionTimeErrorTolValue;
								aMatchCounter = 0;
								// Reset per row. The first in-window key overwrites it before any
								// comparison.
								aPreviousMatchDifference = 0;
								// The two breaks below assume the keys come in ascending order.
								// Once a key passes the upper bound, no later key can fit. Inside
								// the window the distance to the profile m/z falls and then rises,
								// so the first key that is not closer ends the scan. With equal
								// distances the earlier key wins.
								while(aIterator.hasNext()) {
									aMapPrecursorMZ = (Float)aIterator.next();
									if(aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										if(aProfilePrecursorMZFromValue <= aMapPrecursorMZ && aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											aMatchCounter++;
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if(aMatchCounter == 1) {
												aPreviousMatchDifference = aMatchDifference;
												aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
												// A file entry without a retention time matches on
												// m/z alone, whatever the profile row's retention
												// time is.
												if(aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
														.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												} else {
													float aMapPrecursorMZRetentionTime = 
															Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
													if(aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime && 
															aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
														.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
													} else {
														// retention time out of range: the next m/z match counts as the first one
														aMatchCounter = 0;
													}
												}
												// The first in-window hit only sets the baseline
												// distance. Later keys compete against it in the
												// else branch.
												continue;
											} else {
												// A closer key whose retention time is out of range
												// writes nothing and does not update the baseline
												// distance, but the scan goes on to the next key.
												if(aMatchDifference < aPreviousMatchDifference) {
													aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)
															aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
													if(aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
														aPreviousMatchDifference = aMatchDifference;
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
														.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
													} else {
														float aMapPrecursorMZRetentionTime = 
																Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
														if(aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime && 
																aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
															aPreviousMatchDifference = aMatchDifference;
															isAnyMatchFound = true;
															itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
																.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
														}
													}
												} else {
													break;
												}
											}
										}
									} else {
										// The key exceeds m/z + tolerance.
										break;
									}
								}
							} else {
								// if retention time is empty then only precursor mz and adduct info 
								// from map will be get that is in range of precursor mz in profile table
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								aMatchCounter = 0;
								aPreviousMatchDifference = 0;
								while(aIterator.hasNext()) {
									aMapPrecursorMZ = (Float)aIterator.next();
									if(aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										if(aProfilePrecursorMZFromValue <= aMapPrecursorMZ && aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											aMatchCounter++;
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if(aMatchCounter == 1) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												continue;
											} else {
												if(aMatchDifference < aPreviousMatchDifference) {
													aPreviousMatchDifference = aMatchDifference;
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.
															get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								}
							}
						}
					}
				}
			} else {
				for(int i = 0; i < itsProfileTable.getRowCount(); i++) {
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// if MS Level of current row is MS/MS then only match will be retrieved
					// from file
					if(Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {
						// for each value in m/z column of Profile table set precursor from 
						// to (m/z value - error tolerance) and precursor to
						// to (m/z value + error tolerance)
						aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						if(!aProfilePrecursorMZStringValue.equals("")) {
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							// A cache hit skips the scan and reuses the nearest species found for
							// an earlier row with the identical m/z.
							if(!aPrecursorMZAdductMap.containsKey(aProfilePrecursorMZ)) {
								// for each key in map, check that is it between precursor from and precursor to
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;						
								float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;
								aMatchCounter = 0;
								aPreviousMatchDifference = 0;
								while(aIterator.hasNext()) {
									aMapPrecursorMZ = (Float)aIterator.next();
									if(aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										if(aProfilePrecursorMZFromValue <= aMapPrecursorMZ && aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											aMatchCounter++;
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if(aMatchCounter == 1) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												// The cache entry is refreshed each time a closer
												// key is found, so it ends up holding the nearest
												// species for this m/z.
												aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
														((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies() );
												continue;
											} else {
												if(aMatchDifference < aPreviousMatchDifference) {
													aPreviousMatchDifference = aMatchDifference;
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.
															get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
													aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
															((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies() );
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								}
							} else {
								isAnyMatchFound = true;
								itsProfileTable.setValueAt(aPrecursorMZAdductMap.get(aProfilePrecursorMZ).toString(), 
										i, itsIonSpeciesColIndex);
							}
						}
					}
				}
			}
		}
		
		/**
		 * Valid only after execute() has finished. This is also true after an incompatible-file
		 * abort.
		 */
		public boolean getIsAnyMatchFound() {
			return isAnyMatchFound;
		}
	}
}
