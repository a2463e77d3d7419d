package com.braderen.product.utility;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ChromatogramChartDetails;
import com.braderen.simlipid.data.ChromatogramChartInformation;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.toolkit300.utility.Debug;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.ByteBuffer;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

/**
 * Provides several methods used in the application.
 */
public class Utility
{

	private static RandomAccessFile itsProfileDetailsRaf = null;



	public static Map<Integer, ScanDetails> scanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static Map<Integer, ScanDetails> lcmsScanDetailsMap = new HashMap<Integer, ScanDetails>();
	private static Map<Integer, ScanDetails> alignedPeaklistScanDetailsMap = new HashMap<Integer, ScanDetails>();

	private static String itsParentFileFolderPath = "";
	private static String itsLCMSProfileDetailsFolderPath = "";
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	private static String FILE_SEP = System.getProperty("file.separator");
	private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");

	/**
	 * @param theProfileNo
	 * @param theFolderName
	 * @param theProfileType
	 * @return
	 */
	public static ProfileDetailsData readOnlyMzIntensiityRAWDataProfileDetails(int theProfileNo, String theFolderName,
			int theProfileType)
	{
		ProfileDetailsData aProfileDetailsObj = null;
		ScanDetails aProfileScanDetails = null;
		List<Double> aMByZList = null;
		List<Double> aIntensityList = null;
		List<Double> driftTimeListL = null;
		ArrayList<Integer> aSubChargeList = null;
		ArrayList<Integer> aNoOfHitsList = null;
		try
		{
			openProfileDetailsStream(theFolderName, theProfileType);
			if (scanDetailsMap.get(theProfileNo) == null)
			{
				return null;
			}
			aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			aProfileDetailsObj = new ProfileDetailsData();
			aMByZList = new ArrayList<Double>();
			aIntensityList = new ArrayList<Double>();
			aSubChargeList = null;
			int aTotalMZCount = aProfileScanDetails.getSize();

			int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			byte j = 0, aChargeListSize = 0;
			ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);
			if (aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead)
			{
				aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
			}
			else
			{
				aProfileDetailsBuffer.clear();
			}

			itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
			File aNoOfHitsFile = new File(itsParentFileFolderPath + FILE_SEP + theProfileNo + "_"
					+ FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
			if (!aNoOfHitsFile.exists())
			{
				if (theProfileType == 22 || theProfileType == 23)
				{
					driftTimeListL = new ArrayList<Double>();
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
					for (int i = 0; i < aTotalMZCount; i++)
					{
						driftTimeListL.add(new Double(decimalFormatL.format((aProfileDetailsBuffer.getDouble()))));
						aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}
				else
				{
					for (int i = 0; i < aTotalMZCount; i++)
					{
						aMByZList.add(new Double((aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}

			}
			else
			{

				RandomAccessFile aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
				int aNoOfHitsBytes = (int) aNoOfHitsRAF.length();
				ByteBuffer aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
				aNoOfHitsRAF.seek(0);
				aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);

				if (theProfileType == 22 || theProfileType == 23)
				{
					driftTimeListL = new ArrayList<Double>();
					DecimalFormat decimalFormatL = IAppParameters.MZ_DT_DECIMAL_FORMAT;
					for (int i = 0; i < aTotalMZCount; i++)
					{
						driftTimeListL.add(new Double(decimalFormatL.format((aProfileDetailsBuffer.getDouble()))));
						aMByZList.add(new Double(decimalFormatL.format(aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}
				else
				{
					for (int i = 0; i < aTotalMZCount; i++)
					{
						aMByZList.add(new Double((aProfileDetailsBuffer.getDouble())));
						aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
						aChargeListSize = aProfileDetailsBuffer.get();
						aSubChargeList = new ArrayList<Integer>();

						for (j = 0; j < aChargeListSize; j++)
						{
							aSubChargeList.add(Integer.valueOf(aProfileDetailsBuffer.get()));

						}
					}
				}
				if (aNoOfHitsRAF != null)
				{
					aNoOfHitsRAF.close();
					aNoOfHitsRAF = null;
				}
				aNoOfHitsBuffer.clear();
			}

			aProfileDetailsObj.setMzList(aMByZList);
			aProfileDetailsObj.setIntensityList(aIntensityList);

			if (theProfileType == 22 || theProfileType == 23)
			{
				aProfileDetailsObj.setDriftTimeList(driftTimeListL);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		aMByZList = null;
		aIntensityList = null;
		return aProfileDetailsObj;
	}

	/**
	 * @param theProfileNo
	 * @param isPeaklistAlignment
	 * @param isForFilterPeakList
	 * @return
	 */
	public static ScanDetails getProfileScanDetailsObj(int theProfileNo, boolean isPeaklistAlignment,
			boolean isForFilterPeakList)
	{
		ScanDetails aProfileScanDetails = null;
		if (!isForFilterPeakList)
		{
			if (isPeaklistAlignment)
			{
				aProfileScanDetails = lcmsScanDetailsMap.get(theProfileNo);
			}
			else
			{
				aProfileScanDetails = scanDetailsMap.get(theProfileNo);
			}
		}
		else
		{
			if (isPeaklistAlignment)
			{
				aProfileScanDetails = alignedPeaklistScanDetailsMap.get(theProfileNo);
			}
			else
			{
				aProfileScanDetails = lcmsScanDetailsMap.get(theProfileNo);
			}
		}

		return aProfileScanDetails;

	}


	/**
	 * @param theFormattedChemicalTaxonomyList
	 * @param theChemicalTaxonomyType
	 * @return
	 */
	public static List getActualChemicalTaxonomyNameList(List theFormattedChemicalTaxonomyList,
			String theChemicalTaxonomyType)
	{
		List aActualNameList = new ArrayList();

		return aActualNameList;

	}

	/**
	 * @param thePeakList
	 * @param theFilePath
	 * @param theMSProfileModule
	 * @param thePeakListType
	 * @return
	 */
	public static ChromatogramChartInformation readChromatogramChartInfo(PeakListDetails thePeakList,
			String theFilePath, MSProfileModule theMSProfileModule, String thePeakListType)
	{

		ChromatogramChartInformation chromatogramChartInformationL = null;
		Object aObj = readObjectFromFile(theFilePath);
		double aRetentiontime = 0;
		if (aObj == null)
		{
			Map<String, ChromatogramChartDetails> aFileName_ChartData_Map = new LinkedHashMap<String, ChromatogramChartDetails>();
			for (int k = 0; k < thePeakList.getRawDataFiles().length; k++)
			{
				String aPeakListName = thePeakList.getRawDataFiles()[k].getDataFileName();
				String aRawDataFileName;

				if (thePeakList.getRawDataFiles().length > 1)
				{

					aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
				}
				else
				{

					if (thePeakListType.equals("PeakListType"))
					{
						aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
					}
					else
					{
						aRawDataFileName = thePeakList.getRawDataFiles()[k].getDataFileName();
					}
					aPeakListName = thePeakList.getName();
				}

				List<Integer> aProfileNoList = new ArrayList<Integer>();
				List<Integer> aMSLevelList = new ArrayList<Integer>();
				List<Double> aRetentionTimeList = new ArrayList<Double>();
				List<Double> aTICList = new ArrayList<Double>();
				List<Double> aBPCList = new ArrayList<Double>();

				ChromatogramChartDetails chromatogramChartDetailsL = new ChromatogramChartDetails();
				ResultSet aRS = theMSProfileModule.getAllRawDataProfileNo(aRawDataFileName);

				try
				{
					if (aRS != null)
					{
						while (aRS.next())
						{
							int aProfileNo = aRS.getInt(1);
							aProfileNoList.add(Integer.valueOf(aProfileNo));
							ProfileParameters aDefaultParameter = (ProfileParameters) aRS.getObject("DEFAULTPARAM");
							aMSLevelList.add(Integer.valueOf(aDefaultParameter.getMsLevel()));
							aTICList.add(Double.valueOf(aDefaultParameter.getTotalIonCurrent()));
							aBPCList.add(Double.valueOf(aDefaultParameter.getBasePeakIntensity()));
							if (aDefaultParameter.getRetentionTime().length() > 0)
							{
								aRetentiontime = Double.parseDouble(aDefaultParameter.getRetentionTime());
							}
							aRetentionTimeList.add(Double.valueOf(aRetentiontime));

							if ((chromatogramChartDetailsL.getRtStartValue() <= 0)
									|| (chromatogramChartDetailsL.getRtStartValue() > aRetentiontime))
							{
								chromatogramChartDetailsL.setRtStartValue(aRetentiontime);
							}
							if (chromatogramChartDetailsL.getRtEndValue() < aRetentiontime)
							{
								chromatogramChartDetailsL.setRtEndValue(aRetentiontime);
							}

						}

						chromatogramChartDetailsL.setProfileNoList(aProfileNoList);
						chromatogramChartDetailsL.setMsLevelList(aMSLevelList);
						chromatogramChartDetailsL.setRetentionTimeList(aRetentionTimeList);
						chromatogramChartDetailsL.setTicList(aTICList);
						chromatogramChartDetailsL.setBpcList(aBPCList);
						chromatogramChartDetailsL.setRawDataFileName(aRawDataFileName);
						aFileName_ChartData_Map.put(aPeakListName, chromatogramChartDetailsL);
						aRS.close();
					}
				}
				catch (Exception theException)
				{
					theException.printStackTrace();
				}

			}

			PeakListRowDetails[] aPeakListRows = thePeakList.getRows();
			int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;

			double aSumAvarageResponse = 0;
			double aResponse = 0;

			Map<String, List<Integer>> aPeak_Quant_Data_Map = new LinkedHashMap<String, List<Integer>>();
			Map<String, List<Float>> aFloatPeak_Quant_Data_Map = new LinkedHashMap<String, List<Float>>();

			for (int i = 0; i < aPeakListRows.length; i++)
			{
				PeakListRowDetails peakListRow = aPeakListRows[i];

				for (int k = 0; k < thePeakList.getRawDataFiles().length; k++)
				{
					LcmsChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);

					if (aPeak != null)
					{

						String aPeakListName = thePeakList.getRawDataFiles()[k].getDataFileName();
						if (thePeakList.getRawDataFiles().length == 1)
						{
							aPeakListName = thePeakList.getName();
						}

						ChromatogramChartDetails chromatogramChartDetailsL = aFileName_ChartData_Map
								.get(aPeakListName);
						if ((chromatogramChartDetailsL.getMzStartValue() <= 0)
								|| (chromatogramChartDetailsL.getMzStartValue() > aPeak.getMz()))
						{
							chromatogramChartDetailsL.setMzStartValue(aPeak.getMz());
						}
						if (chromatogramChartDetailsL.getMzEndValue() < aPeak.getMz())
						{
							chromatogramChartDetailsL.setMzEndValue(aPeak.getMz());
						}
						aFileName_ChartData_Map.put(aPeakListName, chromatogramChartDetailsL);
					}
				}

			}
			chromatogramChartInformationL = new ChromatogramChartInformation();
			chromatogramChartInformationL.setFileNameChartDataMap(aFileName_ChartData_Map);
			writeObjectToFile(chromatogramChartInformationL, theFilePath);
		}
		else
		{
			chromatogramChartInformationL = (ChromatogramChartInformation) aObj;
		}

		return chromatogramChartInformationL;
	}

	/**
	 * @param theFilePath
	 * @return
	 */
	public static Object readObjectFromFile(String theFilePath)
	{

		try
		{
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject = aIn.readObject();
			aIn.close();
			return aReadObject;
		}
		catch (Exception theEx)
		{
			return null;
		}

	}

	/**
	 * @param theObject
	 * @param theFilePath
	 * @return
	 */
	public static boolean writeObjectToFile(Object theObject, String theFilePath)
	{
		try
		{
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Sorts the rows in ascending order of the integer values in theSortColumnIndex
	 * 
	 * @param theRowDataVector
	 * @return
	 */
	public static Vector sortRowDataVector(Vector theRowDataVector, int theSortColumnIndex)
	{
		final Vector aSortedRowDataVector = new Vector();
		aSortedRowDataVector.addAll(theRowDataVector);

		try
		{
			final int aColIndex = theSortColumnIndex;

			Collections.sort(aSortedRowDataVector, new Comparator()
			{
				@Override
				public int compare(final Object o1, final Object o2)
				{
					int aFirstVectorIndex = new Integer(((Vector) o1).get(aColIndex).toString()).intValue();
					int aSecondVectorIndex = new Integer(((Vector) o2).get(aColIndex).toString()).intValue();

					if (aFirstVectorIndex > aSecondVectorIndex)
					{
						return 1;
					}
					else if (aFirstVectorIndex < aSecondVectorIndex)
					{
						return -1;
					}
					return 0;
				}
			});
		}
		catch (Exception e)
		{
			aSortedRowDataVector.clear();
			aSortedRowDataVector.addAll(theRowDataVector);
		}
		return aSortedRowDataVector;

	}

	/**
	 * Sorts the rows on the numeric values of the first sort column, then of the second one, in the given order
	 * 
	 * @param theRowDataVector
	 * @return
	 */
	public static Vector sortRowDataVector(Vector theRowDataVector, int theFirstSortColumnIndex,
			int theSecondSortColumnIndex, String theSortOrder)
	{
		final Vector aSortedRowDataVector = new Vector();
		aSortedRowDataVector.addAll(theRowDataVector);

		try
		{
			final int aFirstSortColumnIndex = theFirstSortColumnIndex;
			final int aSecondSortColumnIndex = theSecondSortColumnIndex;
			final String aSortOrder = theSortOrder;

			Collections.sort(aSortedRowDataVector, new Comparator()
			{
				@Override
				public int compare(final Object o1, final Object o2)
				{
					String aFirstSortFirstStr = ((Vector) o1).get(aFirstSortColumnIndex).toString().trim();
					String aFirstSortSecondStr = ((Vector) o2).get(aFirstSortColumnIndex).toString().trim();

					boolean isToSortOnSecondColumn = false;

					double aFirstSortFirstValue = 0d;
					double aFirstSortSecondValue = 0d;

					if (aFirstSortFirstStr.length() > 0)
					{
						aFirstSortFirstValue = new Double(aFirstSortFirstStr).doubleValue();
					}
					if (aFirstSortSecondStr.length() > 0)
					{
						aFirstSortSecondValue = new Double(aFirstSortSecondStr).doubleValue();
					}

					if (aFirstSortFirstValue > aFirstSortSecondValue)
					{
						if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
						{
							return 1;
						}
						else
						{
							return -1;
						}
					}
					else if (aFirstSortFirstValue < aFirstSortSecondValue)
					{
						if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
						{
							return -1;
						}
						else
						{
							return 1;
						}
					}
					else
					{
						isToSortOnSecondColumn = true;
					}
					if (isToSortOnSecondColumn)
					{
						if (aSecondSortColumnIndex != -1)
						{
							String aSecondSortFirstStr = ((Vector) o1).get(aSecondSortColumnIndex).toString().trim();
							String aSecondSortSecondStr = ((Vector) o2).get(aSecondSortColumnIndex).toString().trim();

							double aSecondSortFirstValue = 0d;
							double aSecondSortSecondValue = 0d;

							if (aSecondSortFirstStr.length() > 0)
							{
								aSecondSortFirstValue = new Double(aSecondSortFirstStr).doubleValue();
							}
							if (aSecondSortSecondStr.length() > 0)
							{
								aSecondSortSecondValue = new Double(aSecondSortSecondStr).doubleValue();
							}

							if (aSecondSortFirstValue > aSecondSortSecondValue)
							{
								if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
								{
									return 1;
								}
								else
								{
									return -1;
								}
							}
							else if (aSecondSortFirstValue < aSecondSortSecondValue)
							{
								if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL")))
								{
									return -1;
								}
								else
								{
									return 1;
								}
							}
							return 0;
						}
						return 0;
					}
					return 0;
				}
			});
		}
		catch (Exception e)
		{
			aSortedRowDataVector.clear();
			aSortedRowDataVector.addAll(theRowDataVector);
		}

		return aSortedRowDataVector;

	}

	/**
	 * @param theParentFolderPath
	 */
	public static void deleteNoOFHitsFile(String theParentFolderPath)
	{
		File aParentFolder = new File(itsLCMSProfileDetailsFolderPath + FILE_SEP + theParentFolderPath);
		try
		{
			if (aParentFolder.isDirectory())
			{
				// Delete each file in the directory
				File aCurrentFile;
				for (File file : aParentFolder.listFiles())
				{
					aCurrentFile = file;
					deleteProfileDetailsFolder(aCurrentFile.getAbsolutePath());
				}
			}
			try
			{
				String aFileName = aParentFolder.getName();
				if (aFileName.endsWith(FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN))
				{
					// Delete the node itself when it is a no-of-hits file
					if (!aParentFolder.delete())
					{
						throw new java.io.IOException(
								"deleteNoOFHitsFile : Cannot delete File " + aParentFolder.getAbsolutePath());
					}
				}
			}
			catch (IOException theEx)
			{
				System.err.println(theEx.getMessage());
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	public static boolean isServerRunning()
	{
		String aLine = "";
		try
		{
			ServerInfo aServerInfo = new ServerInfo();
			String aServerURL = aServerInfo.getSLServerURL();
			String aDbVersion = "";
			URL aUrl = new URL(aServerURL + MSGBundle.getValue("DB_VERSION_URL"));
			Debug.println(aServerURL + MSGBundle.getValue("DB_VERSION_URL"));
			// reading the database version from url
			BufferedReader aBufferedReader = null;
			if (ServerInfo.SECURE_CONNECTION)
			{
				// make appropriate connection and read url
				HttpsURLConnection aCon = (HttpsURLConnection) aUrl.openConnection();
				aCon.setHostnameVerifier(new CustomHostnameVerifier());
				aBufferedReader = new BufferedReader(new InputStreamReader(aCon.getInputStream()));
			}
			else
			{
				aBufferedReader = new BufferedReader(new InputStreamReader(aUrl.openStream()));
			}
			while ((aLine = aBufferedReader.readLine()) != null)
			{
				aDbVersion = aLine;
			}
			if (!aDbVersion.equals(""))
			{
				if (Double.parseDouble(aDbVersion) > 0)
					return true;
			}
			return false;
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return false;
	}
}
