/*
 * Holds shared application constants in an interface, so every field is implicitly public, static
 * and final: taskbar sizes, OS and application codes, thread limits, status colors, file codes and
 * ports.
 */
package com.braderen.sl.data;

import java.awt.Color;

public interface IAppParametersMT {

    public static final int TASKBAR_SIZE_WIN = 25;
    public static final int TASKBAR_SIZE_MAC = 0;
    /**
     * The int codes repeat across groups (BASE and AD_APP_INDEX are 0; WIN_OS, BD_APP_INDEX and
     * SIMLIPID_DB_PROPERTIES are 1), so a value only means something when compared with constants
     * of its own group.
     */
    public static final int BASE = 0;
    public static final int WIN_OS = 1;
    public static final int MAC_OS = 2;
    public static final int LINUX_OS = 3;
    public static final int HISTORY_ITEMS = 4;
    public static final int AD_APP_INDEX = 0; // SLAnalyticalDataMT
    public static final int BD_APP_INDEX = 1; // SLBlastDataMT
    public static final int XP_APP_INDEX = 2; // SLExperimentalDataMT
    public static final int DEFAULT_THREAD_COUNT = 10; // An Integer represents the default number of threads.
    public static final int MIN_THREAD_COUNT = 1; // An Integer represents the minimum number of threads.
    public static final int MAX_THREAD_COUNT = 100;// An Integer represents the maximum number of threads.
    /**
     * Status background colors are RGB triples: a light green for running and a pink for stopped.
     */
    public static final Color RUNNING_STATUS_BACKGROUND_COLOR = new Color(170, 255, 170);
    public static final Color STOPPED_STATUS_BACKGROUND_COLOR = new Color(241, 141, 189);
    public static final Color SERVER_STATUS_FOREGROUND_COLOR = Color.RED;
    public static final int SIMLIPID_DB_PROPERTIES = 1;
    public static final int MYSQL_MY_INI = 2;
    public static final int TOMCAT_SERVER_XML = 3;
    public static final int PORT_NO = 7088;
    public static final int REGISTRATION_VALIDATION_FAILURE = 125;
    public static final int TOMCAT_SHUTDOWN_SERVER_XML = 4;
}
