package com.braderen.simlipid.manager;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.database.LipidModule;
import java.util.Comparator;

public class ExportManager  extends AbstractManager
{
	private TopFrame topFrame;
	private LipidModule lipidModule;
	
	/**
	 * Instantiates a new export manager.
	 *
	 * @param aTopFrame the top frame
	 */
	public ExportManager(TopFrame aTopFrame)
	{
		// save the top frame
		super(aTopFrame);
		topFrame = aTopFrame;
		lipidModule = new LipidModule();
	}
	
	/**
	 * The Class GenerateHtpReportAreaComparator.
	 */
	private class GenerateHtpReportAreaComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report area comparator.
		 */
		public GenerateHtpReportAreaComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			// All five comparators share one ordering: adduct ascending, then charge state
			// ascending, then a per-comparator metric. Rows with equal adduct and charge therefore
			// stay grouped, and the metric only ranks within a group.
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;

			// Areas are read as Double and compared with compareTo. A null area throws only when
			// the adduct and charge state are equal, because the value is not used before then.
			Double areaValue1 = exportHtpReportScanResultsInfoOneL.getArea();
			Double areaValue2 = exportHtpReportScanResultsInfoTwoL.getArea();
			
			// getAdduct must return a non-null value for both rows, because compareTo is called on
			// the first row's adduct.
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				// Charge states are subtracted rather than compared, so the sign is correct only
				// while the difference fits in an int. Small charge values such as 1 and 3 give
				// -2, which sorts the charge 1 row first.
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else
				{
					// The arguments are swapped so the larger area sorts first. For areas 500.0
					// and 200.0 this returns a negative value for the 500.0 row.
					return areaValue2.compareTo(areaValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}
	}
	
	/**
	 * The Class GenerateHtpReportIntensityComparator.
	 */
	private class GenerateHtpReportIntensityComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report intensity comparator.
		 */
		public GenerateHtpReportIntensityComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;

			Double intensityValue1 = exportHtpReportScanResultsInfoOneL.getIntensity();
			Double intensityValue2 = exportHtpReportScanResultsInfoTwoL.getIntensity();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			// The result of the comparison never depends on this value, since every branch returns
			// directly.
			int toReturn = 1;
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else
				{
					// Intensity is ranked in descending order, the same as area: the higher
					// intensity comes first within an adduct and charge group.
					return intensityValue2.compareTo(intensityValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}
	}
	
	/**
	 * The Class GenerateHtpReportMatchedRiComparator.
	 */
	private class GenerateHtpReportMatchedRiComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report matched ri comparator.
		 */
		public GenerateHtpReportMatchedRiComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;
			
			Double sumOfRiValue1 = exportHtpReportScanResultsInfoOneL.getSumOfRelativeIntensity();
			Double sumOfRiValue2 = exportHtpReportScanResultsInfoTwoL.getSumOfRelativeIntensity();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else if ((sumOfRiValue2.doubleValue() == 0) && (sumOfRiValue1.doubleValue() == 0))
				{
					Double areaValue1 = exportHtpReportScanResultsInfoOneL.getArea();
					Double areaValue2 = exportHtpReportScanResultsInfoTwoL.getArea();

					// Area is ranked in descending order, the same as in the area comparator.
					return areaValue2.compareTo(areaValue1);
				}
				else
				{
					// The relative intensity sum is ranked in descending order. Double.compareTo
					// treats -0.0 as less than 0.0, although the equality test above treats them
					// as the same.
					return sumOfRiValue2.compareTo(sumOfRiValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}
	}
	
	/**
	 * The Class GenerateHtpReportMinDeltaMassComparator.
	 */
	private class GenerateHtpReportMinDeltaMassComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report min delta mass comparator.
		 */
		public GenerateHtpReportMinDeltaMassComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;

			Double minDeltaValue1 = exportHtpReportScanResultsInfoOneL.getDeltaMass();
			Double minDeltaValue2 = exportHtpReportScanResultsInfoTwoL.getDeltaMass();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else
				{
					// Unlike the other metrics, delta mass is ranked in ascending order, so the
					// smallest delta is listed first. Signed values are compared as they are, so
					// -0.5 sorts before 0.1.
					return minDeltaValue1.compareTo(minDeltaValue2);
				}
			}
			else
			{
				return nameCompareL;
			}
		}
	}
	
	/**
	 * The Class GenerateHtpReportScoreComparator.
	 */
	private class GenerateHtpReportScoreComparator implements Comparator<ExportHtpReportScanResultsInfo>
	{

		/**
		 * Instantiates a new generate htp report score comparator.
		 */
		public GenerateHtpReportScoreComparator()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOne, ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwo)
		{
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoOneL = exportHtpReportScanResultsInfoOne;
			ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoTwoL = exportHtpReportScanResultsInfoTwo;
			
			Double scoreValue1 = exportHtpReportScanResultsInfoOneL.getLipidScore();
			Double scoreValue2 = exportHtpReportScanResultsInfoTwoL.getLipidScore();
			
			int nameCompareL = exportHtpReportScanResultsInfoOneL.getAdduct().compareTo(exportHtpReportScanResultsInfoTwoL.getAdduct());
			
			if (nameCompareL == 0)
			{
				int chargeStateCompareL = exportHtpReportScanResultsInfoOneL.getChargeState() - exportHtpReportScanResultsInfoTwoL.getChargeState();
				
				if (chargeStateCompareL != 0)
				{
					return chargeStateCompareL;
				}
				else if ((scoreValue2.doubleValue() == 0) && (scoreValue1.doubleValue() == 0))
				{
					Double areaValue1 = exportHtpReportScanResultsInfoOneL.getArea();
					Double areaValue2 = exportHtpReportScanResultsInfoTwoL.getArea();

					return areaValue2.compareTo(areaValue1);
				}
				else
				{
					// The score is ranked in descending order, so the highest lipid score is
					// listed first within its group.
					return scoreValue2.compareTo(scoreValue1);
				}
			}
			else
			{
				return nameCompareL;
			}
		}
	}
	
}
