/*
 * Holds the menu and dialog labels, plus fixed pieces of config file names, paths and lines, as
 * one keyed string table. A static bundle, looked up by this class's own name, gives callers the
 * table through getRBInstance or getValue. The bundle is fetched while the class is being
 * initialized, before the table field is assigned in text order. This works because
 * ListResourceBundle calls getContents lazily, on the first key lookup, by which time the table
 * exists.
 */
package com.braderen.sl.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * As a ListResourceBundle, this class must keep a public no-argument constructor (here the default
 * one) so that ResourceBundle.getBundle can create it by reflection.
 */
public class MenuBundleMT extends ListResourceBundle {

    /**
     * Resolves to this class itself; the table below supplies the values.
     */
    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("com.braderen.sl.data.MenuBundleMT");

    /**
     * Returns the shared bundle so callers can use its other lookups, such as getKeys or
     * containsKey, instead of getValue.
     */
    public static ResourceBundle getRBInstance() {
        return itsResourceBundle;

    }

    public static String getValue(String theKey) {
        // getString throws MissingResourceException for an unknown key and NullPointerException
        // for a null key. For example, "SETTINGS_MENUITEM_LBL" fails, because the table spells
        // that key "SEETINGS_MENUITEM_LBL". Every value in the table is a String, so the cast
        // inside getString never fails.
        return itsResourceBundle.getString(theKey);
    }

    /**
     * The ListResourceBundle machinery calls this once to build its key map, and repeated calls do
     * not rebuild it. Each key here is distinct, so no row hides another.
     */
    @Override
    public Object[][] getContents() {
        // Returns the static array itself rather than a copy, so every caller shares the same
        // rows, and changing one changes what a later first lookup on a new bundle instance would
        // see.
        return itsGenralContents;
    }

