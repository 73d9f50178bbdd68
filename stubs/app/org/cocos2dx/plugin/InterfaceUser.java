// Stand-in for the cocos2d-x plug-in framework's user (login) plug-in type (not served by a
// registry).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    void login();

    void logout();

    boolean isLogined();

    String getSessionID();

    String getAccessToken();

    boolean isSupportFunction(String function);
}
