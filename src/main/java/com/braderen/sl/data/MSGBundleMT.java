/*
 * Supplies user-facing messages, dialog titles and status texts from a bundle built once when the
 * class initializes; callers fetch a text by key through getValue or the shared instance, and
 * several entries are fragments that only read correctly once joined with other text at the call
 * site.
 */
package com.braderen.sl.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class MSGBundleMT extends ListResourceBundle {

    /**
     * getBundle resolves this class by its own fully qualified name for the default locale, so the
     * field holds an instance of this class unless a locale-specific variant is found.
     */
    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("com.braderen.sl.data.MSGBundleMT");

    public static ResourceBundle getRBInstance() {
        return itsResourceBundle;

    }

    /**
     * getString throws MissingResourceException when the key is not in the table.
     */
    public static String getValue(String theKey) {
        return itsResourceBundle.getString(theKey);
    }

    @Override
    public Object[][] getContents() {
        return itsGenralContents;
    }

    /**
     * Keys map to display text, except PENDING_HTP_SEARCH_STATUS_SERVLET_PATH, which holds a
     * servlet path. INVALID_PORT_RANGE ends with a space so the range can be appended;
     * UPDATED_SUCCESSFULLY and NOT_UPDATED_SUCCESSFULLY begin with one so a subject can be put in
     * front; PORT_CONFLICT_MSG_1 and PORT_CONFLICT_MSG_2 go on either side of a port label.
     * PENDING_HTP_SEARCH_MSG holds a newline escape, and APP_TITILE holds a Unicode escape for the
     * registered sign.
     */
    static final Object[][] itsGenralContents = {
        {"TOOLTIP_HELP_CONTENTS", "Help Contents"},
        {"STATUSBAR_HELP", "Displays help topics"},
        {"READY", "Ready"},
        {"INTERNET_SETTING_DLG_TITLE", "Internet Settings"},
        {"PROXY_CONNECT", "The proxy internet settings provided are verified successfully."},
        {"PROXY_DISCONNECT", "Connection with the server could not be established, check the proxy internet settings."},
        {"PROXY_VERIFY_TITLE", "Proxy Settings Verification"},
        {"PROXY_VERIFY", "Do you want to verify the proxy internet settings?"},
        {"PROXY_VERIFYING_TITLE", "Verifying Internet Connection..."},
        {"LOCAL_NW_VERIFYING_TITLE", "Verifying Network Connection..."},
        {"PROXY_AUTH_DLG_TITLE", "Authenticate Proxy"},
        {"INVALID_PORT_RANGE", "Please enter a proxy server port between "},
        {"INVALID_HOST_TITLE", "Invalid Server Name/IP Address"},
        {"INVALID_ROOTDB_TITLE", "Invalid Root Directory"},
        {"VALID_HOSTADD", "Please specify valid server name/IP address."},
        {"DELETE_LOGS", "Are you sure to delete all the previous log files from server?"},
        {"PENDING_HTP_SEARCH_STATUS_SERVLET_PATH", "/servlet/com.braderen.lipid.utility.GetPendingHTPRequestStatusServlet"},
        {"PENDING_HTP_SEARCH_MSG", "There are still some HTP Search requests left on the server.\n Do you still want to continue?"},
        {"NOT_UPDATED_SUCCESSFULLY", " could not be updated successfully."},
        {"UPDATED_SUCCESSFULLY", " updated successfully."},
        {"PORT_CONFLICT_MSG_1", "This is your current "},
        {"PORT_CONFLICT_MSG_2", " number. Please provide different port number."},
        {"PLEASE_ENTER_DIFFERENT_PORT_MSG", "Please enter different port number."},
        {"PLEASE_ENTER_NEW_PORT_MSG", "Please enter new port number."},
        {"PORT_ALREADY_IN_USE_MSG", "This port number is already in use."},
        {"UPDATING_PORT_MSG", "Updating Port"},
        {"UPDATING_STATUS", "Updating..."},
        {"PORT_ALREADY_RESERVED_MSG", "This port number is reserved by your system. Please enter different port number."},
        {"STOP_SERVERS_MSG", "Please stop the server."},
        {"STOPPING_SERVER", "Stopping Server..."},
        {"STARTING_SERVER", "Starting Server..."},
        {"SERVER_PROBLEM_MSG", "An error occured during server starting. Please try again."},
        {"CONNECTION_TIME_OUT_FOR_PROGRESS_BAR_MSG", "Connection time out. Please try again."},
        {"LOGS_DELETED_SUCCESSFULLY", "Logs deleted successfully."},        
        {"APP_TITILE", "SimLipid\u00AE Enterprise Server"}
    };
}