    /**
     * Many entries are pieces of config file lines rather than labels. For example,
     * SIMLIPID_URL_FIRST_PART + "3306" + SIMLIPID_URL_SECOND_PART gives a full simlipid.url JDBC
     * line. The two TOMCAT_SERVER_XML_FILE_PORT_STRING parts wrap the port the same way. Leading
     * spaces, quotes and the tabs in PORT must match the target files exactly, or the built lines
     * will not match them. Each file name has a _temp twin. Folder paths use backslashes and only
     * fit Windows-style separators.
     */
    static final Object[][] itsGenralContents = {
        {"DEFAULT", "Default"},
        {"HELP_MENU", "Help"},
        {"TOOLS_MENU", "Tools"},
        {"SEETINGS_MENUITEM_LBL", "Settings"},
        {"LAUNCH_MENUITEM_LBL", "Launch Web Panel"},
        {"HELP_CONTENTS_ITEM", "Contents"},
        {"FILE_EXIT", "Exit"},
        {"CLOSE_CONFIRM_ONCOMPLETION", "Close Dialog on Completion"},
        {"CLEARLOG_MENUITEM_LBL", "Clear Logs..."},
        {"BKUP_LOCATION_MENUITEM_LBL", "Backup Location..."},
        {"BKUP_LOCATION_DLG_TITLE", "Backup Location"},
        {"CHANGE_TOMCAT_PORT_MENUITEM_LBL", "Change Tomcat Port..."},
        {"CHANGE_TOMCAT_PORT_DLG_TITLE", "Tomcat Port"},
        {"CHANGE_DATABASE_PORT_MENUITEM_LBL", "Change PostgreSQL Port..."},
        {"CHANGE_DATABASE_PORT_DLG_TITLE", "PostgreSQL Port"},
        {"LOCALHOST", "localhost"},
        {"SIMLIPID_URL_FIRST_PART", "simlipid.url=jdbc:mysql://localhost:"},
        {"SL_URL_FIRST_PART", "sl.url=jdbc:mysql://localhost:"},
        {"SIMLIPID_URL_SECOND_PART", "/simlipid?user=simglycan&password=YOUR_DB_PASSWORD"},
        {"SIMLIPID_DB_FILENAME", "SimLipid_DB.properties"},
        {"TEMP_SIMLIPID_DB_FILENAME", "SimLipid_DB_temp.properties"},
        {"SIMLIPID_RESOURCES_FOLDER_PATH", "webapps\\simlipid\\WEB-INF\\classes\\com\\apticraft\\lipid\\resources\\"},
        {"MYSQL_MY_INI_FILENAME", "my.ini"},
        {"TEMP_MYSQL_MY_INI_FILENAME", "my_temp.ini"},
        {"PORT", "port\t\t= "},
        {"TOMCAT_SERVER_XML_FILE_PORT_STRING_FIRST_PART", "    <Connector port=\""},
        {"TOMCAT_SERVER_XML_FILE_PORT_STRING_SECOND_PART", "\" protocol=\"HTTP/1.1\" "},
        {"TOMCAT_SERVER_XML_FILENAME", "server.xml"},
        {"TEMP_TOMCAT_SERVER_XML_FILENAME", "server_temp.xml"},
        {"TOMCAT_SERVER_XML_FILEPATH", "conf"},
        {"TOMCAT_LIPID_CFG_FILENAME", "lipid.cfg"},
        {"TEMP_TOMCAT_LIPID_CFG_FILENAME", "lipid_temp.cfg"},
        {"PREF_PROPERTIES_FILENAME", "PREF.properties"},
        {"TEMP_PREF_PROPERTIES_FILENAME", "PREF_temp.properties"},
        {"MYSQL_MY_HUGE_INI_FILENAME", "my-huge.ini"},
        {"TEMP_MYSQL_MY_HUGE_INI_FILENAME", "my-huge_temp.ini"},
        {"MYSQL_MY_HEAVY_INI_FILENAME", "my-innodb-heavy-4G.ini"},
        {"TEMP_MYSQL_MY_HEAVY_INI_FILENAME", "my-innodb-heavy-4G_temp.ini"},
        {"MYSQL_MY_LARGE_INI_FILENAME", "my-large.ini"},
        {"TEMP_MYSQL_MY_LARGE_INI_FILENAME", "my-large_temp.ini"},
        {"MYSQL_MY_MEDIUM_INI_FILENAME", "my-medium.ini"},
        {"TEMP_MYSQL_MY_MEDIUM_INI_FILENAME", "my-medium_temp.ini"},
        {"MYSQL_MY_SMALL_INI_FILENAME", "my-small.ini"},
        {"TEMP_MYSQL_MY_SMALL_INI_FILENAME", "my-small_temp.ini"},
        {"DB_PROP_BUNDLE_FILENAME", "DBPropBundle.properties"},
        {"TEMP_DB_PROP_BUNDLE_FILENAME", "DBPropBundle_temp.properties"},
        {"STOP_MYSQL_FILENAME", "stopPostgreSQL.bat"},
        {"TEMP_STOP_MYSQL_FILENAME", "stopPostgreSQL_temp.bat"},
        {"TOMCAT_RESOURCES_FOLDER_PATH", "webapps\\SLWebPanel\\WEB-INF\\classes\\com\\apticraft\\sl\\webpanel\\resources"},
        {"DATA", "Data"},
        {"NATIVE_LIB", "NativeLib"},
        {"TOMCAT_DATA_FOLDER_PATH", "webapps\\simlipid\\Data"},
        {"CHANGE_SHUTDOWN_PORT_", "Tomcat Shut Down Port"},
        {"STOP", "Stop"},
        {"START", "Start"},
        {"STOPPED", "Stopped"},
        {"RUNNING", "Running"},
        {"SERVER", "Server"},
        {"MINIMIZE_TO_TRAY_TOOLTIP", "Minimize to tray"},
        {"NEW_PORT", "New Port:"},
        {"CURRENT_PORT", "Current Port:"},
        {"SERVER_CONFIG_FILE", "ServerConfig.xml"},
        {"SERVER_CONFIG_TEMP_FILE", "ServerConfig_temp.xml"},
        {"HIDE", "Hide"},
        {"EXIT", "Exit"}
    };
}
