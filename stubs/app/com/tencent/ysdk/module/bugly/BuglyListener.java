// Stand-in for Tencent YSDK's crash-report listener (not served by a registry).
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
