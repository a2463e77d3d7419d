/*
 * Maps help-topic keys to help page names, many with a "#" anchor for a section of the page, such
 * as "sciexdatafile.html#Wiff". The class is a ListResourceBundle whose getContents hands out the
 * static two-column table at the bottom. The static getValue answers lookups through a
 * ResourceBundle loaded by this class's own fully qualified name, so requests go through the
 * standard bundle machinery rather than reading the table directly. Locale-specific classes named
 * after this one, if any exist, are searched before this base class.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * @description :  Bundles all the help parameters
 */
public class HelpFileBundle extends ListResourceBundle {
  /**
   * Runs during class initialization, where getBundle creates this class reflectively. Static
   * fields initialize in textual order, so generalContents is still null at this point. That is
   * harmless only because ListResourceBundle reads getContents lazily, on the first lookup, which
   * comes after initialization completes. Keep getValue calls out of static initializers of this
   * class. If the bundle can't be found, getBundle throws MissingResourceException, which surfaces
   * as an ExceptionInInitializerError on first use of the class.
   */
  private static ResourceBundle resourceBundle =
      ResourceBundle.getBundle("com.braderen.product.data.HelpFileBundle");

  /**
   * Returns the page entry stored for a key. For example, "LOAD_WATERS_DDA_PROFILE_HELP_FILE"
   * gives "waterscorporationpeaklistdata.html#DDA". Callers get the page name with its anchor and
   * must split on "#" themselves if they need the parts.
   */
  public static String getValue(final String key) {
    // getString throws MissingResourceException for an unknown key and NullPointerException for a
    // null key. Every value in the table is a String, so the cast inside getString succeeds.
    return resourceBundle.getString(key);
  }

  /**
   * getBundle instantiates bundle classes through a public no-argument constructor, so this
   * constructor has to stay public and parameterless.
   */
  public HelpFileBundle() {}

  /**
   * Called by ListResourceBundle, not by callers of getValue, when it first needs to build its key
   * lookup.
   */
  @Override
  public Object[][] getContents() {
    // Hands out the shared static array itself, so each call returns the same instance.
    return generalContents;
  }

