package com.p2p.pppp_api;

/**
 * Stand-in for the P2P library's session record (see PPCS_APIs): PPCS_Check fills it from the
 * session's TCP socket.
 */
public class st_PPCS_Session {
    String myLocalIP = "";
    int myLocalPort;
    String myWanIP = "";
    int myWanPort;
    String remoteIP = "";
    int remotePort;
    int mode;

    public String getMyLocalIP() {
        return myLocalIP;
    }

    public int getMyLocalPort() {
        return myLocalPort;
    }

    public String getMyWanIP() {
        return myWanIP;
    }

    public int getMyWanPort() {
        return myWanPort;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public int getMode() {
        return mode;
    }
}
