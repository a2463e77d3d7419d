package com.braderen.toolkit300.data;

import java.io.Serializable;

/**
 * Proxy settings of the internet connection, kept in the internet settings file.
 */
public class InternetSettings implements Serializable {

    /**
     * Fixed so that a saved settings file still reads after a rebuild.
     */
    private static final long serialVersionUID = 1L;

    /** Whether the connection goes through a proxy. */
    private boolean isProxySet = false;
    /** Host of the proxy. */
    private String itsHost = "";
    /** Port of the proxy. */
    private String itsPort = "";

    /**
     * @return true when the connection goes through a proxy.
     */
    public boolean isProxySet() {
        // Host and port start empty; they count only while this is true.
        return isProxySet;
    }

    /**
     * @return the host of the proxy.
     */
    public String getHost() {
        return itsHost;
    }

    /**
     * @return the port of the proxy.
     */
    public String getPort() {
        return itsPort;
    }

    public void setProxySet(boolean theIsProxySet) {
        isProxySet = theIsProxySet;
    }

    public void setHost(String theHost) {
        itsHost = theHost;
    }

    /**
     * Kept as text and not checked to be a number.
     */
    public void setPort(String thePort) {
        itsPort = thePort;
    }
}