  /**
   * Each row is {key, value}; the trailing comma inside many rows is legal array-initializer
   * syntax and adds no third element. ListResourceBundle rejects a null key or value with
   * NullPointerException when it builds its lookup, and a repeated key keeps only the later row's
   * value. Several keys may share one page and anchor; the alignment TIC and XIC keys both point
   * at "#AlignmentViewTIC". Keys are plain strings, so characters such as "/" in the export keys
   * are part of the key that callers must pass exactly.
   */
  static final Object[][] generalContents = {
      {"LOAD_MZXML_MZDATA_PROFILE_HELP_FILE", "mzData.html"},
      {"LOAD_TXT_EXCEL_PROFILE_HELP_FILE", "textexcel.html"},
      {"LOAD_WATERS_PROFILE_HELP_FILE", "waterscorporationpeaklistdata.html"},
      {"LOAD_WATERS_QQQ_PROFILE_HELP_FILE", "waterscorporationpeaklistdata.html#QqQ"},
      {"LOAD_WATERS_DDA_PROFILE_HELP_FILE", "waterscorporationpeaklistdata.html#DDA"},
      {"LOAD_BRUKERS_PROFILE_HELP_FILE", "brukercorporationnativedatafiles.html"},
      {"LOAD_BRUKERS_BAF_PROFILE_HELP_FILE", "brukercorporationnativedatafiles.html#BAF"},
      {"LOAD_BRUKERS_FID_PROFILE_HELP_FILE", "brukercorporationnativedatafiles.html#FID"},
      {"LOAD_BRUKERS_MGF_PROFILE_HELP_FILE", "brukercorporationnativedatafiles.html#mgf"},
      {"LOAD_THERMO_PROFILE_HELP_FILE", "thermoscientificdatafile.html"},
      {"LOAD_SCIEX_PROFILE_HELP_FILE", "sciexdatafile.html"},
      {"LOAD_SCIEX_WIFF_PROFILE_HELP_FILE", "sciexdatafile.html#Wiff"},
      {"LOAD_SCIEX_T2D_PROFILE_HELP_FILE", "sciexdatafile.html#t2d"},
      {"LOAD_AGILENT_LOAD_COMPOUND_PROFILE_HELP_FILE",
          "agilentcefdatafiles.html#LoadCompounds"},
      {"LOAD_AGILENT_BATCH_MODE_LOAD_COMPOUND_PROFILE_HELP_FILE",
          "agilentcefdatafiles.html#SpecifyRangeBatchMode"},
      {"LOAD_AGILENT_SPECIFY_RANGE_HELP_FILE",
          "agilentcefdatafiles.html#SpecifyRange"},
      {"LOAD_SHIMADZU_QQQ_PROFILE_HELP_FILE",
          "shimadzudatafile.html#Shimadzu_QqQ"},
      {"LOAD_SHIMADZU_QTOF_PROFILE_HELP_FILE",
          "shimadzudatafile.html#Shimadzu_QTOF"},
      {"ADD_TEMPLATE_HELP_FILE", "addtemplatedescription.html"},
      {"ADD_MSMS_SEARCH_TEMPLATE_HELP_FILE",
          "addtemplatedescription.html#MSMSSearch"},
      {"ADD_LCMS_TEMPLATE_HELP_FILE", "addtemplatedescription.html#LCMS"},
      {"ADD_PEAK_ALIGNMENT_TEMPLATE_HELP_FILE",
          "addtemplatedescription.html#PeakAlignment"},
      {"REMOVE_TEMPLATE_HELP_FILE", "removetemplate.html"},
      {"EDIT_MS_SEARCH_TEMPLATE_HELP_FILE",
          "removetemplate.html#MSSearchEdit"},
      {"REMOVE_MSMS_SEARCH_TEMPLATE_HELP_FILE",
          "removetemplate.html#MSMSSearch"},
      {"EDIT_MSMS_SEARCH_TEMPLATE_HELP_FILE",
          "removetemplate.html#MSMSSearchEdit"},
      {"REMOVE_LCMS_TEMPLATE_HELP_FILE", "removetemplate.html#PeakDetection"},
      {"EDIT_LCMS_TEMPLATE_HELP_FILE", "removetemplate.html#PeakDetectionEdit"},
      {"REMOVE_PEAK_ALIGNMENT_TEMPLATE_HELP_FILE",
          "removetemplate.html#PeakAlignment"},
      {"EDIT_PEAK_ALIGNMENT_TEMPLATE_HELP_FILE",
          "removetemplate.html#PeakAlignmentEdit"},
      {"AVERAGE_PROFILES_DIALOG_HELP_FILE", "averagescans0.html",},
      {"CREATE_NEW_PEAK_LIST_DIALOG_HELP_FILE", "createnewpeaklist.html",},
      {"EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE",
          "mssearchdescription.html#ExportSelectedResults",},
      {"EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE",
          "combinemsmsmsdata.html",},
      {"EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE", "multipledatasets.html",},
      {"EXPORT_RESULTS_DIALOG_HELP_FILE", "exportsearchresults.html",},
      {"EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE", "alignretentiontime0.html",},
      {"EXPORT_TO_CEF_HELP_FILE", "exportresultstoagilentsceffiles.html",},
      {"FIND_LIPIDS_DIALOG_HELP_FILE", "findlipids.html",},
      {"GENERATE_HIGH_THROUGHPUT_FILE", "generatehighthroughputreport.html",},
      {"GENERATE_MS_REPORT_DIALOG_HELP_FILE",
          "generatereportdescription.html#MSData",},
      {"GENERATE_MSMS_REPORT_DIALOG_HELP_FILE",
          "generatereportdescription.html#MSMSData",},
      {"GENERATE_REPORT_LCMS_MSMS_SEARCH_DIALOG_HELP_FILE",
          "lcmsmssearch.html#LCMSMSGenerateReport",},
      {"GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE",
          "profilemsspectra.html",},
      {"HTP_SEARCH_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html",},
      {"HTP_AGILENT_SEARCH_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#AgilentHTP",},
      {"HTP_WATERS_MSE_SEARCH_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#WatersMSe",},
      {"HTP_WATERS_OTHER_SEARCH_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#WatersOther",},
      {"HTP_BRUKER_MGF_SEARCH_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#BrukerMGF",},
      {"HTP_OTHER_SEARCH_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#OtherData",},
      {"HTP_AGILENT_SEARCH_EDIT_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#AgilentEdit",},
      {"HTP_WATERS_MSE_SEARCH_EDIT_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#WatersMSEEdit",},
      {"HTP_WATERS_OTHER_SEARCH_EDIT_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#WatersOtherDataEdit",},
      {"HTP_BRUKER_MGF_SEARCH_EDIT_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#HTPSearch_MGF_EDIT",},
      {"HTP_OTHER_SEARCH_EDIT_DIALOG_HELP_FILE",
          "highthroughputsearchdescription.html#OtherDataEdit",},
      {"LCMS_DATA_ANALYSIS_HELP_FILE", "lcmshtpsearch.html",},
      {"LCMS_DATA_ANALYSIS_EDIT_HELP_FILE", "lcmshtpsearch.html#Edit",},
      {"LCMS_DATA_ANALYSIS_MS_SEARCH_HELP_FILE",
          "lcmshtpsearch.html#HTPMSSearch",},
      {"LCMS_DATA_ANALYSIS_MSMS_SEARCH_HELP_FILE",
          "lcmshtpsearch.html#LCMSMSHTPSearch",},
      {"LCMS_DATA_ANALYSIS_GENERATE_HTP_REPORT_HELP_FILE",
          "lcmshtpsearch.html#GenerateHTPReport",},
      {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE",
          "lcmsmsmsdataprocessingdescription.html#PeakAlignment",},
      {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_SETTINGS_HELP_FILE",
          "lcmsmsmsdataprocessingdescription.html#PeakAlignmentSettings",},
      {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_SMOOTH_CHROMATOGRAM_HELP_FILE",
          "lcmsmsmsdataprocessingdescription.html#SmoothChromatogram",},
      {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_TIC_HELP_FILE",
          "lcmsmsmsdataprocessingdescription.html#AlignmentViewTIC",},
      {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_XIC_HELP_FILE",
          "lcmsmsmsdataprocessingdescription.html#AlignmentViewTIC",},
      {"LCMS_DATA_ANALYSIS_PEAK_DETECTION_TIC_HELP_FILE",
          "lcmsmsmsdataprocessingdescription.html#ViewTIC",},
      {"LCMS_DATA_HDMSE_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME",
          "templatefordiartdt.html#AddTemplate",},
      {"LCMS_DATA_HDMSE_PEAK_DETECTION_EDIT_TEMPLATE_HELP_FILE_NAME",
          "templatefordiartdt.html#EditTemplate",},
      {"LCMS_DATA_HDMSE_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME",
          "templatefordiartdt.html#RemoveTemplate",},
      {"LCMS_DATA_PEAK_ALIGNMENT_CREATE_PEAKLIST_HELP_FILE_NAME",
          "lcmsmsmsdataprocessingdescription.html#AlignmentCreatePeaklist",},
      {"LCMS_DATA_PEAK_DETECTION_CREATE_PEAKLIST_HELP_FILE_NAME",
          "lcmsmsmsdataprocessingdescription.html#Create Peaklist",},
      {"LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME",
          "lcmsmsmsdataprocessingdescription.html#PeakDetection",},
      {"LCMS_DATA_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME",
          "lcmsmsmsdataprocessingdescription.html#PeakDetectionSettings",},
      {"LCMS_DATA_SONAR_PEAK_DETECTION_HELP_FILE_NAME",
          "diapeakprocessing.html#PeakDetection",},
      {"LCMS_DATA_SONAR_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME",
          "diapeakprocessing.html#PeakDetectionSettings",},
      {"LCMS_DATA_SONAR_PEAK_DETECTION_CREATE_PEAKLIST_HELP_FILE_NAME",
          "diapeakprocessing.html#CreatePeaklist",},
      {"LCMS_DATA_SONAR_PEAK_DETECTION_VIEW_TIC_HELP_FILE_NAME",
          "diapeakprocessing.html#ViewTIC",},
      {"LCMS_DATA_HDMSE_PEAK_DETECTION_HELP_FILE_NAME",
          "diapeakprocessingRTDT.html#PeakDetection",},
      {"LCMS_DATA_HDMSE_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME",
          "diapeakprocessingRTDT.html#PeakDetectionSettings2",},
      {"LCMS_DATA_HDMSE_PEAK_DETECTION_CREATE_PEAKLIST_HELP_FILE_NAME",
          "diapeakprocessingRTDT.html#CreatePeaklist",},
      {"LCMS_DATA_HDMSE_PEAK_DETECTION_VIEW_TIC_HELP_FILE_NAME",
          "diapeakprocessingRTDT.html#ViewTIC",},
      {"LCMS_DATA_SONAR_PEAK_DETECTION_ADD_TEMPLATE_HELP_FILE_NAME",
          "templatefordiartquadmz0.html#AddTemplate",},
      {"LCMS_DATA_SONAR_PEAK_DETECTION_EDIT_TEMPLATE_HELP_FILE_NAME",
          "templatefordiartquadmz0.html#EditTemplate",},
      {"LCMS_DATA_SONAR_PEAK_DETECTION_REMOVE_TEMPLATE_HELP_FILE_NAME",
          "templatefordiartquadmz0.html#RemoveTemplate",},
      {"LCMS_EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE",
          "lcmssearch.html#ExportSelectedResults",},
      {"LCMS_MS_SEARCH_DIALOG_HELP_FILE", "lcmssearch.html#LCMSSearch",},
      {"LCMS_MSMS_SEARCH_DIALOG_HELP_FILE",
          "lcmsmssearch.html#LCMSMSSearch",},
      {"LIPID_QUANTITATION_HELP_FILE",
          "lipidquantitationdescription.html",},
      {"LIPID_QUANTITATION_PEAK_CORRECTION_HELP_FILE",
          "lipidquantitationdescription.html#PeakCorrection",},
      {"LIPID_QUANTITATION_PEAK_CORRECT_HELP_FILE",
          "lipidquantitationdescription.html#PeakCorrect",},
      {"LIPID_QUANTITATION_MARK_UNMARK_EDIT_HELP_FILE",
          "lipidquantitationdescription.html#MarkUnmarkEdit",},
      {"LIPID_QUANTITATION_PLOT_SPECTRUM_HELP_FILE",
          "lipidquantitationdescription.html#Plot",},
      {"LIPID_QUANTITATION_EXPORT_RESULT_HELP_FILE",
          "lipidquantitationdescription.html#ExportResults",},
      {"LIPID_QUANTITATION_GENERATE_CONCENTRATION_HELP_FILE",
          "alignlipids.html#GenerateConcentration",},
      {"LIPID_QUANTITATION_EXPERIMENT_LEVEL_MARK_UNMARK_HELP_FILE",
          "alignlipids.html#MarkUnmarkIS",},
      {"LIPID_QUANTITATION_SAMPLE_LEVEL_MARK_UNMARK_HELP_FILE",
          "alignlipids.html#MarkUnmarkEdit",},
      {"LOAD_PROFILES_HELP_FILE", "openmsprofile.html",},
      {"MS_ANNOTATION_DIALOG_HELP_FILE", "plotspectrum.html",},
      {"MSMS_ANNOTATION_DIALOG_HELP_FILE", "plotspectrum0.html",},
      {"MS_SEARCH_DIALOG_HELP_FILE", "mssearchdescription.html",},
      {"MSMS_SEARCH_DIALOG_HELP_FILE", "msmssearchdescription.html",},
      {"MULTIPANE_HELP_FILE", "rawdatavisualization1.html#AverageScans",},
      {"NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE",
          "lcmsmsmsdataprocessingdescription.html#Normalization",},
      {"SERVER_SETTING_HELP_FILE_NAME", "serversettings.html",},
      {"SORT_PROFILES_DIALOG_HELP_FILE",
          "sortpeaklistdescription.html",},
      {"SORT_PROFILES_EDIT_DIALOG_HELP_FILE", "sortpeaklistdescription.html#Edit",}
  };
}
