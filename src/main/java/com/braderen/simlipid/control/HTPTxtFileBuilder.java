package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.HtpProfileDetailsData;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Builds the key=value text files exchanged with the search engine and reads its status replies.
 * The rt/dt fields carry state between calls, so the order in which the builder methods are called
 * changes what later files contain.
 */
public class HTPTxtFileBuilder {

	private double retentionTime = 0, driftTime = 0;
	/**
	 * rtParamFromMsParameter and dtParamFromMsParameter are set only by createMsParametersTxtFile
	 * and are never reset. They decide whether later MS request files carry retention or drift
	 * time data.
	 */
	private int rtParamValue = 0, dtParamValue = 0, rtParamFromMsParameter = 0, dtParamFromMsParameter = 0;
	/**
	 * isCefProfileRejected is reset at the start of each CEF MS request and cleared once any peak
	 * is written. The two MS/MS flags are only ever set to true, so once set they stay on for
	 * every later MS/MS request from this instance.
	 */
	private boolean isCefProfileRejected = true, isRetentionTimeCheckedForMsms, isDriftTimeCheckedForMsms;

	/**
	 * The polarity and adduct of the profile an MS request file is being written for; empty
	 * unless the request names them.
	 */
	private String requestPolarity = "", requestAdduct = "";

	/**
	 * txt file for product details like registration key, version, machine
	 * id etc
	 * 
	 * @param filePath
	 *            :txt file in which details should be written
	 */
	public void createParametersTxtFile(String filePath, ArrayList<String> dataBaseNameList) {

		// Any failure is only printed. The file can be left partly written and the writer left
		// unclosed.
		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));
			ProductInformation prodInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);

			// product registration key
			bufferedWriter.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") + "=");
			bufferedWriter.write(prodInfo.getProdRegKey() + "\n");

			// current version of the product
			bufferedWriter.write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
			bufferedWriter.write(prodInfo.getVersion() + "\n");

			// registered email id
			bufferedWriter.write(MenuBundle.getValue("EMAIL_ID") + "=");
			bufferedWriter.write(prodInfo.getEmailId() + "\n");

			// machine id
			bufferedWriter.write(MenuBundle.getValue("MACHINE_ID") + "=");
			bufferedWriter.write(prodInfo.getMachineId() + "\n");

			// activation mode of the product
			bufferedWriter.write(MenuBundle.getValue("ACT_MODE") + "=");
			bufferedWriter.write(prodInfo.getActMode() + "\n");

			// if false then product jar will run and if True then from IDE will
			// run
			bufferedWriter.write(MenuBundle.getValue("RUN_IDE") + "=");
			// The else-if covers every other case, so exactly one of TRUE or FALSE is always
			// written.
			if (Application.IS_RUNNING_IDE == true) {
				bufferedWriter.write("TRUE\n");
			} else if (Application.IS_RUNNING_IDE == false) {
				bufferedWriter.write("FALSE\n");
			}

			// if true then product is using by SLEE client
			bufferedWriter.write(MenuBundle.getValue("SLEE_CLIENT") + "=");
			if (Utility.isSLEEClient == true) {
				bufferedWriter.write("TRUE\n");
			} else {
				bufferedWriter.write("FALSE\n");
			}
			
			
			// The database block is written only for a SLEE client with at least one name. A null
			// or empty list leaves the block out entirely rather than writing empty tags.
			if(Utility.isSLEEClient() && dataBaseNameList != null && dataBaseNameList.size() > 0)
			{
				bufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_START") + "=\n");
					for(int i=0; i<dataBaseNameList.size(); i++)
					{
						bufferedWriter.write(dataBaseNameList.get(i)+"\n");
					}
				bufferedWriter.write(MenuBundle.getValue("DATABASE_NAMES_LIST_END") + "\n");
				
			}
		
		bufferedWriter.close();
		prodInfo=null;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * txt file for MS search parameters(error tolerance,adduct,polarity etc)
	 * 
	 * @param filePath
	 *            :txt file in which details should be written
	 */
	public void createMsParametersTxtFile(MsSearchParameters msDataSearchParameters, String filePath) {
		// Write order is tolerance, unit, polarity, optional ontology block, adduct list, category
		// tree, then the optional rt/dt tolerances. Each value sits on its own line.
		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));

			// MS error tolerance
			bufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_LIPID") + "=");
			bufferedWriter.write(msDataSearchParameters.getErrorTolerance() + "\n");

			// MS error tolerance unit
			bufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT") + "=");
			bufferedWriter.write(msDataSearchParameters.getErrorToleranceUnit() + "\n");

			// polarity selected for MS search menu
			bufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
			bufferedWriter.write(msDataSearchParameters.getPolarity() + "\n");

			StringBuffer filterParametersBuffer = new StringBuffer(100);
			String newLineCharacter = "\n";
			FilterLipidsParameters filterLipidsParameters = msDataSearchParameters.getFilterLipidsParameters();
			if (filterLipidsParameters.getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls()) {
				filterParametersBuffer.append(MenuBundle.getValue("ALL_EVEN")).append("TRUE").append(newLineCharacter);

			}

			if (filterLipidsParameters.getIsToFilterLipidsWithOddCarbonCountInFattyAcyls()) {
				filterParametersBuffer.append(MenuBundle.getValue("ALL_ODD")).append("TRUE").append(newLineCharacter);
			}

			if (filterLipidsParameters.getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain()) {
				filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_EVEN")).append("TRUE").append(newLineCharacter);
			}

			if (filterLipidsParameters.getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain()) {
				filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_ODD")).append("TRUE").append(newLineCharacter);
			}

			// The ontology block is written only when at least one carbon-count filter is on. With
			// none set, neither tag appears.
			if (filterParametersBuffer.length() > 0) {
				// writing onlogy filter parameters
				// ontology filter start tag
				bufferedWriter.write(MenuBundle.getValue("ONOTLOGY_FILTER_START") + newLineCharacter);
				bufferedWriter.write(filterParametersBuffer.toString());
				// ontology filter end tag
				bufferedWriter.write(MenuBundle.getValue("ONOTLOGY_FILTER_END") + newLineCharacter);
				filterParametersBuffer.setLength(0);
			}

			// adduct ion value selected for MS search menu
			bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=\n");
			List ionList = msDataSearchParameters.getAdductList();
			// A null adduct list still produces the start and end tags, with nothing between them.
			if (ionList != null) {
				for (int i = 0; i < ionList.size(); i++) {
					bufferedWriter.write(ionList.get(i) + "\n");
				}
			}
			bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");

			// category or class or sub class selected in MS search menu
			Map categoryClassSubClassMap = msDataSearchParameters.getCategoryClassSubClassMap();
			// Layout per category: start tag, category name, then for each class a class tag, the
			// class name, a sub-class tag block with one sub-class per line, and the closing tags.
			// Order follows each map's key order.
			if (categoryClassSubClassMap != null) {
				Object[] categoryNameArray = categoryClassSubClassMap.keySet().toArray();
				String className = "";
				String categoryName = "";
				String equalToNewLine = "=\n";
				String categoryStartString = MenuBundle.getValue("CATEGORY_START");
				String categoryEndString = MenuBundle.getValue("CATEGORY_END");
				String classStartString = MenuBundle.getValue("CLASS_START");
				String classEndString = MenuBundle.getValue("CLASS_END");
				String subclassStartString = MenuBundle.getValue("SUB_CLASS_START");
				String subclassEndString = MenuBundle.getValue("SUB_CLASS_END");

				StringBuffer categoryClassSubClassBuffer = new StringBuffer();
				Map classSubClassMap;
				List subClassList;
				Object[] classNameArray;
				for (int i = 0; i < categoryClassSubClassMap.size(); i++) {
					categoryName = (String) categoryNameArray[i];

					categoryClassSubClassBuffer.append(categoryStartString).append(equalToNewLine);
					categoryClassSubClassBuffer.append(categoryName).append(newLineCharacter);

					classSubClassMap = (Map) categoryClassSubClassMap.get(categoryName);
					classNameArray = classSubClassMap.keySet().toArray();

					for (int j = 0; j < classNameArray.length; j++) {
						className = (String) classNameArray[j];
						subClassList = (List) classSubClassMap.get(className);

						categoryClassSubClassBuffer.append(classStartString).append(equalToNewLine);
						categoryClassSubClassBuffer.append(className).append(newLineCharacter);

						// writing all the subclass names, each on a new line
						categoryClassSubClassBuffer.append(subclassStartString).append(equalToNewLine);
						for (int k = 0; k < subClassList.size(); k++) {
							categoryClassSubClassBuffer.append((String) subClassList.get(k)).append(newLineCharacter);
						}

						categoryClassSubClassBuffer.append(subclassEndString).append(newLineCharacter);
						categoryClassSubClassBuffer.append(classEndString).append(newLineCharacter);
					}

					categoryClassSubClassBuffer.append(categoryEndString).append(newLineCharacter);
				}
				bufferedWriter.write(categoryClassSubClassBuffer.toString());
				categoryClassSubClassBuffer = null;
				
			}

			// no category or class or sub class is selected
			else {
				// With no selection, an empty category start/end pair is written so the reader
				// still finds the section.
				bufferedWriter.write(MenuBundle.getValue("CATEGORY_START") + "=\n");
				bufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");

			}

			// sending retention time and drift time tolerance if selected in MS
			// search menu
			if (Utility.isSLEEClient == true) {

				// A non-zero rt type is remembered in rtParamFromMsParameter. This is what later
				// makes createRequestMsTxtFile and createRequestCefMsTxtFile emit retention time
				// data, so this file must be written before those requests.
				if (msDataSearchParameters.getRtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
					rtParamFromMsParameter = msDataSearchParameters.getRtParamType();
					bufferedWriter.write(MenuBundle.getValue("RETENTION_TOLERANCE") + "=");
					bufferedWriter.write(msDataSearchParameters.getRetentionTimeValue() + "\n");
				}

				// Same rule as retention time: a non-zero dt type is remembered for later MS
				// request files.
				if (msDataSearchParameters.getDtParamType() != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
					dtParamFromMsParameter = msDataSearchParameters.getDtParamType();
					bufferedWriter.write(MenuBundle.getValue("DRIFT_TOLERANCE") + "=");
					bufferedWriter.write(msDataSearchParameters.getDriftTimeValue() + "\n");
				}

			}
			bufferedWriter.close();
			ionList = null;
			categoryClassSubClassMap = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void createMsMsParametersTxtFile(MsmsSearchParameters msmsDataSearchParameters, String filePath) {

		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));

			// precursor ion error tolerance
			bufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_ERROR_TOL") + "=");
			bufferedWriter.write(msmsDataSearchParameters.getPrecursorIonErrTolValue() + "\n");

			// precursor ion error tolerance unit
			bufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_UNIT") + "=");
			bufferedWriter.write(msmsDataSearchParameters.getPrecursorIonUnit().trim() + "\n");

			// msms error tolerance
			bufferedWriter.write(MenuBundle.getValue("MSMS_ERROR_TOL") + "=");
			bufferedWriter.write(msmsDataSearchParameters.getMsmsErrTolValue() + "\n");

			// msms error tolerance unit
			bufferedWriter.write(MenuBundle.getValue("MSMS_ERR_TOL_UNIT") + "=");
			bufferedWriter.write(msmsDataSearchParameters.getMsmsErrTolUnit().trim() + "\n");

			StringBuffer filterParametersBuffer = new StringBuffer(100);
			String newLineCharacter = "\n";
			FilterLipidsParameters filterLipidsParameters = msmsDataSearchParameters.getFilterLipidsParameters();
			if (filterLipidsParameters.getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls()) {
				filterParametersBuffer.append(MenuBundle.getValue("ALL_EVEN")).append("TRUE").append(newLineCharacter);

			}

			if (filterLipidsParameters.getIsToFilterLipidsWithOddCarbonCountInFattyAcyls()) {
				filterParametersBuffer.append(MenuBundle.getValue("ALL_ODD")).append("TRUE").append(newLineCharacter);
			}

			if (filterLipidsParameters.getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain()) {
				filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_EVEN")).append("TRUE").append(newLineCharacter);
			}

			if (filterLipidsParameters.getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain()) {
				filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_ODD")).append("TRUE").append(newLineCharacter);
			}

			if (filterParametersBuffer.length() > 0) {
				// writing onlogy filter parameters
				// ontology filter start tag
				bufferedWriter.write(MenuBundle.getValue("ONOTLOGY_FILTER_START") + newLineCharacter);
				bufferedWriter.write(filterParametersBuffer.toString());
				// ontology filter end tag
				bufferedWriter.write(MenuBundle.getValue("ONOTLOGY_FILTER_END") + newLineCharacter);
				// This reset is required because the same buffer is reused for the MS/MS score
				// filter block below. Without it the ontology lines would be repeated inside that
				// block.
				filterParametersBuffer.setLength(0);

			}

			// msms filter parameters
			if (filterLipidsParameters.getIsToFilterLipidsWithMaxSumOfRi() == true) {
				filterParametersBuffer.append(MenuBundle.getValue("MAX_SUM_RI")).append("TRUE").append(newLineCharacter);
				// sending no of lipids if we have to filter by max sum of ri
				filterParametersBuffer.append(MenuBundle.getValue("NUMBER_OF_LIPIDS_TAG")).append(filterLipidsParameters.getNoOfLipids()).append(newLineCharacter);

			}

			// sending params with minimum number of peaks matched
			if (filterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched() == true) {
				filterParametersBuffer.append(MenuBundle.getValue("MINIMUM_PEAKS_MATCHED")).append("TRUE").append(newLineCharacter);
				filterParametersBuffer.append(MenuBundle.getValue("NUMBER_OF_MINIMUM_PEAKS_MATCHED")).append(filterLipidsParameters.getMinimumNoOfPeaksMatched()).append(newLineCharacter);
				filterParametersBuffer.append(MenuBundle.getValue("NUMBE_OF_TOP_PEAKS")).append(filterLipidsParameters.getNoOfTopPeaks()).append(newLineCharacter);
			}

			if (filterLipidsParameters.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi() == true) {
				filterParametersBuffer.append(MenuBundle.getValue("MOST_INTENSE_MATCHED_IONS")).append("TRUE").append(newLineCharacter);
				filterParametersBuffer.append(MenuBundle.getValue("RI_TAG")).append(filterLipidsParameters.getRelativeIntensity()).append(newLineCharacter);
			}

			if (filterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched() == true) {
				filterParametersBuffer.append(MenuBundle.getValue("ATLEAST_ONE_NON_M_AND_M_MINUS_N_H2O")).append("TRUE").append(newLineCharacter);

			}

			if (filterParametersBuffer.length() > 0) {
				// msms score filter start tag
				bufferedWriter.write(MenuBundle.getValue("MSMS_SCORE_FILTER_START") + newLineCharacter);
				bufferedWriter.write(filterParametersBuffer.toString());
				// msms score filter end tag
				bufferedWriter.write(MenuBundle.getValue("MSMS_SCORE_FILTER_END") + newLineCharacter);

			}

			// polarity and adduct values
			bufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
			bufferedWriter.write(msmsDataSearchParameters.getPolarity() + "\n");
			bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=\n");
			// Only one adduct value is sent. The positive-mode value is used when the polarity
			// equals the bundle's POSITIVE text, and the negative-mode value is used for anything
			// else.
			if (msmsDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
				bufferedWriter.write(msmsDataSearchParameters.getPositiveModeValue() + "\n");
			} else {
				bufferedWriter.write(msmsDataSearchParameters.getNegativeModeValue() + "\n");
			}
			bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");

			// category or class or sub class selected in MS/MS search menu
			Map categoryClassSubClassMap = msmsDataSearchParameters.getCategoryClassSubClassMap();
			if (categoryClassSubClassMap != null) {
				Object[] categoryNameArray = categoryClassSubClassMap.keySet().toArray();
				String className = "";
				String categoryName = "";
				String equalToNewLine = "=\n";
				String categoryStartString = MenuBundle.getValue("CATEGORY_START");
				String categoryEndString = MenuBundle.getValue("CATEGORY_END");
				String classStartString = MenuBundle.getValue("CLASS_START");
				String classEndString = MenuBundle.getValue("CLASS_END");
				String subclassStartString = MenuBundle.getValue("SUB_CLASS_START");
				String subclassEndString = MenuBundle.getValue("SUB_CLASS_END");

				StringBuffer categoryClassSubClassBuffer = new StringBuffer();
				Map classSubClassMap;
				List subClassList;
				Object[] classNameArray;
				for (int i = 0; i < categoryClassSubClassMap.size(); i++) {
					categoryName = (String) categoryNameArray[i];

					categoryClassSubClassBuffer.append(categoryStartString).append(equalToNewLine);
					categoryClassSubClassBuffer.append(categoryName).append(newLineCharacter);

					classSubClassMap = (Map) categoryClassSubClassMap.get(categoryName);
					classNameArray = classSubClassMap.keySet().toArray();

					for (int j = 0; j < classNameArray.length; j++) {
						className = (String) classNameArray[j];
						subClassList = (List) classSubClassMap.get(className);

						categoryClassSubClassBuffer.append(classStartString).append(equalToNewLine);
						categoryClassSubClassBuffer.append(className).append(newLineCharacter);

						// writing all the subclass names, each on a new line
						categoryClassSubClassBuffer.append(subclassStartString).append(equalToNewLine);
						for (int k = 0; k < subClassList.size(); k++) {
							categoryClassSubClassBuffer.append((String) subClassList.get(k)).append(newLineCharacter);
						}

						categoryClassSubClassBuffer.append(subclassEndString).append(newLineCharacter);
						categoryClassSubClassBuffer.append(classEndString).append(newLineCharacter);
					}

					categoryClassSubClassBuffer.append(categoryEndString).append(newLineCharacter);
				}
				bufferedWriter.write(categoryClassSubClassBuffer.toString());
				categoryClassSubClassBuffer = null;
			}
			else {

				bufferedWriter.write(MenuBundle.getValue("CATEGORY_START") + "=\n");
				bufferedWriter.write(MenuBundle.getValue("CATEGORY_END") + "\n");
			}

			// The C-C fragment option is sent as 1 or 0, not as TRUE or FALSE.
			bufferedWriter.write(MenuBundle.getValue("IS_C_C_FRAGMENTS") + "=");
			if (msmsDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl()) {
				bufferedWriter.write("1\n");
			} else {
				bufferedWriter.write("0\n");
			}
			// sending retention time and drift time tolerance if selected in
			// MS/MS search menu
			if (Utility.isSLEEClient == true) {
				// Setting these flags makes every later MS/MS request file append the retention
				// and drift time values set through the setters.
				if (msmsDataSearchParameters.getIsRetentionTimeChecked() == true) {
					isRetentionTimeCheckedForMsms = true;
					bufferedWriter.write(MenuBundle.getValue("RETENTION_TOLERANCE") + "=");
					bufferedWriter.write(msmsDataSearchParameters.getRetentionTimeValue() + "\n");
				}

				if (msmsDataSearchParameters.getIsDriftTimeChecked() == true) {
					isDriftTimeCheckedForMsms = true;
					bufferedWriter.write(MenuBundle.getValue("DRIFT_TOLERANCE") + "=");
					bufferedWriter.write(msmsDataSearchParameters.getDriftTimeValue() + "\n");
				}

			}
			bufferedWriter.close();
			categoryClassSubClassMap = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * txt file for MS data
	 * 
	 * @param profileDetails
	 *            :list of parameters to be written on txt file
	 * @param profileNo
	 *            :profile no of the selected MS profile
	 * @param thresholdValue
	 *            :threshold value to be apllied on MS profile
	 * @param isThresholdRelativeIntensity
	 *            :if true then threshold value will be in % or if false then
	 *            intensity value
	 * @param filePath
	 *            :txt file in which details should be written
	 * @param fileType
	 *            :if LCMS or GCMS data
	 * @return HtpProfileDetailsData after applying threshold if applied else
	 *         null
	 */
	public HtpProfileDetailsData createRequestMsTxtFile(ProfileDetailsData profileDetails, int profileNo, float thresholdValue, boolean isThresholdRelativeIntensity, String filePath, String fileType,
			MsSearchParameters msSearchParameters, String polarity, String adduct) {
		// The profile's MS search parameters differ from those createMsParametersTxtFile wrote only
		// in polarity and adducts, which the request file carries here.
		requestPolarity = polarity == null ? "" : polarity;
		requestAdduct = adduct == null ? "" : adduct;
		try {
			return createRequestMsTxtFile(profileDetails, profileNo, thresholdValue, isThresholdRelativeIntensity, filePath, fileType);
		} finally {
			requestPolarity = "";
			requestAdduct = "";
		}
	}

	/**
	 * txt file for MS data; the polarity and adducts are those of the MS parameters file unless
	 * the request above names the profile's own
	 */
	public HtpProfileDetailsData createRequestMsTxtFile(ProfileDetailsData profileDetails, int profileNo, float thresholdValue, boolean isThresholdRelativeIntensity, String filePath, String fileType) {

		HtpProfileDetailsData htpProfileDetails = null;
		// The mz, charge, rt and dt lists are read by the same index, so the lists must be
		// aligned. Each charge entry is itself a list.
		List mbyzList = profileDetails.getMzList(), chargeStateList = profileDetails.getChargeList(), rtList = profileDetails.getRetentionTimeList(),
				dtList = profileDetails.getDriftTimeList();
		List tempChargeStateList = null;
		BufferedWriter bufferedWriter = null;

		// If any write fails, the partly written file is removed and null is returned.
		try {
			bufferedWriter = new BufferedWriter(new FileWriter(filePath));

			// ms level tag
			bufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
			bufferedWriter.write("1\n");

			// profile no
			bufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
			bufferedWriter.write(profileNo + "\n");

			// file type.Lcms or Gcms
			bufferedWriter.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
			bufferedWriter.write(fileType + "\n");

			// polarity and adduct of this profile, written as in the MS/MS request file
			if (requestAdduct.length() > 0 && requestPolarity.length() > 0) {
				bufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
				bufferedWriter.write(requestPolarity + "\n");
				bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=\n");
				bufferedWriter.write(requestAdduct + "\n");
				bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			}

			// sending retention time to engine if parameters selected from MS
			// SEARCH MENU
			if (Utility.isSLEEClient == true) {
				// rt type 2 sends one retention time value for the whole profile. Type 1 sends
				// only the type here, and each peak then gets its own rt line in the m/z block.
				// Any other value writes nothing.
				if (rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
					if (rtParamValue == IAppParameters.RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE) {
						bufferedWriter.write(MenuBundle.getValue("RT_PARAM_TYPE") + "=");
						bufferedWriter.write(rtParamValue + "\n");

						bufferedWriter.write(MenuBundle.getValue("RETENTION_TIME_VALUE") + "=");
						bufferedWriter.write(retentionTime + "\n");
					}
					if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE) {
						bufferedWriter.write(MenuBundle.getValue("RT_PARAM_TYPE") + "=");
						bufferedWriter.write(rtParamValue + "\n");

					}
				}

				// Drift time follows the same scheme as retention time: 2 sends one value here,
				// and 1 sends a dt line per peak.
				if (dtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
					if (dtParamValue == IAppParameters.RT_DT_PROFILE_LEVEL_AVAILABLE_PARAM_TYPE) {
						bufferedWriter.write(MenuBundle.getValue("DT_PARAM_TYPE") + "=");
						bufferedWriter.write(dtParamValue + "\n");

						bufferedWriter.write(MenuBundle.getValue("DRIFT_TIME_VALUE") + "=");
						bufferedWriter.write(driftTime + "\n");
					}
					if (dtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE) {
						bufferedWriter.write(MenuBundle.getValue("DT_PARAM_TYPE") + "=");
						bufferedWriter.write(dtParamValue + "\n");

					}
				}

			}

			// m/z and charge state start tag
			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=\n");
			// A threshold of exactly 0 writes every peak and returns null. A non-zero threshold
			// also returns the filtered peak lists.
			if (thresholdValue == 0) {
				String chargeStr = "";
				for (int i = 0; i < mbyzList.size(); i++) {

					bufferedWriter.write(mbyzList.get(i) + "\n");

					tempChargeStateList = (List) chargeStateList.get(i);

					chargeStr = "";
					for (int j = 0; j < tempChargeStateList.size(); j++) {

						// The charge states are joined with commas and the trailing comma is then
						// cut off, so [1, 2] becomes "1,2". An empty charge list throws at the
						// substring, and the file is then removed.
						chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
					}

					bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
					if (Utility.isSLEEClient == true) {
						// Per-peak record: m/z line, charge line, then the rt and/or dt line when
						// type 1 was chosen and the MS parameters enabled it.
						if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
							bufferedWriter.write(rtList.get(i) + "\n");
						}
						if (dtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && dtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
							bufferedWriter.write(dtList.get(i) + "\n");
						}
					}
				}
			} else {

				List intensityList = profileDetails.getIntensityList();
				List retentionTimeList = profileDetails.getRetentionTimeList();
				List driftTimeList = profileDetails.getDriftTimeList();
				List noiseMbyzIndexList = new ArrayList();

				List newMbyZList = new ArrayList();
				List newIntensityList = new ArrayList();
				List newChargeStateList = new ArrayList();
				List newRetentionTimeList = null;
				List newDriftTimeList = null;

				// RT and DT are copied into the result only when both lists exist. If only one is
				// present, neither is returned.
				if (retentionTimeList != null && driftTimeList != null) {
					newRetentionTimeList = new ArrayList();
					newDriftTimeList = new ArrayList();
				}

				double maxIntensity = 0, intensity = 0, threshold = 0;

				// Relative threshold example: thresholdValue 10 with max intensity 5000 gives 0.10
				// * 5000 = 500. An absolute threshold is used as given. The max is taken from a
				// sorted copy, so the caller's order is kept.
				if (isThresholdRelativeIntensity) {
					List tempIntensityList = new ArrayList(intensityList);
					Collections.sort(tempIntensityList);
					maxIntensity = Float.parseFloat(tempIntensityList.get((tempIntensityList.size()) - 1).toString());
					threshold = ((thresholdValue / 100.0) * maxIntensity);
					tempIntensityList = null;
				} else {
					threshold = thresholdValue;
				}

				String chargeStr = "";
				for (int i = 0; i < mbyzList.size(); i++) {
					intensity = (Double) intensityList.get(i);
					// Peaks at or above the threshold are kept. The rest are recorded by their
					// original index in the noise list.
					if (intensity >= threshold) {
						tempChargeStateList = (List) chargeStateList.get(i);
						newMbyZList.add((Double) mbyzList.get(i));
						newIntensityList.add((Double) intensityList.get(i));
						newChargeStateList.add(tempChargeStateList);

						if (retentionTimeList != null && driftTimeList != null) {
							newRetentionTimeList.add((Double) retentionTimeList.get(i));
							newDriftTimeList.add((Double) driftTimeList.get(i));
						}

						bufferedWriter.write(mbyzList.get(i) + "\n");

						chargeStr = "";
						for (int j = 0; j < tempChargeStateList.size(); j++) {

							chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
						}
						bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
						if (Utility.isSLEEClient == true) {
							if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
								bufferedWriter.write(rtList.get(i) + "\n");
							}
							if (dtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && dtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
								bufferedWriter.write(dtList.get(i) + "\n");
							}
						}

					} else {
						noiseMbyzIndexList.add(i);
					}

				}

				htpProfileDetails = new HtpProfileDetailsData();
				htpProfileDetails.setMzList(newMbyZList);
				htpProfileDetails.setIntensityList(newIntensityList);
				htpProfileDetails.setChargeList(newChargeStateList);
				htpProfileDetails.setNoiseMByZIndexList(noiseMbyzIndexList);
				if (retentionTimeList != null && driftTimeList != null) {
					htpProfileDetails.setRetentionTimeList(newRetentionTimeList);
					htpProfileDetails.setDriftTimeList(newDriftTimeList);
				}

			}
			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");
			bufferedWriter.close();
			mbyzList = null;
			chargeStateList = null;
			tempChargeStateList = null;
		} catch (Exception e) {
			e.printStackTrace();
			htpProfileDetails = null;
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception closeException) {
					closeException.printStackTrace();
				}
				new File(filePath).delete();
			}
		}
		return htpProfileDetails;

	}

	/**
	 * txt file for MS data only for CEF file
	 * 
	 * @param profileDetails
	 *            :list of parameters to be written on txt file
	 * @param profileNo
	 *            :profile no of the selected MS profile
	 * @param thresholdValue
	 *            :threshold value to be apllied on MS profile
	 * @param thresholdRelativeIntensity
	 *            :if true then threshold value will be in % or if false then
	 *            intensity value
	 * @param filePath
	 *            :txt file in which details should be written
	 * @param fileType
	 *            :if LCMS or GCMS data
	 * @param isSpecifiedIonBasedSearch
	 *            :global addut in CEF file
	 * @param peaklistType
	 *            :if peaklist or profilist
	 * @return HtpProfileDetailsData of the retained peaks, or null when none
	 *         was built
	 */
	public HtpProfileDetailsData createRequestCefMsTxtFile(ProfileDetailsData profileDetails, int profileNo, float thresholdValue, boolean thresholdRelativeIntensity, String filePath, String fileType,
			boolean isSpecifiedIonBasedSearch, String peaklistType) {

		HtpProfileDetailsData htpProfileDetails = null;
		// Starts out rejected. The flag is cleared only when at least one peak line is written,
		// which callers read through getIsCefProfileRejected.
		isCefProfileRejected = true;
		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));

			// ms level tag
			bufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
			bufferedWriter.write("1\n");

			// profile no
			bufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
			bufferedWriter.write(profileNo + "\n");

			// file type.Lcms or Gcms
			bufferedWriter.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
			bufferedWriter.write(fileType + "\n");

			// For CEF files only the rt/dt types are sent. The single-value times for type 2 are
			// never written here, and no per-peak dt lines are written either.
			if (Utility.isSLEEClient == true) {

				// rt params
				if (rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
					bufferedWriter.write(MenuBundle.getValue("RT_PARAM_TYPE") + "=");
					bufferedWriter.write(rtParamValue + "\n");
				}

				if (dtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
					bufferedWriter.write(MenuBundle.getValue("DT_PARAM_TYPE") + "=");
					bufferedWriter.write(dtParamValue + "\n");
				}
			}

			bufferedWriter.write(MenuBundle.getValue("CEF_IS_GLOBAL_ADDUCT") + "=");

			// Written as the literal true or false. When true, the adduct is global and no
			// per-peak adduct line follows.
			bufferedWriter.write(isSpecifiedIonBasedSearch + "\n");

			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=\n");

			String chargeStr = "";
			List mbyzList = profileDetails.getMzList(), intensityList = profileDetails.getIntensityList();

			List chargeStateList = profileDetails.getChargeList(), retentionTimeList = profileDetails.getRetentionTimeList(),
					cefAdductList = profileDetails.getCefAdductList(), rtList = profileDetails.getRetentionTimeList();

			// this list to check for isotopic level or peaklist file name is
			// got or not
			List isotopeLevelList = profileDetails.getIsotopeLabelList(), peakListFileNameList = profileDetails.getBaseFileNameList();
			List tempChargeStateList = null;
			String mzAdduct = "";
			List noiseMbyzIndexList = new ArrayList();

			List newMbyzList = new ArrayList();
			List newIntensityList = new ArrayList();
			List newChargeStateList = new ArrayList();
			List newRetentionTimeList = new ArrayList();
			List newCefAdductList = new ArrayList();
			List newIsotopeLevelList = new ArrayList();
			List newPeakListFileNameList = new ArrayList();

			double maxIntensityForCid = 0;
			boolean oneMzFind = false;

			// For the PeakListType (CID) layout, only the first peak whose intensity equals the
			// list maximum is kept. Collections.max throws on an empty intensity list.
			if (peaklistType.equals("PeakListType")) { // for cid
				// find max intensity
				maxIntensityForCid = Double.parseDouble(Collections.max(intensityList).toString());

			}

			if (thresholdValue == 0) {

				// Zero threshold with a global adduct: every profile peak is written, but no
				// result lists are filled, so the method returns null for the profile layout.
				if (isSpecifiedIonBasedSearch) { // for global adduct
					for (int i = 0; i < mbyzList.size(); i++) {

						if (peaklistType.equals("PeakListType")) { // for cid
							// only the first m/z with max intensity is kept
							if (maxIntensityForCid == (Double) intensityList.get(i) && !oneMzFind) {
								bufferedWriter.write(mbyzList.get(i) + "\n");

								tempChargeStateList = (ArrayList) chargeStateList.get(i);

								newMbyzList.add((Double) mbyzList.get(i));
								newIntensityList.add((Double) intensityList.get(i));
								newChargeStateList.add(tempChargeStateList);

								if (retentionTimeList != null) {
									newRetentionTimeList.add((Double) retentionTimeList.get(i));

								}
								// mzAdduct is still empty in this branch because the adduct is
								// global.
								newCefAdductList.add(mzAdduct);
								if (isotopeLevelList != null) {
									newIsotopeLevelList.add(isotopeLevelList.get(i).toString());
								}

								if (peakListFileNameList != null) {
									newPeakListFileNameList.add(peakListFileNameList.get(i).toString());
								}

								// A single charge state is written as is. Several are joined with
								// commas, e.g. [1, 2] becomes "1,2".
								if (tempChargeStateList.size() > 1) {
									chargeStr = "";

									for (int j = 0; j < tempChargeStateList.size(); j++) {

										chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
									}
									// write chargestates
									bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
								} else {
									bufferedWriter.write(tempChargeStateList.get(0) + "\n");
								}

								if (Utility.isSLEEClient == true) {
									if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
										bufferedWriter.write(rtList.get(i) + "\n");
									}

								}
								isCefProfileRejected = false;
								oneMzFind = true;

							} else {
								noiseMbyzIndexList.add(i);
							}

						} else {
							bufferedWriter.write(mbyzList.get(i) + "\n");

							tempChargeStateList = (ArrayList) chargeStateList.get(i);
							if (tempChargeStateList.size() > 1) {
								chargeStr = "";

								for (int j = 0; j < tempChargeStateList.size(); j++) {

									chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
								}
								// write chargestates
								bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
							} else {
								bufferedWriter.write(tempChargeStateList.get(0) + "\n");
							}

							if (Utility.isSLEEClient == true) {
								if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
									bufferedWriter.write(rtList.get(i) + "\n");
								}

							}
							isCefProfileRejected = false;
						}

					}
					if (peaklistType.equals("PeakListType")) {
						htpProfileDetails = new HtpProfileDetailsData();
						htpProfileDetails.setMzList(newMbyzList);
						htpProfileDetails.setIntensityList(newIntensityList);
						htpProfileDetails.setChargeList(newChargeStateList);
						htpProfileDetails.setNoiseMByZIndexList(noiseMbyzIndexList);
						if (retentionTimeList != null) {
							htpProfileDetails.setRetentionTimeList(newRetentionTimeList);
						}
						if (isotopeLevelList != null) {
							htpProfileDetails.setIsotopeLabelList(newIsotopeLevelList);
						}
						if (peakListFileNameList != null) {
							htpProfileDetails.setBaseFileNameList(newPeakListFileNameList);
						}
					}
				} else {

					// Without a global adduct, peaks with an empty adduct are treated as noise.
					// Kept peaks add an adduct line after the charge line.
					for (int i = 0; i < mbyzList.size(); i++) {

						mzAdduct = cefAdductList.get(i).toString();
						if (mzAdduct.equals("") == false) {
							if (peaklistType.equals("PeakListType")) { // for cid

								// only the first m/z with max intensity is kept
								if (maxIntensityForCid == (Double) intensityList.get(i) && !oneMzFind) {

									tempChargeStateList = (List) chargeStateList.get(i);

									newMbyzList.add((Double) mbyzList.get(i));
									newIntensityList.add((Double) intensityList.get(i));
									newChargeStateList.add(tempChargeStateList);

									if (retentionTimeList != null) {
										newRetentionTimeList.add((Double) retentionTimeList.get(i));

									}
									newCefAdductList.add(mzAdduct);
									if (isotopeLevelList != null) {
										newIsotopeLevelList.add(isotopeLevelList.get(i).toString());
									}

									if (peakListFileNameList != null) {
										newPeakListFileNameList.add(peakListFileNameList.get(i).toString());
									}
									bufferedWriter.write(mbyzList.get(i) + "\n");

									if (tempChargeStateList.size() > 1) {
										chargeStr = "";

										for (int j = 0; j < tempChargeStateList.size(); j++) {

											chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
										}
										// write chargestates
										bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
									} else {
										bufferedWriter.write(tempChargeStateList.get(0) + "\n");
									}
									bufferedWriter.write(mzAdduct + "\n");
									if (Utility.isSLEEClient == true) {
										if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
											bufferedWriter.write(rtList.get(i) + "\n");
										}

									}
									isCefProfileRejected = false;
									oneMzFind = true;

								} else {
									noiseMbyzIndexList.add(i);
								}

							} else {
								tempChargeStateList = (List) chargeStateList.get(i);

								newMbyzList.add((Double) mbyzList.get(i));
								newIntensityList.add((Double) intensityList.get(i));
								newChargeStateList.add(tempChargeStateList);

								if (retentionTimeList != null) {
									newRetentionTimeList.add((Double) retentionTimeList.get(i));

								}
								newCefAdductList.add(mzAdduct);
								if (isotopeLevelList != null) {
									newIsotopeLevelList.add(isotopeLevelList.get(i).toString());
								}

								if (peakListFileNameList != null) {
									newPeakListFileNameList.add(peakListFileNameList.get(i).toString());
								}
								bufferedWriter.write(mbyzList.get(i) + "\n");

								if (tempChargeStateList.size() > 1) {
									chargeStr = "";

									for (int j = 0; j < tempChargeStateList.size(); j++) {

										chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
									}
									// write chargestates
									bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
								} else {
									bufferedWriter.write(tempChargeStateList.get(0) + "\n");
								}
								bufferedWriter.write(mzAdduct + "\n");
								if (Utility.isSLEEClient == true) {
									if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
										bufferedWriter.write(rtList.get(i) + "\n");
									}

								}
								isCefProfileRejected = false;
							}

						} else {
							noiseMbyzIndexList.add(i);
						}

					}
					htpProfileDetails = new HtpProfileDetailsData();
					htpProfileDetails.setMzList(newMbyzList);
					htpProfileDetails.setIntensityList(newIntensityList);
					htpProfileDetails.setChargeList(newChargeStateList);
					htpProfileDetails.setNoiseMByZIndexList(noiseMbyzIndexList);
					if (retentionTimeList != null) {
						htpProfileDetails.setRetentionTimeList(newRetentionTimeList);
					}

					if (isotopeLevelList != null) {
						htpProfileDetails.setIsotopeLabelList(newIsotopeLevelList);
					}
					if (peakListFileNameList != null) {
						htpProfileDetails.setBaseFileNameList(newPeakListFileNameList);
					}
				}
			} else { // for threshold value
				// The threshold is computed as in createRequestMsTxtFile. For CID the kept peak
				// must also be the maximum, so a threshold above the maximum rejects the whole
				// profile.
				double intensity = 0, threshold = 0, maxIntensity = 0;

				if (thresholdRelativeIntensity) {
					List tempIntensityList = new ArrayList(intensityList);
					Collections.sort(tempIntensityList);
					maxIntensity = Float.parseFloat(tempIntensityList.get((tempIntensityList.size()) - 1).toString());
					threshold = ((thresholdValue / 100.0) * maxIntensity);
					tempIntensityList = null;
				} else {
					threshold = thresholdValue;
				}

				if (isSpecifiedIonBasedSearch) { // for global adduct
					for (int i = 0; i < mbyzList.size(); i++) {
						intensity = (Double) intensityList.get(i);
						if (intensity >= threshold) {

							if (peaklistType.equals("PeakListType")) { // for cid
								// only the first m/z with max intensity is kept
								if (maxIntensityForCid == (Double) intensityList.get(i) && !oneMzFind) {

									tempChargeStateList = (List) chargeStateList.get(i);
									newMbyzList.add((Double) mbyzList.get(i));
									newIntensityList.add((Double) intensityList.get(i));
									newChargeStateList.add(tempChargeStateList);

									if (retentionTimeList != null) {
										newRetentionTimeList.add((Double) retentionTimeList.get(i));

									}
									newCefAdductList.add(cefAdductList.get(i).toString());
									if (isotopeLevelList != null) {
										newIsotopeLevelList.add(isotopeLevelList.get(i).toString());
									}

									if (peakListFileNameList != null) {
										newPeakListFileNameList.add(peakListFileNameList.get(i).toString());
									}
									bufferedWriter.write(mbyzList.get(i) + "\n");
									if (tempChargeStateList.size() > 1) {
										chargeStr = "";

										for (int j = 0; j < tempChargeStateList.size(); j++) {

											chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
										}
										// write chargestates
										bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
									} else {
										bufferedWriter.write(tempChargeStateList.get(0) + "\n");
									}

									if (Utility.isSLEEClient == true) {
										if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
											bufferedWriter.write(rtList.get(i) + "\n");
										}

									}
									isCefProfileRejected = false;
									oneMzFind = true;
								} else {
									noiseMbyzIndexList.add(i);
								}

							} else {

								tempChargeStateList = (List) chargeStateList.get(i);
								newMbyzList.add((Double) mbyzList.get(i));
								newIntensityList.add((Double) intensityList.get(i));
								newChargeStateList.add(tempChargeStateList);

								if (retentionTimeList != null) {
									newRetentionTimeList.add((Double) retentionTimeList.get(i));

								}
								newCefAdductList.add(cefAdductList.get(i).toString());
								if (isotopeLevelList != null) {
									newIsotopeLevelList.add(isotopeLevelList.get(i).toString());
								}

								if (peakListFileNameList != null) {
									newPeakListFileNameList.add(peakListFileNameList.get(i).toString());
								}

								bufferedWriter.write(mbyzList.get(i) + "\n");
								if (tempChargeStateList.size() > 1) {
									chargeStr = "";

									for (int j = 0; j < tempChargeStateList.size(); j++) {

										chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
									}
									// write chargestates
									bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
								} else {
									bufferedWriter.write(tempChargeStateList.get(0) + "\n");
								}

								if (Utility.isSLEEClient == true) {
									if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
										bufferedWriter.write(rtList.get(i) + "\n");
									}

								}
								isCefProfileRejected = false;
							}

						} else {
							noiseMbyzIndexList.add(i);
						}
					}
				} else {

					for (int i = 0; i < mbyzList.size(); i++) {

						mzAdduct = cefAdductList.get(i).toString();
						intensity = (Double) intensityList.get(i);
						// A peak must pass the threshold and also carry a non-empty adduct.
						// Failing either check puts its index in the noise list.
						if (intensity >= threshold && mzAdduct.equals("") == false) {

							if (peaklistType.equals("PeakListType")) { // for cid

								// only the first m/z with max intensity is kept
								if (maxIntensityForCid == (Double) intensityList.get(i) && !oneMzFind) {

									tempChargeStateList = (List) chargeStateList.get(i);

									newMbyzList.add((Double) mbyzList.get(i));
									newIntensityList.add((Double) intensityList.get(i));
									newChargeStateList.add(tempChargeStateList);

									if (retentionTimeList != null) {
										newRetentionTimeList.add((Double) retentionTimeList.get(i));

									}
									newCefAdductList.add(mzAdduct);
									if (isotopeLevelList != null) {
										newIsotopeLevelList.add(isotopeLevelList.get(i).toString());
									}

									if (peakListFileNameList != null) {
										newPeakListFileNameList.add(peakListFileNameList.get(i).toString());
									}
									bufferedWriter.write(mbyzList.get(i) + "\n");

									if (tempChargeStateList.size() > 1) {
										chargeStr = "";

										for (int j = 0; j < tempChargeStateList.size(); j++) {

											chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
										}
										// write chargestates
										bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
									} else {
										bufferedWriter.write(tempChargeStateList.get(0) + "\n");
									}
									bufferedWriter.write(mzAdduct + "\n");

									if (Utility.isSLEEClient == true) {
										if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
											bufferedWriter.write(rtList.get(i) + "\n");
										}

									}
									isCefProfileRejected = false;
									oneMzFind = true;
								} else {
									noiseMbyzIndexList.add(i);
								}

							} else { // for profile

								tempChargeStateList = (List) chargeStateList.get(i);
								newMbyzList.add((Double) mbyzList.get(i));
								newIntensityList.add((Double) intensityList.get(i));
								newChargeStateList.add(tempChargeStateList);

								if (retentionTimeList != null) {
									newRetentionTimeList.add((Double) retentionTimeList.get(i));

								}
								newCefAdductList.add(mzAdduct);
								if (isotopeLevelList != null) {
									newIsotopeLevelList.add(isotopeLevelList.get(i).toString());
								}

								if (peakListFileNameList != null) {
									newPeakListFileNameList.add(peakListFileNameList.get(i).toString());
								}
								bufferedWriter.write(mbyzList.get(i) + "\n");
								if (tempChargeStateList.size() > 1) {
									chargeStr = "";

									for (int j = 0; j < tempChargeStateList.size(); j++) {

										chargeStr = chargeStr + tempChargeStateList.get(j) + ",";
									}
									// write chargestates
									bufferedWriter.write(chargeStr.substring(0, chargeStr.length() - 1) + "\n");
								} else {
									bufferedWriter.write(tempChargeStateList.get(0) + "\n");
								}
								bufferedWriter.write(mzAdduct + "\n");

								if (Utility.isSLEEClient == true) {
									if (rtParamValue == IAppParameters.RT_DT_MZ_LEVEL_AVAILABLE_PARAM_TYPE && rtParamFromMsParameter != IAppParameters.RT_DT_UNAVAILABLE_PARAM_TYPE) {
										bufferedWriter.write(rtList.get(i) + "\n");
									}

								}
								isCefProfileRejected = false;
							}

						}
						else {
							noiseMbyzIndexList.add(i);
						}

					}
				}
				// The result is built for both adduct modes. Isotope labels and file names are
				// returned only when the source lists were present.
				htpProfileDetails = new HtpProfileDetailsData();

				htpProfileDetails.setChargeList(newChargeStateList);

				htpProfileDetails.setMzList(newMbyzList);
				htpProfileDetails.setIntensityList(newIntensityList);
				htpProfileDetails.setNoiseMByZIndexList(noiseMbyzIndexList);
				if (retentionTimeList != null) {
					htpProfileDetails.setRetentionTimeList(newRetentionTimeList);
				}
				if (isotopeLevelList != null) {
					htpProfileDetails.setIsotopeLabelList(newIsotopeLevelList);
				}

				if (peakListFileNameList != null) {
					htpProfileDetails.setBaseFileNameList(newPeakListFileNameList);
				}

			}
			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");
			bufferedWriter.close();
			mbyzList = null;
			intensityList = null;
			tempChargeStateList = null;
			retentionTimeList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return htpProfileDetails;

	}

	/**
	 * txt file for MSMS data
	 * 
	 * @param mbyzList
	 *            :list of MS/MS M/Z values
	 * @param intensityList
	 *            :list of MS/MS intensity values
	 * @param precursorMz
	 *            :precursor value for which MS/MS is selected
	 * @param isMzLessThanEqualToPrecursorMz
	 *            : if true then MS/MS mbyZ ions should be less than precurosr
	 *            Mz value else should be all values in list
	 * @param profileNo
	 *            :profile no of the selected MS profile
	 * @param chargeState
	 *            :charge state for which MS/MS is run
	 * @param filePath
	 *            :txt file in which details should be written
	 * @param polarity
	 *            :positive or negative mode
	 * @param adduct
	 *            :selected adduct value
	 */
	public void createRequestMsmsTxtFile(List mbyzList, List intensityList, double precursorMz, boolean isMzLessThanEqualToPrecursorMz, int profileNo, String chargeState, String filePath, String polarity,
			String adduct) {

		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));

			// ms level tag
			bufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
			bufferedWriter.write("2\n");

			// profile no
			bufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
			bufferedWriter.write(profileNo + "\n");

			// precurosr value
			bufferedWriter.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE") + "=");
			bufferedWriter.write(precursorMz + "\n");

			// charge state
			bufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_VALUE") + "=");
			bufferedWriter.write(chargeState + "\n");

			// Polarity and adduct are written only when both are non-empty. Otherwise the whole
			// adduct section is omitted.
			if (adduct.length() > 0 && polarity.length() > 0) {
				// polarity positive or negative
				bufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
				bufferedWriter.write(polarity + "\n");

				// adducts
				bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=\n");
				bufferedWriter.write(adduct + "\n");
				bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			}

			// MBYZ start value
			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=\n");

			// Filtering keeps only m/z strictly below the precursor, so a fragment equal to the
			// precursor is dropped. Each kept peak writes an m/z line followed by an intensity
			// line.
			if (isMzLessThanEqualToPrecursorMz) {
				for (int i = 0; i < mbyzList.size(); i++) {
					if ((Double) mbyzList.get(i) < precursorMz) {// only mz less than precursor
						bufferedWriter.write(mbyzList.get(i) + "\n");
						bufferedWriter.write(intensityList.get(i) + "\n");

					}
				}
			} else {
				for (int i = 0; i < mbyzList.size(); i++) {
					bufferedWriter.write(mbyzList.get(i) + "\n");
					bufferedWriter.write(intensityList.get(i) + "\n");
				}
			}
			// MBYZ end value
			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

			// retention time value if set from MS search else this is not used
			if (Utility.isSLEEClient == true) {
				// These values come from the setters and are included only after an MS/MS
				// parameter file has turned the matching flag on.
				if (isRetentionTimeCheckedForMsms) {
					bufferedWriter.write(MenuBundle.getValue("RETENTION_TIME_VALUE") + "=");
					bufferedWriter.write(retentionTime + "\n");
				}
				if (isDriftTimeCheckedForMsms) {
					bufferedWriter.write(MenuBundle.getValue("DRIFT_TIME_VALUE") + "=");
					bufferedWriter.write(driftTime + "\n");
				}
			}
			bufferedWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * txt file for MSMS data
	 * 
	 * @param mbyzList
	 *            :list of MS/MS M/Z values
	 * @param intensityList
	 *            :list of MS/MS intensity values
	 * @param precursorMz
	 *            :precursor value for which MS/MS is selected
	 * @param isMzLessThanEqualToPrecursorMz
	 *            : if true then MS/MS mbyZ ions should be less than precurosr
	 *            Mz value else should be all values in list
	 * @param profileNo
	 *            :profile no of the selected MS profile
	 * @param theChargeState
	 *            :charge state for which MS/MS is run
	 * @param filePath
	 *            :txt file in which details should be written
	 * @param agilentCefProfilePolarity
	 *            :positive or negative mode
	 * @param agilentCefProfileAdduct
	 *            :selected adduct value
	 */
	public void createRequestCefMsmsTxtFile(List mbyzList, List intensityList, double precursorMz, boolean isMzLessThanEqualToPrecursorMz, int profileNo, String theChargeState, String filePath,
			String agilentCefProfilePolarity, String agilentCefProfileAdduct) {

		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));

			// ms level tag
			bufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG") + "=");
			bufferedWriter.write("2\n");

			// profile no
			bufferedWriter.write(MenuBundle.getValue("PROFILE_NO") + "=");
			bufferedWriter.write(profileNo + "\n");

			// precurosr value
			bufferedWriter.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE") + "=");
			bufferedWriter.write(precursorMz + "\n");

			// charge state
			bufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_VALUE") + "=");
			bufferedWriter.write(theChargeState + "\n");

			if (agilentCefProfileAdduct.length() > 0 && agilentCefProfilePolarity.length() > 0) {
				// polarity positive or negative
				bufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
				bufferedWriter.write(agilentCefProfilePolarity + "\n");

				// adducts
				bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=\n");
				bufferedWriter.write(agilentCefProfileAdduct + "\n");
				bufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			}

			// MBYZ start value
			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=\n");

			// Same rule as createRequestMsmsTxtFile: strictly below the precursor, with one m/z
			// line and one intensity line per peak.
			if (isMzLessThanEqualToPrecursorMz) {
				for (int i = 0; i < mbyzList.size(); i++) {
					if ((Double) mbyzList.get(i) < precursorMz) {// only mz less than precursor
						bufferedWriter.write(mbyzList.get(i) + "\n");
						bufferedWriter.write(intensityList.get(i) + "\n");

					}
				}
			} else {
				for (int i = 0; i < mbyzList.size(); i++) {
					bufferedWriter.write(mbyzList.get(i) + "\n");
					bufferedWriter.write(intensityList.get(i) + "\n");
				}
			}
			// MBYZ end value
			bufferedWriter.write(MenuBundle.getValue("M_BY_Z_END") + "\n");

			// retention time value if set from MS search else this is not used
			if (Utility.isSLEEClient == true) {

				if (isRetentionTimeCheckedForMsms) {
					bufferedWriter.write(MenuBundle.getValue("RETENTION_TIME_VALUE") + "=");
					bufferedWriter.write(retentionTime + "\n");
				}
				if (isDriftTimeCheckedForMsms) {
					bufferedWriter.write(MenuBundle.getValue("DRIFT_TIME_VALUE") + "=");
					bufferedWriter.write(driftTime + "\n");
				}

			}

			bufferedWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creating request file with the random no and the profile no list
	 * 
	 * @param randomNoStr
	 *            :random no generated for processing
	 * @param profileNoList
	 *            :profile no for which search is pending in SL HTP for current
	 *            filename
	 * @param filePath
	 *            :txt file in which details should be written
	 * @throws Exception
	 */
	public void createRequestFileForResponse(String randomNoStr, List profileNoList, String filePath) throws Exception {
		// Unlike the builders above, failures propagate to the caller instead of being printed.
		BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));

		// writing random no
		bufferedWriter.write(MenuBundle.getValue("RANDOMNO_LBL") + "=");
		bufferedWriter.write(randomNoStr + "\n");

		// writing profile no
		bufferedWriter.write(MenuBundle.getValue("PROFILENO_START_LBL") + "=\n");
		for (int i = 0; i < profileNoList.size(); i++) {

			bufferedWriter.write(profileNoList.get(i).toString() + "\n");
		}

		// The end label has no trailing newline, so it is the last text in the file.
		bufferedWriter.write(MenuBundle.getValue("PROFILENO_END_LBL"));
		bufferedWriter.close();
	}

	/**
	 * Creating request file to check current serarch status for file loaded
	 * 
	 * @param randomNoProcessIdProfileNoListMap
	 *            :map containing rando no and it's corresponding processId and
	 *            profile no list for which search is pending in network
	 * @param filePath
	 *            :txt file in which details should be written
	 * @throws Exception
	 */
	public void createRequestFileForHtpSearchStatus(Map randomNoProcessIdProfileNoListMap, String filePath) throws Exception {

		Map processIdProfileNoListMap = null;
		List profileNoList = null;
		String randomNoStr = "";
		BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));

		Iterator iterator = randomNoProcessIdProfileNoListMap.keySet().iterator();
		while (iterator.hasNext()) {
			randomNoStr = (String) iterator.next();
			processIdProfileNoListMap = (Map) randomNoProcessIdProfileNoListMap.get(randomNoStr);

			// One random-number/profile block is written for each process id, repeating the random
			// number each time.
			Iterator processIdIterator = processIdProfileNoListMap.keySet().iterator();
			while (processIdIterator.hasNext()) {
				profileNoList = (List) processIdProfileNoListMap.get(processIdIterator.next());

				// writing random no
				bufferedWriter.write(MenuBundle.getValue("RANDOMNO_LBL") + "=");
				bufferedWriter.write(randomNoStr + "\n");

				// writing profile no
				bufferedWriter.write(MenuBundle.getValue("PROFILENO_START_LBL") + "=\n");
				for (int i = 0; i < profileNoList.size(); i++) {

					bufferedWriter.write(profileNoList.get(i).toString() + "\n");
				}

				bufferedWriter.write(MenuBundle.getValue("PROFILENO_END_LBL") + "\n");
			}
			processIdIterator = null;
		}
		bufferedWriter.close();
		iterator = null;
		profileNoList = null;
		processIdProfileNoListMap = null;
		bufferedWriter = null;

	}

	/**
	 * Reading HTP search status output txt file for current loaded file; the
	 * output file is deleted after reading
	 * 
	 * @param outputFilePath
	 *            :file path to read the output
	 * @param randomeNoProcessIdProfileNoListMap
	 *            :map containing rando no and it's corresponding processId and
	 *            profile no list for which search is pending in network
	 * @return map containing processId and final profile no list having
	 *         profiles pending in network
	 * @throws Exception
	 */
	public Map readHtpSearchStatusOutputFile(String outputFilePath, Map randomeNoProcessIdProfileNoListMap) throws Exception {

		// The result is a TreeMap, so it is ordered by process id.
		Map processIdPendingSearchProfileNoListMap = new TreeMap();
		List pendingSearchProfileNoList = null;

		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(outputFilePath));
			String line;

			String randomNoStr = "";

			StringTokenizer stringTokenizer;
			int processId = -1;

			List profileNoList = null;
			Map processIdProfileNoListMap = null;
			Iterator processIdIterator = null;

			while ((line = bufferedReader.readLine()) != null) {

				// A random-number line must come before its profile block. If the profile block
				// comes first, the pending list is still null and the add throws, which ends
				// parsing.
				if (line.indexOf(MenuBundle.getValue("RANDOMNO_LBL")) != -1) {
					// creating temporary array list to store the profile no
					// list for which
					// search is pending
					pendingSearchProfileNoList = new ArrayList();
					stringTokenizer = new StringTokenizer(line, "=");
					// The label token is skipped. If nothing follows the '=', the previous random
					// number is kept.
					stringTokenizer.nextToken();
					if (stringTokenizer.hasMoreTokens()) {
						line = stringTokenizer.nextToken();
						// a new random no starts again from its first processId
						if (!line.equals(randomNoStr)) {
							processIdIterator = null;
						}
						randomNoStr = line;
					}
					stringTokenizer = null;
				}

				else if (line.indexOf(MenuBundle.getValue("PROFILENO_START_LBL")) != -1) {
					while ((line = bufferedReader.readLine()) != null) {
						if (line.indexOf(MenuBundle.getValue("PROFILENO_END_LBL")) != -1) {
							break;
						}
						// Each line up to the end label must be a plain integer. A non-numeric
						// line throws and stops the whole read, and the output file is then not
						// deleted.
						pendingSearchProfileNoList.add(Integer.parseInt(line.trim()));

					}
					// getting processIdProfileNoListMap based on random no
					if (randomNoStr.trim().length() > 0) {

						processId = -1;
						// The random number must be a key of the supplied map. An unknown one
						// yields null, and the iteration that follows throws.
						processIdProfileNoListMap = (Map) randomeNoProcessIdProfileNoListMap.get(randomNoStr);

						// each block takes the next processId, in the order the request file was written
						if (processIdIterator == null) {
							processIdIterator = processIdProfileNoListMap.keySet().iterator();
						}
						if (processIdIterator.hasNext()) {
							processId = (Integer) processIdIterator.next();
							profileNoList = (List) processIdProfileNoListMap.get(processId);
						}

						// Only a positive process id is recorded. The list stored is the one
						// parsed from the file, not the one from the input map.
						if (processId > 0 && profileNoList != null) {
							// putting final profile no list having search
							// pending for
							// current processId
							processIdPendingSearchProfileNoListMap.put(processId, pendingSearchProfileNoList);

							pendingSearchProfileNoList = null;

						}
					}
				}

			}
			bufferedReader.close();
			bufferedReader = null;

			// The output file is deleted only after a complete read. Any earlier exception skips
			// the deletion.
			File outputFile = new File(outputFilePath);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return processIdPendingSearchProfileNoListMap;

	}

	public boolean getIsCefProfileRejected() {
		return isCefProfileRejected;
	}

	public void setRetentionTime(double retentionTime) {
		this.retentionTime = retentionTime;
	}

	public void setDriftTime(double driftTime) {
		this.driftTime = driftTime;
	}

	public void setRtParamValue(int rtParamValue) {
		this.rtParamValue = rtParamValue;
	}

	public void setDtParamValue(int dtParamValue) {
		this.dtParamValue = dtParamValue;
	}

}
