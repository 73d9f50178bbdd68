/*
 * Plain holder for the four fields a channel login produces. JuHeSdk keeps one in channelUser and
 * puts all four into the login check's form body.
 */
package com.gartavia.utils;

/**
 * The user that the channel SDK logged in, as JuHeSdk sends it to the aggregator server.
 */
public class ChannelUserInfo {
    /**
     * Sent as channel_deviceid; in the YingYongBao tests it holds the login type, qq or wx.
     */
    private String channel_deviceid;
    private String channel_token;
    /**
     * In the YingYongBao tests this is a 32-character id, and the same value is used as the
     * username.
     */
    private String channel_userid;
    private String channel_username;

    public String getChannel_deviceid() {
        return channel_deviceid;
    }

    public void setChannel_deviceid(String channel_deviceid) {
        this.channel_deviceid = channel_deviceid;
    }

    public String getChannel_token() {
        return channel_token;
    }

    public void setChannel_token(String channel_token) {
        this.channel_token = channel_token;
    }

    public String getChannel_userid() {
        return channel_userid;
    }

    public void setChannel_userid(String channel_userid) {
        this.channel_userid = channel_userid;
    }

    public String getChannel_username() {
        return channel_username;
    }

    public void setChannel_username(String channel_username) {
        this.channel_username = channel_username;
    }
}
