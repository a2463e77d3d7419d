/*
 * Holds the PCA data analysis query section and table name strings, set once at construction. It
 * reads the highest data point file number through the query manager, and getMaxDataPointFileNo is
 * the only method here that reaches the database.
 */
package com.braderen.simlipid.database;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DifferentialAnalysisModule extends AbstractDataModule
{

	private String itsParamSectionName									= "";
	private String itsDiffAnalysisSearchResults							= "";
	private String itsPCAPeakListSearchResults							= "";
	private String itsPCAAnalysisResultsData							= "";
	private String itsPCANormalizationInternalStandardData				= "";
	private String itsPCAMSDataSearchResults							= "";

	/** Creates a new instance of DifferentialAnalysisModule */
	public DifferentialAnalysisModule()
	{
		super();

		// itsSectionName is inherited from AbstractDataModule and selects the query section that
		// getMaxDataPointFileNo looks up.
		itsSectionName = "PCADATAANALYSISNODEDETAILS";
		itsParamSectionName = "PCADATAANALYSISSEARCHPARAM";
		itsDiffAnalysisSearchResults = "PCADATAANALYSISSEARCHRESULTS";
		itsPCAPeakListSearchResults = "PCAPEAKLISTSEARCHRESULTS";
		itsPCAAnalysisResultsData = "PCAANALYSISRESULTSDATA";
		itsPCANormalizationInternalStandardData = "PCANORMINTERNALSTANDARDINFO";
		itsPCAMSDataSearchResults = "PCAMSDATASEARCHRESULTS";
	}

	public void delete(int theSeqNo)
	{

	}

	public PeakList getPCAAlignedPeakListObjectForSearchNode(int thePCAID)
	{
		PeakList aAlignedPeakList = null;

		return aAlignedPeakList;
	}

	public int getPCAIdForProfileID(int theProfileID)
	{
		int aPCAID = -1;
		return aPCAID;
	}

	public boolean isDataPointFileExistInLCMS(int theDataPointFileId)
	{
		boolean aDataPointFileExist = false;
		return aDataPointFileExist;
	}

	/**
	 * Runs GET_MAX_DATA_POINT_QRY and returns the first column of its first row, or -1 if the
	 * query gives a null result. With no rows, next() returns false and getInt throws an
	 * SQLException, which is caught, so -1 is returned in that case too.
	 */
	public int getMaxDataPointFileNo()
	{
		int aMaxDataPointFileNo = -1;
		String aQuery = "";
		ResultSet aResultSet = null;

		try
		{
			aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MAX_DATA_POINT_QRY");
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aResultSet != null)
			{
				aResultSet.next();
				aMaxDataPointFileNo = aResultSet.getInt(1);
				aResultSet.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}

		return aMaxDataPointFileNo;
	}
}
