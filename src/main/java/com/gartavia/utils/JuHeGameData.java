/*
 * Passed to doChannelSubmitGameData; when the tests create a role, serverId is reported as
 * serverid.
 */
package com.gartavia.utils;

/**
 * The game's role data that a channel is told about.
 */
public class JuHeGameData {
    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
