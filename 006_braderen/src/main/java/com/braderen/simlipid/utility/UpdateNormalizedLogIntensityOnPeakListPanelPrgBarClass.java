/*
 * Normalizes a peak list's log intensities using the differential-analysis PCA parameters taken
 * from the LCMS analysis parameter, and stores the normalized list back in those parameters.
 * performNormalization runs the whole pass synchronously. When the chosen technique is
 * internal-standard normalization (101), it first checks that at least one internal standard
 * matches a peak by retention time and m/z. If none does, it shows an error dialog and records a
 * false proceed status; otherwise it normalizes and then trims the internal-standard list.
 * getProceedStatus reports that status to the caller afterwards.
 */
package com.braderen.simlipid.utility;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.analysis.PCANormalizationDataAnalysis;
import com.braderen.simlipid.data.DifferentialAnalysisPCAParameter;
import com.braderen.simlipid.data.LCMSDataAnalysisParameter;
import com.braderen.simlipid.data.PCAInternalStandardNormalizationData;
import com.braderen.simlipid.database.LCMSModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass
{
	private int itsProfileNo;

	/**
	 * Starts true and is only set false when the internal-standard check finds no match; it is
	 * never reset, so one failed run leaves it false for the life of this object.
	 */
	private boolean itsProceedStatus = true;

	private LCMSModule itsLCMSModule;

	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;

	private TopFrame itsTopFrame;

	private PeakList itsPeakList;
	
	private boolean isForPeakAlignment;
	
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

	public UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
			final LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
			final TopFrame theTopFrame, final PeakList thePeakList,
			final boolean theIsForPeakAlignment)
	{
		itsTopFrame = theTopFrame;
		// The nested PCA parameter is kept for quick access, while the whole LCMS parameter is
		// also stored because the normalization call needs both.
		itsDiffAnalysisParameter = theLCMSDataAnalysisParameter
				.getLCMSAnalysisPeakAlignmentParameter()
				.getDifferentialAnalysisPCAParameter();
		isForPeakAlignment = theIsForPeakAlignment;
		itsPeakList = thePeakList;
		itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
	}
	
	public void performNormalization()
	{
		update();
	}

	private void update()
	{
		try
		{
			PeakList aPeakList = null;
			
			aPeakList = itsPeakList;
			
			// For peak alignment the given list is normalized as is; otherwise the differential
			// analysis manager supplies the list to use, and a null result skips normalization
			// entirely.
			if(!isForPeakAlignment)
				aPeakList = itsTopFrame.getDifferentialAnalysisManager().getPeakListForUpdatePCA(aPeakList);
			
			if (aPeakList != null)
			{
				final PCANormalizationDataAnalysis aNormalizationDataAnalysis = new PCANormalizationDataAnalysis(
						itsDiffAnalysisParameter.getResponseType(),
						itsTopFrame);
				boolean isPerfomNormalization = true;
				// 101: normalization using internal standards
				if (itsDiffAnalysisParameter
						.getNormalizationAlgorithmParameter()
						.getNormalizationTechnique() == 101)
				{
					// A false result means no internal standard matched any row, so neither the
					// normalization nor the stored peak list is updated.
					isPerfomNormalization = isPerformNormalizationUsingIS(aPeakList);
				}

				if (isPerfomNormalization)
				{
					aNormalizationDataAnalysis.performNormalization(aPeakList,
							itsDiffAnalysisParameter
									.getNormalizationAlgorithmParameter(),itsLCMSDataAnalysisParameter); // calling
																				// Analysis
																				// Normalization
																				// module

					if (itsDiffAnalysisParameter
							.getNormalizationAlgorithmParameter()
							.getNormalizationTechnique() == 101)
					{
						// Rebuilds the internal-standard list, keeping in original order only
						// entries whose ID is a key of the ID-to-index map as read after
						// normalization ran; entries absent from the map are dropped from the
						// parameter for later steps.
						List<PCAInternalStandardNormalizationData> aDataList = itsDiffAnalysisParameter
								.getNormalizationAlgorithmParameter()
								.getPCAInternalStandardNormalizationDataList();
						List<PCAInternalStandardNormalizationData> aSelectedISDataList = new ArrayList<PCAInternalStandardNormalizationData>();
						for (int i = 0; i < aDataList.size(); i++)
						{
							if (itsDiffAnalysisParameter
									.getNormalizationAlgorithmParameter()
									.getInternalStandardIDAndIndexMap()
									.containsKey(
											aDataList.get(i)
													.getInternalStandardID()))
							{
								aSelectedISDataList.add(aDataList.get(i));
							}
						}
						itsDiffAnalysisParameter
								.getNormalizationAlgorithmParameter()
								.setPCAInternalStandardNormalizationDataList(
										aSelectedISDataList);
					}

					itsDiffAnalysisParameter.setNormalizedPeakList(aPeakList); // storing
																			   // it for temporarily
				}
			}

		}
		catch (final Exception theException)
		{
			// Any exception is only printed, so the caller sees no failure and the proceed status
			// stays as it was; the normalized list is not stored if the failure came before that
			// step.
			theException.printStackTrace();
		}
	}

	/**
	 * Returns true when at least one internal standard matches at least one row; with an empty
	 * internal-standard list the map stays empty, so the error dialog is shown and false is
	 * returned.
	 */
	private boolean isPerformNormalizationUsingIS(PeakList thePeakList)
	{
		List<PCAInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = itsDiffAnalysisParameter
				.getNormalizationAlgorithmParameter()
				.getPCAInternalStandardNormalizationDataList();
		PeakListRow[] aPeakListRows = thePeakList.getRows();
		Map<String, List<Integer>> aInternalStandardIDAndFilteredPeakListRowIndexMap = new LinkedHashMap<String, List<Integer>>();

		for (int j = 0; j < aPCAInternalStandardNormalizationDataList.size(); j++)
		{
			int i = 0;
			// filtering of internal standards based on given deltaRT and
			// deltaMZ

			List<Integer> aFilteredRTAndMZPeakListRowIndexList = new ArrayList<Integer>();

			for (i = 0; i < aPeakListRows.length; i++)
			{
				final PeakListRow peakListRow = aPeakListRows[i];

				final double aAverageMZ = peakListRow.getAverageMZ();

				final double aCorrectedRT = peakListRow.getCorrectedRT();

				final double aMZTolerance = itsDiffAnalysisParameter
						.getNormalizationAlgorithmParameter().getMassTolerance();

				final double aRTTolerance = itsDiffAnalysisParameter
						.getNormalizationAlgorithmParameter().getRTTolerance();

				final double aMZOfInternalStandard = aPCAInternalStandardNormalizationDataList
						.get(j).getInternalStandardMZValue();

				final double aRetentionTimeOfInternalStandard = aPCAInternalStandardNormalizationDataList
						.get(j).getRetentionTime();

				// Both windows are inclusive and the retention-time test comes first: with an
				// internal standard at m/z 500.00 and mass tolerance 0.01, a row averaging 500.01
				// is kept and one at 500.02 is not.
				if ((aCorrectedRT >= aRetentionTimeOfInternalStandard
						- aRTTolerance)
						&& (aCorrectedRT <= aRetentionTimeOfInternalStandard
								+ aRTTolerance))
				{
					if ((aAverageMZ >= aMZOfInternalStandard - aMZTolerance)
							&& (aAverageMZ <= aMZOfInternalStandard
									+ aMZTolerance))
					{
						aFilteredRTAndMZPeakListRowIndexList.add(i);
					}
				}
			}
			String aInternalStandardID = aPCAInternalStandardNormalizationDataList
					.get(j).getInternalStandardID();
			// Keyed by ID, so two internal standards sharing an ID leave only the later one's
			// matches in the map.
			aInternalStandardIDAndFilteredPeakListRowIndexMap.put(
					aInternalStandardID, aFilteredRTAndMZPeakListRowIndexList);
		}

		boolean isISFound = false;

		for (Map.Entry<String, List<Integer>> entry : aInternalStandardIDAndFilteredPeakListRowIndexMap
				.entrySet())
		{
			if (!entry.getValue().isEmpty())
			{
				isISFound = true;
				break;
			}
		}

		if (!isISFound)
		{
			JOptionPane.showMessageDialog(
					itsTopFrame,
					MSGBundle.getValue("NORMALIZATION_IS_NOT_MARKED_CONFIRM_MSG"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

			itsProceedStatus = false;

			return false;
		}

		return true;
	}

	/**
	 * Meaningful only after performNormalization; before that it is true.
	 */
	public boolean getProceedStatus()
	{
		return itsProceedStatus;
	}
}
