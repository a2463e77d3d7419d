package com.braderen.toolkit300.utility;

import com.braderen.toolkit300.activation.ApplicationMT;
import com.braderen.toolkit300.data.InternetSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Properties of the updater's connections: the proxy of the saved internet settings.
 */
public class IUpdaterProperties {

    /**
     * Sets the HTTP and HTTPS proxy of this session from the internet settings file, when it
     * names a proxy; otherwise leaves the connection settings as they are.
     */
    public void set() {
        // The file lies under the data folder of the working directory, so which settings are read
        // depends on where the program was started.
        String aSep = System.getProperty("file.separator");
        File aFile = new File(System.getProperty("user.dir") + aSep
            + ApplicationMT.RES_FILES.getString("DATA_FOLDER") + aSep
            + ApplicationMT.RES_FILES.getString("INTERNET_SETT_FILE"));
        try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(aFile))) {
            InternetSettings aSettings = (InternetSettings) aIn.readObject();
            // HTTP and HTTPS both get the same host and port. Without a proxy, any proxy
            // properties already set stay as they are.
            if (aSettings.isProxySet()) {
                System.setProperty("http.proxyHost", aSettings.getHost());
                System.setProperty("http.proxyPort", aSettings.getPort());
                System.setProperty("https.proxyHost", aSettings.getHost());
                System.setProperty("https.proxyPort", aSettings.getPort());
            }
        } catch (Exception theEx) {
            // Any failure, such as a missing file or an object of another class, is only logged,
            // and the updater goes on with the current connection settings.
            Debug.println("No internet settings read from " + aFile + ": " + theEx);
        }
    }
}
